/*
 * Hosts the folder search fragment in a swipe-back screen, with its layout and title taken from
 * resources.
 */
package com.quadebex.mtym.module.notepad.searchfloders;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

public class NotepadSearchFoldersActivity extends BxySwipeBackActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        // When the activity is recreated its fragments are restored, so a new root fragment is
        // loaded only if none exists yet.
        if (findFragment(NotepadSearchFlodersFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, NotepadSearchFlodersFragment.newInstance());
        }
    }
}

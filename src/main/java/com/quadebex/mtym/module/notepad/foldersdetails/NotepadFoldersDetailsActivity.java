/*
 * Shows one notepad folder on a swipe-back screen. It reads the folder id and name from the
 * launching intent, builds a NotepadFoldersDetailsFragment from them, shows the name as the title
 * and loads the fragment into the frame layout. The title bar's right button toggles the public
 * isEditState flag and passes the change on to the fragment through edit.
 */
package com.quadebex.mtym.module.notepad.foldersdetails;

import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.notepad.list.NotepadListFragment;

public class NotepadFoldersDetailsActivity extends BxySwipeBackActivity {
    @BindView(R.id.foldersdetails_title_bar)
    TitleBar mTitleBar;
    private String id;
    private String name;
    NotepadFoldersDetailsFragment notepadFoldersDetailsFragment;

    @Override
    protected int getContentView() {
        return R.layout.notepad_activity_foldersdetails;
    }

    @Override
    protected void initView() {
        // The intent must carry extras with these keys, because getExtras returns null when the
        // intent has none.
        id = getIntent().getExtras().getString("notepad_list_id");
        name = getIntent().getExtras().getString("notepad_list_name");
        notepadFoldersDetailsFragment = NotepadFoldersDetailsFragment.newInstance(id, name);
        initTitleBar();
        initFragmentation();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(name);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon(R.drawable.title_edit);
        mTitleBar.setRightClickListener(v -> {
            // The flag flips first, so the branch below sees the new state: entering edit mode
            // shows the cancel text, and leaving it restores the edit icon.
            isEditState = !isEditState;
            if (!isEditState) {
                mTitleBar.setRightIcon(R.drawable.title_edit);
            } else {
                mTitleBar.setRightText(getString(R.string.notepad_cancel));
            }
            notepadFoldersDetailsFragment.edit(!isEditState);
        });
    }

    public boolean isEditState = false;

    private void initFragmentation() {
        NotepadFoldersDetailsFragment restored = findFragment(NotepadFoldersDetailsFragment.class);
        if (restored == null) {
            // Loaded into foldersdetails_frame_layout only when no NotepadFoldersDetailsFragment is found.
            loadRootFragment(R.id.foldersdetails_frame_layout, notepadFoldersDetailsFragment);
        } else {
            // Keeps the restored instance because the right-button handler reads this field at
            // click time, so edit reaches the fragment on screen rather than the detached one
            // built in initView.
            notepadFoldersDetailsFragment = restored;
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }


}

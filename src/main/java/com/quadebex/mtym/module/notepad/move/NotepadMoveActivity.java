/*
 * Hosts the screen for moving notes into another folder. It reads the note ids and the current
 * folder id from the launching intent, builds a NotepadMoveFragment from them and loads it into
 * the frame layout. The title bar's left button and its right text button both just close the
 * activity.
 */
package com.quadebex.mtym.module.notepad.move;

import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.notepad.list.NotepadListFragment;

public class NotepadMoveActivity extends BxySupportActivity {

    @BindView(R.id.notepad_title_bar)
    TitleBar mTitleBar;

    NotepadMoveFragment notepadMoveFragment;

    /**
     * Passed through to the fragment unchanged; either is null when the intent lacks that extra.
     */
    private String ids,fileid;


    @Override
    protected int getContentView() {
        return R.layout.notepad_activity_list;
    }

    @Override
    protected void initView() {
        ids = getIntent().getStringExtra("notepad_move_id");
        fileid = getIntent().getStringExtra("notepad_move_fileid");
        // A fresh fragment is built on every initView, but initFragmentation only loads it when no
        // NotepadMoveFragment exists yet.
        notepadMoveFragment = NotepadMoveFragment.newInstance(ids,fileid);
        initTitleBar();
        initFragmentation();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.notepad_move_title));
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.GONE);
        // initTitleBar hides the right view just before this call makes it visible again, so the
        // net result is a visible cancel text.
        showRightTitle();
    }
    //取消按钮
    private void showRightTitle() {
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightText(getString(R.string.notepad_cancel));
        mTitleBar.setRightClickListener(view -> finish());
    }

    private void initFragmentation() {
        // Prevents a second copy when the fragment manager already holds one, for example after
        // the activity is recreated; the instance built in initView then goes unused.
        if(findFragment(NotepadMoveFragment.class) == null){
            loadRootFragment(R.id.notepad_frame_layout,notepadMoveFragment);
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }
}

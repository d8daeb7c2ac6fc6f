/*
 * Hosts a single notepad list fragment under a title bar whose right button toggles between a
 * normal and an edit state. Each toggle swaps that button's text, hides or shows the help icon in
 * the second right slot, and then calls the fragment's editFile. The fragment reference is made in
 * initView, but if one is already attached it replaces the new one, so toggles reach the fragment
 * actually on screen.
 */
package com.quadebex.mtym.module.notepad;

import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.notepad.list.NotepadListFragment;

public class NotepadListActivity extends BxySwipeBackActivity {
    @BindView(R.id.notepad_title_bar) public TitleBar mTitleBar;
    /**
     * False in the normal state and true in the edit state; it is flipped only by the right title
     * button.
     */
    public boolean isEditState;
    /**
     * Read at click time by the toggle listener, so reassigning it in initFragmentation after the
     * listener is set still takes effect.
     */
    NotepadListFragment notepadListFragment;
    public static void show(Object from) {
        ActivitysManager.startObject(from, NotepadListActivity.class);
    }
    @Override
    protected int getContentView() {
        return R.layout.notepad_activity_list;
    }
    @Override
    protected void initView() {
        notepadListFragment=new NotepadListFragment();
        // The title bar is set up before the fragment is found or loaded; this is fine because the
        // listener reads the field only when clicked.
        initTitleBar();
        initFragmentation();
    }

    @Override
    public int getTypeRes() {
        return R.string.notepad_title;
    }

    private void initTitleBar(){
        mTitleBar.setTitle(getString(R.string.notepad_list_title));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);
        showRightTitle();


        // Help icon in the second right slot; it stays visible in the normal state and is hidden
        // while editing.
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "NOTEPAD"));


    }

    private void showRightTitle() {
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightText(getResources().getString(R.string.edit));
        mTitleBar.setRightClickListener(v ->{
                // The flag flips and the title updates before editFile runs, so the fragment sees
                // the new state if it reads isEditState.
                isEditState = !isEditState;
                if (!isEditState){//普通状态
                    mTitleBar.setRightText(getResources().getString(R.string.edit));
                    mTitleBar.setRightVisibility2(View.VISIBLE);
                }else {//编辑状态
                    mTitleBar.setRightText(getString(R.string.notepad_cancel));
                    mTitleBar.setRightVisibility2(View.GONE);
                }
                notepadListFragment.editFile();
        });
    }
    private void initFragmentation(){
        // On a recreated activity an existing fragment is reused instead of loading a second copy
        // into the frame.
        NotepadListFragment attached = findFragment(NotepadListFragment.class);
        if (attached == null) {
            loadRootFragment(R.id. notepad_frame_layout, notepadListFragment);
        } else {
            notepadListFragment = attached;
        }
    }

}

/*
 * Shows a work-group screen that only sets up its title bar: onCreate calls initView, which calls
 * initTitleBar.
 */
package com.quadebex.mtym.module.group;

import android.os.Bundle;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 工作组
 */
public class WorkGroupActivity extends BaseActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_work_group;
    }

    private void initTitleBar() {
        // Sets the immersive status bar before the title bar is looked up and configured.
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = findViewById(R.id.activity_work_group_titlebar);
        mTitleBar.setTitle(getString(R.string.workgroup));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the title and the left button are used; the right button is hidden and the left one
        // closes the screen.
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void initView() {
        initTitleBar();
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_chat;
    }
}

/*
 * Hosts the statement audit screen. It marks "FILL" messages as read, sets up a title bar with
 * back and help actions, and loads StatementAuditFragment as the root fragment at page 0. show
 * starts it through ActivitysManager from whatever context object the caller holds.
 */
package com.quadebex.mtym.module.statement;

import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

public class StatementAuditActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar) TitleBar titleBar;


    public static void show(Object context) {
        ActivitysManager.startObject(context, StatementAuditActivity.class);
    }

    @Override public int getTypeRes() {
        return R.string.app_examine;
    }

    @Override protected void initView() {
        setMsgToRead("FILL");
        initTitleBar();
        initFragmentation();
    }

    private void initFragmentation() {
        // Skips loading when the fragment is already present, so a recreated activity that
        // restored its fragments does not stack a second copy.
        if (findFragment(StatementAuditFragment.class) == null) {
            loadRootFragment(R.id.frame_examine_layout, StatementAuditFragment.newInstance(0));
        }
    }

    private void initTitleBar() {
        titleBar.setLeftClickListener(view -> finish());
        titleBar.setTitle(getString(R.string.app_examine));

        // The first right slot is hidden and the second holds a help icon, which opens help under
        // the same "FILL" key.
        titleBar.setRightVisibility(View.GONE);
        titleBar.setRightVisibility2(View.VISIBLE);
        titleBar.setRightIcon2(R.drawable.title_help);
        titleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "FILL"));
    }

    @Override protected int getContentView() {
        return R.layout.statement_audit_activity;
    }
}

/*
 * Hosts ApprovalHistoryFragment as its single root fragment with a horizontal fragment animation;
 * show starts it from the given Context.
 */
package com.quadebex.mtym.module.approval.add;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 审批记录
 */

public class ApprovalHistoryActivity extends BxySwipeBackActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, ApprovalHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        // An already restored fragment is reused, so a recreated activity does not load a second
        // root on top of it.
        ApprovalHistoryFragment fragment = findFragment(ApprovalHistoryFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.frame_layout, ApprovalHistoryFragment.newInstance());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}

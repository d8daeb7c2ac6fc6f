/*
 * Hosts ApprovalCategory2Fragment for one category. show passes the category name as the
 * "type_name" extra, and initView reads it back and loads the fragment into frame_layout with
 * horizontal transition animations.
 */
package com.quadebex.mtym.module.approval.not;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 申请列表
 */

public class ApprovalCategory2Activity extends BxySwipeBackActivity {

    public static void show(Context context, String typeName) {
        Intent intent = new Intent(context, ApprovalCategory2Activity.class);
        intent.putExtra("type_name", typeName);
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
        String typeName = getIntent().getStringExtra("type_name");
        ApprovalCategory2Fragment fragment = findFragment(ApprovalCategory2Fragment.class);
        // The fragment is added only when none is found, so a restored activity keeps its existing
        // fragment instead of stacking a second one.
        if (fragment == null) {
            loadRootFragment(R.id.frame_layout, ApprovalCategory2Fragment.newInstance(typeName));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}

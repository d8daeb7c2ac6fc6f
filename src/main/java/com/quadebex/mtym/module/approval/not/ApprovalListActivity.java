/*
 * Hosts a single ApprovalListFragment for one creator and approval type. show packs the creator
 * id, creator name and type name into the intent. initView reads them back and loads the fragment
 * into frame_layout only when none is found, so a recreated activity reuses the restored fragment
 * instead of adding a second one. Fragment transitions use the horizontal animator.
 */
package com.quadebex.mtym.module.approval.not;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class ApprovalListActivity extends BxySwipeBackActivity {

    /**
     * These extra keys must match the ones initFragmentation reads.
     */
    public static void show(Context context, String createId, String createName, String typeName) {
        Intent intent = new Intent(context, ApprovalListActivity.class);
        intent.putExtra("create_id", createId);
        intent.putExtra("create_name", createName);
        intent.putExtra("type_name", typeName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        String createId = getIntent().getStringExtra("create_id");
        String createName = getIntent().getStringExtra("create_name");
        String typeName = getIntent().getStringExtra("type_name");
        ApprovalListFragment fragment = findFragment(ApprovalListFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.frame_layout, ApprovalListFragment.newInstance(createId, createName, typeName));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }
}

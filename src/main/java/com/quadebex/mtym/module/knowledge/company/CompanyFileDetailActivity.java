/*
 * Hosts the company file detail screen. show puts a file id under "file_id" and starts this
 * activity. On init, the activity reads the id back and loads CompanyFileDetailFragment as the
 * root fragment in frame_layout, using horizontal transition animations.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.content.Context;
import android.os.Bundle;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CompanyFileDetailActivity extends BxySwipeBackActivity {
    public static void show(Context context,String id){
        Bundle args = new Bundle();
        args.putString("file_id", id);
        ActivitysManager.start(context,CompanyFileDetailActivity.class,args);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_sub;
    }

    private void initFragmentation() {
        String file_id = null;
        // A missing intent or missing extras leave the id null; the fragment then shows its
        // not-found empty state.
        if (getIntent() != null && getIntent().getExtras() != null) {
            file_id = getIntent().getExtras().getString("file_id");
        }

        // Loads the fragment only if none is found, so a fragment the manager has already restored
        // is not stacked a second time.
        if (findFragment(CompanyFileDetailFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, CompanyFileDetailFragment.newInstance(file_id));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}

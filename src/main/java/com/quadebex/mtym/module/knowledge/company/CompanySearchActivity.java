/*
 * Hosts CompanySearchFragment, passing it the parent_id and parent_title extras from the starting
 * intent. It uses horizontal fragment animations and fades out when finished.
 */
package com.quadebex.mtym.module.knowledge.company;

import android.content.Context;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CompanySearchActivity extends BxySwipeBackActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Turns the immersion bar off for this screen in attachBaseContext, which runs before
        // onCreate.
        setEnableImmersionBar(false);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    private void initFragmentation() {
        // Expects the starting intent to carry extras; a missing key gives a null value for that
        // argument.
        String parentId = getIntent().getExtras().getString("parent_id");
        String parentTitle = getIntent().getExtras().getString("parent_title");

        // A fragment that is already present is kept rather than loaded again.
        if (findFragment(CompanySearchFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, CompanySearchFragment.newInstance(parentId, parentTitle));
        }
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, this sets no enter animation and fade_out as the exit
        // animation of this activity.
        overridePendingTransition(0, R.anim.fade_out);
    }
}

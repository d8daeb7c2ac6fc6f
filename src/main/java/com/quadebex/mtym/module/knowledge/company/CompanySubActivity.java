/*
 * Hosts a CompanySubFragment for the folder whose id and title arrive in the launching intent's
 * extras, with horizontal fragment transitions.
 */
package com.quadebex.mtym.module.knowledge.company;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class CompanySubActivity extends BxySwipeBackActivity {


    @Override
    protected int getContentView() {
        return R.layout.activity_company_sub;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        String parentId = getIntent().getExtras().getString("parent_id");
        String parentTitle = getIntent().getExtras().getString("parent_title");
        // The fragment is added only when none exists yet, so a recreated activity reuses the
        // restored one instead of stacking a second.
        CompanySubFragment subFragment = findFragment(CompanySubFragment.class);
        if (subFragment == null) {
            loadRootFragment(R.id.frame_layout, CompanySubFragment.newInstance(parentId, parentTitle));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}

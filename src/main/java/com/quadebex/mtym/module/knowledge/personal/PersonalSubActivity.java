/*
 * Hosts a single PersonalSubFragment for one folder, passing it the folder id and title read from
 * the launching intent's extras under parent_id and parent_title, and uses horizontal slide
 * animations for fragment transitions.
 */
package com.quadebex.mtym.module.knowledge.personal;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 *
 * 我的云盘文件夹
 */

public class PersonalSubActivity extends BxySwipeBackActivity {


    @Override
    protected void initView() {
        initFragmentation();
    }


    /**
     * 初始化碎片
     */
    private void initFragmentation() {
        String parentId = getIntent().getExtras().getString("parent_id");
        String parentTitle = getIntent().getExtras().getString("parent_title");
        // Skips loading when a PersonalSubFragment is already present, as after the activity is
        // recreated, so no second root fragment is stacked.
        if (findFragment(PersonalSubFragment.class) == null) {

            loadRootFragment(R.id.frame_layout, PersonalSubFragment.newInstance(parentId, parentTitle));
        }
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * 获取xml
     */
    @Override
    protected int getContentView() {
        // Reuses activity_company_sub, which must contain the frame_layout id that the root
        // fragment is loaded into.
        return R.layout.activity_company_sub;
    }
}

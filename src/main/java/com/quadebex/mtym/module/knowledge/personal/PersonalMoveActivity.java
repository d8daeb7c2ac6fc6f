/*
 * Swipe-back activity that hosts a PersonalMoveFragment built from the parent id, title and
 * Knowledge list in the launch intent's extras, with horizontal fragment transitions.
 */
package com.quadebex.mtym.module.knowledge.personal;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonalMoveActivity extends BxySwipeBackActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_company_sub;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        // The intent must carry extras; the list arrives as a Serializable and is cast without a
        // check.
        String parentId = getIntent().getExtras().getString("parent_id");
        String parentTitle = getIntent().getExtras().getString("parent_title");
        List<Knowledge> entityList = (List<Knowledge>) getIntent().getExtras().getSerializable("entity_list");
        MSLog.i("PersonalFragment", "mParentId=" + parentId);
        MSLog.i("PersonalFragment", "mParentTitle=" + parentTitle);
        // Adds the root fragment only when none exists, so a recreated activity keeps its restored
        // fragment instead of stacking a second one.
        if (findFragment(PersonalMoveFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, PersonalMoveFragment.newInstance(parentId, parentTitle, entityList));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}

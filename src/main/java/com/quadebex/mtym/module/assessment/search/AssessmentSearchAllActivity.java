/*
 * Hosts the department punishment search. It takes departId from the launching Intent and passes
 * it in a Bundle, under the same key, to an AssessmentSearchAllFragment loaded as the root
 * fragment. It sets a horizontal fragment animation and a fade-out on exit, while the search
 * itself runs in the fragment.
 */
package com.quadebex.mtym.module.assessment.search;

import android.os.Bundle;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class AssessmentSearchAllActivity extends BxySwipeBackActivity {

    private String departId;

    @Override
    protected void initView() {
        initFragmentation();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_assessment;
    }

    /**
     *  Fragmentaion架构
     */
    private void initFragmentation() {
        departId = getIntent().getStringExtra("departId");
        // findFragment returns the existing instance when the activity is rebuilt with restored
        // fragments; loading only when it is null avoids stacking a second root fragment.
        AssessmentSearchAllFragment fragment = findFragment(AssessmentSearchAllFragment.class);
        if (fragment == null) {
            AssessmentSearchAllFragment allFragment = AssessmentSearchAllFragment.newInstance();

            Bundle bundle = new Bundle();
            bundle.putString("departId",departId);
            allFragment.setArguments(bundle);
            loadRootFragment(R.id.frame_layout, allFragment);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void finish(){
        super.finish();
        // After super.finish, the screen behind gets no entering animation (0) and this screen
        // fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }

}

/*
 * Hosts the "my assessments" screen as a swipe-back activity. When its view is set up, it calls
 * setMsgToRead with the "MY_PUNISH" key and puts a new AssessmentMeFragment into the layout's
 * single container.
 */
package com.quadebex.mtym.module.assessment.me;

import android.support.v4.app.FragmentTransaction;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;

public class AssessmentMeActivity extends BxySwipeBackActivity {


    /**
     * Starts this screen from whatever object the caller passes, through
     * ActivitysManager.startObject.
     */
    public static void show(Object target) {
        ActivitysManager.startObject(target, AssessmentMeActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.assessment_activity_me;
    }

    @Override
    protected void initView() {
        setMsgToRead("MY_PUNISH");
        final AssessmentMeFragment fragment = AssessmentMeFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so the container holds exactly
        // one.
        transaction.replace(R.id.fl_assessment_me, fragment);
        transaction.commit();
    }
}

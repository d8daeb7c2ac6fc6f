/*
 * Hosts SearchAllQuestionFragment in a swipe-back screen. It adds horizontal fragment animations,
 * a fade-out on close and a call to hideIM on every touch.
 */
package com.quadebex.mtym.module.supervise.search;

import android.view.MotionEvent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Search over all reported questions: hosts SearchAllQuestionFragment.
 */
public class SearchAllQuestionActivity extends BxySwipeBackActivity {

    @Override
    protected void initView() {
        // After the activity is recreated the fragment manager restores the fragment, so loading
        // it again here would stack a second copy.
        if (findFragment(SearchAllQuestionFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, SearchAllQuestionFragment.newInstance());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragment changes inside this screen slide horizontally.
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so the closing screen fades out, with no animation for the screen
        // that comes back.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM is called on every touch before normal dispatch, so touching anywhere on the
        // screen runs it.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_question_reflection;
    }
}

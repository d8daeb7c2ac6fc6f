/*
 * Hosts the all-question audit search screen. initView places SearchAuditAllQuestionFragment in
 * the frame layout. The activity also provides the horizontal fragment animation, a fade-out when
 * it closes, and hides the soft keyboard on every touch before the touch is dispatched.
 */
package com.quadebex.mtym.module.audit;

import android.view.MotionEvent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SearchAuditAllQuestionActivity extends BxySwipeBackActivity {

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        // Skips the load when the fragment already exists, for example after the activity is
        // recreated, so that two copies are not stacked.
        if (findFragment(SearchAuditAllQuestionFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, SearchAuditAllQuestionFragment.newInstance());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void finish() {
        // The transition override is applied after finish and replaces the closing animation with
        // a fade-out of this screen and no enter animation.
        super.finish();
        // 动画
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The input method is hidden first and the event is then delivered as usual, so tapping
        // anywhere dismisses the keyboard without consuming the touch.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_audit_main;
    }
}

/*
 * Loads one of two search fragments as the root of R.id.frame_layout, animates fragment changes
 * with a horizontal slide, and calls hideIM on every touch before normal dispatch.
 */
package com.quadebex.mtym.module.warning.search;

import android.view.MotionEvent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Hosts the warning search: the handled one when the "handled" extra is true, else the open one.
 */
public class WarningSearchActivity extends BxySwipeBackActivity {

    @Override
    protected void initView() {
        if (getIntent().getBooleanExtra("handled", false)) {
            // If a fragment of this class is already present, for example one restored with the
            // activity's state, loading is skipped so that a second copy is not stacked.
            if (findFragment(WarningSearchHasFragment.class) == null) {
                loadRootFragment(R.id.frame_layout, WarningSearchHasFragment.newInstance());
            }
        } else if (findFragment(WarningSearchNotFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, WarningSearchNotFragment.newInstance());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hideIM runs first on every touch event, and the event then goes on to super unchanged
        // with super's result.
        hideIM();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        // This layout must contain R.id.frame_layout, because initView loads the root fragment
        // into it.
        return R.layout.activity_company_search;
    }

    @Override
    public int getTypeRes() {
        return R.string.warning_center;
    }
}

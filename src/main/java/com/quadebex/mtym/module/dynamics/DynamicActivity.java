/*
 * Hosts one DynamicFragment in frame_layout and lets that fragment handle back presses before the
 * activity does.
 */
package com.quadebex.mtym.module.dynamics;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

/*
 * 动态
 */
public class DynamicActivity extends BxySwipeBackActivity{
    private DynamicFragment dynamicFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        // After recreation the fragment is already restored, so it is reused instead of loading a
        // second root fragment on top of it.
        DynamicFragment fragment = findFragment(DynamicFragment.class);
        if (fragment == null) {
            dynamicFragment = DynamicFragment.newInstance();
            loadRootFragment(R.id.frame_layout, dynamicFragment);
        } else {
            dynamicFragment = fragment;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The default back behaviour runs only when the fragment returns false.
        if(!dynamicFragment.onBackPressed()) {
            super.onBackPressedSupport();
        }
    }
}

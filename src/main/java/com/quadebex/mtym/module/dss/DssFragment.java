/*
 * Holds a pager with two child pages, the attention list at index 0 and the monitor list at index
 * 1, and ties it to the activity's radio tabs in both directions. It registers itself as the
 * activity's listener so tab clicks change the page, and on each page selection it calls
 * changeAppbarChecked so the tabs follow swipes. Selecting page 0 reloads the attention data.
 * Selecting page 1 passes any attention items cancelled on page 0 to the monitor page and then
 * clears them. Activity results go to both pages.
 */
package com.quadebex.mtym.module.dss;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.module.dss.list.AttentionFragment2;
import com.quadebex.mtym.module.dss.list.MonitorFragment2;

import java.util.ArrayList;
import java.util.List;

public class DssFragment extends BxySupportFragment implements DssActivity.OnAppBarCheckChangedListener {
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;
    private AttentionFragment2 attentionFragment;
    private MonitorFragment2 monitorFragment;

    public static DssFragment newInstance() {
        return new DssFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        ((DssActivity) getActivity()).setOnAppBarCheckChangedListener(this);
        initPagerView();
    }

    private void initPagerView() {
        final List<Fragment> fragments = initFragments();
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // fragments.size() - 1 is 1 for two pages, so the page not on screen is kept loaded
        // instead of being destroyed.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // changeAppbarChecked calls setViewPagerItem back with the same index; since the
                // pager is already on that page it does not select it again, so no loop occurs.
                setAppbar(position);
                if (position == 0) {
                    attentionFragment.getData();
                } else {
					// Pending cancellations are applied once and then cleared, so the next visit
					// to page 1 does not apply them again; a null or empty list skips the step.
					if(attentionFragment.canceldata!=null&&!attentionFragment.canceldata.isEmpty()){
						 monitorFragment.cancelAttention(attentionFragment.canceldata);
						 attentionFragment.canceldata.clear();
					}
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Add order fixes the page indexes: attention is 0 and monitor is 1, matching the activity's
     * RADIO_START and RADIO_END.
     */
    private List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        attentionFragment = AttentionFragment2.newInstance();
        monitorFragment = MonitorFragment2.newInstance();
        fragments.add(attentionFragment);
        fragments.add(monitorFragment);
        return fragments;
    }

    public void setAppbar(int position) {
        ((DssActivity) getActivity()).changeAppbarChecked(position);
    }

    @Override
    public void setViewPagerItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both fields are set only in initView, so a result arriving earlier is dropped.
        if (attentionFragment != null) {
            attentionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (monitorFragment != null) {
            monitorFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.dss_fragment_list;
    }
}

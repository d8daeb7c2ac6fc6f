/*
 * Shows two check pages, OutsideCheckFragment and NormalCheckFragment, in a swipeable pager under
 * a tab indicator and a title bar. initView sets up the title bar first: a left tap finishes the
 * activity and the right icon opens HistoryActivity. It then builds the pager. Fragments and tab
 * titles are kept in two lists in the same order, so tab 0 is the outside check and tab 1 the
 * normal check.
 */
package com.quadebex.mtym.module.attendance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorNavigator;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.attendance.history.HistoryActivity;
import com.quadebex.mtym.module.attendance.normal.NormalCheckFragment;
import com.quadebex.mtym.module.attendance.outside.OutsideCheckFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AttendanceActivity extends BxySwipeBackActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.id_viewpager)
    SlowViewPager mViewPager;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * The pager's pages in display order; the adapter reads size and items from this list, so it
     * must be filled before setAdapter.
     */
    private List<Fragment> mFragments;
    private OutsideCheckFragment mOutsideCheckFragment;
    private NormalCheckFragment mNormalCheckFragment;
    private FragmentPagerAdapter pagerAdapter;

    @BindView(R.id.activity_my_progress)
    ProgressDialog activityMyProgress;

    @Override
    protected void initView() {
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {

        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTitleBar.setTitle("打卡");
        // The right side starts visible with the history icon and its click action.
        showRightTitle();
    }

    private void hindRightTitle() {
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void showRightTitle() {
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon(R.drawable.historical_punch_records);
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitysManager.start(AttendanceActivity.this, HistoryActivity.class);
            }
        });
    }

    private void initViewPager() {
        // Looks the pager up again by id, replacing the bound field with the same view.
        mViewPager = (SlowViewPager) findViewById(R.id.id_viewpager);
        mFragments = new ArrayList<>();
        mOutsideCheckFragment = OutsideCheckFragment.newInstance();
        mNormalCheckFragment = NormalCheckFragment.newInstance();
        mFragments.add(mOutsideCheckFragment);
        mFragments.add(mNormalCheckFragment);
        // Returns the prebuilt fragments by position rather than creating new ones, so positions 0
        // and 1 keep mapping to the same two instances.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps the unseen page attached too, so switching tabs does
        // not rebuild either page.
        mViewPager.setOffscreenPageLimit(2);
        // Titles must follow the order of mFragments: index 0 is the outside check and index 1 the
        // normal check.
        List<String> objects = new ArrayList<>();
        objects.add(getString(R.string.outside_check));
        objects.add(getString(R.string.normal_check));
        IndicatorNavigator indicatorAdapter = new IndicatorNavigator(mContext, objects, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Links pager scroll and selection events to the indicator so the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected int getContentView() {
        // The layout must contain all four ids bound to this activity's fields.
        return R.layout.a_common_activity_root_with_titlebar;
    }
}

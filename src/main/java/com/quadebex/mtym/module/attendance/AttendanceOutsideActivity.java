/*
 * Shows an outside-check page and its history page in a swipeable pager under a tab indicator.
 * initView first calls setMsgToRead with the ATTENDANCE key. It then sets up the title bar with a
 * back action and a help icon, and finally builds the pager. Fragment and title lists share one
 * order, so tab 0 is the check page and tab 1 the history.
 */
package com.quadebex.mtym.module.attendance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.attendance.history.OutsideHistoryFragment;
import com.quadebex.mtym.module.attendance.outside.OutsideCheckFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AttendanceOutsideActivity extends BxySwipeBackActivity {
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.id_viewpager)
    SlowViewPager mViewPager;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private List<Fragment> mFragments;
    @BindView(R.id.activity_my_progress)
    ProgressDialog activityMyProgress;

    /**
     * Static entry point that passes the caller object straight to ActivitysManager.startObject to
     * open this screen.
     */
    public static void show(Object from) {
        ActivitysManager.startObject(from, AttendanceOutsideActivity.class);
    }

    @Override
    protected void initView() {
        setMsgToRead("ATTENDANCE");
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setTitle(R.string.outside_check);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        // Uses the same ATTENDANCE key that initView passes to setMsgToRead.
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "ATTENDANCE"));
    }


    private void initViewPager() {
        // Looks the pager up again by id, replacing the bound field with the same view.
        mViewPager = (SlowViewPager) findViewById(R.id.id_viewpager);
        mFragments = new ArrayList<>();
        OutsideCheckFragment outsideCheckFragment = OutsideCheckFragment.newInstance();
        OutsideHistoryFragment nowPunchFragment = OutsideHistoryFragment.newInstance();
        mFragments.add(outsideCheckFragment);
        mFragments.add(nowPunchFragment);
        // Hands out the two prebuilt fragments by position, so the list order decides the page
        // order.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        // With two pages, a limit of 2 keeps the unseen page attached, so neither page is rebuilt
        // when tabs switch.
        mViewPager.setOffscreenPageLimit(2);
        List<String> objects = new ArrayList<>();
        objects.add(getString(R.string.outside_check));
        objects.add(getString(R.string.outside_history));
        // Uses IndicatorAdapter, where AttendanceActivity uses IndicatorNavigator; both take the
        // titles and the pager.
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, objects, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected int getContentView() {
        // The layout must contain all four ids bound to this activity's fields.
        return R.layout.a_common_activity_root_with_titlebar;
    }
}

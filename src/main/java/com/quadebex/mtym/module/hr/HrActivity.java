/*
 * Shows a swipe-back screen with two pages of HR items in a ViewPager, switched by a
 * MagicIndicator tab strip, under a title bar with back and help buttons. initView sets up the
 * title bar, then the pager, then the indicator, because the indicator's adapter is given the
 * pager and so needs it built first. The help button and the setMsgToRead call use the same key,
 * HR_TODO.
 */
package com.quadebex.mtym.module.hr;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HrActivity extends BxySwipeBackActivity {

    @BindView(R.id.vp_hr)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    public static void show(Object startLocation) {
        ActivitysManager.startObject(startLocation, HrActivity.class);
    }

    @Override
    protected void initView() {
        setMsgToRead("HR_TODO");
        initTitleBar();
        initViewPager();
        initIndicator();
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match the tab names in initIndicator: page 0 is HrNotFragment under
        // hr_to_be_do, and page 1 is HrHasFragment under hr_have_done.
        fragments.add(new HrNotFragment());
        fragments.add(new HrHasFragment());
        CommonFragmentPagerAdapter adapter
                = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
    }

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(R.string.title_hr);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "HR_TODO"));
    }

    private void initIndicator() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.hr_to_be_do));
        names.add(getString(R.string.hr_have_done));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, names, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Forwards the pager's scroll and page-selected events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected int getContentView() {
        return R.layout.hr_activity;
    }


    @Override
    public int getTypeRes() {
        return R.string.hr_todo;
    }
}

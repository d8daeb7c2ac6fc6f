/*
 * Shows an attendance-history screen with a title bar, a two-page swipeable pager with one record
 * list per page, and a tab indicator above the pager. initView sets up the title bar first and
 * then the pager. The pager code builds both fragment instances itself, keeps them in a list that
 * the adapter reads by position, and hands the same pager to the indicator so that tabs and pages
 * move together. The label list and the fragment list must stay in the same order, because tab i
 * is drawn for page i.
 */
package com.quadebex.mtym.module.attendance.history;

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
import com.quadebex.mtym.module.punchclock.PunchRecordsActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * The type History activity.
 */
public class HistoryActivity extends BxySwipeBackActivity {

  /**
   * The Title bar.
   */
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  /**
   * The M view pager.
   */
  @BindView(R.id.id_viewpager)
  SlowViewPager mViewPager;

  @BindView(R.id.activity_my_progress)
  ProgressDialog activityMyProgress;

  @BindView(R.id.magic_indicator)
  MagicIndicator mMagicIndicator;

  /**
   * Backing list for the adapter: index 0 is the outside-record page and index 1 the normal-record
   * page.
   */
  private List<Fragment> mFragments;
  private FragmentPagerAdapter pagerAdapter;
  private OutsideHistoryFragment mOutsideHistoryFragment;
  private NormalHistoryFragment mNormalHistoryFragment;

  @Override
  protected int getContentView() {
    // This layout must contain every view id looked up in the view binding, or binding throws.
    return R.layout.a_common_activity_root_with_titlebar;
  }

  @Override
  protected void initView() {
    initTitleBar();
    initViewPager();
  }

  private void initTitleBar() {
    mTitleBar.setLeftClickListener(
            view -> {
              this.finish();
            }
    );
    mTitleBar.setTitle("考勤记录");

    // The right-hand title slot is hidden on this screen.
    mTitleBar.setRightVisibility(View.GONE);
  }


  private void initViewPager() {
    mViewPager = (SlowViewPager) findViewById(R.id.id_viewpager);
    mFragments = new ArrayList<>();
    mOutsideHistoryFragment = OutsideHistoryFragment.newInstance();
    mNormalHistoryFragment = NormalHistoryFragment.newInstance();
    mFragments.add(mOutsideHistoryFragment);
    mFragments.add(mNormalHistoryFragment);

    // getItem hands back the instances already created above rather than building new ones, so
    // this activity keeps references to the same two fragments the pager shows.
    pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return mFragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return mFragments.get(position);
      }
    };
    mViewPager.setAdapter(pagerAdapter);
    // There are only two pages, so a limit of 2 keeps both fragments' views alive and switching
    // tabs does not tear down and reload the other list.
    mViewPager.setOffscreenPageLimit(2);
    List<String> indicatorData = new ArrayList<>();
    indicatorData.add(getString(R.string.outside_history));
    indicatorData.add(getString(R.string.normal_history));
    // Labels are added in the same order as mFragments, so the tab at position 0 names the outside
    // page and the tab at position 1 the normal page.
    IndicatorNavigator indicatorNavigator = new IndicatorNavigator(mContext, indicatorData, mViewPager);
    mMagicIndicator.setNavigator(indicatorNavigator);

    // Links the indicator to the pager's scroll and page-change events, so the highlighted tab
    // follows swipes as well as taps.
    ViewPagerHelper.bind(mMagicIndicator, mViewPager);

  }


  private void hindRightTitle() {
    mTitleBar.setRightVisibility(View.GONE);
  }

  private void showRightTitle() {
    mTitleBar.setRightVisibility(View.VISIBLE);
    mTitleBar.setRightIcon(R.drawable.historical_punch_records);
    mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
      @Override
      public void onClick(View view) {
        ActivitysManager.start(HistoryActivity.this, PunchRecordsActivity.class);
      }
    });
  }

}

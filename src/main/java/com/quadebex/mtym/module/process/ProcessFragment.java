/*
 * Shows seven process lists as swipeable tabs with a MagicIndicator strip above them. newInstance
 * stores the starting tab in the arguments. initView builds the pager first and then selects that
 * tab, since selecting a page needs the adapter in place.
 */
package com.quadebex.mtym.module.process;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.module.process.attention.ProcessAttentionFragment;
import com.quadebex.mtym.module.process.has.ProcessAuditedFragment;
import com.quadebex.mtym.module.process.my.ProcessMyFragment;
import com.quadebex.mtym.module.process.not.ProcessUnauditedFragment;
import com.quadebex.mtym.module.process.sort.ProcessSortFragment;
import com.quadebex.mtym.module.process.withme.ProcessWithMeFragment;
import com.quadebex.mtym.module.process.zhihui.ProcessZHFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ProcessFragment extends BxySupportFragment {

  @BindView(R.id.magic_indicator)
  MagicIndicator mMagicIndicator;
  @BindView(R.id.view_pager)
  SlowViewPager mViewPager;

  public static ProcessFragment newInstance(int showPage) {
    ProcessFragment fragment = new ProcessFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("showPage", showPage);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutView() {
    return R.layout.process_fragment;
  }

  @Override
  protected void initView() {
    initPagerView();

    Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
    // The value is a zero-based tab index; the default 3 opens the fourth tab, the unaudited list,
    // and ViewPager clamps any index to the 0 to 6 range.
    int showPage = bundle.getInt("showPage", 3);
    mViewPager.setCurrentItem(showPage);
  }

  private void initPagerView() {
    // Titles and fragments are added in pairs, so index i in both lists is the same tab; keep that
    // pairing when adding or reordering tabs.
    List<String> mTitles = new ArrayList<>();
    List<Fragment> mFragments = new ArrayList<>();
    mFragments.add(ProcessMyFragment.newInstance());
    mTitles.add(getString(R.string.title_process_my));
    mFragments.add(ProcessWithMeFragment.newInstance());
    mTitles.add(getString(R.string.title_process_with_me));
    mFragments.add(ProcessAttentionFragment.newInstance());
    mTitles.add(getString(R.string.title_process_attention));
    mFragments.add(ProcessUnauditedFragment.newInstance());
    mTitles.add(getString(R.string.title_process_unaudited));
    mFragments.add(ProcessAuditedFragment.newInstance());
    mTitles.add(getString(R.string.title_process_audited));
    mFragments.add(ProcessZHFragment.newInstance());
    mTitles.add(getString(R.string.process_zhihui_to_me));
    mFragments.add(ProcessSortFragment.newInstance());
    mTitles.add(getString(R.string.title_process_sort));

    mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments));
    // size - 1 is 6, so with seven pages every tab stays created while the user swipes.
    mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
    IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, mTitles, mViewPager);
    indicatorAdapter.setAdjustMode(false);
    mMagicIndicator.setNavigator(indicatorAdapter);
    // Keeps the indicator's selection and scroll in step with the pager's page changes.
    ViewPagerHelper.bind(mMagicIndicator, mViewPager);
  }
}

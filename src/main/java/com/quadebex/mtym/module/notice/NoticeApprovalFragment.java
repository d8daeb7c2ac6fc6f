/*
 * Hosts two tabs in a SlowViewPager with a MagicIndicator, showing NoticeApprovalNoFragment as the
 * first page and NoticeApprovalCompleteFragment as the second. Activity results that reach this
 * fragment with RESULT_OK are passed on to both child pages. Each page then decides by request
 * code whether to reload.
 */
package com.quadebex.mtym.module.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class NoticeApprovalFragment extends BxySupportFragment {
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;

    /**
     * Kept as fields so onActivityResult can reach the page instances created in initPagerView.
     */
    private NoticeApprovalNoFragment noticeApprovalNoFragment;
    private NoticeApprovalCompleteFragment noticeApprovalCompleteFragment;

    public static NoticeApprovalFragment newInstance() {
        return new NoticeApprovalFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_approval;
    }

    @Override
    protected void initView() {
        // The pager is set up first, and the indicator is then attached to that same pager.
        initPagerView();
        initIndicator();
    }

    /**
     * 设置viewpager
     */
    private void initPagerView() {
        List<Fragment> fragmentList = new ArrayList<>();
        noticeApprovalNoFragment = NoticeApprovalNoFragment.newInstance();
        fragmentList.add(noticeApprovalNoFragment);
        noticeApprovalCompleteFragment = NoticeApprovalCompleteFragment.newInstance();
        fragmentList.add(noticeApprovalCompleteFragment);
        // The child fragment manager makes the pages children of this fragment.
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
    }

    /**
     * 设置指示器
     */
    private void initIndicator() {
        List<String> listData = new ArrayList<>();
        // Titles follow the order of fragmentList in initPagerView, so position 0 names the first
        // page and position 1 the second; reordering one list requires reordering the other.
        listData.add("待审核");
        listData.add("已审核");
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, listData, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Forwards the pager's scroll and page-selection events to the indicator.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results stop here; the children also check resultCode themselves.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The null checks cover a result arriving before initView has created the pages.
        if (noticeApprovalNoFragment != null) {
            noticeApprovalNoFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (noticeApprovalCompleteFragment != null) {
            noticeApprovalCompleteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

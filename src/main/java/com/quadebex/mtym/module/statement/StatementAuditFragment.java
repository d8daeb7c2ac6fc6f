/*
 * Shows two tabs, pending and audited statements, in a pager with a title indicator. newInstance
 * stores the page to open in the arguments. initView builds the pager, binds the indicator to it,
 * and then selects that page.
 */
package com.quadebex.mtym.module.statement;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.module.statement.fragment.StatementAuditedFragment;
import com.quadebex.mtym.module.statement.fragment.StatementAuditingFragment;
import com.quadebex.mtym.module.supervise.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class StatementAuditFragment extends BxySupportFragment {
    @BindView(R.id.magic_indicator_examine) MagicIndicator magicIndicatorExamine;
    @BindView(R.id.view_pager_examine) NoScrollViewPager viewPagerExamine;

    public static StatementAuditFragment newInstance(int pageIndex) {
        StatementAuditFragment fragment = new StatementAuditFragment();
        Bundle b = new Bundle();
        b.putInt("showPage", pageIndex);
        fragment.setArguments(b);
        return fragment;
    }

    @Override protected int getLayoutView() {
        return R.layout.statement_audit_fragment;
    }

    @Override protected void initView() {
        initPagerView();
        initIndicator();
        // The pager has its adapter before setCurrentItem runs, which is why the page is selected
        // last. Without arguments the pager stays on its first page.
        if (getArguments() != null) {
            viewPagerExamine.setCurrentItem(getArguments().getInt("showPage"));
        }
    }

    private void initPagerView() {
        List<Fragment> fragments = initFragments();
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPagerExamine.setAdapter(pagerAdapter);
        // With two fragments the limit is 1, so the other tab's fragment stays alive instead of
        // being rebuilt on each switch.
        viewPagerExamine.setOffscreenPageLimit(fragments.size() - 1);
        viewPagerExamine.setScroll(true);
    }

    private void initIndicator() {
        List<String> indicatorTitles = new ArrayList<>();
        // Titles must stay in the same order as initFragments, so that tab i matches page i.
        indicatorTitles.add(getString(R.string.App_no));
        indicatorTitles.add(getString(R.string.App_yes));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, indicatorTitles, viewPagerExamine);
        magicIndicatorExamine.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(magicIndicatorExamine, viewPagerExamine);
    }

    private List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(StatementAuditingFragment.newInstance());
        fragments.add(StatementAuditedFragment.newInstance());
        return fragments;
    }
}

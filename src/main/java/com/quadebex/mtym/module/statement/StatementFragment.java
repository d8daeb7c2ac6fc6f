/*
 * Hosts three statement tabs (matter, amount and "and me") in a swipeable pager with a tab
 * indicator above it. initView builds the pager first, then binds the indicator to it, and only
 * then jumps to the page given by the "showPage" argument. The flag field makes the page listener
 * hide the soft keyboard once at the start of each swipe, and re-arms it after a page is selected.
 */
package com.quadebex.mtym.module.statement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.module.statement.fragment.StatementAmountFragment;
import com.quadebex.mtym.module.statement.fragment.StatementMatterFragment;
import com.quadebex.mtym.module.statement.fragment.StatementRelevantMeFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class StatementFragment extends BxySupportFragment {

    @BindView(R.id.magic_indicator_state)
    MagicIndicator magicIndicatorState;
    @BindView(R.id.view_pager_state)
    SlowViewPager viewPagerState;

    /**
     * True means the keyboard has not yet been hidden for the current swipe. onPageScrolled clears
     * it and onPageSelected sets it again.
     */
    boolean flag = true;

    /**
     * showPage indexes the order built in initFragments: 0 is matter, 1 is amount, 2 is
     * relevant-me.
     */
    public static StatementFragment newInstance(int showPage){
        StatementFragment fragment = new StatementFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showPage", showPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.layout_statement_fragment;
    }

    @Override
    protected void initView() {
        initPagerView();
        initIndicator();
        // A fragment created without newInstance has no arguments. An empty Bundle makes getInt
        // fall back to 2, the third tab.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        viewPagerState.setCurrentItem(bundle.getInt("showPage", 2));
    }

    private void initPagerView() {
        List<Fragment> fragments = initFragments();
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPagerState.setAdapter(adapter);
        // A limit of size - 1 (2 for three pages) keeps every page alive, so each tab keeps its
        // state when the user switches between them.
        viewPagerState.setOffscreenPageLimit(fragments.size() - 1);
        viewPagerState.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires many times during one swipe. The flag limits hideKeyboard
                // to the first of those calls.
                if (flag) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    flag = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                flag = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        // The titles must stay in the same order as initFragments, so that each tab label matches
        // its page.
        List<String> datas = new ArrayList<>();
        datas.add(getString(R.string.App_matter));
        datas.add(getString(R.string.App_amount));
        datas.add(getString(R.string.App_and_me));
        IndicatorAdapter adapter = new IndicatorAdapter(mContext, datas, viewPagerState);
        magicIndicatorState.setNavigator(adapter);
        ViewPagerHelper.bind(magicIndicatorState, viewPagerState);
    }


    private List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();
        StatementMatterFragment matterFragment = new StatementMatterFragment();
        StatementAmountFragment amountFragment = new StatementAmountFragment();
        StatementRelevantMeFragment relevantMeFragment = new StatementRelevantMeFragment();
        list.add(matterFragment);
        list.add(amountFragment);
        list.add(relevantMeFragment);
        return list;
    }
}

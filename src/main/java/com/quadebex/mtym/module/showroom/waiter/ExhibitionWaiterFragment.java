/*
 * Hosts a two-tab screen with a title bar, a tab indicator and a pager that holds the adopt-list
 * page and the task page. initView builds the title bar, then the pager, then the indicator, so
 * the pager already has its adapter when the indicator is bound to it. The progress dialog bound
 * here is shared: the adopt-list child reads it from this parent in its own initView and shows and
 * hides it around its requests.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ExhibitionWaiterFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_judge_fragment;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initPagerView();
        initIndicator();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.show_room_judge_title));
        // The back button closes the whole host activity, not just this fragment.
        mTitleBar.setLeftClickListener(v -> getActivity().finish());
        //帮助
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "SHOWROOM"));
    }

    private void initIndicator() {
        List<String> mStringList = new ArrayList<>();
        mStringList.add(getString(R.string.show_room_waiter_adopt));
        mStringList.add(getString(R.string.show_room_waiter_offer));
        IndicatorAdapter navigatorAdapter = new IndicatorAdapter(mContext, mStringList, mViewPager);
        mMagicIndicator.setNavigator(navigatorAdapter);
        // bind keeps the indicator's selected tab in step with the pager as it scrolls and changes
        // page.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initPagerView() {
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new ExhibitionWaiterJudgeAdoptFragment());
        mFragments.add(new ExhibitionWaiterTaskFragment());
        //设置适配器
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        // With two pages this is 1, so the page that is off screen stays created and switching
        // tabs does not rebuild it.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    @Override
    protected void initData() {

    }
}

/*
 * Hosts the showroom approval tabs: the pending list, the finished list, and an optional
 * statistics page. The "showSort" argument decides whether the statistics page appears.
 * initPagerView reads that argument and builds the pages, and initIndicator then builds matching
 * tab titles and links them to the pager.
 */
package com.quadebex.mtym.module.showroom.judge;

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

public class ExhibitionJudgeFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    SlowViewPager mViewPager;

    /**
     * Package-visible on purpose: the pending-list child fragment reads it to show and hide this
     * shared dialog.
     */
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * Copied from the "showSort" argument; when it is true a third page and a third tab title are
     * added.
     */
    private boolean isShowSort;

    public ExhibitionJudgeFragment() {
    }

    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_judge_fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        initTitleBar();
        // Must run before initIndicator: it sets isShowSort, which decides the title count, and it
        // sets the pager adapter that the indicator binds to.
        initPagerView();
        initIndicator();
    }



    private void initTitleBar(){
            mTitleBar.setTitle(getString(R.string.show_room_judge_title));
            mTitleBar.setLeftClickListener(view -> getActivity().finish());
            mTitleBar.setRightIcon2(R.drawable.title_help);
            mTitleBar.setRightClickListener2(view ->
                    UIHelper.showHelp(mContext, "SHOWROOM"));
    }

    private void initIndicator() {
        List<String> indicatorTitles = new ArrayList<>();
        indicatorTitles.add(getString(R.string.approval_list));
        indicatorTitles.add(getString(R.string.approval_finish_list));
        if(isShowSort){
            indicatorTitles.add(getString(R.string.show_room_service_statistics));
        }

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, indicatorTitles, mViewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initPagerView() {
        if(getArguments()!=null){
            // The value stays false when there are no arguments or no "showSort" key.
            isShowSort =  getArguments().getBoolean("showSort", false);
        }

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ExhibitionJudgeBeforeFragment());
        fragmentList.add(new ExhibitionJudgeAfterFragment());
        if(isShowSort){
            fragmentList.add(new ExhibitionJudgeSortFragment());
        }

        CommonFragmentPagerAdapter fragmentAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        // Keeps every page alive beside the current one: 2 pages give a limit of 1 and 3 pages
        // give a limit of 2.
        mViewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }

}

/*
 * Shows a person's basic record as swipeable tabs, one fragment per category, under a scrolling
 * title strip. The job number and screen title come from the launching intent. loadData builds the
 * tab list from parallel name and code resource arrays, then initPagerView creates the pages and
 * initIndicator builds the titles and links them to the pager. Tab position decides which fragment
 * class is made, and each fragment receives the job number and its tab's code.
 */
package com.quadebex.mtym.module.person.basic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 人员信息
 */

public class PersonBasicActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Tab list shared by the pager fragments and the title strip; both read it by index.
     */
    List<MainTab> mTypeData = new ArrayList<>();
    private String[] mTypeNames;
    private String[] mTypeCodes;
    private String mJobNumber;
    private String mName;

    /**
     * The name becomes the title bar text.
     */
    public static void show(Context context, String jobNumber, String name) {
        Intent intent = new Intent(context, PersonBasicActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.person_base_activity;
    }


    @Override
    protected void initView() {
        mJobNumber = getIntent().getStringExtra("job_number");
        mName = getIntent().getStringExtra("name");
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        mTypeNames = mContext.getResources().getStringArray(R.array.person_basic_type_name);
        // The code array is read at each name index, so it must be at least as long as the name
        // array.
        mTypeCodes = mContext.getResources().getStringArray(R.array.person_basic_type_code);
        mTypeData.clear();
        for (int i = 0; i < mTypeNames.length; ++i) {
            MainTab tab = new MainTab();
            tab.setName(mTypeNames[i]);
            tab.setCode(mTypeCodes[i]);
            mTypeData.add(tab);
        }
        // Pages are built before titles, and both read the finished mTypeData.
        initPagerView();
        initIndicator();
    }

    private void initPagerView() {
        List<Fragment> fragments = initFragments();
        mViewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps every other page alive so each tab's fragment is created only once; with seven
        // tabs the limit is 6. With one or zero tabs the value drops below 1, which ViewPager
        // raises to its default of 1.
        mViewPager.setOffscreenPageLimit(mTypeData.size() - 1);
    }

    private List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mTypeData.size(); ++i) {
            // The index picks the fragment class. Positions past 6 add no page, so the pager would
            // then have fewer pages than mTypeData has tabs.
            switch (i) {
                case 0:// 基本信息
                    fragments.add(PersonInfoFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 1:// 入职信息
                    fragments.add(PersonEntryFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 2:// 教育经历
                    fragments.add(PersonEduFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 3:// 合同信息
                    fragments.add(PersonContractFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 4:// 考勤信息
                    fragments.add(PersonAttendanceFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 5:// 薪酬信息
                    fragments.add(PersonSalaryFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                case 6:// 离职信息
                    fragments.add(PersonDismissFragment.newInstance(mJobNumber, mTypeData.get(i).getCode()));
                    break;
                default:
                    break;
            }
        }
        return fragments;
    }

    private void initIndicator() {
        mMagicIndicator.setBackgroundColor(0xffffffff);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Scrolls the strip so the selected title settles about 35% in from the left edge.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTypeData == null ? 0 : mTypeData.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mTypeData.get(index).getName());
                // Titles use this color normally, and the accent color is clipped over them as
                // they become selected.
                clipPagerTitleView.setTextColor(mContext.getResources().getColor(R.color.font_black_1));
                clipPagerTitleView.setClipColor(mContext.getResources().getColor(R.color.colorAccent));
                // Tapping a title jumps the pager to that tab. Because index is final, each
                // listener keeps its own position.
                clipPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn beneath the titles; selection shows only through the text
                // color.
                return null;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events so the strip follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
}

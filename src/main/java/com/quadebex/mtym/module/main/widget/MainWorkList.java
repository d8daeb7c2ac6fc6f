/*
 * Shows a swipeable row of MainTab pages with a row of indicator points beneath it and a "more"
 * button, all inflated from one layout into this LinearLayout. addMainTabs swaps in new tabs,
 * refreshes the adapter, rebuilds the indicator points when the page count changed and jumps back
 * to page 0. Each page change then calls setOnPoint to highlight the matching point.
 */
package com.quadebex.mtym.module.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.utils.ViewUtils;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.adapter.MainWorkViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainWorkList extends LinearLayout {

    private ViewPager mViewPager;
    private LinearLayout mLinearLayout;

    private List<MainTab> mMainTabs;
    private List<View> mPointViewList;
    private MainWorkViewPagerAdapter mAdapter;

    private TextView mMoreBtn;

    public MainWorkList(Context context) {
        super(context);
        init();
    }

    public MainWorkList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainWorkList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors run this, so the lists, child views and adapter exist before any
     * public method is called.
     */
    private void init() {
        mMainTabs = new ArrayList<>();
        mPointViewList = new ArrayList<>();

        LayoutInflater.from(getContext())
                .inflate(R.layout.main_work_list, this);

        mViewPager = findViewById(R.id.view_pager);
        mLinearLayout = findViewById(R.id.linear_layout);
        mMoreBtn = findViewById(R.id.more_tv);

        mAdapter = new MainWorkViewPagerAdapter(getContext(), mMainTabs);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setOnPoint(position);
            }
        });

        ViewUtils.setAlphaClickEffect(mMoreBtn);
    }

    public void addMainTabs(List<MainTab> mainTabs) {
        // Clearing and refilling in place keeps the same list object that was passed to the
        // adapter in init.
        mMainTabs.clear();
        mMainTabs.addAll(mainTabs);
        mAdapter.notifyDataSetChanged();

        initPoint();
        // setOnPoint is called directly because ViewPager does not report onPageSelected when page
        // 0 is already the current page.
        mViewPager.setCurrentItem(0, false);
        setOnPoint(0);
    }

    private void initPoint() {
        // Points are rebuilt only when their number differs from the page count, e.g. replacing 3
        // tabs with 3 others keeps the existing 3 points.
        if (mAdapter.getCount() == mPointViewList.size()) {
            return;
        }

        mLinearLayout.removeAllViews();
        mPointViewList.clear();

        // With zero or one page the row is hidden and the point list stays empty, so setOnPoint
        // then changes nothing.
        if (mAdapter.getCount() <= 1) {
            mLinearLayout.setVisibility(View.GONE);
            return;
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        // Each point is 18dp wide and fills the row's height, and each one after the first gets a
        // 2dp left gap, so 3 points span 18*3 + 2*2 = 58dp.
        int width = UnitUtils.dip2px(getContext(), 18.0F);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);

            View view = new View(getContext());
            if (i != 0) {
                params.leftMargin = UnitUtils.dip2px(getContext(), 2.0F);
            }
            view.setLayoutParams(params);
            view.setTag(i);
            view.setBackgroundResource(R.drawable.main_work_list_point_off_bg);
            mLinearLayout.addView(view);
            mPointViewList.add(view);
        }
    }

    private void setOnPoint(int index) {
        // Only the point at index gets the on background; an index outside the list leaves every
        // point off.
        for (int i = 0; i < mPointViewList.size(); i++) {
            View view = mPointViewList.get(i);
            if (i == index) {
                view.setBackgroundResource(R.drawable.main_work_list_point_on_bg);
            } else {
                view.setBackgroundResource(R.drawable.main_work_list_point_off_bg);
            }
        }
    }

    public void setAddListener(OnClickListener l) {
        mMoreBtn.setOnClickListener(l);
    }

}

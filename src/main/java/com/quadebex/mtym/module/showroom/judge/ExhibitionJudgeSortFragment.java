/*
 * Shows a ranking screen that loads per-department counts, builds a vertical list of department
 * tabs inside a scroll view, and pairs each tab with a child page in a ViewPager. Data flows from
 * loadData into mCategoryData, then initCategory builds the tabs and fragments and initPager
 * attaches them. Tab clicks and page swipes meet in onPageSelected, which recolors the tabs and
 * scrolls the selected one toward the middle. An optional date range, committed through onClick,
 * is kept in startTime and endTime and used by both the request and each child page. refreshUI
 * tears down and reloads everything once a pager exists.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.ShowRoomSortDepartListBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionSortContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展会评审排行页面
 */
public class ExhibitionJudgeSortFragment extends BxySupportFragment implements View.OnClickListener{
    @BindView(R.id.ll_list_container)
    LinearLayout mLlListContainer;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_query)
    TextView tvQuery;
    @BindView(R.id.ll_time_select)
    LinearLayout llTimeSelect;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.iv_select_close)
    ImageView ivSelectClose;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    private ProgressDialog mProgressDialog;
    /**
     * Parallel arrays indexed by category position, filled by initCategory and set to null by
     * refreshUI until the next load rebuilds them.
     */
    private TextView[] mTextViews;
    private View[] mViews;
    private ExhibitionSortContentPagerAdapter pagerAdapter;
    /**
     * Department rows from the latest successful response; its size sets the number of tabs, pages
     * and the offscreen page limit.
     */
    private List<ShowRoomSortDepartListBean.DataBean> mCategoryData = new ArrayList<>();
    /**
     * Page fragments handed to the pager adapter, one per department in the same order as the
     * tabs.
     */
    private List<ExhibitionJudgeSortItemFragment> fragments = new ArrayList<>();
    /**
     * The committed query range; null or empty means no range, and then the child pages receive no
     * time arguments.
     */
    private String startTime;
    private String endTime;

    //当前内容的角标
    private int mCurrentItem = 0;
    private int mFinalOffset = 270;
    //scrollView的高度
    private int mScrollViewHeight = 0;
    //scrollView中间位置
    private int mScrollViewMiddle = 0;

    @Override
    protected void initView() {
        // Reuses the parent's dialog, so the parent fragment must be an ExhibitionJudgeFragment or
        // this cast throws.
        mProgressDialog = ((ExhibitionJudgeFragment) getParentFragment()).mProgressDialog;
        initListener();
    }

    private void initListener() {
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvQuery.setOnClickListener(this);
        ivSelectClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshUI does nothing until the first load has created the adapter, so the initial
        // request comes from initData and later resumes reload.
        refreshUI();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Exceptions here are caught and printed instead of propagating.
        try {
            if (getUserVisibleHint()) {
                refreshUI();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 网络获取数据
     */
    private void loadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // startTime and endTime may be null, empty or a committed range, depending on the last
        // query or close action.
        NetApi.showroomOrder.countInfo(startTime, endTime, new NoHttpCallback<ShowRoomSortDepartListBean>() {
            @Override
            public void run(ShowRoomSortDepartListBean bean) {
                // Only status 0 with at least one department rebuilds the tabs; any other status
                // keeps the current views and shows the server message.
                if (bean.getStatus() == 0 && bean.getData() != null && bean.getData().size() > 0) {
                    mCategoryData.clear();
                    mCategoryData.addAll(bean.getData());
                    initCategory();
                    initPager();
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    ToastUtils.showShort(bean.msg);
                }
            }

            @Override
            public void onFailed(ShowRoomSortDepartListBean bean) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * 内容页初始化展示
     */
    private void initPager() {
        pagerAdapter = new ExhibitionSortContentPagerAdapter(getChildFragmentManager(), fragments);
        mVpContent.setAdapter(pagerAdapter);
        // A limit of size minus one keeps every page alive, so switching tabs never recreates a
        // page; with one department the limit is 0.
        mVpContent.setOffscreenPageLimit(mCategoryData.size() - 1);

        mVpContent.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * vp页面滑动监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Tab clicks go through setCurrentItem, so this branch only syncs the pager when the
            // callback position differs from its current item.
            if (mVpContent.getCurrentItem() != position) {
                mVpContent.setCurrentItem(position);
            }
            if (mCurrentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
                // Runs before mCurrentItem is updated, so it shows the shuxian view again on the
                // previously selected tab, while the line after the update hides it on the new
                // one.
                mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.VISIBLE);
            }
            mCurrentItem = position;
            mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * scrollView标签位置变化
     */
    private void changeTextLocation(int position) {
        // Centers the tab: with the tab top at 400 and height 100 and a scroll view height of 600,
        // the target is 400 - 300 + 50 = 150.
        int y = (mViews[position].getTop() - getScrollViewMiddle()) + (getViewHeight(mViews[position]) / 2);
        mScrollView.smoothScrollTo(0, y);
    }

    /**
     * 获取view的高度
     */
    private int getViewHeight(View view) {
        return view.getBottom() - view.getTop();
    }

    /**
     * 获取scrollView的高度
     */
    private int getScrollViewHeight() {
        // Measured once and cached; while layout has not happened the height reads as 0, so it is
        // measured again on the next call.
        if (mScrollViewHeight == 0)
            mScrollViewHeight = mScrollView.getBottom() - mScrollView.getTop();
        return mScrollViewHeight;
    }

    /**
     * 获取scrollView的一半高度
     */
    private int getScrollViewMiddle(){
        if (mScrollViewMiddle == 0)
            mScrollViewMiddle =  getScrollViewHeight()/2;
        return mScrollViewMiddle;
    }
    /**
     * 分类标签初始化展示
     */
    private void initCategory() {
        if (mLlListContainer != null) {
            // Removes the previous tabs so a reload does not stack a second set of rows.
            mLlListContainer.removeAllViews();
        }
        fragments.clear();
        mViews = new View[mCategoryData.size()];
        mTextViews = new TextView[mCategoryData.size()];

        for (int i = 0; i < mCategoryData.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.warning_item_menu, null);
            // The loop index becomes the view id so the click listener can turn the id straight
            // back into a page index.
            view.setId(i);
            view.setOnClickListener(v -> mVpContent.setCurrentItem(v.getId()));
            TextView textView = view.findViewById(R.id.text);

            String tookCount = mCategoryData.get(i).getTookCount();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(mCategoryData.get(i).getDeptName()).append(" (").append(tookCount).append("/").append(mCategoryData.get(i).getTotalCount()).append(")");
            // Skips the name plus the two characters " (", so "Sales (3/10)" gives spanStart 7 and
            // colors only the "3".
            int spanStart = mCategoryData.get(i).getDeptName().length() + 2;
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f02200)), spanStart, spanStart + tookCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spannableStringBuilder);
            if (mLlListContainer != null){
                mLlListContainer.addView(view);
                mTextViews[i] = textView;
                mViews[i] = view;
            }

            ExhibitionJudgeSortItemFragment fragment = new ExhibitionJudgeSortItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", mCategoryData.get(i).getDeptId());
            // The end time is added only together with a non-empty start, which onClick makes sure
            // of by checking both fields.
            if (!TextUtils.isEmpty(startTime)) {
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // With a single department the page list is emptied, so the pager shows nothing and the
        // empty image appears instead.
        if (mCategoryData.size() == 1) {
            fragments.clear();
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.GONE);
        }
        // Every rebuild selects the first tab again.
        mCurrentItem = 0;
        changeTextColor(0);
    }

    /**
     * 切换文字颜色
     */
    private void changeTextColor(int position) {
        // Wrapped because the arrays can be null after refreshUI or hold null entries; any such
        // exception is silently ignored.
        try {
            for (int i = 0; i < mTextViews.length; i++) {
                if (i != position) {
                    // Every tab except the selected one gets the unselected text and background
                    // colors.
                    mTextViews[i].setTextColor(Color.parseColor("#808080"));
                    mTextViews[i].setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    if (mViews[position] != null) {
                        mViews[position].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
                    }
                }
            }
            mTextViews[position].setTextColor(Color.parseColor("#353744"));
            mTextViews[position].setBackgroundColor(Color.parseColor("#f5f5f5"));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // Points the shared DateTools.textView at the field being edited before opening
                // the picker, so whichever field was tapped last is the target.
                DateTools.textView = tvStartDate;
                DateTools.selectDate(getContext());
                break;
            case R.id.tv_end_date:
                DateTools.textView = tvEndDate;
                DateTools.selectDate(getContext());
                break;
            case R.id.tv_query:
                // The checks run in order (start present, end present, start not after end), and
                // the first one that fails shows its message and stops.
                String newStart = tvStartDate.getText().toString();
                if (TextUtils.isEmpty(newStart)) {
                    ToastUtils.showShort(getString(R.string.show_room_start_time));
                    return;
                }
                String newEnd = tvEndDate.getText().toString();
                if (TextUtils.isEmpty(newEnd)) {
                    ToastUtils.showShort(getString(R.string.show_room_end_time));
                    return;
                }

                if (DateTools.isDateOneBigger(newStart, newEnd)) {
                    ToastUtils.showShort(getString(R.string.show_room_time_limit));
                    return;
                }
                // The range is stored only after validation, so a rejected query leaves the
                // previous range in use.
                startTime = newStart;
                endTime = newEnd;

                llTime.setVisibility(View.VISIBLE);
                llTimeSelect.setVisibility(View.GONE);
                // Swaps the picker row for a summary bar that shows the active range.
                tvSelectTime.setText(startTime + "到" + endTime + "的接待");
                refreshUI();
                break;
            case R.id.iv_select_close:
                llTime.setVisibility(View.GONE);
                llTimeSelect.setVisibility(View.VISIBLE);

                ivEmpty.setVisibility(View.GONE);
                // Empty strings count as no range for TextUtils.isEmpty, so the reload that
                // follows sends no time arguments to the pages.
                startTime = "";
                endTime = "";
                tvStartDate.setText("");
                tvEndDate.setText("");
                refreshUI();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新界面
     */
    public void refreshUI() {
        // Before the first successful load there is no adapter, and the call is a no-op.
        if (pagerAdapter != null) {
            mLlListContainer.removeAllViews();
            mTextViews = null;
            mViews = null;
            fragments.clear();
            // Notifies the adapter that the list is now empty before loadData fills it again.
            pagerAdapter.notifyDataSetChanged();
            loadData();
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_judge_sort_fragment;
    }
}

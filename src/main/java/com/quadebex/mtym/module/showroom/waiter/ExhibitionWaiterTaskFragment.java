/*
 * Shows a per-department count list as a vertical column of rows inside a ScrollView, next to a
 * ViewPager that holds one child fragment per department, with an optional start/end date filter.
 * loadData asks NetApi.showroomOrder.countInfo for counts using the current startTime, endTime and
 * user id. A successful, non-empty reply rebuilds the rows and fragments in initCategory, then
 * installs a fresh adapter in initPager. Tapping a row or swiping the pager goes through
 * onPageSelected, which recolors the rows, scrolls the chosen row toward the middle and moves the
 * divider. refreshUI clears everything and reloads, and it is called from resume, visibility
 * changes, query and clear.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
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
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.DateTools;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.ShowRoomSortDepartListBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionWaiterSortContentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The host parent must be an ExhibitionWaiterFragment, whose progress dialog is borrowed in
 * initView.
 */
public class ExhibitionWaiterTaskFragment extends BxySupportFragment implements View.OnClickListener {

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

    /**
     * Holds the latest server list. Index i here matches mViews[i], mTextViews[i] and
     * fragments.get(i).
     */
    private List<ShowRoomSortDepartListBean.DataBean> mCategoryData = new ArrayList<>();
    private List<ExhibitionWaiterSortItemFragment> fragments = new ArrayList<>();
    private ExhibitionWaiterSortContentPagerAdapter pagerAdapter;
    ProgressDialog mProgressDialog;
    /**
     * Parallel to mViews and filled row by row in initCategory. refreshUI sets it to null until
     * the next successful load.
     */
    private TextView[] mTextViews;
    private View[] mViews;
    /**
     * Index of the selected row. onPageSelected reads the old value before it overwrites it, so it
     * can show the old row's divider again.
     */
    private int mCurrentItem = 0;

    private int mFinalOffset = 270;
    /**
     * Measured lazily. Zero means not measured yet, so a measurement taken before layout (which
     * gives 0) is retried on the next call.
     */
    private int mScrollViewHeight = 0;
    private int mScrollViewMiddle = 0;

    private FragmentTransaction fragmentTransaction;

    // 开始时间
    private String startTime;
    /**
     * Set together with startTime only after a query passes validation. Both become "" when the
     * filter is closed and stay null before any query.
     */
    private String endTime;

    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_judge_sort_fragment;
    }

    @Override
    protected void initView() {
        // Casts the parent directly, so another parent type throws ClassCastException.
        mProgressDialog = ((ExhibitionWaiterFragment) getParentFragment()).mProgressDialog;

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
        // This is the first fetch. refreshUI does nothing until a load has created pagerAdapter.
        loadData();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshUI may run here before views are bound; any exception it throws is printed and
        // swallowed.
        try {
            if (getUserVisibleHint()) {
                refreshUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshUI() {
        // Skipped before the first successful load. After that, it empties the rows and the
        // fragment list and notifies the adapter so the pager drops its old pages, then fetches
        // again.
        if (pagerAdapter != null) {
            mLlListContainer.removeAllViews();
            mTextViews = null;
            mViews = null;
            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            loadData();
        }
    }


    private void loadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // The dates are null on the first load and "" after the filter is cleared.
        NetApi.showroomOrder.countInfo(startTime, endTime, App.EASEUSER.getUserid(), new NoHttpCallback<ShowRoomSortDepartListBean>() {
            @Override
            public void run(ShowRoomSortDepartListBean showRoomSortDepartListBean) {
                // Only status 0 with at least one department rebuilds the UI. Any other reply
                // shows its msg as a toast, and whatever refreshUI already cleared stays empty.
                if (showRoomSortDepartListBean.getStatus() == 0 && showRoomSortDepartListBean.getData() != null && showRoomSortDepartListBean.getData().size() > 0) {
                    mCategoryData.clear();
                    mCategoryData.addAll(showRoomSortDepartListBean.getData());
                    // Rows and fragments must be built before initPager hands the fragments list
                    // to the new adapter.
                    initCategory();
                    initPager();
                } else {
                    ToastUtils.showShort(showRoomSortDepartListBean.msg);
                }

                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onFailed(ShowRoomSortDepartListBean showRoomSortDepartListBean) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }


    private void initPager() {
        pagerAdapter = new ExhibitionWaiterSortContentPagerAdapter(getChildFragmentManager(), this.fragments);
        this.mVpContent.setAdapter(this.pagerAdapter);
        // Keeps every department page alive. For example, 4 departments give a limit of 3.
        mVpContent.setOffscreenPageLimit(mCategoryData.size() - 1);
        this.mVpContent.setOnPageChangeListener(this.onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            if (mVpContent.getCurrentItem() != position) {
                mVpContent.setCurrentItem(position);
            }
            // The divider is shown again on the old row at mCurrentItem before that index is
            // updated. After the update, the new row's divider is hidden.
            if (mCurrentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);

                mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.VISIBLE);

            }

            mCurrentItem = position;

            mViews[mCurrentItem].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);
        }
    };

    private void changeTextLocation(int clickPosition) {

        // Centers the row in the viewport. For example, a row with top 300 and height 60 in a
        // scroll view whose middle is 200 gives 300 - 200 + 30 = 130. ScrollView clamps targets
        // that fall outside its scroll range.
        int top = mViews[clickPosition].getTop() - getScrollViewMiddle() + getViewHeight(mViews[clickPosition]) / 2;

        mScrollView.smoothScrollTo(0, top);
    }

    private int getViewHeight(View view) {
        int bottom = view.getBottom();
        int top = view.getTop();

        return bottom - top;
    }

    private int getScrollViewHeight() {
        if (mScrollViewHeight == 0) {
            mScrollViewHeight = mScrollView.getBottom() - mScrollView.getTop();
        }


        return mScrollViewHeight;
    }

    private int getScrollViewMiddle() {

        if (mScrollViewMiddle == 0) {
            // Cached the same way as the height, so a 0 result is recomputed on the next call.
            mScrollViewMiddle = getScrollViewHeight() / 2;
        }
        return mScrollViewMiddle;
    }

    private void initCategory() {
        if (mLlListContainer != null) {
            mLlListContainer.removeAllViews();
        }
        fragments.clear();
        mCurrentItem = 0;
        this.mViews = new View[mCategoryData.size()];
        this.mTextViews = new TextView[mCategoryData.size()];
        for (int i = 0; i < mCategoryData.size(); i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.warning_item_menu, null);
            // The row id is its index 0..n-1, which the click listener passes straight to the
            // pager as the page number.
            v.setId(i);
            v.setOnClickListener(v1 -> mVpContent.setCurrentItem(v1.getId()));
            TextView mTextView = (TextView) v.findViewById(R.id.text);


            String yijiesuan = mCategoryData.get(i).getTookCount();
            SpannableStringBuilder label = new SpannableStringBuilder();
            label.append(mCategoryData.get(i).getDeptName()).append(" (").append(yijiesuan).append("/").append(mCategoryData.get(i).getTotalCount()).append(")");
            // Adding 2 skips " (" so the colored span covers only the took count. For example,
            // name "Sales" and took "3" give a span of 7..8 over "3" in "Sales (3/10)".
            int spanStart = mCategoryData.get(i).getDeptName().length() + 2;
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f02200)), spanStart, spanStart + yijiesuan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置的文字颜色
            mTextView.setText(label);


            // If the container is missing, the array slots stay null, but a fragment is still
            // created for the index.
            if (mLlListContainer != null) {

                mLlListContainer.addView(v);
                this.mTextViews[i] = mTextView;
                this.mViews[i] = v;
            }

            ExhibitionWaiterSortItemFragment fragment = new ExhibitionWaiterSortItemFragment();
            Bundle bundle = new Bundle();
            // Each child fragment gets the department id. The dates are added only when startTime
            // is non-empty, so a cleared filter sends none.
            bundle.putString("id", mCategoryData.get(i).getDeptId());
            if (!TextUtils.isEmpty(startTime)) {
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        if (mCategoryData.size() == 1) {
            fragments.clear();
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.GONE);
        }
        // Highlights row 0 to match mCurrentItem, which was reset above.
        changeTextColor(0);

    }

    private void changeTextColor(int clickPosition) {
        // Exceptions are swallowed, for example when mTextViews is null between refreshUI and the
        // next load.
        try {
            for (int i = 0; i < this.mTextViews.length; i++) {
                if (i != clickPosition) {
                    mTextViews[i].setTextColor(Color.parseColor("#808080"));
                    mTextViews[i].setBackgroundColor(Color.parseColor("#ffffff"));

                } else { // 选中项隐藏竖线
                    if (mViews[clickPosition] != null)
                        mViews[clickPosition].findViewById(R.id.shuxian).setVisibility(View.INVISIBLE);

                }
            }

            // Applied after the loop, so the selected row always gets the highlighted colors.
            mTextViews[clickPosition].setTextColor(Color.parseColor("#353744"));
            mTextViews[clickPosition].setBackgroundColor(Color.parseColor("#f5f5f5"));
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // The picker is given its target through the static DateTools.textView field,
                // which is set right before each selectDate call.
                DateTools.textView = tvStartDate;
                DateTools.selectDate(getContext());

                break;
            case R.id.tv_end_date:
                DateTools.textView = tvEndDate;
                DateTools.selectDate(getContext());

                break;
            case R.id.tv_query:
                // Validation order: start present, then end present, then start not later than
                // end. Each failure toasts and keeps the old filter.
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

                // The filter fields are committed only after every check passes, so a rejected
                // query leaves the previous range in force.
                startTime = newStart;
                endTime = newEnd;

                llTime.setVisibility(View.VISIBLE);
                llTimeSelect.setVisibility(View.GONE);
                tvSelectTime.setText(startTime + "到" + endTime + "的接待");
                refreshUI();
                break;
            case R.id.iv_select_close:
                llTime.setVisibility(View.GONE);
                llTimeSelect.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);

                // Set to "" rather than null, so loadData sends empty dates and initCategory
                // leaves them out of the child arguments.
                startTime = "";
                endTime = "";
                tvStartDate.setText("");
                tvEndDate.setText("");

                refreshUI();
                break;
        }
    }
}

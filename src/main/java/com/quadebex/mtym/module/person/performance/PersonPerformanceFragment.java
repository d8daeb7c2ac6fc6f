/*
 * Lists a person's performance records in a pull-to-refresh RecyclerView and lets the user narrow
 * them by a start and an end year-month. initView reads the job number, year and name from the
 * arguments and sets up the title bar, the two date dialogs, the search button and an
 * MVCUltraHelper backed by PersonPerformanceDataSource. initData and each search call loadData,
 * which reconfigures the data source and refreshes; results arrive through mDataAdapter into
 * mEntity, and processData copies their records into mData for the CommonAdapter. Tapping a row
 * opens PersonPerformDetailActivity for that record. loadData uses objects built in initMvcHelper,
 * so it must not run before initView.
 */
package com.quadebex.mtym.module.person.performance;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.yanzhenjie.nohttp.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.person.data.PersonPerformanceDataSource;
import com.quadebex.mtym.module.person.performance.bean.HRPerformance;
import com.quadebex.mtym.module.person.performance.bean.HRPerformanceResponse;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonPerformanceFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_from_date)
    LinearLayout mLlFromDate;
    @BindView(R.id.tv_from_date)
    TextView mTvFromDate;
    @BindView(R.id.ll_to_date)
    LinearLayout mLlToDate;
    @BindView(R.id.tv_to_date)
    TextView mTvToDate;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Picker of the dialog opened last; reassigned on each open and read later in that dialog's OK
     * callback.
     */
    private DatePicker mFromDatePicker;
    private DatePicker mToDatePicker;
    /**
     * Chosen year and 1-based month for each end of the range; 0 means not chosen, which the
     * search button checks before building the request strings.
     */
    private int mFromYear;
    private int mFromMonth;
    private int mToYear;
    private int mToMonth;

    private CommonAdapter<HRPerformance> mAdapter;
    private List<HRPerformance> mData = new ArrayList<>();
    /**
     * Last response handed over by the helper; mDataAdapter reports empty only when this is null,
     * so a response with an empty list still counts as data.
     */
    private HRPerformanceResponse mEntity;

    private MVCUltraHelper<HRPerformanceResponse> mMvcHelper;
    private PersonPerformanceDataSource<HRPerformanceResponse> mDataSource;
    private String mJobNumber;
    private String mType;
    private String mYear;
    private String mName;

    public static PersonPerformanceFragment newInstance(String jobNumber, String year, String name) {

        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("year", year);
        args.putSerializable("name", name);
        PersonPerformanceFragment fragment = new PersonPerformanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mJobNumber = getArguments().getString("job_number");
        // The type is fixed for this screen and is sent with every request in loadData.
        mType = "performance_s";
        mYear = getArguments().getString("year");
        mName = getArguments().getString("name");

        initTitleBar();
        initSearchBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(view -> {
            // The back arrow finishes the hosting activity.
            mContext.finish();
        });
    }

    private void initSearchBar() {
        //选择起始日期
        mLlFromDate.setOnClickListener(view -> {
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title("起始日期")
                    .customView(R.layout.materail_dialog_date_picker, false)
                    .negativeText(R.string.cancel_btn)
                    .positiveText(R.string.ok)
                    .onPositive((dialog1, which) -> {
                                mFromYear = mFromDatePicker.getYear();
                                // DatePicker months run from 0 to 11, hence the +1; the picked day
                                // is ignored.
                                mFromMonth = mFromDatePicker.getMonth() + 1;

                                StringBuilder builder = new StringBuilder();
                                builder.append(mFromYear);
                                // Pads single-digit months, so the label ends in "-03" for month 3
                                // and in "-11" for month 11.
                                if (mFromMonth > 9) {
                                    builder.append("-");
                                } else {
                                    builder.append("-0");
                                }
                                builder.append(mFromMonth);

                                mTvFromDate.setText(builder.toString());
                            }
                    ).show();

            // Stored in the field so the OK callback, which runs later, reads this dialog's
            // picker.
            mFromDatePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.date_picker);
            //隐藏日期
            hideDay(mFromDatePicker);

            Calendar startYear = Calendar.getInstance();
            startYear.set(Calendar.YEAR, 2000);
            startYear.set(Calendar.MONTH, Calendar.JANUARY);
            startYear.set(Calendar.DAY_OF_MONTH, 1);
            // The lower bound comes from the calendar set just above to the start of year 2000.
            mFromDatePicker.setMinDate(startYear.getTimeInMillis());

            Calendar endYear = Calendar.getInstance();
            endYear.set(Calendar.YEAR, endYear.get(Calendar.YEAR));
            endYear.set(Calendar.MONTH, Calendar.DECEMBER);
            endYear.set(Calendar.DAY_OF_MONTH, 1);
            // The upper bound is the 1st of December of the current year, so every month of this
            // year, including months still ahead, can be picked.
            mFromDatePicker.setMaxDate(endYear.getTimeInMillis());

        });


        //选择结束日期
        mLlToDate.setOnClickListener(view -> {
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title("结束日期")
                    .customView(R.layout.materail_dialog_date_picker, false)
                    .negativeText(R.string.cancel_btn)
                    .positiveText(R.string.ok)
                    .onPositive((dialog1, which) -> {
                                // Same steps as the start-date callback, writing the end fields
                                // and the end label instead.
                                mToYear = mToDatePicker.getYear();
                                mToMonth = mToDatePicker.getMonth() + 1;

                                StringBuilder builder = new StringBuilder();
                                builder.append(mToYear);
                                if (mToMonth > 9) {
                                    builder.append("-");
                                } else {
                                    builder.append("-0");
                                }
                                builder.append(mToMonth);

                                mTvToDate.setText(builder.toString());
                            }
                    ).show();

            // Same setup as the start picker: day column hidden, range from year 2000 through
            // December of the current year.
            mToDatePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.date_picker);
            //隐藏日期
            hideDay(mToDatePicker);

            Calendar startYear = Calendar.getInstance();
            startYear.set(Calendar.YEAR, 2000);
            startYear.set(Calendar.MONTH, Calendar.JANUARY);
            startYear.set(Calendar.DAY_OF_MONTH, 1);
            mToDatePicker.setMinDate(startYear.getTimeInMillis());

            Calendar endYear = Calendar.getInstance();
            endYear.set(Calendar.YEAR, endYear.get(Calendar.YEAR));
            endYear.set(Calendar.MONTH, Calendar.DECEMBER);
            endYear.set(Calendar.DAY_OF_MONTH, 1);
            mToDatePicker.setMaxDate(endYear.getTimeInMillis());
        });


        //开始搜索
        mBtnSearch.setOnClickListener(view -> {

            // Tools.isFastClick decides whether this tap follows another too closely; if so only a
            // toast is shown and no search starts.
            if (Tools.isFastClick()) {
                ToastUtils.showShort("请不要多次点击");
                return;
            }

            // Year and month are always set together in each OK callback, so this rejects the
            // search only when neither end was picked.
            if (mFromYear == 0 && mFromMonth == 0 && mToYear == 0 && mToMonth == 0) {
                ToastUtils.showShort("起始和结束日期至少选择一个作为搜索条件");
                return;
            }
            StringBuilder fromBuilder = new StringBuilder();
            // Builds the request form yyyyMM with no dash, unlike the label: month 3 gives the
            // year followed by "03", month 12 the year followed by "12". An unpicked end stays an
            // empty string.
            if (mFromYear != 0 && mFromMonth != 0) {
                fromBuilder.append(mFromYear);
                if (mFromMonth > 9) {
                    fromBuilder.append("");
                } else {
                    fromBuilder.append("0");
                }
                fromBuilder.append(mFromMonth);
            }
            StringBuilder toBuilder = new StringBuilder();
            // Same rule for the end; for example picking only a start sends a filled from and an
            // empty to.
            if (mToYear != 0 && mToMonth != 0) {
                toBuilder.append(mToYear);
                if (mToMonth > 9) {
                    toBuilder.append("");
                } else {
                    toBuilder.append("0");
                }
                toBuilder.append(mToMonth);
            }
            loadData(fromBuilder.toString(), toBuilder.toString());
        });

    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<HRPerformance>(mContext, R.layout.person_performance_item, mData) {
            @Override
            protected void convert(ViewHolder holder, HRPerformance bean, int position) {
                holder.setText(R.id.item_tv_title, bean.getGroup());
                holder.setText(R.id.item_tv_time, bean.getYearMonth());
                holder.setText(R.id.item_tv_score, bean.getScore());
                holder.setText(R.id.item_tv_performance, bean.getGrade());
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // mData is the adapter's own list, so the position indexes the record in the row
                // that was tapped.
                PersonPerformDetailActivity.show(mContext, mData.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        //加载头视图
        CommonHeader ultraHeadView = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        ultraHeadView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        ultraHeadView.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        //配置刷新控件
        mUltraRefreshView.setHeaderView(ultraHeadView);
        // Registered as a UI handler as well, so the header gets the pull and refresh state
        // callbacks instead of only filling the header slot.
        mUltraRefreshView.addPtrUIHandler(ultraHeadView);
        // Keeps the refreshing state visible for at least 800 ms even when data arrives sooner.
        mUltraRefreshView.setLoadingMinTime(800);


        //配置mvcHelper
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new PersonPerformanceDataSource<>();
        mMvcHelper.setDataSource(mDataSource);

        // The helper loads through mDataSource and hands each result to
        // mDataAdapter.notifyDataChanged, which updates mEntity and the list.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        // The first load sends an empty from and to, the same values a search sends for ends that
        // were not picked.
        loadData("", "");
    }


    private void loadData(String from, String to) {
        Logger.i("===fromDate: " + from);
        Logger.i("===toDate: " + to);
        // Cancels any request still in flight before configuring and starting a new refresh. A
        // slower older response then cannot land after the new one. The range, when either end is
        // picked, takes the year's place.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, mYear, HRPerformanceResponse.class);
        mDataSource.setRefresh(mJobNumber, mType, from, to, HRPerformanceResponse.class);
        mMvcHelper.refresh();
    }


    private final IDataAdapter<HRPerformanceResponse> mDataAdapter = new IDataAdapter<HRPerformanceResponse>() {

        @Override
        public void notifyDataChanged(HRPerformanceResponse data, boolean isRefresh) {
            // isRefresh is passed on so that processData can tell a refresh, which replaces the
            // rows, from a later load, which appends them.
            mEntity = data;
            processData(isRefresh);
        }


        @Override
        public HRPerformanceResponse getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            return mEntity == null;
        }
    };


    private void processData(boolean isRefresh) {
        // On refresh the old rows are dropped first; otherwise new records are appended after the
        // current ones.
        if (isRefresh) mData.clear();
        // A null response, null list or empty list still notifies, so after a refresh the cleared
        // list shows as empty rather than keeping stale rows.
        if (mEntity == null || mEntity.getData() == null || mEntity.getData().size() == 0) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mData.addAll(mEntity.getData());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏日期
     */
    private void hideDay(DatePicker mDatePicker) {
        try {
            /* 处理android5.0以上的特殊情况 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up the framework's own id named "day"; 0 means no such id, and the day
                // view is hidden only when it is found.
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                // Before Lollipop, reads the picker's private day field by reflection under either
                // of two names and hides that view.
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while hiding the day is only printed, and the picker then still shows
            // its day column.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_performance_fragment;
    }

}

/*
 * Shows a calendar above a paged list of showroom orders for the chosen day. initData sets the
 * query date to now. onResume, pull-to-refresh and the error retry reload page 1, while load-more
 * fetches the next page, and each reply fills the shared mData list that the adapter displays.
 * Selecting a day replaces the query date and reloads the list. Each week change asks the server
 * for per-day order counts over that week and marks those days, and days before today cannot be
 * chosen.
 */
package com.quadebex.mtym.module.showroom.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.model.bean.ShowRoomPointCountBean;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.calendar.calendarview.CalendarUtil;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionOrderListFragment extends BxySupportFragment implements
        CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarSelectListener, View.OnClickListener {

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_today)
    TextView mTvToday;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.layout_include)
    LinearLayout mIncludeLayout;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * These two are not bound by annotation; initLoadingLayout looks them up inside the included
     * layout, so they stay null until initView has run.
     */
    RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Weekday labels indexed by Calendar.getWeek() in onCalendarSelect, with index 0 the Sunday
     * label, so the week value must fall in 0 to 6.
     */
    private static final String[] WEEK = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Page size sent with each list request; a reply with at least this many rows is taken to mean
     * more pages may follow.
     */
    private static final int SIZE = 20;
    /**
     * This is the 1-based number of the next page that load-more fetches; a refresh always asks
     * for page 1. It advances only after status 0.
     */
    private int dataIndex = 1;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * announced with notifyDataSetChanged rather than replaced.
     */
    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();
    /**
     * Query date for the list request, formatted as yyyy-MM-dd HH:mm:ss; set to the current time
     * in initData and to the selected day in onCalendarSelect.
     */
    private String date;


    @Override
    protected void initView() {
        // Order matters: initLoadingLayout needs the bound mIncludeLayout, and initCalendarPoint
        // reads the week shown by the calendar that initCalenderView has just scrolled to today.
        initTitleBar();
        initLoadingLayout();
        initCalenderView();
        initCalendarPoint();
    }

    private void initLoadingLayout() {
        mRecyclerView = mIncludeLayout.findViewById(R.id.recycler_view);
        mRefreshLayout = mIncludeLayout.findViewById(R.id.refresh_layout);
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        // Retry and pull-to-refresh both restart from page 1, while load-more continues from
        // dataIndex.
        mLoadingLayout.setRetryListener(v -> requestListData(true));
        mRefreshLayout.setOnRefreshListener(refreshlayout -> requestListData(true));
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> requestListData(false));
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.show_room_order_title));
        mTitleBar.setLeftClickListener(v -> getActivity().finish());
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "SHOWROOM"));
    }

    @Override
    protected void initData() {
        date = DateUtils.getDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
        mTvOrder.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestListData(true);
    }

    /**
     * 发送请求 获取数据
     *
     * @param refresh 是刷新还是加载更多
     */
    private void requestListData(boolean refresh) {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        // Worked example: a refresh asks for page 1; if it returns 20 rows dataIndex becomes 2 and
        // load-more stays enabled; a load-more then asks for page 2, and if that returns 7 rows
        // dataIndex becomes 3 and the footer reports no more data.
        final int page = refresh ? 1 : dataIndex;
        NetApi.showroomOrder.list(date, "", page, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {

            @Override
            public void run(ShowRoomOrderListBean bean) {
                if (bean.status == 0) {
                    // Clearing only inside the success branch keeps the old rows visible when a
                    // refresh fails or returns a nonzero status.
                    if (refresh) mData.clear();
                    if (bean.data != null && bean.data.size() != 0) mData.addAll(bean.data);
                    dataIndex = page + 1;
                    if (bean.data != null && bean.data.size() >= SIZE) {
                        mRefreshLayout.setNoMoreData(false);
                    } else { //最后一页
                        mRefreshLayout.finishLoadMoreWithNoMoreData();//全部加载完毕
                    }
                } else {
                    // A nonzero status leaves the list and dataIndex unchanged but still falls
                    // through to updateUI, which shows the rows already held or the empty view.
                    ToastUtils.showShort(bean.getMsg());
                }
                updateUI();
                // The null checks cover callbacks that arrive after the view binding has cleared
                // this field.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onFailed(ShowRoomOrderListBean bean) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                mLoadingLayout.showError();
            }

            @Override
            public void onFinish(int what) {
                // Stops whichever indicator, pull or load-more, matches the kind of request that
                // started this call.
                if (refresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 根据结果更新界面
     */
    private void updateUI() {
        if (mData.size() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
            // The adapter is created once, on the first non-empty result; later results only
            // notify it, because it already holds mData.
            if (mRecyclerView.getAdapter() == null) {
                ExhibitionOrderListAdapter adapter = new ExhibitionOrderListAdapter(getContext(), mData);
                mRecyclerView.setAdapter(adapter);
                // The click position indexes mData directly, so it relies on the adapter showing
                // mData in the same order.
                adapter.setOnItemClickListener((view1, i) -> ExhibitionOrderDetailsActivity.show(mData.get(i).getId(),
                        mData.get(i).getFlowResult(), getContext()));
            } else {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化CalendarView
     */
    private void initCalenderView() {
        mCalendarView.scrollToCurrent();
        mTvMonth.setText(CalendarUtil.getChinaNumberString(mCalendarView.getCurMonth() - 1) + "月");
        Date date = new Date(System.currentTimeMillis());
        // The header at start-up uses the system locale's weekday name, while onCalendarSelect
        // uses the WEEK table.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE"); //获取星期几
        mTvDate.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay()
                + "日" + "  " + simpleDateFormat.format(date));
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener((year, month) ->
                mTvMonth.setText(CalendarUtil.getChinaNumberString(month - 1) + "月"));
        mCalendarView.setOnWeekChangeListener(calendars -> initCalendarPoint());
        mTvToday.setOnClickListener(this);
        // The selectable range starts at today, which together with onCalendarIntercept keeps past
        // days from being chosen.
        mCalendarView.setRange(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(),
                2099, 1, 1);
    }

    /**
     * 初始化日历订单统计
     */
    public void initCalendarPoint() {
        List<Calendar> currentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
        // Start and end are the first and last Calendar of the week currently shown, formatted
        // like the list query date.
        String startDate = com.quadebex.mtym.common.utils.DateUtils.getDate(new Date(currentWeekCalendars.get(0).getTimeInMillis()), "yyyy-MM-dd HH:mm:ss");
        String endDate = com.quadebex.mtym.common.utils.DateUtils.getDate(new Date
                (currentWeekCalendars.get(currentWeekCalendars.size() - 1).getTimeInMillis()), "yyyy-MM-dd HH:mm:ss");
        NetApi.showroomOrder.orderCount(startDate, endDate, new NoHttpCallback<ShowRoomPointCountBean>() {
            @Override
            public void run(ShowRoomPointCountBean mShowRoomPointCountBean) {
                initPointData(mShowRoomPointCountBean);
            }

            @Override
            public void onFailed(ShowRoomPointCountBean bean) {
            }
        });
    }

    /**
     * 初始化日历订单统计数据
     */
    public void initPointData(ShowRoomPointCountBean mShowRoomPoint) {
        Map<String, Calendar> map = new HashMap<>();
        // Each day string is cut at its first space, and the part before it is split on dashes, so
        // it must hold a yyyy-MM-dd date followed by a space, as in the request format.
        for (ShowRoomPointCountBean.DataBean dayPoint : mShowRoomPoint.getData()) {
            int index = dayPoint.getDay().indexOf(" ");
            String[] ymd = dayPoint.getDay().substring(0, index).split("-");
            int year = Integer.parseInt(ymd[0]);
            int month = Integer.parseInt(ymd[1]);
            int day = Integer.parseInt(ymd[2]);
            // Keys are the scheme Calendar's toString(), so a day reported twice yields a single
            // map entry.
            map.put(getSchemeCalendar(year, month, day).toString(),
                    getSchemeCalendar(year, month, day));
        }
        mCalendarView.setSchemeDate(map);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // 拦截今天之前的日期
        if (calendar.getYear() > mCalendarView.getCurYear()) {
            return false;
        }
        if (calendar.getYear() >= mCalendarView.getCurYear()
                && calendar.getMonth() >= mCalendarView.getCurMonth()) {
            return calendar.getMonth() == mCalendarView.getCurMonth() && calendar.getDay() < mCalendarView.getCurDay();
        }
        return true;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selecting a day changes the query date to that day's timestamp and restarts the list
        // from page 1.
        date = DateUtils.getDate(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd HH:mm:ss");
        requestListData(true);
        mTvDate.setText(calendar.getYear() + "年" +
                calendar.getMonth() + "月" +
                calendar.getDay() + "日 " + WEEK[calendar.getWeek()]);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order:
                ExhibitionOrderActivity.show(getContext());
                break;
            case R.id.tv_today:
                // Only moves the calendar back to today; this handler itself neither changes the
                // query date nor reloads.
                mCalendarView.scrollToCurrent();
                break;
        }
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.exhibition_order_list_fragment;
    }
}

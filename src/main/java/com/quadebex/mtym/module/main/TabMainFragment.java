/*
 * Builds the home tab: weather from the device location, today's attendance times, a grid of
 * shortcut apps, a banner carousel and a paged list of company posts ("dynamics") under a shared
 * header. onCreateView inflates the views once and keeps them in fields, so later calls reattach
 * the same tree. initView wires the widgets, and initData then fires the independent loads. Each
 * network callback first checks isAdded before touching views. Item actions (open, delete, follow,
 * collect) work on adapter positions, and screens started for a result report back through
 * onActivityResult by request code. EventBus registration is tied to the view lifecycle: it is
 * registered in onCreateView and unregistered in onDestroyView.
 */
package com.quadebex.mtym.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BannerResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DynamicListReponse;
import com.quadebex.mtym.model.response.PersonalAttendanceResponse;
import com.quadebex.mtym.model.response.WeatherResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.dynamics.DynamicActivity;
import com.quadebex.mtym.module.dynamics.DynamicDetailActivity;
import com.quadebex.mtym.module.dynamics.PostDynamicActivity;
import com.quadebex.mtym.module.main.adapter.BannerAdapter;
import com.quadebex.mtym.module.main.adapter.MainDynamicAdapter;
import com.quadebex.mtym.module.main.widget.MainWorkList;
import com.quadebex.mtym.module.main.work.MainWorkAddActivity;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.main.work.bean.GetAllListResponse;
import com.quadebex.mtym.module.main.work.bean.Index;
import com.quadebex.mtym.module.qrcode.QRScanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class TabMainFragment extends BaseFragment {

    /**
     * Page size for post requests. A page shorter than this marks the end of the data: 7 items
     * returned, fewer than 10, switches the refresh layout to no-more-data.
     */
    private final static int LOAD_MAX_COUNT = 10;
    public final static String WORK_CACHE = "main_work";
    /**
     * Key under which the last weather response is stored as JSON. initWeather reads it, and
     * WeatherCallback writes it after each successful fetch.
     */
    public final static String WEATHER_CACHE = "weather";
    /**
     * Root of the fragment layout. It is kept across view recreation so onCreateView can hand back
     * the same tree instead of inflating again.
     */
    private View mView;
    @BindView(R.id.main_work_btns_vp)
    MainWorkList mWorkBtns;
    @BindView(R.id.banner_view_pager)
    ViewPager mBannerView;
    @BindView(R.id.banner_title)
    TextView mBannerTitle;
    @BindView(R.id.banner_page_num)
    TextView mBannerPageNum;
    private BannerAdapter mBannerAdapter;
    //顶部消息
    private View mContentTopView;
    //动态
    private RecyclerView mDynamicRecyclerView;
    /**
     * Binding for the header. It is created again on each onCreateView and released in
     * onDestroyView.
     */
    private Unbinder mUnbinder;
    private MainDynamicAdapter mAdapter;
    private AppTitleBar titleBar;
    private DropDownMenu mDropDownMenu;
    private ProgressDialog mProgressDialog;
    /**
     * Last attendance reply kept for updataPerspnalAttendance, which renders it and returns
     * without change while it is null.
     */
    private PersonalAttendanceResponse attendanceResponse;
    @BindView(R.id.next_clock_in_tv)
    TextView mNextClock;
    @BindView(R.id.this_clock_in_tv)
    TextView mThisClock;
    @BindView(R.id.rest_week_tv)
    TextView mRestWeek;
    @BindView(R.id.rest_date_tv)
    TextView mRestDate;
    @BindView(R.id.rest_layout)
    View mRestLayout;
    @BindView(R.id.work_time_layout)
    View mWorkTimeLayout;
    //天气
    @BindView(R.id.location_tv)
    TextView mLocation;
    @BindView(R.id.temperature_tv)
    TextView mTemperature;
    @BindView(R.id.weather_icon)
    ImageView mWeatherIcon;
    @BindView(R.id.temperature_layout)
    View mTemperatureLayout;
    @BindView(R.id.weather_tv)
    TextView mWeatherText;
    @BindView(R.id.permission_layout)
    View mPermissionLayout;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Gson with a "yyyy-MM-dd HH:mm:ss" date format. It is built in onCreateView before initData,
     * because initWeather parses the cached weather with it. WeatherCallback also serializes with
     * it.
     */
    Gson mGson;
    /**
     * Weather currently shown. It is loaded once from the cache, replaced by WeatherCallback, and
     * compared with each new location to skip repeat requests.
     */
    WeatherResponse mWeatherResponse;
    //动态刷新控件
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Carries message 0, which onCreateView sends when none is queued and onDestroyView removes.
     * The callback returns false for every message.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Position of the item last opened or last offered for deletion; results for request DYNAMIC_DETAIL
     * replace or remove the item at this position.
     */
    private int mDynamicIndex;
    /**
     * The home shortcut apps last loaded; handed to the "my apps" screen as its starting list.
     */
    private List<MainTab> mHomeTabs = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        // Registration happens on every view creation and is matched by the unregister in
        // onDestroyView, so repeated view cycles stay balanced.
        EventBus.getDefault().register(this);
        // Both views are null only on the first call. After onDestroyView the fields still hold
        // them, so the else branch reuses them without reloading data.
        if (mContentTopView == null || mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab_main, null);
            // 顶部状态布局
            mContentTopView = inflater.inflate(R.layout.main_page_header, null);
            // Binding the header rather than mView is what makes the weather, attendance, banner
            // and shortcut fields usable.
            mUnbinder = ButterKnife.bind(this, mContentTopView);
            mDynamicRecyclerView = mView.findViewById(R.id.dynamic_rv);
            titleBar = mView.findViewById(R.id.title_bar);
            mProgressDialog = mView.findViewById(R.id.progress_dialog);
            mSmartRefreshLayout = mView.findViewById(R.id.smart_refresh);
            // initView runs before mGson exists. This works because none of its steps parse JSON,
            // while initData, which does, runs after mGson is built.
            initView();
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            mGson = builder.create();
            mProgressDialog.setMessage(getString(R.string.loading));
            // The loading dialog stays up until the first page of posts arrives or fails, since
            // only getDynamic hides it on this path.
            mProgressDialog.show();
            initData();
        } else {
            // A view can have only one parent; mView is removed from its old container so the
            // returned mView can be attached again without an IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            // onDestroyView unbound the header, so the fields are bound again before the reused
            // view is returned.
            mUnbinder = ButterKnife.bind(this, mContentTopView);
        }
        if (!timerHandler.hasMessages(0)) {
            timerHandler.sendEmptyMessage(0);
        }
        mView.isClickable();
        return mView;
    }

    /**
     * Order matters here: initRecyclerView installs the header adapter that initBanner's views
     * live in, and initLocation creates the client that startLocClient later starts.
     */
    protected void initView() {
        initTitleBar();
        initRecyclerView();
        initLocation();
        initWork();
        initBanner();
        // The add button passes the current shortcut list as JSON under "data". A RESULT_OK from
        // that screen (WORK_ALL_APP) reloads the grid.
        mWorkBtns.setAddListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(mHomeTabs));
            ActivitysManager.start(TabMainFragment.this, MainWorkAddActivity.class, bundle, RequestCode.WORK_ALL_APP);
        });
    }

    private void initRecyclerView() {
        mDynamicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MainDynamicAdapter(getActivity());
        mAdapter.setHeaderView(mContentTopView);
        // Opening a post stops any playing audio and records the position so the DYNAMIC_DETAIL
        // result can replace or remove that row.
        mAdapter.setOnItemClickListener((view, viewHolder, position) -> {
            AudioPlayManager.getInstance().stop();
            mDynamicIndex = position;
            Bundle bundle = new Bundle();
            bundle.putSerializable("dynamic", mAdapter.getDynamic(position));
            ActivitysManager.start(TabMainFragment.this, DynamicDetailActivity.class, bundle, RequestCode.DYNAMIC_DETAIL);
        });
        // The position is stored before the confirm dialog opens. doDelete itself takes the
        // position passed through the dialog.
        mAdapter.setOnItemDeleteClickListener((view, viewHolder, position) -> {
            AudioPlayManager.getInstance().stop();
            mDynamicIndex = position;
            showDynamicDeleteDialog(position);
        });
        mAdapter.setOnItemAttentionClickListener((view, viewHolder, position) -> {
            AudioPlayManager.getInstance().stop();
            doAttend(position);
        });
        // The collected flag chooses the request: 1 cancels the collection, and any other value
        // collects.
        mAdapter.setOnItemCollectionClickListener((view, viewHolder, position) -> {
            Dynamic dynamic = mAdapter.getDynamic(position);
            if (dynamic.dynamic.isCollected == 1) {
                doCancelCollectDynamic(dynamic);
            } else {
                doCollectDynamic(dynamic);
            }
        });
        mDynamicRecyclerView.setAdapter(mAdapter);

        // Load-more asks for the next page, starting at the current item count: with 20 items
        // loaded, it requests index 20 with size 10. Pull-to-refresh reruns all of initData, not
        // just the list.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getDynamic(mAdapter.getCount());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Each page change updates the title and a 1-based counter: position 0 of 5 banners shows
     * "1/5".
     */
    private void initBanner() {
        mBannerAdapter = new BannerAdapter(mBannerView);
        mBannerAdapter.setOnBannerChangeListener((position, banner) -> {
            mBannerTitle.setText(banner.getBannername());
            mBannerPageNum.setText(new StringBuffer().append(position + 1).append('/').append(mBannerAdapter.getBannerSize()));
        });
        mBannerView.setAdapter(mBannerAdapter);
    }

    /**
     * WorkAppManager shares this fragment's progress dialog, so shortcut actions show progress in
     * the same widget.
     */
    private void initWork() {

        WorkAppManager.getInstance().setProgressDialog(mProgressDialog);
    }

    /**
     * The spacer above the title bar is sized to the status bar height. The left view is removed
     * and the title is left-aligned. The add icon creates its drop-down menu on first tap only.
     */
    private void initTitleBar() {
        final View useTemplate = mView.findViewById(R.id.v_status);
        ViewGroup.LayoutParams layoutParams = useTemplate.getLayoutParams();
        layoutParams.height = AppInfo.STATUS_BAR_HEIGHT;
        useTemplate.setLayoutParams(layoutParams);
        titleBar.setBackgroundResource(R.color.color_ed);
        titleBar.setLeftView(null);
        titleBar.getCenterLayout().setGravity(Gravity.START);
        titleBar.setTitle(getString(R.string.tab_main));
        titleBar.addRightView(titleBar.getPostilView());
        ImageView addView = titleBar.getAddView();
        addView.setOnClickListener((View v) -> {
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            mDropDownMenu.showMenu(v);
        });
        titleBar.addRightView(addView);
    }

    /**
     * The five loads run independently and are not awaited in order. Each callback updates only
     * its own section, so they may finish in any order.
     */
    private void initData() {
        //天气
        initWeather();
        //考勤
        getPerspnalAttendance();
        //常用应用
        getHomeWork();
        //banner
        getBanner();
        //动态
        getDynamic(0);
    }

    /**
     * Location is requested first and reports asynchronously, while any cached weather is shown at
     * once. If nothing is cached, the default JSON gives code -1, which setWeather ignores, so the
     * weather area stays empty until a fetch succeeds.
     */
    private void initWeather() {
        startLocClient();

        try {
            // The cache is parsed only while nothing is held in memory, so later refreshes keep
            // the response already in the field. A parse exception leaves the field as it was.
            if (mWeatherResponse == null) {
                final String cache = ConfigWrapper.get(WEATHER_CACHE, "{\"code\":-1}");
                mWeatherResponse = mGson.fromJson(cache, WeatherResponse.class);
            }
        } catch (Exception e) {
        }
        setWeather(mWeatherResponse);
    }

    private void getBanner() {
        // Banners replace the adapter's data only on status 0; other statuses show the server
        // message, and a failed request changes nothing.
        NetApi.banner.getPageB(new NoHttpCallback<BannerResponse>() {
            @Override
            public void run(BannerResponse bannerResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }

                if (bannerResponse.status == 0) {
                    mBannerAdapter.update(bannerResponse.getData());
                } else {
                    MSToast.show(bannerResponse.msg);
                }
            }

            @Override
            public void onFailed(BannerResponse bannerResponse) {

            }
        });
    }

    /**
     * The home shortcut grid: the apps the user chose for the home page.
     */
    private void getHomeWork() {
        NetApi.index.getHomePageIndex(new NoHttpCallback<GetAllListResponse>() {
            @Override
            public void run(GetAllListResponse response) {
                // A non-zero status or null data leaves the grid showing the previous shortcuts.
                if (!isAdded() || isDetached() || response.status != 0 || response.data == null) {
                    return;
                }
                // A fresh list replaces the old one, so the add screen always receives the latest
                // set.
                mHomeTabs = new ArrayList<>();
                for (Index index : response.data) {
                    mHomeTabs.add(new MainTab(index));
                }
                mWorkBtns.addMainTabs(mHomeTabs);
            }

            @Override
            public void onFailed(GetAllListResponse response) {

            }
        });
    }

    /**
     * Address details are requested because the listener compares the reported district with the
     * cached city name.
     */
    private void initLocation() {
        mLocClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener((BDLocation bdLocation) -> {
            if (!isAdded() || isDetached()) {
                return;
            }
            // A null location is treated like a denied permission: the permission prompt shows and
            // the temperature area is hidden.
            if (bdLocation == null) {
                mPermissionLayout.setVisibility(View.VISIBLE);
                mTemperatureLayout.setVisibility(View.INVISIBLE);
            } else {
                mPermissionLayout.setVisibility(View.GONE);
                mTemperatureLayout.setVisibility(View.VISIBLE);
                if (mWeatherResponse != null && mWeatherResponse.getData() != null) {
                    // No request is made when the cached city name equals the current district and
                    // its update time equals today's "yyyy-MM-dd" date. For example, a cache
                    // updated yesterday, or from another district, triggers a new fetch.
                    if (mWeatherResponse.getData().getCity().getName().equals(bdLocation.getDistrict())
                            && DateUtils.getNowDate("yyyy-MM-dd").equals(mWeatherResponse.getData().getUpdateTime())) {
                        return;
                    }
                }
                // Latitude and longitude go as strings. WeatherCallback holds the fragment so it
                // can render and cache the result.
                ApiClient.getWeather(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()), new WeatherCallback(TabMainFragment.this));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    final void setWeather(WeatherResponse bean) {
        // Only a present, attached reply with code 0 is shown, so the cached default with code -1
        // renders nothing.
        if (bean == null || bean.getData() == null || !isAdded() || bean.getCode() != 0) {
            return;
        }
        if (bean.getData().getTodayWeatherIcon() != null) {
            // The icon code picks an asset named "w" + code + ".png": a code of "3" loads
            // "w3.png". If the asset cannot be opened, the bitmap is null and the icon is cleared.
            Bitmap bitmap = getImageFromAssetsFile("w" + bean.getData().getTodayWeatherIcon() + ".png");
            mWeatherIcon.setImageBitmap(bitmap);
        }
        // Temperature shows as night~day, for example "18~26".
        mTemperature.setText(bean.getData().getTadayTempNight() + "~"
                + bean.getData().getTadayTempDay());
        mWeatherText.setText(bean.getData().getTadayConditionDay());
        mLocation.setText(bean.getData().getCity().getName());
    }

    /**
     * Decodes a bitmap from the app's assets. It returns null when the file cannot be opened.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return image;

    }

    /**
     * Runs both as the header location click and from initWeather. If fine location is granted,
     * the client starts and reports to the listener from initLocation; if denied, the permission
     * prompt replaces the temperature area.
     */
    @OnClick(R.id.location_layout)
    void startLocClient() {
        PermissionUtils.requestPermission(getContext(), "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则天气功能将无法使用！",
                new PermissionListener() {
                    @Override
                    public void onSucceed(int i, @NonNull List<String> list) {
                        // The client exists only after initLocation has run, so the check covers a
                        // grant arriving before that.
                        if (mLocClient != null) {
                            mLocClient.start();//开始定位
                        }
                    }

                    @Override
                    public void onFailed(int i, @NonNull List<String> list) {
                        mPermissionLayout.setVisibility(View.VISIBLE);
                        mTemperatureLayout.setVisibility(View.INVISIBLE);
                    }
                }, "android.permission.ACCESS_FINE_LOCATION");
    }

    private void getPerspnalAttendance() {
        // Attendance times are requested for the logged-in user's job number. A failed request
        // keeps whatever is already shown.
        NetApi.attendanceHr.getDKtimePointRedis(App.EASEUSER.getJobnumber(), new NoHttpCallback<PersonalAttendanceResponse>() {
            @Override
            public void run(PersonalAttendanceResponse personalAttendanceResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                attendanceResponse = personalAttendanceResponse;
                updataPerspnalAttendance();
            }

            @Override
            public void onFailed(PersonalAttendanceResponse attendanceResponse) {

            }
        });
    }

    /**
     * Renders one of three cases. With a start or end time missing, the rest layout shows, and the
     * class name and tip are filled only when the class name matches the fixed rest label. With
     * both times present, the work layout shows both times. With a failed status or no data, the
     * rest layout shows today's weekday and a "MM月dd日" date.
     */
    private void updataPerspnalAttendance() {
        if (attendanceResponse == null) {
            return;
        }
        if (attendanceResponse.status == 0 && attendanceResponse.getData() != null) {
            if (TextUtils.isEmpty(attendanceResponse.getData().getStartTime()) || TextUtils.isEmpty(attendanceResponse.getData().getEndTime())) {
                mRestLayout.setVisibility(View.VISIBLE);
                mWorkTimeLayout.setVisibility(View.GONE);
                if ("休息".equals(attendanceResponse.getData().getClassname())) {
                    mRestWeek.setText(attendanceResponse.getData().getClassname());
                    mRestDate.setText(attendanceResponse.getData().getTip());
                }
            } else {
                mRestLayout.setVisibility(View.GONE);
                mWorkTimeLayout.setVisibility(View.VISIBLE);
                mThisClock.setText(String.format("上班：%s", attendanceResponse.getData().getStartTime()));
                mNextClock.setText(String.format("下班：%s", attendanceResponse.getData().getEndTime()));
            }

        } else {
            mRestLayout.setVisibility(View.VISIBLE);
            mWorkTimeLayout.setVisibility(View.GONE);
            mRestWeek.setText(DateUtils.getWeek());
            mRestDate.setText(DateUtils.getNowDate("MM月dd日"));
        }
    }

    /**
     * Index 0 replaces the whole list, used by initData and refresh; any other index appends a
     * page after the items already loaded.
     */
    private void getDynamic(final int index) {
        NetApi.dynamic.getCompanyDynamic(index, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>() {
            @Override
            public void run(DynamicListReponse dynamicListResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                mProgressDialog.hide();
                if (index == 0) {
                    mAdapter.updateDynamic(dynamicListResponse.data);
                } else {
                    mAdapter.addDynamic(dynamicListResponse.data);
                }
                // A short page ends both refresh and load-more with no more data. A null list
                // falls to the plain finish branch, so paging stays open.
                if (dynamicListResponse.data != null && dynamicListResponse.data.size() < LOAD_MAX_COUNT) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailed(DynamicListReponse dynamicListResponse) {
                // Failure ends both refresh states, so the layout's spinners never stay running
                // after an error.
                if (!isAdded()) {
                    return;
                }
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * On success only the in-memory item's flag is set. The next tap on that row reads it to pick
     * collect or cancel.
     */
    private void doCollectDynamic(final Dynamic dynamic) {
        mProgressDialog.setMessage(getString(R.string.doing_collect));
        mProgressDialog.show();

        NetApi.dycollect.collectDynamic(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }

                mProgressDialog.hide();
                if (baseResponse == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (baseResponse.status != 0) {
                    MSToast.show(baseResponse.msg);
                    return;
                }
                MSToast.show(getString(R.string.collect_success));
                dynamic.dynamic.isCollected = 1;
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Mirrors doCollectDynamic: on success the flag is reset to 0, so the next tap collects again.
     */
    private void doCancelCollectDynamic(final Dynamic dynamic) {
        mProgressDialog.setMessage(getString(R.string.doing_cancel_collect));
        mProgressDialog.show();

        NetApi.dycollect.cancelcollect(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }

                mProgressDialog.hide();
                if (baseResponse == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (baseResponse.status != 0) {
                    MSToast.show(baseResponse.msg);
                    return;
                }
                MSToast.show(getString(R.string.cancel_collect_success));
                dynamic.dynamic.isCollected = 0;
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 显示删除确认对话框
     */
    private void showDynamicDeleteDialog(final int position) {
        // Confirm deletes the row at the given position and closes the dialog; cancel only closes
        // it.
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(R.string.doing_delete_tips);
        dialog.setTitle(getString(R.string.toast_title));

        dialog.setBtn1(getString(R.string.confirm), (dialog1, which) -> {
            doDelete(position);
            dialog1.dismiss();
        });
        dialog.setBtn2(getString(R.string.cancel), (dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.show();
    }

    /**
     * 删除当前动态
     *
     * @param position dynamic.list position
     */
    protected void doDelete(final int position) {
        // Out-of-range positions and an offline device return quietly, with no dialog or message.
        if (mAdapter.getCount() <= position || position < 0) {
            return;
        }
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        final Dynamic dynamic = mAdapter.getDynamic(position);

        // Only posts whose creator id equals the current user's id are sent for deletion.
        if (!dynamic.dynamic.createid.equals(App.EASEUSER.getUserid())) {
            // 不能删除别人的动态
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_delete));
        mProgressDialog.show();

        NetApi.dynamic.delMyDynamic(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                mProgressDialog.hide();

                if (baseResponse == null) {
                    return;
                }
                if (baseResponse.status != 0) {
                    MSToast.show(baseResponse.msg);
                    return;
                }

                // The item captured before the request is removed. When the list becomes empty,
                // autoRefresh triggers onRefresh and so reloads everything through initData.
                mAdapter.removeDynamic(dynamic);
                if (mAdapter.getCount() == 0) {
                    mSmartRefreshLayout.autoRefresh();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                mProgressDialog.hide();
            }
        });
    }

    /**
     * 关注/取消关注
     *
     * @param position
     */
    protected void doAttend(final int position) {
        // isrelation 0 follows the post's creator, 1 cancels the follow, and any other value does
        // nothing.
        if (mAdapter.getCount() <= position
                || position < 0) {
            return;
        }
        Dynamic dynamic = mAdapter.getDynamic(position);

        if (dynamic.dynamic.isrelation == 0) {
            attend(position);
        } else if (dynamic.dynamic.isrelation == 1) {
            attendCancel(position);
        }
    }

    private void attend(final int position) {
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend));
        mProgressDialog.show();

        // The follow target is the post's creator, read at request time from the current item at
        // that position.
        NetApi.attention.attentionPerson(mAdapter.getDynamic(position).dynamic.createid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // The third argument is the relation value written to the item on success.
                onAttendComplete(baseResponse, position, 1);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                // A null response tells onAttendComplete to report a network error.
                onAttendComplete(null, position, 1);
            }
        });
    }

    private void attendCancel(final int position) {
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend_cancel));
        mProgressDialog.show();

        NetApi.attention.cancelAttention(mAdapter.getDynamic(position).dynamic.createid, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                onAttendComplete(baseResponse, position, 0);
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                onAttendComplete(null, position, 0);
            }
        });
    }

    /**
     * Hides the dialog and reports the outcome. On status 0 it stores the new relation on the item
     * at position only, then redraws the whole list.
     */
    protected void onAttendComplete(BaseResponse response, int position, int isrelation) {
        if (!isAdded()) {
            return;
        }
        mProgressDialog.hide();
        if (response == null) {
            MSToast.show(getString(R.string.network_error));
            return;
        }
        if (response.status != 0) {
            MSToast.show(response.msg);
            return;
        }
        String tip = "";
        if (isrelation == 1) {
            tip = getString(R.string.toast_attend_success);
        } else {
            tip = getString(R.string.toast_attend_cancel);
        }
        MSToast.show(tip);
        mAdapter.getDynamic(position).dynamic.isrelation = isrelation;
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.all_dynamic_tv)
    void allDynamicClick(View view) {
        // A RESULT_OK from the full list screen refreshes this list and scrolls it to the top.
        ActivitysManager.start(this, DynamicActivity.class, RequestCode.ALL_DYNAMIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 reports to WorkAppManager's finger util, POST_DYNAMIC returns from posting,
        // ALL_DYNAMIC from the full dynamic list, DYNAMIC_DETAIL from the detail screen, WORK_ALL_APP from "my apps".
        switch (requestCode) {
            case 0:
                // The reply is shown only when WorkAppManager holds a finger util; otherwise
                // nothing happens.
                if (WorkAppManager.getInstance().getFingerUtil() == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK){
                    WorkAppManager.getInstance().getFingerUtil().toastTipMsg(R.string.sys_pwd_recognition_success);
                }else{
                    WorkAppManager.getInstance().getFingerUtil().toastTipMsg(R.string.sys_pwd_recognition_failed);
                }
                break;
            case RequestCode.WORK_ALL_APP:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the shortcut grid after the apps screen reports a change.
                    getHomeWork();
                }
                break;
            case RequestCode.POST_DYNAMIC:
            case RequestCode.ALL_DYNAMIC:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Refresh goes through the refresh layout, so all sections reload, not just the
                // posts.
                mSmartRefreshLayout.autoRefresh();
                mDynamicRecyclerView.scrollToPosition(0);
                break;
            case RequestCode.DYNAMIC_DETAIL:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The detail screen sets "update" only when something changed; otherwise the
                    // row stays as it is.
                    boolean update = data.getBooleanExtra("update", false);
                    if (!update) {
                        return;
                    }
                    Dynamic dynamic = (Dynamic) data.getSerializableExtra("dynamic");
                    boolean delete = data.getBooleanExtra("delete", false);
                    if (delete) {
                        // A deletion in the detail screen removes the row recorded in
                        // mDynamicIndex. An empty list then triggers a full refresh.
                        mAdapter.getDynamicList().remove(mDynamicIndex);
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.getCount() == 0) {
                            mSmartRefreshLayout.autoRefresh();
                        }
                        return;
                    }
                    // The returned post replaces the old row. If the follow state changed, every
                    // loaded post by the same creator gets the new value: following in the detail
                    // screen marks all that creator's posts as followed.
                    Dynamic old = mAdapter.getDynamic(mDynamicIndex);
                    mAdapter.getDynamicList().set(mDynamicIndex, dynamic);
                    mAdapter.notifyDataSetChanged();

                    if (old.dynamic.isrelation != dynamic.dynamic.isrelation) {
                        String createid = old.dynamic.createid;
                        for (Dynamic item : mAdapter.getDynamicList()) {
                            if (createid.equals(item.dynamic.createid)) {
                                item.dynamic.isrelation = dynamic.dynamic.isrelation;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Menu width is 130 dp converted to pixels: at density 3.0 that is 390 px. Item ids 0 to 2 are
     * the positions the switch below maps to post, scan and help.
     */
    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(getActivity());
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, R.drawable.icon_add_dynamic, "发布动态", true);
        mDropDownMenu.addItem(1, R.drawable.icon_qr_scan, "扫一扫　", false);
        mDropDownMenu.addItem(2, R.drawable.icon_help_hint, "帮助说明", false);
        mDropDownMenu.setOnMenuClickListener((view, position) -> {
            if (getActivity() == null) {
                return;
            }
            // -1: 菜单关闭
            if (position == -1) {
                return;
            }
            switch (position) {
                case 0:
                    ActivitysManager.start(this, PostDynamicActivity.class, RequestCode.POST_DYNAMIC);
                    break;
                case 1:
                    QRScanActivity.show(getActivity());
                    break;
                case 2:
                    UIHelper.showHelp(getActivity(), "dongtai");
                    break;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scroll runs only while the fragment is resumed; onPause stops it.
        mBannerAdapter.startBanner();
    }

    @Override
    public void onPause() {
        // Playing audio stops whenever the tab leaves the foreground.
        AudioPlayManager.getInstance().stop();
        mBannerAdapter.stopBanner();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The timer message and bindings are cleared, but the views stay in fields so the next
        // onCreateView can reuse them.
        AudioPlayManager.getInstance().stop();
        if (timerHandler.hasMessages(0)) {
            timerHandler.removeMessages(0);
        }
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The location client outlives view recreation, so it is stopped only when the fragment
        // itself is destroyed.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes list rows. A "refreshRead" event marks every
     * loaded post with the given id as read and redraws just those rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("refreshRead".equals(event.getMessage())) {
            final List<Dynamic> dynamicList = mAdapter.getDynamicList();
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).dynamic.id.equals(event.getMsgId())) {
                    mAdapter.getDynamic(i).dynamic.isread = 1;
                    mAdapter.notifyChanged(i);
                }
            }
        }
    }
}

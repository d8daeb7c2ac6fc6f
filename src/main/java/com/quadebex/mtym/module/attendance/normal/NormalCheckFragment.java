/*
 * Runs the attendance punch screen. A one-second clock switches between a day and a night backdrop
 * animation. Location fixes are reverse-geocoded into a list of nearby places the user can pick
 * from. Camera photos are uploaded as base64, and a punch sends the chosen place, its coordinates
 * and the uploaded image URLs to the server. isFirstLoc is the shared gate for geocoding: startup,
 * the timer and the pull-down gesture set it, and the next fix clears it and starts one geocode.
 * initView must run before initData, because loadAnim calls hasStarted on animations that initAnim
 * creates; photo state sits in static lists that are cleared on successful punch and in
 * onDestroyView.
 */
package com.quadebex.mtym.module.attendance.normal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prilevex.AppContext;
import com.prilevex.TimeSpan;
import com.prilevex.timer.TickTimer;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.attendance.location.LocationAdapter;
import com.quadebex.mtym.module.attendance.location.LocationEntity;
import com.quadebex.mtym.module.punchclock.Base64StringTool;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageObj;
import com.quadebex.mtym.module.punchclock.objects.getAttendanceRecords;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 打卡页面
 */

public class NormalCheckFragment extends BxySupportFragment implements OnGetGeoCoderResultListener {

    /**
     * Banner shown when a pull-down refresh is triggered; onGetReverseGeoCodeResult hides it once
     * a geocode answer arrives.
     */
    @BindView(R.id.RefreshPunchLocation)
    RelativeLayout RefreshPunchLocation;
    @BindView(R.id.positionlistBox)
    ListView locationListview;
    /**
     * locationList is the same list object the adapter draws from, so any change to it must be
     * followed by locationAdapter.notifyDataSetChanged to show up.
     */
    private LocationAdapter locationAdapter;
    private ArrayList<LocationEntity> locationList = new ArrayList<LocationEntity>();


    //进度条
    @BindView(R.id.activity_punch_clock_progressbar)
    ProgressDialog mGetaddress_pbar;

    //定位
    private LocationClient mLocClient;
    /**
     * One listener instance, so onDestroyView can unregister the same object that initLocationList
     * registered.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    //地址解析
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Starts true so the first fix after the client starts is geocoded; onReceiveLocation resets
     * it to false after requesting a geocode.
     */
    private boolean isFirstLoc = true;

    /**
     * Tick count for the clock timer; when it passes 60 it wraps to 0 and re-arms isFirstLoc, so a
     * fresh geocode is requested about every 61 seconds.
     */
    private short secondCounter = 0;

    // 图片
    @BindView(R.id.picGridBox)
    GridView gView;
    /**
     * Static so the static refreshGridPics and clearPicView can reach the grid adapter; it is
     * replaced by each initPicture call.
     */
    private static NormalPicAdapter picAdapter;
    private BottomPopupMenu mBottomPopupMenu;
    /**
     * Local paths shown in the photo grid, including photos whose upload is still running; a path
     * is removed again if its upload fails.
     */
    private static ArrayList<String> picPathList = new ArrayList<>();
    /**
     * Local paths of successfully uploaded photos, appended at the same moment as imgstrs so both
     * lists keep the same order.
     */
    public static ArrayList<ImageObj> imgLocalstrs = new ArrayList<>();
    /**
     * Server URLs of uploaded photos; punching sends this list and requires it to be non-empty,
     * and uploadPic2 caps it at three.
     */
    public static ArrayList<ImageObj> imgstrs = new ArrayList<>();
    @BindView(R.id.pictureLinearLayout)
    RelativeLayout pictureLinearLayout;

    // 拍照
    String mTakePhotoFile;

    //动画效果使用的变量
    @BindView(R.id.AnimationLayer1)
    FrameLayout AnimationLayer1;
    @BindView(R.id.AnimationLayer2)
    FrameLayout AnimationLayer2;
    @BindView(R.id.AnimationLayer3)
    FrameLayout AnimationLayer3;
    /**
     * Built in initAnim; the clock and loadAnim test hasStarted on them, so they must exist before
     * either runs.
     */
    private TranslateAnimation mDayAnimation1;
    private TranslateAnimation mDayAnimation2;
    private AlphaAnimation mNightAnimation1;
    private AlphaAnimation mNightAnimation2;
    private AlphaAnimation mNightAnimation3;

    // SharePreference
    private SharedPreferences share;
    private SharedPreferences.Editor editor;

    /**
     * switchingDay and switchingNight both start true, so the first clock tick applies whichever
     * backdrop the hour calls for; after that each one lets its switch run once until the other
     * period begins.
     */
    private boolean switchingDay = true;
    private boolean bNight = true;
    private boolean switchingNight = true;
    private TickTimer timer;
    /**
     * Set while a punch request is in flight and reset on every outcome, so a second tap cannot
     * send a duplicate punch.
     */
    private boolean isPunching = false;
    /**
     * Selected place as address text followed by place name; this combined string is also the key
     * stored in commonAddress.
     */
    private String selectedlocation;
    /**
     * Coordinates of the selected place; longitude pairs with comPosX and latitude with comPosY.
     */
    private float longitude;
    private float latitude;

    // 地址
    private int NORMAL_ADDR_SIZE = 5;
    /**
     * Recently punched places, oldest first, with their coordinates at the same index in comPosX
     * and comPosY; persisted by SavePunchState2Phone.
     */
    private ArrayList<String> commonAddress = new ArrayList<String>();
    private ArrayList<Float> comPosX = new ArrayList<Float>();
    private ArrayList<Float> comPosY = new ArrayList<Float>();
    /**
     * Distance in metres from the latest geocoded fix to a fixed reference point; it stays 0.0
     * until the first fix is handled.
     */
    private double distance;

    /**
     * Ensures the common-address preselection in onGetReverseGeoCodeResult runs only on the first
     * result that arrives while some common address exists.
     */
    private boolean isFirstEnter = false;

    //--------------------------------------------------打卡模块---------------------------------------------------------------
    @BindView(R.id.rLayout_todayPunch)
    RelativeLayout rLayout_todayPunch;// 打卡主界面
    @BindView(R.id.date)
    TextView mTvClockDate;//"日期"
    @BindView(R.id.time)
    TextView mTvClockTime;//"几点"
    @BindView(R.id.punchTimetip)
    RelativeLayout mRlClock;//主界面中间显示当前时间的背景

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 1 is Sunday and the
     * empty entries at 0 and 8 are never read.
     */
    private String[] weeks = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", ""};

    //--------------------------------------------------打卡记录---------------------------------------------------------------
    private ArrayList<NormalCheckFragment.TodayPunchRecordObj> todayPunchinglist = new ArrayList<>();

    @BindView(R.id.todayAttendancelistBox)
    ListView ble_listview;

    /**
     * One row of today's punch list: time holds the HH:mm slice of the server timestamp and
     * address holds its address text.
     */
    private class TodayPunchRecordObj
    {
        String time; //时间
        String address;//地址
    }

    /**
     * Cached row views stored in the row's tag, so recycled rows skip findViewById.
     */
    private class TodayPunchRecordsViewHolder
    {
        TextView time; //时间
        TextView address;//地址
    }

    public static NormalCheckFragment newInstance(){
        return new NormalCheckFragment();
    }

    /**
     * Depends on initView having run, because loadAnim reads the animations initAnim creates and
     * startLocClient needs the client initLocationList builds.
     */
    @Override
    public void initData(){
        //测试动画效果
        loadAnim();
        //请求GPS权限
        startLocClient();
        //测试获取今日打卡记录
        gettodayAttendance();
    }

    //申请定位权限
    private void startLocClient() {
        // The granted callback shows the searching dialog and starts location updates; if the
        // permission is denied nothing starts, and only the message passed here is involved.
        PermissionUtils.requestPermission(getContext(), "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法定位地理位置！", new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if(mGetaddress_pbar!=null){
                    mGetaddress_pbar.show();
                    mGetaddress_pbar.bringToFront();
                }
                // mLocClient is created in initLocationList; the null check keeps an early grant
                // from failing before then.
                if(mLocClient != null) {
                    mLocClient.start();
                }
            }


            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        },  Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 从手机里面读取常用地址信息
    private void getPunchStateFromPhone() {
        // All three lists are cleared together so their indexes stay aligned with the stored
        // entries.
        commonAddress.clear();
        comPosX.clear();
        comPosY.clear();

        share = getActivity().getSharedPreferences("punching", Activity.MODE_PRIVATE);

        // Address_size bounds the read, so keys left at higher indexes from earlier saves are
        // ignored; a missing coordinate reads as 0.0.
        int size = share.getInt("Address_size", 0);
        for (int i = 0; i < size; i++) {
            commonAddress.add(share.getString("Address_" + i, null));
            comPosX.add(share.getFloat("Longitude_" + i, 0.0f));
            comPosY.add(share.getFloat("Latitude_" + i, 0.0f));
        }
    }

    // 保存常用地址到手机
    private void SavePunchState2Phone() {

        share = getActivity().getSharedPreferences("punching", Activity.MODE_PRIVATE);

        editor = share.edit();

        // The size is written first, and each index i stores the address together with its
        // longitude and latitude under matching suffixes.
        editor.putInt("Address_size", commonAddress.size());
        for (int i = 0; i < commonAddress.size(); i++) {
            editor.remove("Address_" + i);
            editor.putString("Address_" + i, commonAddress.get(i));
            editor.putFloat("Longitude_" + i, comPosX.get(i));
            editor.putFloat("Latitude_" + i, comPosY.get(i));
        }

        // commit writes synchronously, so the list is on disk before the punch-success handler
        // continues.
        editor.commit();
    }

    /**
     * 初始化相关控件与View.
     */
    @Override
    public void initView() {
        // Animations are created before initClock starts the timer, because the first tick already
        // calls hasStarted on them.
        initAnim();
        //显示时钟
        initClock();
        //显示打卡记录
        initCheckHistory();
        // 控件信息初始获地理位置信息和常用地址列表
        getPunchStateFromPhone();

        // Must follow initClock's layout work and precede the first location fix, so the pull-down
        // gesture can re-arm geocoding.
        initLocationRefresh();

        // 图片区域下拉界面
        initPicture();
        //地址列表
        initLocationList();


    }

    /** 地址列表初始化信息
     *
     */
    private void initLocationList() {
        // The dialog is given its searching text but stays hidden until location permission is
        // granted or a pull-down refresh happens.
        mGetaddress_pbar.setMessage(getString(R.string.SearchingAddress));
        mGetaddress_pbar.hide();
        locationAdapter = new LocationAdapter(AppContext.getContext(),locationList);
        locationListview.setAdapter(locationAdapter);
        locationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationEntity entity = locationList.get(position);
                // The concatenated text is the same key onGetReverseGeoCodeResult matches against
                // commonAddress; for example, address "Main Rd 1" and name "Tower" give "Main Rd
                // 1Tower".
                selectedlocation = entity.textLocation + entity.locationName;
                longitude = entity.positionx;
                latitude = entity.positiony;

                // Every entry whose name and address both equal the tapped one is marked selected
                // and all others are cleared, so at most one place is selected unless the list
                // holds identical entries.
                for (LocationEntity s : locationList) {
                    if (s.locationName.equals(entity.locationName)
                            && s.textLocation.equals(entity.textLocation))
                        s.isSelected = true;
                    else
                        s.isSelected = false;
                }

                locationAdapter.notifyDataSetChanged();
            }
        });

        // Touching the place list reveals the photo area; down, move and up return false so the
        // list still scrolls and handles item clicks.
        locationListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pictureLinearLayout.setVisibility(View.VISIBLE);
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }

                // Any other action, such as cancel, is consumed here.
                return true;
            }
        });

        //定位初始化
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; only fixes that arrive while isFirstLoc is true lead to a
        // geocode.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // 初始化反地理解析
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode answers come back to onGetReverseGeoCodeResult on this fragment.
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Remembers whether location updates were running when the fragment paused, so onResume
     * restarts them only in that case.
     */
    private boolean locClientPaused = false;

    /**
     * 启动时间
     */
    private void initClock() {
        mRlClock.bringToFront();
        // Fires once per second; the runnable both re-arms geocoding and redraws the clock and
        // backdrop.
        timer = new TickTimer(TimeSpan.fromSeconds(1), new Runnable() {
            @Override
            public void run() {

                // Counts 1 to 60 and resets on the 61st tick; for example, a counter at 60 becomes
                // 0 and sets isFirstLoc.
                if (secondCounter < 60)
                    secondCounter++;
                else {
                    secondCounter = 0;
                    // 每隔60秒请求一次位置刷新
                    isFirstLoc = true;
                }

                // The pattern joins the date, the HH:mm and the seconds with commas so that a
                // single split separates them.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd,HH:mm,ss", Locale.CHINA);
                Date curDate = new Date(System.currentTimeMillis());
                String DateTime = formatter.format(curDate);

                // res[0] is the date, res[1] is HH:mm and res[2] holds the seconds; hhmmss splits
                // HH:mm into hour and minute.
                String[] res = DateTime.split(",");
                String[] hhmmss = res[1].split(":");

                int hour = Integer.parseInt(hhmmss[0]);

                if (mTvClockTime != null  && mTvClockDate != null) {
                    // The time view gets "HH:mm" and the date view gets the date plus weekday.
                    // At 08:05 on a Monday they read "08:05" and "yyyy.MM.dd 星期一".
                    mTvClockTime.setText(res[1]);
                    mTvClockDate.setText(res[0] + " "
                            + weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]);

                    // Night runs from 17:00 through 05:59; at 17:00 the hour is 17 and at 05:59 it
                    // is 5, so both count as night.
                    if (hour >= 17 || hour <= 5)
                        bNight = true;
                    else
                        bNight = false;

                    if (bNight) {
                        // Runs only on the first night tick after a day period, so the backdrop
                        // and animations are not restarted every second.
                        if (switchingDay) {
                            switchingDay = false;
                            switchingNight = true;

                            rLayout_todayPunch.setBackgroundResource(R.drawable.nighttime);// 设置背景夜晚
                            // Running day animations are cleared before the star images and night
                            // animations replace them on the same layers.
                            if (mDayAnimation1.hasStarted()) {
                                AnimationLayer1.clearAnimation();
                            }
                            if (mDayAnimation2.hasStarted()) {
                                AnimationLayer2.clearAnimation();
                            }

                            // 显示第三层
                            AnimationLayer3.setVisibility(View.VISIBLE);

                            AnimationLayer1
                                    .setBackgroundResource(R.drawable.nighttime_star1);
                            AnimationLayer2
                                    .setBackgroundResource(R.drawable.nighttime_star2);
                            AnimationLayer3
                                    .setBackgroundResource(R.drawable.nighttime_star3);

                            AnimationLayer1.startAnimation(mNightAnimation1);
                            AnimationLayer2.startAnimation(mNightAnimation2);
                            AnimationLayer3.startAnimation(mNightAnimation3);
                        }

                    } else {
                        // Mirrors the night switch: clears any star flicker, puts clouds on layers
                        // 1 and 2 and hides layer 3, which only night uses.
                        if (switchingNight) {
                            switchingNight = false;
                            switchingDay = true;

                            rLayout_todayPunch.setBackgroundResource(R.drawable.daytime);

                            if (mNightAnimation1.hasStarted()) {
                                AnimationLayer1.clearAnimation();
                            }
                            if (mNightAnimation2.hasStarted()) {
                                AnimationLayer2.clearAnimation();
                            }

                            if (mNightAnimation3.hasStarted()) {
                                AnimationLayer3.clearAnimation();
                            }

                            AnimationLayer1
                                    .setBackgroundResource(R.drawable.daytime_cloud);
                            AnimationLayer2
                                    .setBackgroundResource(R.drawable.daytime_cloud);

                            AnimationLayer3.setVisibility(View.GONE);// 去掉最后层

                            AnimationLayer1.startAnimation(mDayAnimation1);
                            AnimationLayer2.startAnimation(mDayAnimation2);
                        }
                    }

                }
            }
        });
        timer.start();
    }


    /**
     * 定位刷新事件.
     */
    private void initLocationRefresh() {

        // Turns a downward drag on the punch panel into a location refresh request.
        rLayout_todayPunch.setOnTouchListener(new View.OnTouchListener() {
            private float startY;
            // Drag distance threshold in the touch event's pixel units.
            private int MOVE_GAP = 100;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A drag more than 100 below the down point re-arms isFirstLoc so the next
                        // fix starts a geocode, and shows the banner and dialog; every further
                        // move past the threshold repeats this.
                        if (event.getY() - startY > MOVE_GAP) {
                            RefreshPunchLocation.setVisibility(View.VISIBLE);
                            RefreshPunchLocation.bringToFront();
                            // 重新请求定位信息和更新时间戳
                            isFirstLoc = true;
                            locationListview.setVisibility(View.VISIBLE);
                            if (mGetaddress_pbar != null) {
                                mGetaddress_pbar.setVisibility(View.VISIBLE);
                                mGetaddress_pbar.bringToFront();
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Always returns true so the panel receives the whole gesture, including the move
                // events this check relies on.
                return true;
            }
        });
    }

    /**
     * 图片初始化事件
     */
    private void initPicture() {
        // The adapter shares the static picPathList, so uploads and removals made on that list
        // show up in the grid.
        picAdapter = new NormalPicAdapter(AppContext.getContext(), picPathList);
        gView.setAdapter(picAdapter);
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!(imgLocalstrs.size() >= 0) || !(imgLocalstrs.size() > position)) {
                    return;
                }
                // Reads imgLocalstrs by grid position, which relies on the grid and imgLocalstrs
                // listing the photos in the same order.
                String resurl = imgLocalstrs.get(position).resurl;

                // Opens the preview with only the tapped photo's local path and allows it to be
                // deleted there.
                DisplayOutsidePunchPicsData obj = new DisplayOutsidePunchPicsData();
                obj.allowDelete = true;
                obj.selectid = resurl;
                obj.picSources = null;

                Bundle bundle = new Bundle();
                bundle.putSerializable("picSourcesObj", obj);
                Intent intent = new Intent(getActivity(), NormalPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示打卡记录.
     *
     */
    private void initCheckHistory() {
        // The adapter reads todayPunchinglist, which gettodayAttendance fills.
        ble_listview.setAdapter(list_adapter);
    }

    /**
     * 配置动画效果.
     */
    private void initAnim() {
        // Clouds on layer 1 slide from their position to one screen width right while layer 2
        // slides from one width left into place, both linearly over 25 s and restarting forever.
        mDayAnimation1 = new TranslateAnimation(0, AppInfo.SCREEN_WIDTH, 0, 0);
        mDayAnimation1.setRepeatMode(Animation.RESTART);
        mDayAnimation1.setRepeatCount(Animation.INFINITE);
        mDayAnimation1.setInterpolator(new LinearInterpolator());
        mDayAnimation1.setDuration(25 * 1000);

        mDayAnimation2 = new TranslateAnimation(-AppInfo.SCREEN_WIDTH, 0, 0, 0);
        mDayAnimation2.setRepeatMode(Animation.RESTART);
        mDayAnimation2.setRepeatCount(Animation.INFINITE);
        mDayAnimation2.setInterpolator(new LinearInterpolator());
        mDayAnimation2.setDuration(25 * 1000);

        // Three star layers fade from different start alphas over 1 s, 2 s and 2.5 s, so their
        // flicker rarely lines up.
        mNightAnimation1 = new AlphaAnimation(1f, 0.1f);
        mNightAnimation1.setDuration(1 * 1000);
        mNightAnimation1.setRepeatMode(Animation.RESTART);
        mNightAnimation1.setRepeatCount(Animation.INFINITE);

        mNightAnimation2 = new AlphaAnimation(0.6f, 0.1f);
        mNightAnimation2.setDuration(2 * 1000);
        mNightAnimation2.setRepeatMode(Animation.RESTART);
        mNightAnimation2.setRepeatCount(Animation.INFINITE);

        mNightAnimation3 = new AlphaAnimation(0.8f, 0.3f);
        mNightAnimation3.setDuration((long) (2.5 * 1000));
        mNightAnimation3.setRepeatMode(Animation.RESTART);
        mNightAnimation3.setRepeatCount(Animation.INFINITE);
    }


    /**
     * 加载动画操作
     */
    public void loadAnim() {
        // Uses the same 17:00 to 05:59 night rule as the clock, so the first frame shows the right
        // animation before the timer ticks.
        Time time = new Time();
        time.setToNow();
        int h = time.hour;
        if (h >= 17 || h <= 5)
            bNight = true;
        else
            bNight = false;

        if (bNight) {
            // hasStarted guards keep an animation already running on a layer from being restarted.
            if (!mNightAnimation1.hasStarted())
                AnimationLayer1.startAnimation(mNightAnimation1);
            if (!mNightAnimation2.hasStarted())
                AnimationLayer2.startAnimation(mNightAnimation2);
            if (!mNightAnimation3.hasStarted())
                AnimationLayer3.startAnimation(mNightAnimation3);
        } else {
            if (!mDayAnimation1.hasStarted())
                AnimationLayer1.startAnimation(mDayAnimation1);
            if (!mDayAnimation2.hasStarted())
                AnimationLayer2.startAnimation(mDayAnimation2);
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes and leaves isFirstLoc set, so the next valid fix still triggers the
            // geocode.
            if (location == null)
                return;

            final LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // Only one fix per arming is geocoded, although fixes arrive every second.
            if (isFirstLoc) {
                isFirstLoc = false;
                // 以下代码为反地理解析, 查找附近POI使用
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

                //测试
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                // Arguments go longitude first, then latitude, matching getDistance's order; the
                // result is stored before the asynchronous geocode answer reads it.
                distance = getDistance(lon, lat,109.997419,39.844970);
                System.out.println("经纬度结果:"+distance/1000);
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Hides the searching dialog on every answer, including errors, so it never stays on
        // screen after a reply.
        if (mGetaddress_pbar != null) {
            mGetaddress_pbar.setVisibility(View.GONE);
        }

        // On a failed or empty answer the previous place list is left unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            MSToast.show(getResources().getString(R.string.NoLocationFound));
            return;
        }

        if (result.getPoiList() == null) {
            MSToast.show(getResources()
                    .getString(R.string.NoLocationFound));
            return;
        }

        locationList.clear();

        // Keeps at most the first ten places and drops any whose uid matches one already added,
        // ignoring case.
        for (int i = 0; i < result.getPoiList().size() && i < 10; i++) {
            PoiInfo p = result.getPoiList().get(i);
            LocationEntity entity = new LocationEntity();
            entity.locationName = p.name;
            entity.positiony = (float) p.location.latitude;
            entity.positionx = (float) p.location.longitude;
            entity.textLocation = p.address;
            entity.uid = p.uid;

            boolean isNew = true;
            int addrCnt = locationList.size();
            for (int m = 0; m < addrCnt; m++) {
                if (entity.uid.equalsIgnoreCase(locationList.get(m).uid)) {
                    isNew = false;
                }
            }

            if (isNew)
                locationList.add(entity);
        }

        // 首次使用常用地址列表更新最近的定位信息
        int cAddrSize = commonAddress.size();
        // Tries common addresses oldest first and stops at the first that matches a place; the
        // selection then takes the stored coordinates, not those of the place.
        if (isFirstEnter == false && cAddrSize > 0) {
            isFirstEnter = true;
            boolean found = false;
            int rlAddrCnt = locationList.size();
            for (int m = 0; m < cAddrSize && found == false; m++) {
                String commonAddr = commonAddress.get(m);

                for (int n = 0; n < rlAddrCnt; n++) {
                    String locName = locationList.get(n).textLocation
                            + locationList.get(n).locationName;
                    if (locName.equals(commonAddr)) {
                        selectedlocation = commonAddr;
                        longitude = comPosX.get(m);
                        latitude = comPosY.get(m);

                        locationList.get(n).isSelected = true;
                        locationAdapter.notifyDataSetChanged();

                        found = true;
                        break;
                    }
                }
            }
        }


        // 距离固定点600米以内时，第一个地址显示为固定地址
        if(distance <= 600 && !locationList.isEmpty()){
            // When the fix was within 600 m of the reference point, the first listed place is
            // renamed before display.
            LocationEntity firstEntity = locationList.get(0);
            firstEntity.locationName = "示例公司";
            firstEntity.textLocation = "示例省示例市示例区示例路1号";
        }

        // Shows the rebuilt list and hides the refresh banner opened by the pull-down gesture.
        locationAdapter.notifyDataSetChanged();
        RefreshPunchLocation.setVisibility(View.GONE);
        locationListview.setVisibility(View.VISIBLE);
    }

    /**
     * 启动上传界面
     */
    @OnClick(R.id.uploadPic2) public void uploadPic2() {
        // The limit counts only finished uploads in imgstrs, so photos whose upload is still in
        // progress do not count yet.
        if (imgstrs.size() >= 3) {
            MSToast.show("最多只能上传3张图片！");
            return;
        }

        // The menu is built once on first use and reused afterwards.
        if (mBottomPopupMenu == null) {
            initBottomPopupMenu2();
        }

        if (!mBottomPopupMenu.isShowing())
            mBottomPopupMenu.showMenu();
    }

    private void initBottomPopupMenu2() {
        mBottomPopupMenu = new BottomPopupMenu(getActivity());
        mBottomPopupMenu.addItem(1, getString(R.string.take_photo));

        // Camera and storage permissions are requested on every tap; the camera starts only after
        // both are granted.
        mBottomPopupMenu
                .setOnMenuClickListener((itemPosition, itemId) -> {
                    PermissionUtils.requestPermission(getContext(), new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (itemId == 1) {
                                mTakePhotoFile = App.getImageDirPath()
                                        + Tools.getTakephotoFileName();
                                // The chosen file path is kept in mTakePhotoFile, because
                                // onActivityResult uploads that path after the camera returns with
                                // request code 7.
                                startActivityForResult(Tools.getStartCameraIntent(mContext,
                                        new File(mTakePhotoFile)), 7);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled captures and other request codes are ignored; any exception during the
            // upload start is reported as an upload failure.
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == 7) {
                    // Without a network connection the photo is not uploaded and is not added to
                    // the grid.
                    boolean isNetOk = NetworkUtils.isNetworkConnected(mContext);

                    if (!isNetOk) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Base64UploadServlet(mTakePhotoFile, "photo");
                }

            }
        } catch (Exception ex) {
            // This toast is shown for any exception thrown while handling the result.
            MSToast.show("图片上传失败");
        }
    }

    /**
     * 文件上传函数（base64 编码方式）.
     *
     * @param filepath
     *            文件路径
     * @param key
     *            图片还是视频
     */

    public void Base64UploadServlet(String filepath, String key) {
        // A non-empty path must point to an existing file; otherwise the upload stops with a
        // message.
        File picFile = null;
        if (!TextUtils.isEmpty(filepath)) {
            picFile = new File(filepath);
            if (!picFile.exists()) {
                MSToast.show(getResources().getString(
                        R.string.no_file_string));
                return;
            }
        }

        // For photos the path goes into the grid first and is marked as not yet uploaded; a path
        // already in the grid is refused with a message.
        if (key.equals("photo")) {
            if (picPathList.contains(filepath) == false) {
                if(pictureLinearLayout.isShown() == false ){
                    pictureLinearLayout.setVisibility(View.VISIBLE);
                }
                picPathList.add(filepath);
                picAdapter.setUploadStat(filepath, false);
            } else {
                MSToast.show(getResources().getString(
                        R.string.image_has_exist));
                return;
            }
        }

        // The server receives the file name and the file contents as a base64 string.
        ApiClient.fileuploadUrlBase64UploadServlet(picFile.getName(),
                Base64StringTool.fileToBase64(filepath),
                new NoHttpCallback<UploadFileResponse>() {
                    @Override
                    public void run(UploadFileResponse response) {
                        // A zero result with a URL appends the server URL and the local path at
                        // the same time, keeping imgstrs and imgLocalstrs aligned, and then marks
                        // the grid tile as uploaded.
                        if (response.result == 0) {
                            if (key.equals("photo")) {
                                if (response.data.url != null) {
                                    ImageObj uploadedImage = new ImageObj();
                                    uploadedImage.resurl = response.data.url;
                                    imgstrs.add(uploadedImage);
                                    ImageObj localImage = new ImageObj();
                                    localImage.resurl = filepath;
                                    imgLocalstrs.add(localImage);
                                }

                                if (imgLocalstrs != null
                                        && imgLocalstrs.size() > 0) {
                                    picAdapter.setUploadStat(filepath,
                                            true);
                                }
                            }
                        } else {
                            // A non-zero result removes the path from the grid list without a
                            // message.
                            picPathList.remove(filepath);
                        }
                    }


                    @Override
                    public void onFailed(UploadFileResponse response) {
                        // On a network failure the pending path is removed from the grid list and
                        // the user is told.
                        picPathList.remove(filepath);
                        MSToast.show(getResources().getString(
                                R.string.NetworkFail));
                    }
                });
    }

    @OnClick(R.id.punchIn) public void checkIn() {
        // A place must be selected first; a successful punch clears selectedlocation, so each
        // punch needs a new choice.
        if (selectedlocation == null || selectedlocation.length() == 0) {
            MSToast.show(getResources().getString(R.string.NOPunchAddress));
            return;
        } else if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
            return;
        }

        // isPunching is set before the request and reset by each branch inside punching.
        if (!isPunching) {
            isPunching = true;
            punching(selectedlocation, longitude, latitude);
        } else {
            MSToast.show(getResources().getString(R.string.WaitPunching));
        }
    }

    /**
     * 打卡
     */
    private void punching(String location, float longitude, float latitude) {

        // Refuses to punch until at least one photo has finished uploading, resetting the
        // in-flight flag so the user can try again.
        if (imgstrs.size() == 0) {
            isPunching = false;
            MSToast.show("请上传照片");
            return;
        }

        // Sends the selected place, its coordinates and the uploaded image URLs.
        NetApi.attendance.createAttd(location, longitude, latitude, null, 1, imgstrs, null, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response.status == 0) {
                    pictureLinearLayout.setVisibility(View.GONE);
                    // Clears all photo lists and the grid so the next punch starts with no photos.
                    NormalCheckFragment.clearPicView();
                    isPunching = false;
                    boolean found = false;

                    // A place already among the common addresses is left where it is and is not
                    // saved again.
                    int size = commonAddress.size();
                    for (int i = 0; i < size; i++) {
                        String s = commonAddress.get(i);
                        if (s.equals(selectedlocation)) {
                            found = true;
                            break;
                        }
                    }

                    // 更新常用地址列表
                    if(found == false){
                        // The oldest entries are dropped until there is room, then the new one is
                        // appended, so at most NORMAL_ADDR_SIZE are kept. All three lists change
                        // at the same index so each address keeps its coordinates.
                        // NormalCheckFragment.this is needed because the parameters shadow the
                        // longitude and latitude fields.
                        while (commonAddress.size() >= NORMAL_ADDR_SIZE) {
                            commonAddress.remove(0);
                            comPosX.remove(0);
                            comPosY.remove(0);
                        }
                        commonAddress.add(selectedlocation);
                        comPosX.add(NormalCheckFragment.this.longitude);
                        comPosY.add(NormalCheckFragment.this.latitude);

                        SavePunchState2Phone();
                    }

                    int nSize = locationList.size();
                    for (int n = 0; n < nSize; n++) {
                        locationList.get(n).isSelected = false;
                    }

                    locationAdapter.notifyDataSetChanged();
                    // Clears the selection and all list highlights, so checkIn refuses another
                    // punch until a place is chosen again.
                    selectedlocation = "";
                    // Reloads today's records so the new punch appears in the history list.
                    gettodayAttendance();
                    MSToast.show(getResources().getString(
                            R.string.PunchingSuccess));
                } else {
                    // A non-zero status only re-enables punching; no message is shown.
                    isPunching = false;
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                isPunching = false;
                MSToast.show(getResources().getString(
                        R.string.NetworkFail));
            }
        });
    }


    /**
     * Removes the photo at deleteIndex from the path list and the grid adapter; the index must
     * exist in picPathList, or ArrayList.remove throws.
     */
    public static void refreshGridPics(int deleteIndex) {
        if (imgLocalstrs != null) {
            picPathList.remove(deleteIndex);
            picAdapter.remove(deleteIndex);
        }
    }

    /**
     * 清除图片内容
     */
    public static void clearPicView() {
        // Empties all three static photo lists and the adapter together, so grid positions and
        // upload lists start out aligned again.
        imgLocalstrs.clear();
        imgstrs.clear();
        picPathList.clear();
        picAdapter.clean();
    }

    /**
     * 活动停止通知.
     */
    @Override
    public void onPause() {
        super.onPause();
        // MAP停止位置监听
        locClientPaused = mLocClient.isStarted();
        mLocClient.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag before restarting so a later resume without a pause in between does not
        // start the client twice.
        if (locClientPaused && mLocClient != null) {
            locClientPaused = false;
            mLocClient.start();
        }
    }

    @Override
    public void onDestroyView() {
        // The static photo lists outlive the view, so they are cleared here; the timer, location
        // client and geocoder are then stopped or released.
        clearPicView();
        timer.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
        super.onDestroyView();
    }

    /**
     * Adapter for today's punch list, reading todayPunchinglist directly, with row position used
     * as the item id.
     */
    private BaseAdapter list_adapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TodayPunchRecordsViewHolder holder;
            if (convertView == null) {
                holder = new TodayPunchRecordsViewHolder();
                view = LayoutInflater.from(NormalCheckFragment.this.mContext).inflate(
                        R.layout.todayrecord_listboxcell, null);
                holder.time = (TextView) view
                        .findViewById(R.id.todaytime);
                holder.address = (TextView) view
                        .findViewById(R.id.title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TodayPunchRecordsViewHolder) view.getTag();
            }
            // Each row shows the record's HH:mm time and its address text.
            holder.time.setText(getItem(position).time);
            holder.address.setText(getItem(position).address);

            return view;
        }

        @Override
        public TodayPunchRecordObj getItem(int position) {
            return todayPunchinglist.get(position);
        }

        @Override
        public int getCount() {
            return todayPunchinglist.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    /**
     * 测试获取打卡记录
     */
    private void gettodayAttendance() {
        // The whole history list is rebuilt from the first entry of the response.
        NetApi.attendance.attdList(1,1,0,100, new NoHttpCallback<getAttendanceRecords>() {
            @Override
            public void run(getAttendanceRecords response) {

                // Nothing changes unless the response has a non-null first entry; an empty record
                // list also leaves the old rows in place.
                if(response.data != null && response.data.size()>0 && response.data.get(0)!= null) {
                    int records = response.data.get(0).list.size();
                    //从Json中取出数据并显示到列表中
                    if (records > 0) {
                        // Clearing before refilling avoids duplicate rows after repeated reloads.
                        todayPunchinglist.clear();
                        for (int i = 0; i < records; i++) {
                            TodayPunchRecordObj rcdobj = new TodayPunchRecordObj();
                            // Keeps the five characters at indexes 11 to 15; for a timestamp laid
                            // out as yyyy-MM-dd HH:mm:ss that is the HH:mm part.
                            rcdobj.time = response.data.get(0).list.get(i).attdtime.substring(11, 16);
                            rcdobj.address = response.data.get(0).list.get(i).attdaddr;
                            todayPunchinglist.add(rcdobj);
                        }

                        list_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(getAttendanceRecords response) {
                MSToast.show(getResources().getString(
                        R.string.NetworkFail));
            }
        });
    }


    /** 地球半径，单位米 */
    private static final double EARTH_RADIUS = 6378137.0;

    /** 角度转弧度 */
    private static double rad(double latlng) {
        // Degrees to radians; for example, 180 becomes π.
        return latlng * Math.PI / 180.0;
    }

    /** 方法功能说明：通过经纬度获取距离，输入的是double类型 */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        // Great-circle distance by the haversine formula on a sphere of EARTH_RADIUS metres; for
        // two points one degree of latitude apart the angle is about 0.0174533 rad, which is about
        // 111319 m.
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);

        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);

        // s is the central angle in radians between the two points, and multiplying it by the
        // radius turns it into metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places; for example, 1234.567891 becomes 12345678.91, rounds to
        // 12345679 and returns 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


	/**
	 * The base fragment inflates this layout for the screen, and it contains all the views bound
	 * above.
	 */
	@Override
	protected int getLayoutView() {
		return R.layout.fragment_normal_check;
	}
}

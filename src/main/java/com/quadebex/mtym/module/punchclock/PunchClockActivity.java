/*
 * Runs the attendance punch screen. A Baidu location client reports the device position every
 * second, and only flagged fixes are reverse-geocoded into up to ten nearby places the user can
 * pick. A fix is flagged when the client first starts, after a drag-to-refresh, and about once a
 * minute by the timer. A normal punch needs a chosen place and at least one photo already uploaded
 * through the camera menu. A successful punch saves the place as a common address in shared
 * preferences and reloads today's records. A one-second timer drives the clock, the date and the
 * day or night header animations, and a second tab shows the outside punch view, which shares the
 * camera menu field and the onActivityResult routing.
 */
package com.quadebex.mtym.module.punchclock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.attendance.location.LocationAdapter;
import com.quadebex.mtym.module.attendance.location.LocationEntity;
import com.quadebex.mtym.module.punchclock.adpter.PicAdapter2;
import com.quadebex.mtym.module.punchclock.listener.TupianListener;
import com.quadebex.mtym.module.punchclock.listener.TwoTitleBarListener;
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
 * Acts as its own listener in three roles: tab switches from the two-title bar, reverse-geocode
 * results from the GeoCoder, and picture requests from the outside punch view, which calls
 * uploadPic and yulan.
 */
public class PunchClockActivity extends BaseActivity implements
        TwoTitleBarListener, OnGetGeoCoderResultListener, TupianListener {

    /**
     * Earth radius in metres, so getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Header layers 1 and 2 carry clouds by day and stars by night; layer 3 is made visible only
     * at night.
     */
    private FrameLayout AnimationLayer1, AnimationLayer2, AnimationLayer3;
    private TranslateAnimation mDayAnimation1;
    private TranslateAnimation mDayAnimation2;
    private AlphaAnimation mNightAnimation1;
    private AlphaAnimation mNightAnimation2;
    private AlphaAnimation mNightAnimation3;
    /**
     * switchingDay and switchingNight both start true, so the first timer tick applies whichever
     * mode the current hour calls for; afterwards each flag lets its switch run once per
     * transition.
     */
    private boolean switchingDay = true;
    private boolean bNight = true;
    private boolean switchingNight = true;
    private TitleBar mTitleBar;
    /**
     * Static like the picture fields below; initView builds a new adapter for each new instance.
     */
    private static LocationAdapter locationAdapter;
    private ListView locationListview, ble_listview;
    private LayoutInflater mInflater;// 动态加载
    /**
     * Set when a punch request is sent and cleared on every outcome inside punching, so a tap
     * while a request is pending only shows a wait message.
     */
    private boolean isPunching = false;
    private ProgressDialog mGetaddress_pbar;
    /**
     * Combined textLocation plus locationName of the chosen place; null or empty means nothing is
     * chosen, and the punch button then refuses to send.
     */
    private String selectedlocation;
    /**
     * Coordinates of the chosen place: longitude comes from positionx and latitude from positiony.
     */
    private float longitude, latitude;
    // 常用地址本地保存
    private SharedPreferences share;
    private SharedPreferences.Editor editor;

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so the
     * blank entries at 0 and 8 are never shown.
     */
    private String[] weeks = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", ""};
    /**
     * New common addresses are inserted at position size modulo this value; see punching.
     */
    private int NORMAL_ADDR_SIZE = 5;
    /**
     * Three parallel lists: entry i of commonAddress has longitude comPosX.get(i) and latitude
     * comPosY.get(i). They must be changed together to stay aligned, both in memory and in shared
     * preferences.
     */
    private ArrayList<String> commonAddress = new ArrayList<String>();
    private ArrayList<Float> comPosX = new ArrayList<Float>();
    private ArrayList<Float> comPosY = new ArrayList<Float>();


    /**
     * Ensures a saved common address is preselected only on the first reverse-geocode result of
     * this instance; later refreshes leave the choice to the user.
     */
    private boolean isFirstEnter = false;
    /**
     * Sent unchanged to createAttd with each punch; nothing in this class changes it.
     */
    public int attdtype = 1;// 打卡类型

    private TwoTitleBar twoTitleBar;
    // 拖放刷新
    private RelativeLayout RefreshPunchLocation;
    // 常规打卡
    private RelativeLayout NumalPunchLayout;
    // 外勤打卡
    OutsidePunchView OutsidePunchLayout;
    private RelativeLayout rLayout_todayPunch;
    private TextView mengtai;
    // 图片集合
    private static ArrayList<String> picPathList = new ArrayList<String>();
    /**
     * imgLocalstrs holds local paths and imgstrs the server URLs of uploaded photos.
     * Base64UploadServlet adds them in pairs, so index i refers to the same photo in both. Only
     * imgstrs is checked for the three-photo limit and for the punch requirement.
     */
    public static ArrayList<ImageObj> imgLocalstrs = new ArrayList<ImageObj>();
    public static ArrayList<ImageObj> imgstrs = new ArrayList<ImageObj>();
    // 图片
    private GridView gView;// 预览日常图片
    private static PicAdapter2 picAdapter2;
    public RelativeLayout pictureLinearLayout;
    /**
     * Ticks once per second; the runnable built in initView decides what each tick updates.
     */
    public TickTimer timer;
    /**
     * Counts ticks from 0 to 60. The tick after it reaches 60 resets it and sets isFirstLoc, so
     * about once a minute the next location fix triggers a fresh reverse geocode.
     */
    private short secondCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the saved addresses before initView, so they are ready when the first
        // reverse-geocode result arrives.
        getPunchStateFromPhone();
        //状态栏
        StatusBarManager.initImmersionBar(this,true);
        // initView must run before initData, because it creates mLocClient and the progress dialog
        // that the permission callback uses.
        initView();
        initData();
    }

    private void initData() {
        // Location starts only after the fine location permission is granted; if it is refused, no
        // fix arrives and the place list stays empty.
        startLocClient();
        //获取当日打卡记录
        gettodayAttendance();
    }

    private void startLocClient() {
        PermissionUtils.requestPermission(this, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法定位地理位置！", new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                // Shows the searching indicator, which onGetReverseGeoCodeResult hides once a
                // result or an error arrives.
                if (mGetaddress_pbar != null) {
                    mGetaddress_pbar.show();
                    mGetaddress_pbar.bringToFront();
                }
                if (mLocClient != null) {
                    mLocClient.start();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> permissions) {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // 获得打卡状态
    private void getPunchStateFromPhone() {
        // Clears first so that a repeated call does not duplicate entries.
        commonAddress.clear();
        comPosX.clear();
        comPosY.clear();

        share = getSharedPreferences("punching", Context.MODE_PRIVATE);
        // Keys: Address_size holds the count, and Address_i, Longitude_i and Latitude_i hold entry
        // i. A missing count reads as 0, so a fresh install loads nothing.
        int count = share.getInt("Address_size", 0);
        for (int i = 0; i < count; i++) {
            commonAddress.add(share.getString("Address_" + i, null));
            // Missing coordinates read as 0, which keeps all three lists the same length as
            // commonAddress.
            comPosX.add(share.getFloat("Longitude_" + i, 0));
            comPosY.add(share.getFloat("Latitude_" + i, 0));
        }
    }

    //存入手机
    private void SavePunchState2Phone() {
        share = getSharedPreferences("punching", Context.MODE_PRIVATE);
        editor = share.edit();
        // Writes the current count and then every entry from index 0. Keys beyond the count stay
        // on disk, but Address_size limits what getPunchStateFromPhone reads back.
        editor.putInt("Address_size", commonAddress.size());
        for (int i = 0; i < commonAddress.size(); i++) {
            editor.remove("Address_" + i);
            editor.putString("Address_" + i, commonAddress.get(i));
            editor.putFloat("Longitude_" + i, comPosX.get(i));
            editor.putFloat("Latitude_" + i, comPosY.get(i));
        }
        // commit writes synchronously before returning.
        editor.commit();
    }


    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(com.quadebex.mtym.R.id.activity_punch_clock_titlebar);
        mTitleBar.setTitle("考勤打卡");
        RadioTwoTab tab = (RadioTwoTab) findViewById(com.quadebex.mtym.R.id.view_radio_two_title);

        ((RadioButton) tab.findViewById(com.quadebex.mtym.R.id.view_radio_two_title_left)).setText("参加会议");
        ((RadioButton) tab.findViewById(com.quadebex.mtym.R.id.view_radio_two_title_right)).setText("预订会议");
        ((RadioButton) tab.findViewById(com.quadebex.mtym.R.id.view_radio_two_title_left)).setChecked(true);

        // The left tab shows the normal punch layout and the right tab the outside punch view.
        tab.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case com.quadebex.mtym.R.id.view_radio_two_title_left:
                    LeftTitleTextClicked(group);
                    break;
                case com.quadebex.mtym.R.id.view_radio_two_title_right:
                    RightTitleTextClicked(group);
                    break;
            }
        });
        mTitleBar.setRightIcon(com.quadebex.mtym.R.drawable.historical_punch_records);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                // These picture stores and OutsidePunchView.count are static and would carry into
                // the next visit, so they are emptied before finishing; the back key does the
                // same.
                OutsidePunchLayout.clearPicView();
                clearPicView();
                OutsidePunchView.count = 0;
                mTitleBar.setVisibility(View.GONE);
                finish();
            }
        });
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                // The right icon opens PunchRecordsActivity.
                ActivitysManager.start(PunchClockActivity.this, PunchRecordsActivity.class);
            }
        });
    }

    private void initView() {
        initTitleBar();
        mengtai = (TextView) findViewById(com.quadebex.mtym.R.id.mengtai);
        gView = (GridView) findViewById(com.quadebex.mtym.R.id.picGridBox);
        // A new adapter is built over the static path list for each instance, while the list
        // itself persists.
        picAdapter2 = new PicAdapter2(AppContext.getContext(), picPathList);
        gView.setAdapter(picAdapter2);
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Opens the local file at the tapped position in PhotosPreviewActivity2 with
                // deletion allowed; a position past the end of imgLocalstrs opens nothing.
                if (imgLocalstrs.size() >= 0 && imgLocalstrs.size() > position) {
                    String resurl = imgLocalstrs.get(position).resurl;
                    DisplayOutsidePunchPicsData dopp = new DisplayOutsidePunchPicsData();
                    dopp.allowDelete = true;
                    dopp.selectid = resurl;
                    dopp.picSources = null;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("picSourcesObj", dopp);
                    Intent intent = new Intent(AppContext.getCurrentActivity(), PhotosPreviewActivity2.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        pictureLinearLayout = (RelativeLayout) findViewById(com.quadebex.mtym.R.id.pictureLinearLayout);
        mGetaddress_pbar = (ProgressDialog) findViewById(com.quadebex.mtym.R.id.activity_punch_clock_progressbar);
        mGetaddress_pbar.setMessage(getString(com.quadebex.mtym.R.string.SearchingAddress));
        // Stays hidden until startLocClient shows it after the permission is granted.
        mGetaddress_pbar.hide();

        mInflater = LayoutInflater.from(this);

        RefreshPunchLocation = (RelativeLayout) findViewById(com.quadebex.mtym.R.id.RefreshPunchLocation);

        rLayout_todayPunch = (RelativeLayout) findViewById(com.quadebex.mtym.R.id.rLayout_todayPunch);

        rLayout_todayPunch.setOnTouchListener(new View.OnTouchListener() {
            private float startY;
            private int MOVE_GAP = 100;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger went down; later move events are measured
                        // against this point.
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with touch-down at y = 40, a move to y = 150 is 110 pixels
                        // lower, beyond MOVE_GAP, and starts a refresh. Every later move that is
                        // still past the gap calls showFreshAnimation again.
                        if (event.getY() - startY > MOVE_GAP) {
                            showFreshAnimation();
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what makes this view receive the following MOVE events.
                return true;

            }
        });

        // 判断是否是白天，初始化云彩效果
        initAnim();
        AnimationLayer1 = (FrameLayout) findViewById(com.quadebex.mtym.R.id.AnimationLayer1);
        AnimationLayer2 = (FrameLayout) findViewById(com.quadebex.mtym.R.id.AnimationLayer2);
        AnimationLayer3 = (FrameLayout) findViewById(com.quadebex.mtym.R.id.AnimationLayer3);

        // 切换常规打卡 外勤打卡
        NumalPunchLayout = (RelativeLayout) findViewById(com.quadebex.mtym.R.id.RelativeLayout_numalpunch);
        OutsidePunchLayout = (OutsidePunchView) findViewById(com.quadebex.mtym.R.id.outsidepunch);
        // Lets the outside punch view call back into uploadPic and yulan.
        OutsidePunchLayout.setListener(this);

        ImageView voiceTrigger = (ImageView) OutsidePunchLayout.findViewById(com.quadebex.mtym.R.id.OutsidePunch_voc_trigger);
        // The microphone view is attached only after the audio and storage permissions are
        // granted.
        voiceTrigger.setOnClickListener(v ->
                PermissionUtils.requestPermission(PunchClockActivity.this, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！",
                        new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                                OutsidePunchLayout.attachVoiceView();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> permissions) {

                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        findViewById(com.quadebex.mtym.R.id.punchTimetip).bringToFront();
        timer = new TickTimer(TimeSpan.fromSeconds(1), new Runnable() {
            @Override
            public void run() {
                if (secondCounter < 60) {
                    secondCounter++;
                } else {
                    secondCounter = 0;
                    isFirstLoc = true;
                }
                // Formats once and splits on the commas into date, HH:mm and seconds; only the
                // first two parts are shown. Example: 14:05:09 on a Tuesday shows 14:05, and the
                // date is followed by the Tuesday entry of weeks.
                SimpleDateFormat dateformat1 = new SimpleDateFormat(
                        "yyyy.MM.dd,HH:mm,ss", Locale.CHINA);
                String finalTime[] = dateformat1
                        .format(new Date(System.currentTimeMillis())).split(",");
                ((TextView) PunchClockActivity.this.findViewById(com.quadebex.mtym.R.id.time))
                        .setText(finalTime[1]);
                ((TextView) PunchClockActivity.this.findViewById(com.quadebex.mtym.R.id.date))
                        .setText(finalTime[0] + " " + weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)]);

                // Hours 6 to 16 count as day and all others as night, e.g. 16:59 is day while
                // 17:00 and 05:59 are night; onWindowFocusChanged uses the same rule.
                int curTime = Integer.parseInt(finalTime[1].split(":")[0]);
                if (curTime < 17 && curTime > 5) {
                    bNight = false;
                } else {
                    bNight = true;
                }
                if (bNight) {
                    // Runs only on the first tick of a night period. switchingNight is re-armed so
                    // that the next day hour switches back.
                    if (switchingDay) {
                        switchingDay = false;
                        switchingNight = true;

                        // 切换背景图
                        rLayout_todayPunch.setBackgroundResource(com.quadebex.mtym.R.drawable.nighttime);
                        // 如果前一个动画还在运行，执行下面的方法马上终止动画
                        if (mDayAnimation1.hasStarted())
                            AnimationLayer1.clearAnimation();
                        if (mDayAnimation2.hasStarted())
                            AnimationLayer2.clearAnimation();
                        // Layer 3 carries only the third star set and is hidden by day.
                        AnimationLayer3.setVisibility(View.VISIBLE);
                        // 切换图片
                        AnimationLayer1.setBackgroundResource(com.quadebex.mtym.R.drawable.nighttime_star1);
                        AnimationLayer2.setBackgroundResource(com.quadebex.mtym.R.drawable.nighttime_star2);
                        AnimationLayer3.setBackgroundResource(com.quadebex.mtym.R.drawable.nighttime_star3);
                        // 开始动画
                        AnimationLayer1.startAnimation(mNightAnimation1);
                        AnimationLayer2.startAnimation(mNightAnimation2);
                        AnimationLayer3.startAnimation(mNightAnimation3);
                    }
                } else {
                    // Mirror of the night branch: stops any running star animation, puts clouds on
                    // layers 1 and 2, hides layer 3 and starts the cloud drift.
                    if (switchingNight) {
                        switchingNight = false;
                        switchingDay = true;

                        rLayout_todayPunch.setBackgroundResource(com.quadebex.mtym.R.drawable.daytime);
                        if (mNightAnimation1.hasStarted())
                            AnimationLayer1.clearAnimation();
                        if (mNightAnimation2.hasStarted())
                            AnimationLayer2.clearAnimation();
                        if (mNightAnimation3.hasStarted())
                            AnimationLayer3.clearAnimation();
                        AnimationLayer1
                                .setBackgroundResource(com.quadebex.mtym.R.drawable.daytime_cloud);
                        AnimationLayer2
                                .setBackgroundResource(com.quadebex.mtym.R.drawable.daytime_cloud);
                        AnimationLayer3.setVisibility(View.GONE);
                        AnimationLayer1.startAnimation(mDayAnimation1);
                        AnimationLayer2.startAnimation(mDayAnimation2);
                    }
                }
            }
        });
        timer.start();
        //打卡按钮
        findViewById(com.quadebex.mtym.R.id.punching_Trigger).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks in this order: a place is chosen, the tap is not a rapid repeat according
                // to Tools.isFastClick, and no punch request is pending.
                if (selectedlocation != null
                        && selectedlocation.length() != 0) {
                    if (Tools.isFastClick()) {
                        MSToast.show("请不要多次点击");
                        return;
                    }
                    if (!isPunching) {
                        isPunching = true;
                        // Passes the field values. punching still reads this.longitude and
                        // this.latitude when saving the address, so they must not change while a
                        // request is pending.
                        punching(selectedlocation, longitude, latitude);
                    } else {
                        MSToast.show(PunchClockActivity.this
                                .getResources()
                                .getString(com.quadebex.mtym.R.string.WaitPunching));
                    }
                } else {
                    MSToast.show(PunchClockActivity.this.getResources()
                            .getString(com.quadebex.mtym.R.string.NOPunchAddress));
                }
            }
        });

        findViewById(com.quadebex.mtym.R.id.shangchuan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera flow for the normal punch grid, which is limited to three uploaded
                // photos.
                uploadPic2();
            }
        });

        ble_listview = (ListView) findViewById(com.quadebex.mtym.R.id.todayAttendancelistBox);
        ble_listview.setDivider(null);
        ble_listview.setAdapter(list_adapter);

        locationListview = (ListView) findViewById(com.quadebex.mtym.R.id.positionlistBox);
        // locationList is filled in onGetReverseGeoCodeResult; the adapter shows changes only
        // after notifyDataSetChanged.
        locationAdapter = new LocationAdapter(AppContext.getContext(), locationList);
        locationListview.setAdapter(locationAdapter);


        // 定位
        // 定位SDK初始化
        mLocClient = new LocationClient(PunchClockActivity.this);
        // The listener field is initialised with the instance, so it already exists here.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is Baidu's latitude/longitude system, so fixes, POI coordinates and saved
        // addresses all share it.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; the listener ignores most of them unless isFirstLoc is
        // set.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);

        // 地址编译初始化
        mSearch = GeoCoder.newInstance();
        // Results come back to onGetReverseGeoCodeResult on this activity.
        mSearch.setOnGetGeoCodeResultListener(PunchClockActivity.this);

        locationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Stores the tapped entry's combined text and coordinates, then marks as selected
                // every entry with the same name and text. Two POIs with different uids but
                // identical text are therefore highlighted together.
                LocationEntity location = locationList.get(position);
                selectedlocation = location.textLocation
                        + location.locationName;
                longitude = location.positionx;
                latitude = location.positiony;
                for (LocationEntity locat : locationList) {

                    if (locat.locationName
                            .equals(location.locationName)
                            && locat.textLocation
                            .equals(location.textLocation)) {
                        locat.isSelected = true;
                    } else {
                        locat.isSelected = false;
                    }
                }
                locationAdapter.notifyDataSetChanged();
            }
        });

        locationListview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the picture area when the place list is touched. Returning false for down,
                // up and move lets the ListView still scroll and handle item clicks; any other
                // action returns true and is consumed here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pictureLinearLayout.setVisibility(View.VISIBLE);
                    return false;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                return true;
            }
        });
    }

    private void initAnim() {
        // Layer 1 drifts from x = 0 to one screen width in 25 seconds and restarts forever. Layer
        // 2 runs the same path shifted one width to the left, so the two clouds move in step, one
        // screen apart.
        mDayAnimation1 = new TranslateAnimation(0f, AppInfo.SCREEN_WIDTH, 0f,
                0f);
        mDayAnimation1.setRepeatMode(Animation.RESTART);
        mDayAnimation1.setRepeatCount(Animation.INFINITE);
        mDayAnimation1.setInterpolator(new LinearInterpolator());
        mDayAnimation1.setDuration(25000);


        mDayAnimation2 = new TranslateAnimation(-AppInfo.SCREEN_WIDTH, 0f, 0f, 0f);
        mDayAnimation2.setRepeatMode(Animation.RESTART);
        mDayAnimation2.setRepeatCount(Animation.INFINITE);
        mDayAnimation2.setInterpolator(new LinearInterpolator());
        mDayAnimation2.setDuration(25000);

        // The three star layers fade over different alpha ranges with periods of 1, 2 and 2.5
        // seconds, so they do not twinkle in unison.
        mNightAnimation1 = new AlphaAnimation(1f, 0.1f);//星星闪烁
        mNightAnimation1.setDuration(1000);
        mNightAnimation1.setRepeatMode(Animation.RESTART);
        mNightAnimation1.setRepeatCount(Animation.INFINITE);


        mNightAnimation2 = new AlphaAnimation(0.6f, 0.1f);//星星闪烁
        mNightAnimation2.setDuration(2000);
        mNightAnimation2.setRepeatMode(Animation.RESTART);
        mNightAnimation2.setRepeatCount(Animation.INFINITE);

        mNightAnimation3 = new AlphaAnimation(0.8f, 0.3f);//星星闪烁
        mNightAnimation3.setDuration(2500);
        mNightAnimation3.setRepeatMode(Animation.RESTART);
        mNightAnimation3.setRepeatCount(Animation.INFINITE);

    }

    /**
     * 窗口焦点变化时按白天或夜晚启动动画
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only starts the animations of the current period that have not started yet; switching
        // between day and night and stopping the other set are left to the timer.
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        if (hour < 17 && hour > 5) {
            bNight = false;
        } else {
            bNight = true;
        }
        if (bNight) {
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
        super.onWindowFocusChanged(hasFocus);
    }

    private void showFreshAnimation() {
        // Setting isFirstLoc makes the next one-second fix run a new reverse geocode, and its
        // result hides the refresh view again.
        bShowDragFresh = true;
        RefreshPunchLocation.setVisibility(View.VISIBLE);
        RefreshPunchLocation.bringToFront();
        isFirstLoc = true;
        locationListview.setVisibility(View.VISIBLE);

        mGetaddress_pbar.setVisibility(View.VISIBLE);
        mGetaddress_pbar.bringToFront();
    }

    /**
     * 获取今天的打卡记录
     */
    private void gettodayAttendance() {
        // When the first returned group has entries, todayPunchinglist is replaced with their
        // times and addresses; an empty or missing result leaves the previous rows shown.
        NetApi.attendance.attdList(1, 1, 0, 100, new NoHttpCallback<getAttendanceRecords>() {
            @Override
            public void run(getAttendanceRecords response) {
                if (response.data != null && response.data.size() > 0
                        && response.data.get(0) != null) {
                    int numyear = response.data.get(0).list.size();
                    if (numyear > 0) {
                        todayPunchinglist.clear();
                        for (int j = 0; j < numyear; j++) {
                            // 处理选择数据
                            TodayPunchRecordObj HoruObj = new TodayPunchRecordObj();
                            // Takes characters 11 to 15 of attdtime, so the value must be at least
                            // 16 characters long; for text laid out as yyyy-MM-dd HH:mm:ss this is
                            // HH:mm.
                            HoruObj.time = response.data.get(0).list.get(j).attdtime.substring(11, 16);
                            HoruObj.address = response.data.get(0).list.get(j).attdaddr;
                            todayPunchinglist.add(HoruObj);
                        }
                        list_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(getAttendanceRecords response) {
                MSToast.show(PunchClockActivity.this.getResources().getString(com.quadebex.mtym.R.string.NetworkFail));
            }
        });
    }

    public void punching(final String location, float longitude, float latitude) {
        // A punch needs at least one photo whose upload has succeeded; uploads that are pending or
        // failed are not in imgstrs.
        if (imgstrs.size() != 0) {
            NetApi.attendance.createAttd(location, longitude, latitude, null, attdtype, imgstrs, null, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    // Status 0 is treated as success; any other status only re-enables punching,
                    // with no message.
                    if (response.status == 0) {
                        pictureLinearLayout.setVisibility(View.GONE);
                        clearPicView();
                        isPunching = false;
                        // 更新本地数组
                        int index = commonAddress.size();
                        boolean isInArray = false;
                        for (int i = 0; i < index; i++) {
                            String address = commonAddress.get(i);
                            if (address.equals(selectedlocation)) {
                                isInArray = true;
                                break;
                            }
                        }
                        if (isInArray == false) {
                            commonAddress.add(index % NORMAL_ADDR_SIZE, selectedlocation);
                            comPosX.add(index % NORMAL_ADDR_SIZE, PunchClockActivity.this.longitude);
                            comPosY.add(index % NORMAL_ADDR_SIZE, PunchClockActivity.this.latitude);
                            SavePunchState2Phone();
                        }
                        // Clears every selection so that a new place must be picked before the
                        // next punch.
                        int size = locationList.size();
                        for (int i = 0; i < size; i++) {
                            locationList.get(i).isSelected = false;
                        }
                        locationAdapter.notifyDataSetChanged();
                        selectedlocation = "";

                        // 重新获取打卡数据，刷新界面
                        gettodayAttendance();
                        MSToast.show(PunchClockActivity.this
                                .getResources().getString(
                                        com.quadebex.mtym.R.string.PunchingSuccess));
                    } else {
                        isPunching = false;
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    isPunching = false;
                    MSToast.show(PunchClockActivity.this.getResources().getString(com.quadebex.mtym.R.string.NetworkFail));
                }
            });
        }else {
            isPunching = false;
            MSToast.show("请上传照片");
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Hides the searching indicator whether or not the search succeeded.
        mGetaddress_pbar.setVisibility(View.GONE);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            MSToast.show(getResources().getString(com.quadebex.mtym.R.string.NoLocationFound));
            return;
        }
        if (result.getPoiList() == null) {
            MSToast.show(getResources().getString(com.quadebex.mtym.R.string.NoLocationFound));
            return;
        }
        // Replaces the list with at most the first ten POIs, skipping any whose uid matches,
        // ignoring case, one already added.
        locationList.clear();
        for (int i = 0; i < result.getPoiList().size() && i < 10; i++) {
            PoiInfo info = result.getPoiList().get(i);

            LocationEntity location = new LocationEntity();// 新建一个地址类
            location.locationName = info.name;// 存地址名
            location.positiony = (float) info.location.latitude;
            location.positionx = (float) info.location.longitude;
            location.textLocation = info.address;// 地址详情
            location.uid = info.uid;
            boolean sotop = true;
            int count = locationList.size();
            for (int j = 0; j < count; j++) {
                if (location.uid
                        .equalsIgnoreCase(locationList.get(j).uid)) {
                    sotop = false;
                }
            }
            if (sotop)
                locationList.add(location);// 存入地址数组

        }
        // On the first result only, takes the first saved address in saved order that equals a
        // listed place's combined text. It restores that address's saved coordinates instead of
        // the POI's and marks the place as selected.
        int count = commonAddress.size();
        if (!isFirstEnter && count > 0) {
            isFirstEnter = true;
            int size = locationList.size();
            boolean isFoundAddress = false;
            for (int j = 0; j < count; j++) {
                if (isFoundAddress)
                    break;
                String address = commonAddress.get(j);
                for (int k = 0; k < size; k++) {
                    String address2 = locationList.get(k).textLocation
                            + locationList.get(k).locationName;
                    if (address2.equals(address)) {
                        selectedlocation = address;
                        longitude = comPosX.get(j);
                        latitude = comPosY.get(j);
                        locationList.get(k).isSelected = true;
                        locationAdapter.notifyDataSetChanged();
                        isFoundAddress = true;
                        break;
                    }
                }
            }
        }

        //判断是否是公司附近地址,如果符合换成公司地址
        if(distance <= 600 && !locationList.isEmpty()){
            LocationEntity l = locationList.get(0);
            l.locationName="示例集团";
            l.textLocation="示例省示例市示例区示例路1号";
        }

        //刷新编辑框界面
        locationAdapter.notifyDataSetChanged();
        // Ends a drag refresh: hides the refresh view and shows the place list again.
        RefreshPunchLocation.setVisibility(View.GONE);
        locationListview.setVisibility(View.VISIBLE);
        bShowDragFresh = false;//隐藏下拉刷新

    }

    @Override
    public void LeftTitleTextClicked(View view) {
        // 关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        RefreshPunchLocation.setVisibility(View.GONE);
        locationListview.setVisibility(View.VISIBLE);
        bShowDragFresh = false;
        NumalPunchLayout.setVisibility(View.VISIBLE);
        OutsidePunchLayout.setVisibility(View.GONE);
        // Dropped for the same reason as in RightTitleTextClicked.
        mBottomPopupMenu = null;
    }

    @Override
    public void RightTitleTextClicked(View view) {
        mGetaddress_pbar.setVisibility(View.GONE);
        RefreshPunchLocation.setVisibility(View.GONE);
        NumalPunchLayout.setVisibility(View.GONE);
        OutsidePunchLayout.setVisibility(View.VISIBLE);
        // Empties the normal punch pictures when switching to the outside punch view.
        clearPicView();
        // Both picture menus share this field, and they differ only in the request code (TAKE_PHOTO
        // here, 7 for the normal punch). Clearing it on a tab switch makes the next picture
        // request build the menu for the current mode. The result then reaches the right uploader
        // in onActivityResult.
        mBottomPopupMenu = null;


    }

    // 点击上传日常图片
    private BottomPopupMenu mBottomPopupMenu;//底部弹出dialog
    /**
     * Overwritten each time the camera opens, so only the latest capture can be uploaded.
     */
    String mTakePhotoFile;

    /**
     * 点击打开系统相机
     */
    private void initBottomPopupMenu() {
        mBottomPopupMenu = new BottomPopupMenu(this);

        // Item id 1 is the only entry, and the permission callback checks for it before launching
        // the camera.
        mBottomPopupMenu.addItem(1, getString(com.quadebex.mtym.R.string.take_photo));

        mBottomPopupMenu.setOnMenuClickListener((view, itemId) ->

                PermissionUtils.requestPermission(PunchClockActivity.this, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                        if (itemId == 1) {
                            // The photo path is kept in a field because the camera result carries
                            // no path. onActivityResult reads mTakePhotoFile for requests TAKE_PHOTO and
                            // 7.
                            mTakePhotoFile = App.getImageDirPath() + Tools.getTakephotoFileName();
                            startActivityForResult(Tools.getStartCameraIntent(PunchClockActivity.this, new File(mTakePhotoFile)), RequestCode.TAKE_PHOTO);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> permissions) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    public void uploadPic() {

        // The outside view's static count caps it at nine pictures.
        if (OutsidePunchView.count >= 9) {
            MSToast.show(getString(com.quadebex.mtym.R.string.upload_img_max_limit));
            return;
        }

        // Builds the menu only when none exists, then shows it unless it is already on screen.
        if (mBottomPopupMenu == null) {
            initBottomPopupMenu();
        }
        if (!mBottomPopupMenu.isShowing()) {
            mBottomPopupMenu.showMenu();
        }

    }

    @Override
    public void yulan(String fileid) {
        Intent intent = new Intent(AppContext.getCurrentActivity(), PhotosPreviewActivity2.class);
        intent.putExtra("OutsidePicId", fileid);
        startActivity(intent);
    }

    public void uploadPic2() {

        // The limit of three is checked against imgstrs, the photos whose upload has already
        // succeeded.
        if (imgstrs.size() >= 3) {
            MSToast.show("最多只能上传3张图片！");
            return;
        }

        if (mBottomPopupMenu == null) {
            initBottomPopupMenu2();
        }
        if (!mBottomPopupMenu.isShowing()) {
            mBottomPopupMenu.showMenu();
        }

    }

    /**
     * Each menu click asks for the camera and storage permissions before the camera opens.
     */
    private void initBottomPopupMenu2() {
        mBottomPopupMenu = new BottomPopupMenu(this);

        mBottomPopupMenu.addItem(1, getString(com.quadebex.mtym.R.string.take_photo));

        mBottomPopupMenu.setOnMenuClickListener((view, itemId) ->

                PermissionUtils.requestPermission(PunchClockActivity.this, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                        if (itemId == 1) {
                            mTakePhotoFile = App.getImageDirPath() + Tools.getTakephotoFileName();
                            startActivityForResult(Tools.getStartCameraIntent(PunchClockActivity.this, new File(mTakePhotoFile)), 7);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> permissions) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String picPath = null;
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // -1 is Activity.RESULT_OK, so cancelled or failed returns do nothing.
            if (resultCode != -1)
                return;
            // TAKE_PHOTO comes from initBottomPopupMenu and uploads through OutsidePunchLayout. 7 comes
            // from initBottomPopupMenu2 and uploads into this activity's own grid. SELECT_PHOTO reads a
            // picked content URI from data. LOCATION carries a chosen location back to the outside
            // punch view.
            switch (requestCode) {
                case RequestCode.SELECT_PHOTO:
                    // Each upload starts only with a network connection; otherwise a toast is
                    // shown and the photo is not added.
                    if (!NetworkUtils.isNetworkConnected(PunchClockActivity.this)) {
                        Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    picPath = Tools.getRealPathFromURI(PunchClockActivity.this, data.getData());
                    OutsidePunchLayout.Base64UploadServlet(picPath, "photo");
                    break;
                case RequestCode.TAKE_PHOTO:
                    if (!NetworkUtils.isNetworkConnected(PunchClockActivity.this)) {
                        Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    OutsidePunchLayout.Base64UploadServlet(mTakePhotoFile, "photo");
                    break;
                case RequestCode.LOCATION:
                    // Reads the extras by these exact keys; a missing float defaults to 0.
                    if (data == null)
                        return;
                    OutsidePunchLayout.longitude = data.getFloatExtra("longtitude", 0);
                    OutsidePunchLayout.latitude = data.getFloatExtra("latitude", 0);
                    OutsidePunchLayout.locationLayout.setVisibility(View.VISIBLE);

                    String location_address = data.getStringExtra("location_address");
                    String location_name = data.getStringExtra("location_name");

                    // Joins the address and then the name with no separator, in the same order as
                    // normal punch places are combined.
                    StringBuffer sb = new StringBuffer();
                    if (!TextUtils.isEmpty(location_address))
                        sb.append(location_address);
                    if (!TextUtils.isEmpty(location_name))
                        sb.append(location_name);

                    OutsidePunchLayout.LocationTextview.setText(sb.toString());
                    break;
                case 7:
                    if (!NetworkUtils.isNetworkConnected(PunchClockActivity.this)) {
                        Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Base64UploadServlet(mTakePhotoFile, "photo");
                    break;
                default:
                    break;
            }


        } catch (Exception e) {

        }

    }

    /**
     * Adds the path to the grid at once, marked as not uploaded, then sends the file as Base64. On
     * success it records the server URL and the local path as a pair and marks the tile uploaded;
     * on failure or a nonzero result it removes the path from picPathList.
     */
    public void Base64UploadServlet(final String filepath, final String key) {
        File f = null;
        if (!TextUtils.isEmpty(filepath)) {
            f = new File(filepath);
            // A path naming a file that no longer exists stops here with a message, before
            // anything is added.
            if (!f.exists()) {
                MSToast.show(getResources().getString(com.quadebex.mtym.R.string.no_file_string));
                return;
            }
        }

        // Only the photo key changes the grid; the upload call below runs for any key.
        if (key.equals("photo")) {
            if (!picPathList.contains(filepath)) {
                if (!pictureLinearLayout.isShown())
                    pictureLinearLayout.setVisibility(View.VISIBLE);
                picPathList.add(filepath);
                picAdapter2.setUploadStat(filepath, false);
            } else {
                MSToast.show(getResources().getString(com.quadebex.mtym.R.string.image_has_exist));
            }
        }
        ApiClient.fileuploadUrlBase64UploadServlet(f.getName(), Base64StringTool.fileToBase64(filepath), new NoHttpCallback<UploadFileResponse>() {
            @Override
            public void run(UploadFileResponse response) {
                // A result of 0 means success; if the response has no url, nothing is added to the
                // pair lists.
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
                            picAdapter2.setUploadStat(filepath, true);
                        }
                    }

                } else {
                    picPathList.remove(filepath);
                    return;
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
                picPathList.remove(filepath);
                MSToast.show(PunchClockActivity.this.getResources().getString(com.quadebex.mtym.R.string.NetworkFail));
            }
        });
    }

    /**
     * Removes the tile at the given index from both the path list and the adapter; imgLocalstrs
     * and imgstrs are not changed here.
     */
    public static void refreshGridPics(int location) {
        if (imgLocalstrs != null) {
            picPathList.remove(location);
            picAdapter2.remove(location);
        }
    }

    /**
     * Resets all static picture state. picAdapter2 must already exist, so this can be called only
     * after some instance's initView has run.
     */
    public static void clearPicView() {
        imgLocalstrs.clear();
        imgstrs.clear();
        picPathList.clear();
        picAdapter2.clean();
    }


    /**
     * One row of today's list: HH:mm time text and address.
     */
    class TodayPunchRecordObj {//当日打卡记录 时间和地址
        String address;
        String time;
    }

    class TodayPunchRecordsViewHolder {
        TextView time;
        TextView address;
    }

    private ArrayList<TodayPunchRecordObj> todayPunchinglist = new ArrayList<TodayPunchRecordObj>();
    /**
     * Each row keeps its view holder in the tag, so recycled rows skip findViewById; rows are
     * inflated with a null parent.
     */
    private BaseAdapter list_adapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TodayPunchRecordsViewHolder addNewMeetingObj = null;
            if (convertView == null) {
                addNewMeetingObj = new TodayPunchRecordsViewHolder();

                convertView = mInflater.inflate(com.quadebex.mtym.R.layout.todayrecord_listboxcell,
                        null);
                addNewMeetingObj.time = (TextView) convertView
                        .findViewById(com.quadebex.mtym.R.id.todaytime);
                addNewMeetingObj.address = (TextView) convertView
                        .findViewById(com.quadebex.mtym.R.id.title);

                convertView.setTag(addNewMeetingObj);
            } else {
                addNewMeetingObj = (TodayPunchRecordsViewHolder) convertView
                        .getTag();
            }
            addNewMeetingObj.time.setText(getItem(position).time);
            addNewMeetingObj.address.setText(getItem(position).address);
            return convertView;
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

    // 根据手机屏幕的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a held back key and clears both picture stores, like the
        // title bar's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            OutsidePunchLayout.clearPicView();
            clearPicView();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the one-second location updates while paused; onResume starts them again.
        locClientPaused = mLocClient.isStarted();
        mLocClient.stop();//停止百度定位
        OutsidePunchLayout.cleanvoice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the client was running at pause, so a client that never started, for
        // lack of permission, stays stopped.
        if (locClientPaused) {
            locClientPaused = false;
            mLocClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock, detaches and stops location, and frees the GeoCoder; the static picture
        // state is not cleared here.
        timer.stop();
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
    }

    @Override
    protected int getContentView() {
        return com.quadebex.mtym.R.layout.activity_punch_clock;
    }


//******************************************定位开始*********************************************************************************
//测量地址实体类
    private ArrayList<LocationEntity> locationList = new ArrayList<LocationEntity>();

    // 定位相关
    LocationClient mLocClient;
    private boolean locClientPaused = false;
    /**
     * Created with the instance, so it exists before initView registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    GeoCoder mSearch = null; // 搜索模块
    /**
     * True means the next fix runs a reverse geocode and a distance measurement; it starts true so
     * that the first fix does both.
     */
    boolean isFirstLoc = true;

    /**
     * True while a drag refresh is in progress.
     */
    private boolean bShowDragFresh = false;

    /**
     * Metres from the last flagged fix to the fixed reference point in the listener, compared
     * against 600 in onGetReverseGeoCodeResult.
     */
    private double distance;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // Clears the flag first, so later fixes are ignored until a drag refresh or the timer
            // sets it again.
            if (isFirstLoc){
                isFirstLoc=false;
                //获取地理位置信息
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                //测量经纬度
                double north_X = location.getLatitude();
                double east_Y = location.getLongitude();
                double north =  39.84497;
                double east =  109.997419;
                // getDistance takes the longitude before the latitude for each point.
                distance = getDistance(east_Y, north_X, east, north);
                System.out.println("经纬度结果:"+distance/1000);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 转化弧度
     */
    private static double rad(double d) {
        // Converts degrees to radians, e.g. 180 gives pi.
        return d * Math.PI / 180.0;
    }

    /**
     * 获得两点经纬度之间的距离
     */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        // Haversine formula: the central angle comes from the squared sines of half the latitude
        // and longitude differences and is then scaled by EARTH_RADIUS. Example: two points on the
        // equator one degree of longitude apart are about 111,319 metres apart.
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000;
        return s;
    }

}

/*
 * Lets the user pick a place near the current position. Once location permission is granted, a
 * location client reports fixes at intervals. The first fix of each round centers the map and
 * starts one reverse geocode, whose nearby points of interest fill a list. Choosing a row, or the
 * fallback card shown when the geocode gives no points, finishes with RESULT_OK and an Intent
 * carrying region names, address, name and coordinates. The location listener, geocode listener
 * and click handlers share the region fields, the coordinates and mLocationData, which the adapter
 * reads directly.
 */
package com.quadebex.mtym.module.attendance.location;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prilevex.AppContext;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.utils.ArithmeticUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.map_view)
    MapView mMapView;

    @BindView(R.id.lv_address)
    ListView mLvLocation;

    @BindView(R.id.rl_no_address)
    RelativeLayout mRlNoAddress;

    @BindView(R.id.cv_no_address)
    CardView mCvNoAddress;

    @BindView(R.id.tv_rough_address)
    TextView mTvRoughAddress;


    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private LocationClient mLocClient;

    private BaiduMap mBaiduMap;
    private LocationAdapter mLocationAdapter;
    /**
     * Region parts come from the latest fix; mAddress and mName are set only on the geocode
     * failure path and are what the fallback card returns.
     */
    private String mProvince, mCity, mDistrict,mStreet,mAddress,mName;
    /**
     * Boxed, so they stay null until the first fix arrives.
     */
    private Double mLongitude, mLatitude;

    /**
     * True until a fix has been handled after a start or refresh; it gates the map recentering and
     * the single reverse geocode of each round.
     */
    private boolean isFirstLoc = true;
    private GeoCoder mSearchGeoToAddress;
    /**
     * The same list instance the adapter displays, so it is refilled in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<LocationEntity> mLocationData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_outside_location;
    }


    @Override
    protected void initView() {
        initTitleBar();
        initMapView();
        initLocClient();
        initList();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getResources().getString(R.string.GetLocation));
        mTitleBar.setLeftClickListener(v -> {
            finish();
        });
        mTitleBar.setRightText(getResources().getString(R.string.LocationFresh));
        // Resetting the flag before starting makes the next fix recenter the map and run a new
        // nearby lookup, instead of only updating the address text.
        mTitleBar.setRightClickListener(v -> {
            //刷新按钮 重新定位
            isFirstLoc = true;
            startLocClient();

        });
    }

    private void initMapView() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void initLocClient() {

        mLocClient = new LocationClient(this);

        // Called for every fix while the client runs, 3000 ms apart as set below; only the first
        // fix of a round moves the map and queries nearby places.
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 定位结果为空时不处理
                if (location == null) {
                    return;
                }

                if (isFirstLoc) {
                    // 第一次定位时，将地图位置移动到当前位置
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    // Draws the position marker with an accuracy circle taken from the fix radius.
                    mBaiduMap.setMyLocationData(locData);
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));

                }

                mProvince = location.getProvince();
                mCity = location.getCity();
                mDistrict = location.getDistrict();
                mStreet = location.getStreet();

                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                MSLog.i("location", "当前定位的省-市-区-街: " + mProvince + "-" + mCity + "-" + mDistrict + "-" + mStreet);
                MSLog.i("location", "当前定位的AddrStr-Longitude-Latitude: " + location.getAddrStr() +"-"+location.getLongitude()+"-"+location.getLatitude());
                // Joins the non-empty parts with '-', e.g. province P, empty city, district D and
                // street S give P-D-S.
                StringBuilder mStringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(mProvince)) mStringBuilder.append(mProvince);
                if (!TextUtils.isEmpty(mCity)) mStringBuilder.append("-").append(mCity);
                if (!TextUtils.isEmpty(mDistrict)) mStringBuilder.append("-").append(mDistrict);
                if (!TextUtils.isEmpty(mStreet)) mStringBuilder.append("-").append(mStreet);

                if (mTvAddress != null) {
                    mTvAddress.setText(mStringBuilder.toString());
                }

                LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                if (isFirstLoc) {
                    // Cleared only after the text update, so later fixes in the same round still
                    // refresh the address line but do not start another geocode.
                    isFirstLoc = false;

                    // Reverse Geo code（坐标反编码）的方式 查询附近位置
                    mSearchGeoToAddress.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
                }
            }

        });

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for repeated fixes 3000 ms apart rather than a single one.
        option.setScanSpan(3000);
        // 设置地址类型
        option.setAddrType("all");

        mLocClient.setLocOption(option);

        // Must exist before mLocClient delivers a fix, because the first fix calls reverseGeoCode
        // on it; the client is only started from startLocClient.
        mSearchGeoToAddress = GeoCoder.newInstance();
        mSearchGeoToAddress.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The spinner shown when locating starts is hidden on both the success and failure
                // paths.
                if (mProgressDialog != null)
                    mProgressDialog.setVisibility(View.GONE);
                // A null result, an error code or a missing POI list all take the fallback path;
                // an empty but non-null list goes on and shows an empty list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                        || result.getPoiList() == null) {

                    // 显示无地址时的布局
                    StringBuilder mStringBuilder = new StringBuilder();
                    // Unlike the title text, these parts are joined with no separator, e.g. P, C,
                    // D and S give PCDS.
                    if (!TextUtils.isEmpty(mProvince)) mStringBuilder.append(mProvince);
                    if (!TextUtils.isEmpty(mCity)) mStringBuilder.append(mCity);
                    if (!TextUtils.isEmpty(mDistrict)) mStringBuilder.append(mDistrict);
                    if (!TextUtils.isEmpty(mStreet)) mStringBuilder.append(mStreet);

                    mAddress =  mStringBuilder.toString();
                    String distanceLongtitude = "（经度：" + String.valueOf(mLongitude);
                    String latitude = ", 纬度：" + String.valueOf(mLatitude) + ")";

                    // mName holds the raw coordinates text, which the fallback card returns as
                    // location_name.
                    mName = distanceLongtitude + latitude;


                    if (mTvRoughAddress != null) {
                        mTvRoughAddress.setText(mAddress + mName);
                    }
                    // mLvLocation is null once the bindings are cleared, and then no view is
                    // touched.
                    if (mLvLocation == null) return;
                    mLvLocation.setVisibility(View.GONE);
                    mCvNoAddress.setVisibility(View.VISIBLE);
                    mRlNoAddress.setVisibility(View.VISIBLE);
                    return;
                }

                // Keeps at most 10 entries: with 14 POIs, i runs from 0 to 9 and the loop breaks
                // at 10.
                int max_address_size = 10;
                mLocationData.clear();
                for (int i = 0; i < result.getPoiList().size(); i++) {// 最多10个地点显示
                    if (i >= max_address_size)
                        break;
                    PoiInfo info = result.getPoiList().get(i);
                    LocationEntity mLocationEntity = new LocationEntity();
                    // Latitude goes into positiony and longitude into positionx, both narrowed to
                    // float.
                    mLocationEntity.positiony = (float) info.location.latitude;
                    mLocationEntity.positionx = (float) info.location.longitude;
                    mLocationEntity.locationName = info.name;
                    mLocationEntity.textLocation = info.address;
                    mLocationData.add(mLocationEntity);

                }
                // Needed because the adapter holds this same list and learns of the in-place
                // changes only through this call.
                mLocationAdapter.notifyDataSetChanged();

                // 显示poi容器
                if (mLvLocation == null) return;
                mLvLocation.setVisibility(View.VISIBLE);
                mCvNoAddress.setVisibility(View.GONE);
                mRlNoAddress.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Wires the adapter and the two ways of returning a result; both build the same region extras
     * and differ only in where address, name and coordinates come from.
     */
    private void initList() {

        if (mProgressDialog != null)
            mProgressDialog.hide();

        //将地点数据显示在listView中
        mLocationAdapter = new LocationAdapter(AppContext.getContext(), mLocationData);
        mLvLocation.setAdapter(mLocationAdapter);


        //ListView Item的监听事件
        mLvLocation.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Region extras are added only when non-empty, so the receiver may find any of the
            // four keys absent.
            if (!TextUtils.isEmpty(mProvince)) {
                intent.putExtra("location_province", mProvince);
            }
            if (!TextUtils.isEmpty(mCity)) {
                intent.putExtra("location_city", mCity);
            }
            if (!TextUtils.isEmpty(mDistrict)) {
                intent.putExtra("location_district", mDistrict);
            }
            if (!TextUtils.isEmpty(mStreet)) {
                intent.putExtra("location_street", mStreet);
            }
            // position indexes mLocationData directly, matching the adapter's getItem.
            LocationEntity mLocationEntity = mLocationData.get(position);
            intent.putExtra("location_address", mLocationEntity.textLocation);
            intent.putExtra("location_name", mLocationEntity.locationName);
            intent.putExtra("longtitude", mLocationEntity.positionx);
            intent.putExtra("latitude", mLocationEntity.positiony);
            setResult(RESULT_OK, intent);
            finish();
        });
        mCvNoAddress.setOnClickListener(v -> {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(mProvince)) {
                intent.putExtra("location_province", mProvince);
            }
            if (!TextUtils.isEmpty(mCity)) {
                intent.putExtra("location_city", mCity);
            }
            if (!TextUtils.isEmpty(mDistrict)) {
                intent.putExtra("location_district", mDistrict);
            }
            if (!TextUtils.isEmpty(mStreet)) {
                intent.putExtra("location_street", mStreet);
            }
            intent.putExtra("location_address", mAddress);
            intent.putExtra("location_name", mName);
            // The fallback returns the raw fix coordinates, converted to float by ArithmeticUtils.
            intent.putExtra("longtitude", ArithmeticUtils.convertsToFloat(mLongitude));
            intent.putExtra("latitude", ArithmeticUtils.convertsToFloat(mLatitude));
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    @Override
    protected void initData() {
        startLocClient();
    }

    /**
     * Starts locating only after ACCESS_FINE_LOCATION is granted; onFailed does nothing, so on
     * denial the spinner, list and client stay as they were.
     */
    private void startLocClient() {
        PermissionUtils.requestPermission(mContext,
                "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法定位地理位置！"
                , new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (mProgressDialog != null)
                    mProgressDialog.show();
                // The list is hidden while a round runs; the geocode callback then shows either
                // the list or the fallback card.
                if (mLvLocation != null)
                    mLvLocation.setVisibility(View.GONE);
                if (mLocClient != null)
                    mLocClient.start();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> grantPermissions) {
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onPause() {
        // Stopping the client ends the periodic fixes while the screen is not in front.
        if (mLocClient != null)
            mLocClient.stop();
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the geocoder and the map view before the base class tears down.
        if (mSearchGeoToAddress != null)
            mSearchGeoToAddress.destroy();
        if (mMapView != null)
            mMapView.onDestroy();
        super.onDestroy();
    }

}

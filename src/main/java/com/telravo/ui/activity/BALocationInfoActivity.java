/*
 * Shows one location on an embedded Baidu map and offers to navigate to it in an installed map
 * app. The title, address and coordinates arrive in the extras bundle that show builds; missing
 * text falls back to a placeholder and missing coordinates read as 0. onCreate fills the header,
 * places and centres a marker, and builds a bottom popup whose entries are hidden for map apps
 * that are not installed. The activity forwards its resume, pause, save and destroy callbacks to
 * the map view.
 */
package com.telravo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.telravo.base.BABaseActivity;
import com.telravo.widget.BABottomPushPopupWindow;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BALocationInfoActivity extends BABaseActivity {

    TextView location_info_title, location_info_content;
    ImageView location_info_navi;
    TitleBar mTitleBar;
    private String title;
    private String address;
    private double latitude;
    private double longitude;

    private MapView map;
    private BaiduMap mBaiduMap;

    private BABottomPushPopupWindow popupWindow;

    TextView baidu;
    TextView gaode;
    TextView cancel;
    ImageView line;

    /**
     * Launcher; the bundle keys used here must match the ones onCreate reads back.
     */
    public static void show(Context context, String title, String address, double latitude, double longitude) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("address", address);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        ActivitysManager.startObject(context, BALocationInfoActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_location_info);
        location_info_title = findViewById(R.id.tv_location_info_title);
        location_info_content = findViewById(R.id.tv_location_info_content);
        location_info_navi = findViewById(R.id.iv_navi);
        mTitleBar = findViewById(R.id.title_bar);

        location_info_navi.setOnClickListener(v -> {

            // With neither map app installed the popup would offer only cancel, so a toast is
            // shown instead of opening it.
            if (baidu.getVisibility() == View.GONE && gaode.getVisibility() == View.GONE) {
                cancel.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.im_location_notfound), Toast.LENGTH_SHORT).show();
            } else {
                popupWindow.show(this);
            }
        });

        mTitleBar.setTitle(getString(R.string.im_navigation_location));
        mTitleBar.setLeftClickListener(v -> finish());
        // Built before the extras are read; the app entries read latitude and longitude only when
        // tapped, so they see the values set below.
        initPopWindow();

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                title = bundle.getString("title");
                address = bundle.getString("address");
                latitude = bundle.getDouble("latitude");
                longitude = bundle.getDouble("longitude");
            }
        }

        // A missing title or address is replaced with a fixed placeholder string.
        if (title == null) {
            title = "未知";
        }

        if (address == null) {
            address = "未知";
        }

        location_info_title.setText(title);
        location_info_content.setText(address);
        initMap();
        addMarker();
    }

    private void initPopWindow() {
        popupWindow = new BABottomPushPopupWindow(this);

        View view = popupWindow.initView(R.layout.im_popup_menu_two_select_item);

        baidu = view.findViewById(R.id.tv_operation_item1);

        gaode = view.findViewById(R.id.tv_operation_item2);

        cancel = view.findViewById(R.id.tv_cancel_item);

        line = view.findViewById(R.id.iv_divider_2);

        // The layout has three option rows; the third row and its divider are hidden, leaving two
        // apps.
        ImageView line1 = view.findViewById(R.id.iv_divider_3);
        line1.setVisibility(View.GONE);

        TextView gaoa = view.findViewById(R.id.tv_operation_item3);
        gaoa.setVisibility(View.GONE);

        baidu.setText(getString(R.string.im_location_baidu_map));
        baidu.setTextColor(getResources().getColor(R.color.colorBlack));
        gaode.setTextColor(getResources().getColor(R.color.colorBlack));
        gaode.setText(getString(R.string.im_location_gaode_map));
        cancel.setText(getString(R.string.im_text_cancel));

        // A missing app hides its own row, and the divider is hidden if either app is missing,
        // since it separates the two rows.
        if (!isAvilible(getApplicationContext(), "com.baidu.BaiduMap")) {
            baidu.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        if (!isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            gaode.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        baidu.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                // Launches through a URI scheme; if no app handles it, startActivity throws and a
                // toast is shown.
                intent.setData(Uri.parse("baidumap://map/navi?location=" + latitude + "," + longitude));
                startActivity(intent);
            } catch (Exception e) {
                MSToast.show("应用启动异常");
            }

        });

        gaode.setOnClickListener(v -> {
            try {
                // The stored coordinates are converted with bd09_To_Gcj02 before building the URI;
                // index 0 is latitude and index 1 longitude.
                double[] doubles = bd09_To_Gcj02(latitude, longitude);
                Intent intent = new Intent();
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=示例应用&poiname=我的目的地&lat=" + doubles[0] + "&lon=" + doubles[1] + "&dev=0"));
                startActivity(intent);
            } catch (Exception e) {
                MSToast.show("应用启动异常");
            }
        });

        cancel.setOnClickListener(v -> popupWindow.dismiss());
    }

    /**
     * Collects the name of every installed package and checks for an exact match; a null package
     * list yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String n = pinfo.get(i).packageName;
                pName.add(n);
            }
        }
        return pName.contains(packageName);
    }

    private void addMarker() {
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))
                .position(new LatLng(latitude, longitude))
                .title(title)
                .draggable(true);

        // 在地图上添加
        mBaiduMap.addOverlay(options);

        // Centring and the zoom to level 18 are applied as two separate status updates, leaving
        // the marker in the middle at close zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(options.getPosition()));

        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
    }

    /**
     * 初始化Map
     */
    private void initMap() {

        map = findViewById(R.id.map_view);
        // 百度地图对象
        mBaiduMap = map.getMap();

        // 是否显示缩放控件
        map.showZoomControls(false);

        map.setLogoPosition(LogoPosition.logoPostionRightBottom);


    }

    /**
     * 在系统的onresume方法中,我们调用map.onResume()方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each map lifecycle call follows the matching super call so the MapView keeps in step
        // with the activity.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 在activity执行onDestroy中,调用map.onDestroy()
        map.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The popup is closed when the activity stops, so it is not still showing when the screen
        // comes back.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * 百度坐标系(BD-09)与火星坐标系(GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // Shifts by fixed offsets, converts to polar form with small sine and cosine corrections
        // to the radius and angle, then converts back; the result is ordered latitude then
        // longitude, the reverse of the internal x/y order.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double x_pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lng};
    }

}

// Stand-in for the Baidu Map SDK (not rebuilt): a plain View that holds its BaiduMap; no tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControls = true;
    private LogoPosition logoPosition;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    // Lifecycle calls the SDK needs; there is no renderer to pause or free here.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}

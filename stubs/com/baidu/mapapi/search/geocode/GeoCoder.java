// Stand-in for the Baidu Map SDK (not rebuilt): answers a reverse lookup with the addresses that
// Android's Geocoder gives for the point, as places, on the main thread. Without a Geocoder or
// an address the result is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        handler.post(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult(places(option.location));
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> places(LatLng at) {
        Context context = application();
        if (context == null || !Geocoder.isPresent()) {
            return null;
        }
        List<Address> found;
        try {
            found = new Geocoder(context).getFromLocation(at.latitude, at.longitude, 10);
        } catch (Exception e) {
            return null;
        }
        if (found == null || found.isEmpty()) {
            return null;
        }
        List<PoiInfo> places = new ArrayList<>();
        for (Address a : found) {
            PoiInfo p = new PoiInfo();
            p.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare();
            p.name = a.getFeatureName() != null ? a.getFeatureName() : p.address;
            p.uid = String.valueOf(p.address != null ? p.address : p.name);
            p.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : at;
            places.add(p);
        }
        return places;
    }

    /** The SDK has no context argument here; the running application is looked up instead. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

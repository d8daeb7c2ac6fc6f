/*
 * Handles the weather reply for TabMainFragment: it renders the data, saves it as JSON under
 * WEATHER_CACHE and keeps it as the fragment's current weather.
 */
package com.quadebex.mtym.module.main;

import android.util.Log;

import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.model.response.WeatherResponse;

class WeatherCallback extends NoHttpCallback<WeatherResponse> {
    final TabMainFragment fragment;

    WeatherCallback(TabMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(WeatherResponse bean) {
        fragment.setWeather(bean);
        // Any reply passed to run is cached, so the next start can show it before location
        // arrives.
        ConfigWrapper.put(TabMainFragment.WEATHER_CACHE, fragment.mGson.toJson(bean));
        ConfigWrapper.commit();
        fragment.mWeatherResponse = bean;
    }

    @Override
    public void onFailed(WeatherResponse baseResponse) {
        Log.e("TabMainFragment", "天气借口异常");
    }
}

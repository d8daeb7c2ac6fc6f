/*
 * Response keeping an int code and a Weather payload as private fields, which are read and written
 * only through their getter and setter pairs.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Weather;

public class WeatherResponse extends BaseResponse {
    private int code;
    private Weather data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Weather getData() {
        return data;
    }

    public void setData(Weather data) {
        this.data = data;
    }
}

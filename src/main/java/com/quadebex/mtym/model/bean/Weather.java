package com.quadebex.mtym.model.bean;

/**
 * Today's weather at a place: city, temperatures, condition text, icon number (asset
 * w&lt;icon&gt;.png) and the day it was updated (yyyy-MM-dd).
 */
public class Weather {
    public City city;
    public String tadayTempDay;
    public String tadayTempNight;
    public String tadayConditionDay;
    public String todayWeatherIcon;
    public String updateTime;

    public City getCity() {
        return city;
    }

    public String getTadayTempDay() {
        return tadayTempDay;
    }

    public String getTadayTempNight() {
        return tadayTempNight;
    }

    public String getTadayConditionDay() {
        return tadayConditionDay;
    }

    public String getTodayWeatherIcon() {
        return todayWeatherIcon;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public static class City {
        public String name;

        public String getName() {
            return name;
        }
    }
}

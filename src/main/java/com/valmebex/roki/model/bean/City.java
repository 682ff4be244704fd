/*
 * Holds one city name and code in static fields that the whole process shares, so each setter
 * overwrites the single shared value.
 */
package com.valmebex.roki.model.bean;

public class City {
    public static String cityName;
    public static Integer cityCode;

    public static void setCityName(String cityName) {
        City.cityName = cityName;
    }

    public static void setCityCode(Integer cityCode) {
        City.cityCode = cityCode;
    }

    public static Integer getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}

/*
 * Holds one city: its code, name, type, capital flag and the list of counties under it, with every
 * field set by the single constructor.
 */
package com.valmebex.roki.ui.activity3.device.heater.bean;

import java.util.List;

public class City {

    public String cityCode;
    public String cityName;
    public int cityType;
    public boolean isCapital;
    public List<County> counties;


    public City(String cityCode, String cityName, int cityType, boolean isCapital, List<County> counties) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.cityType = cityType;
        this.isCapital = isCapital;
        this.counties = counties;
    }
}

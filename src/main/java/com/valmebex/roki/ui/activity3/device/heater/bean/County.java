/*
 * Holds one county: its code, its name and whether it counts as a city, plus an optional province
 * name and a pinyin field that neither constructor sets.
 */
package com.valmebex.roki.ui.activity3.device.heater.bean;

public class County {

    public String provinceName;
    public String countyCode;
    public String countyName;
    public boolean isCity;
    public String pinyin;

    /**
     * Leaves provinceName and pinyin null.
     */
    public County(String countyCode, String countyName, boolean isCity) {
        this.countyCode = countyCode;
        this.countyName = countyName;
        this.isCity = isCity;
    }

    public County(String countyCode, String countyName, boolean isCity, String provinceName) {
        this.countyCode = countyCode;
        this.countyName = countyName;
        this.isCity = isCity;
        this.provinceName = provinceName;
    }
}

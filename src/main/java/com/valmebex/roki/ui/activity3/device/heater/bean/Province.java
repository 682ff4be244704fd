package com.valmebex.roki.ui.activity3.device.heater.bean;

import java.util.List;

/**
 * Holds one province, with its code, name and type and the list of cities that in turn hold its
 * counties.
 */
public class Province {

    public String provinceCode;
    public String provinceName;
    public int provinceType;
    public List<City> cities;

    public Province(String provinceCode, String provinceName, int provinceType, List<City> cities) {
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.provinceType = provinceType;
        this.cities = cities;
    }
}

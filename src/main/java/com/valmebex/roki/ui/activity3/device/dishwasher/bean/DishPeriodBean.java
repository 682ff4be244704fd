/*
 * Pairs a period name with a selection flag, both set by the only constructor.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.bean;

public class DishPeriodBean {
    public String perodName;
    public boolean isSelect;

    public DishPeriodBean(String perodName, boolean isSelect) {
        this.perodName = perodName;
        this.isSelect = isSelect;
    }
}

/*
 * Wraps one device function with an item type so a multi-type adapter can choose a layout per
 * entry. getItemType returns whatever type was passed to the constructor or setItemType, and no
 * check limits it to CHART_ITEM or BUTTON_ITEM. The function and the type can each be replaced
 * after construction.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;

public class FilterElementMultipleItem implements MultiItemEntity, LoadMoreModule {

    /**
     * Type codes that adapters compare against getItemType.
     */
    public static final int CHART_ITEM = 1;
    public static final int BUTTON_ITEM = 2;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private int itemType;

    public DeviceConfigurationFunctions getDevicefunction() {
        return devicefunction;
    }

    public void setDevicefunction(DeviceConfigurationFunctions devicefunction) {
        this.devicefunction = devicefunction;
    }

    private DeviceConfigurationFunctions devicefunction;

    public FilterElementMultipleItem(int itemType, DeviceConfigurationFunctions function) {
        this.itemType = itemType;
        this.devicefunction = function;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

package com.valmebex.roki.ui.activity3.v6device.steamoven.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;

/**
 * A row of the steam oven home list: type 1 the device header (headImages is the JSON object of
 * its state pictures), type 2 a cooking mode (function).
 */
public class SteamOvenHomeBean implements MultiItemEntity {
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_MODE = 2;

    private final int itemType;
    public String headImages;
    public DeviceConfigurationFunctions function;

    public SteamOvenHomeBean(int itemType) {
        this.itemType = itemType;
    }

    public SteamOvenHomeBean(int itemType, DeviceConfigurationFunctions function) {
        this.itemType = itemType;
        this.function = function;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

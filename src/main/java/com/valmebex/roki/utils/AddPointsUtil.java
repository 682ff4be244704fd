package com.valmebex.roki.utils;

import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.pojos.device.IDevice;
import com.umeng.analytics.MobclickAgent;

/** Tracking points (埋点) of device use, e.g. "intellect-cookie" when a recipe starts on a device. */
public class AddPointsUtil {

    public static void addIntoDevicePoint(IDevice device, String point) {
        if (device == null) return;
        MobclickAgent.onEventObject(Utils.getApp(), point, new HashMapBuilder()
                .add("device_code", device.getDt())
                .add("device_category", device.getDc())
                .buildCommonParams());
    }
}

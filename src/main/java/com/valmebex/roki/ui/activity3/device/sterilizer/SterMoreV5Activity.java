/*
 * Builds the V5 sterilizer "more" menu. A remote-control entry is listed first only when a device
 * is present and reports remote authorization, followed by three fixed entries, and taps get no
 * extra handling.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer;

import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;

import java.util.ArrayList;
import java.util.List;

public class SterMoreV5Activity extends DeviceMoreV5Activity {
    @Override
    protected List<String> initMoreData() {
        List<String> dataList = new ArrayList<>();
        if (mDevice != null && mDevice.remoteAuthFunction()) {
            dataList.add("远程操控");
        }
        dataList.add("分享控制权");
        dataList.add("意见反馈");
        dataList.add("客服电话");
        return dataList;
    }

    @Override
    protected void otherOnClick(String title) {

    }
}

/*
 * Builds the V5 stove "more" menu. Two entries are added only when the device reports support for
 * them, then three fixed entries always follow, and no click is handled here.
 */
package com.valmebex.roki.ui.activity3.device.stove;

import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;

import java.util.ArrayList;
import java.util.List;

public class StoveMoreV5Activity extends DeviceMoreV5Activity {
    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        // With no device, only the three fixed entries are returned.
        if (mDevice != null && mDevice.getProductBook()){
            list.add("电子说明书");
        }
        if (mDevice != null && mDevice.remoteAuthFunction()){
            list.add("远程操控");
        }
        list.add("分享控制权");
        list.add("意见反馈");
        list.add("客服电话");
        return list;
    }

    @Override
    protected void otherOnClick(String msg) {
    }
}

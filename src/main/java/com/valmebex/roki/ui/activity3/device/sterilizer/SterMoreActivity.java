/*
 * Builds the sterilizer "more" menu on DeviceMoreActivity from four fixed text entries and adds no
 * tap handling of its own.
 */
package com.valmebex.roki.ui.activity3.device.sterilizer;

import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class SterMoreActivity extends DeviceMoreActivity {
    @Override
    protected List<String> initMoreData() {
        List<String> dataList = new ArrayList<>();
        dataList.add("设备名称");
        dataList.add("留言咨询");
        dataList.add("一键售后");
        dataList.add("产品信息");
        return dataList;
    }

    @Override
    protected void otherOnClick(String title) {
    }
}

/*
 * Supplies the stove sterilizer's "more" menu: four fixed entries (name, message consultation,
 * after-sales, product info) to DeviceMoreActivity, while otherOnClick does nothing for any key.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne;

import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class StoveSterMoreActivity extends DeviceMoreActivity {



    @Override
    protected void otherOnClick(String key) {

    }

    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        list.add("设备名称");
        list.add("留言咨询");
        list.add("一键售后");
        list.add("产品信息");
        return list;
    }
}

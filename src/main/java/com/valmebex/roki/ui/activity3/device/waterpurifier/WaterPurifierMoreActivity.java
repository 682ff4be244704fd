/*
 * Supplies the four fixed entries of the purifier's more menu to DeviceMoreActivity in display
 * order, and handles no extra item clicks itself.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier;

import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;

import java.util.ArrayList;
import java.util.List;

//净水器更多
public class WaterPurifierMoreActivity extends DeviceMoreActivity {
    @Override
    protected List<String> initMoreData() {
        List<String> list = new ArrayList<>();
        list.add("设备名称");
        list.add("留言咨询");
        list.add("一键售后");
        list.add("产品信息");
        return list;
    }

    @Override
    protected void otherOnClick(String moreItem) {

    }
}

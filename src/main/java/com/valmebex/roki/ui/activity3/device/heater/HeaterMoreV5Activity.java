/*
 * Supplies the list of entries for a device "more" screen built by DeviceMoreV5Activity, and
 * forwards each HeaterAlarmEvent delivered by the event bus to AlarmDataUtils.heaterAlarm. Two
 * entries depend on capabilities reported by mDevice, while three are added every time.
 * otherOnClick and the request-listener callbacks have empty bodies, so nothing in this class
 * reacts to item clicks or request results.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import com.google.common.eventbus.Subscribe;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热水器更多v5页面
 */
public class HeaterMoreV5Activity extends DeviceMoreV5Activity implements OnRequestListener {

    @Override
    protected List<String> initMoreData() {
        ArrayList<String> datalist = new ArrayList<String>();
        // Both optional entries are skipped while mDevice is null, so the list then holds only the
        // three fixed labels below.
        if (mDevice != null && mDevice.getProductBook()) {
            datalist.add("\u7535\u5b50\u8bf4\u660e\u4e66");
        }

        if (mDevice != null && mDevice.remoteAuthFunction()) {
            datalist.add("\u8fdc\u7a0b\u64cd\u63a7");
        }
        // These three labels are added in every case, always after any optional entries and in
        // this order.
        datalist.add("\u5206\u4eab\u63a7\u5236\u6743");
        datalist.add("\u610f\u89c1\u53cd\u9988");
        datalist.add("\u5ba2\u670d\u7535\u8bdd");
        return datalist;
    }

    @Override
    protected void otherOnClick(String item) {

    }

    @Override
    protected void dealData() {
        super.dealData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(HeaterAlarmEvent alarmEvent) {
        // Passes the event's heater, its fault code and this activity to the shared alarm helper.
        AlarmDataUtils.heaterAlarm(alarmEvent.absHeater, alarmEvent.faulCode, this);
    }

    @Override
    public void onSaveCache(int requestCode, int result, Object obj) {

    }

    @Override
    public void onSuccess(int requestCode, int result, Object obj) {

    }

    @Override
    public void onFailure(int requestCode, int error, String msg, Object target) {

    }
}

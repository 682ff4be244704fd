/*
 * Keeps an older-protocol steam oven's work state and fault code current from two feeds: IoT
 * property maps, which set both alarm and alarmId, and 197 messages, which set only alarmId.
 */
package com.valmebex.common.pojos.device.Steamoven;

import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;
import java.util.Map;

/**
 * Steam oven of the older protocol.
 */
public class AbsSteamoven extends AbsCommonDevice implements Serializable {

    public short status;
    public short alarm;
    public short alarmId;

    public AbsSteamoven(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        status = prop(d, "workState", status);
        alarm = prop(d, "faultCode", alarm);
        // alarmId mirrors the IoT fault code, so readers of either field see it.
        alarmId = alarm;
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 197) {
            alarmId = (short) msg.optInt("faultCode");
        }
    }
}

/*
 * Holds a cooking machine's fault code, refreshed from the faultCode IoT property, with the old
 * value as fallback, and from every 197 message.
 */
package com.valmebex.common.pojos.device.cook;

import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;
import java.util.Map;

/**
 * Cooking machine; its states see CookerStatus.
 */
public class AbsCooker extends AbsCommonDevice implements Serializable {

    public short alarm;

    public AbsCooker(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        alarm = prop(d, "faultCode", alarm);
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 197) {
            // Unlike the IoT path, a 197 message supplies no fallback value here.
            alarm = (short) msg.optInt("faultCode");
        }
    }
}

/*
 * An older-protocol oven model keeping its last work states and fault code, which both IoT
 * property maps and device messages update.
 */
package com.valmebex.common.pojos.device.Oven;

import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;
import java.util.Map;

/**
 * Electric oven of the older protocol; status (and status2Values of the second cavity) see
 * OvenStatus.
 */
public class AbsOven extends AbsCommonDevice implements Serializable {

    public short status;
    public short status2Values;
    public short alarm;

    public AbsOven(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        status = prop(d, "workState", status);
        status2Values = prop(d, "workState2", status2Values);
        alarm = prop(d, "faultCode", alarm);
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        // The base class handles the message first; message 197 then overwrites the alarm with its
        // fault code, narrowed to short.
        if (msg.getID() == 197) {
            alarm = (short) msg.optInt("faultCode");
        }
    }
}

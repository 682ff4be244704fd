/*
 * Keeps a water purifier's state from two message types and sends its one work command. 0xBF (191)
 * reports refresh the status, filter and water fields, each with its old value as the fallback.
 * 0xC5 (197) reports set the fault code and post an alarm event. setWaterPurifier builds a single
 * 0xC0 (192) setting, and pause() and restore() are its two fixed uses.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.WaterPurifiyAlarmEvent;
import com.valmebex.common.events.WaterPurifiyStatusChangedEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;

/**
 * Water purifier: power/work state, filter life (percent, 255 unknown) and the day's water.
 * Controls are 0xC0 settings (key 4 work control), state the 0xBF reports.
 */
public class AbsWaterPurifier extends AbsCommonDevice implements IWaterPurifier, Serializable {

    public short status;
    public short alarm;
    public short filter_state_pp, filter_state_cto, filter_state_ro1, filter_state_ro2;
    public short filter_time_pp, filter_time_ro1;
    public int amount_water_every_day;

    public AbsWaterPurifier(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new WaterPurifiyStatusChangedEvent(this));
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 0xBF) {
            status = (short) msg.optInt("status", status);
            filter_state_pp = (short) msg.optInt("filter_state_pp", filter_state_pp);
            filter_state_cto = (short) msg.optInt("filter_state_cto", filter_state_cto);
            filter_state_ro1 = (short) msg.optInt("filter_state_ro1", filter_state_ro1);
            filter_state_ro2 = (short) msg.optInt("filter_state_ro2", filter_state_ro2);
            filter_time_pp = (short) msg.optInt("filter_time_pp", filter_time_pp);
            filter_time_ro1 = (short) msg.optInt("filter_time_ro1", filter_time_ro1);
            amount_water_every_day = msg.optInt("amount_water_every_day", amount_water_every_day);
        } else if (msg.getID() == 0xC5) {
            alarm = (short) msg.optInt("faultCode");
            postEvent(new WaterPurifiyAlarmEvent(this, alarm));
        }
    }

    @Override
    public String getWaterModel() {
        // The model is the device type string itself.
        return getDt();
    }

    /** Work control (0 stop, 1 make water ...). */
    @Override
    public void setWaterPurifier(short ctrl, VoidCallback callback) {
        // One argument of type 1: key 4, one byte long, holding ctrl, so ctrl 1 sends key 4 with
        // value 1. There is no IoT branch here; the request goes out whatever isIotSseDevice()
        // says.
        sendReq((short) 0xC0, params("ArgumentNumber", 1, "type", 1, "workCtrlKey", 4, "workCtrlLength", 1, "workCtrl", ctrl), callback);
    }

    @Override
    public void pause() {
        // Pause and restore pass no callback, so their result is not observed.
        setWaterPurifier((short) 0, null);
    }

    @Override
    public void restore() {
        setWaterPurifier((short) 1, null);
    }
}

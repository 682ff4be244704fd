/*
 * Fan9700 is an AbsFan-based fan that overrides only the smart-settings command. It copies every
 * SmartParams field into a request message of type 146, flags it as a fan message and sends it.
 * The cached smartParams field changes only when the device replies with success.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.SmartParams;

public class Fan9700 extends AbsFan implements IFan {
    public Fan9700(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void setSmartConfig(SmartParams smartParams, VoidCallback callback) {
        // Exceptions thrown while the message is built or sent are printed here and are not passed
        // on to the caller.
        try {
            // smart settings request
            Msg msg = newReqMsg((short) 146);
            // terminalType is an inherited field and goes out with the user settings.
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("IsPowerLinkage", smartParams.IsPowerLinkage);
            msg.putOpt("IsLevelLinkage", smartParams.IsLevelLinkage);
            msg.putOpt("IsShutdownLinkage", smartParams.IsShutdownLinkage);
            msg.putOpt("ShutdownDelay", smartParams.ShutdownDelay);
            msg.putOpt("IsNoticClean", smartParams.IsNoticClean);
            msg.putOpt("IsTimingVentilation", smartParams.IsTimingVentilation);
            msg.putOpt("TimingVentilationPeriod", smartParams.TimingVentilationPeriod);
            msg.putOpt("IsWeeklyVentilation", smartParams.IsWeeklyVentilation);
            msg.putOpt("WeeklyVentilationDate_Week", smartParams.WeeklyVentilationDate_Week);
            msg.putOpt("WeeklyVentilationDate_Hour", smartParams.WeeklyVentilationDate_Hour);
            msg.putOpt("WeeklyVentilationDate_Minute", smartParams.WeeklyVentilationDate_Minute);
            // This marks the request as fan-bound before it is sent.
            msg.setIsFan(true);
            // RCMsgCallbackWithVoid wraps the caller's VoidCallback, and afterSuccess adds a local
            // cache update.
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg response) {
                    // The outer instance's cached settings are updated only after success, so a
                    // failed send leaves the previous smartParams in place.
                    Fan9700.this.smartParams = smartParams;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

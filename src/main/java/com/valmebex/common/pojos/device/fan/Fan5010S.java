/*
 * Sends the fan's smart settings to the device as request 146. It then caches them in the
 * inherited smartParams field once the send succeeds. Construction simply passes the device info
 * on to AbsFan.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.SmartParams;

/**
 * 油烟机(5010S)<br/>
 * Fan5010S
 *
 */
public class Fan5010S extends AbsFan implements IFan {

    public Fan5010S(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }

    /**
     * Each SmartParams field goes out under a key of the same name. The caller's callback is
     * handed to RCMsgCallbackWithVoid, whose afterSuccess hook records the settings.
     */
    @Override
    public void setSmartConfig(final SmartParams smartParams, final VoidCallback callback) {
        try {
            // 146: 智能设定请求
            Msg msg = newReqMsg((short) 146);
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
            msg.setIsFan(true);
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg msg) {
                    // Storing only in afterSuccess means a failed request leaves the previously
                    // cached settings in place.
                    Fan5010S.this.smartParams = smartParams;
                }
            });
        } catch (Exception ex) {
            // Any exception is only printed, including the one a null smartParams causes at the
            // first field read, so this path never invokes the callback.
            ex.printStackTrace();
        }
    }

}

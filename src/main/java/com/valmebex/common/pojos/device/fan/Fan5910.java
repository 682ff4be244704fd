/*
 * Builds request 146 from the terminal type and every SmartParams field, marks it as a fan message
 * and sends it. It keeps the submitted parameters in the inherited smartParams field once the
 * device reply succeeds. The constructor only forwards the device info to AbsFan.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.SmartParams;

/**
 * 油烟机(5910)<br/>
 * Fan5910
 *
 */
public class Fan5910 extends AbsFan implements IFan {

    public Fan5910(DeviceInfo cookerInfo) {
        super(cookerInfo);
    }

    /**
     * The smartParams argument is final so the anonymous callback can capture it and assign it
     * after the reply arrives.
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
                    // The qualified Fan5910.this targets the outer device, not the callback
                    // object. The cache changes only after success.
                    Fan5910.this.smartParams = smartParams;
                }
            });
        } catch (Exception ex) {
            // Failures while building or sending are just printed, so the callback is never told
            // from here.
            ex.printStackTrace();
        }
    }

}

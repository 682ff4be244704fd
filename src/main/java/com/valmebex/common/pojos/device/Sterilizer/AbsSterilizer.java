/*
 * Mirrors a disinfection cabinet's state and routes its commands over one of two channels, chosen
 * by isIotSseDevice(). State arrives either as IoT property maps or as 191 status replies and 197
 * fault reports to onReceivedMsg. Each status update ends in onStatusChanged, which posts a
 * SteriStatusChangedEvent, and each 197 report posts a SteriAlarmEvent. Polling asks for status
 * with a 190 request only on non-IoT models, and control() lets subclasses pick an IoT function or
 * a 192 request with one call. userAuthStatus gates the authorization dialog.
 */
package com.valmebex.common.pojos.device.Sterilizer;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.SteriAlarmEvent;
import com.valmebex.common.events.SteriStatusChangedEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.roki.ui.mdialog.AuthorizationDialog;

import java.io.Serializable;
import java.util.Map;

/**
 * Disinfection cabinet. status: 0 off, 1 standby, above that working. Device-channel models use
 * the sterilizer category 34 (keys 2 power, 4 work, 6 mode, 7 temperature, 9 work time,
 * 11 order time, 13 child lock, 50 smart cruise).
 */
public class AbsSterilizer extends AbsCommonDevice implements Serializable {

    protected static final int CATEGORY = 34;

    public short status;
    /** 255 no alarm. */
    public short AlarmStautus = 255;
    public int isChildLock;
    public short steriSmartSwitch;
    public short intelligentWorkState;
    /** Work started from the app or a card is running (1). */
    public short rlinkWorkStatus;
    public short steriWorkSetMinutes;
    public short steriAppointSetMinutes;
    /** Order time left: seconds on IoT models, minutes on the others. */
    public short steriReminderTime;
    /** Seconds of work left. */
    public int work_left_time_l;
    /**
     * Starts at 3, so isUserNoAuth() is false and no dialog shows until the device reports a value
     * below 2.
     */
    public short userAuthStatus = 3;

    public AbsSterilizer(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new SteriStatusChangedEvent(this));
    }

    @Override
    public void onPolling() {
        if (!isIotSseDevice()) {
            // IoT models push their properties, so only the others are polled, asking for category
            // 34.
            sendReq((short) 190, params("categoryCode", CATEGORY), null);
        }
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        status = prop(d, "workState", status);
        rlinkWorkStatus = prop(d, "workProgressState", rlinkWorkStatus);
        isChildLock = prop(d, "childLockState", isChildLock);
        work_left_time_l = prop(d, "workRemainSeconds", work_left_time_l);
        steriAppointSetMinutes = prop(d, "reservationSettingTime", steriAppointSetMinutes);
        steriReminderTime = prop(d, "reservationRemainingTime", steriReminderTime);
        steriWorkSetMinutes = prop(d, "setWorkTime", steriWorkSetMinutes);
        steriSmartSwitch = prop(d, "intelligentWorkSwitch", steriSmartSwitch);
        intelligentWorkState = prop(d, "intelligentWorkState", intelligentWorkState);
        userAuthStatus = prop(d, "userAuthStatus", userAuthStatus);
        // Every call ends with a status event, even when the map held none of the keys above.
        onStatusChanged();
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        switch (msg.getID()) {
            case 191:
                status = (short) msg.optInt("sterilWorkStatus", status);
                isChildLock = (short) msg.optInt("sterilLockStatus", isChildLock);
                steriSmartSwitch = (short) msg.optInt("sterilSmartWorkSwitch", steriSmartSwitch);
                steriWorkSetMinutes = (short) msg.optInt("sterilWorkModelTime", steriWorkSetMinutes);
                // The reply gives minutes and the field holds seconds, so 5 becomes 300. Without
                // the key, the current seconds are turned into minutes and back, so 125 seconds
                // becomes 120.
                work_left_time_l = msg.optInt("sterilWorkRemainderTime", work_left_time_l / 60) * 60;
                steriReminderTime = (short) msg.optInt("sterilOrderRemainderTime", steriReminderTime);
                onStatusChanged();
                break;
            case 197:
                // Fault codes are not filtered: every 197 reply overwrites the field and posts an
                // alarm event.
                AlarmStautus = (short) msg.optInt("faultCode");
                postEvent(new SteriAlarmEvent(this, AlarmStautus));
                break;
            default:
                break;
        }
    }

    /** IoT function or category-34 triples {key, length, value}. */
    protected void control(String method, Map<String, Object> iot, VoidCallback callback, int[]... triples) {
        if (isIotSseDevice()) {
            sendIot(method, iot, callback);
        } else {
            // Each triple is one setting of category 34, e.g. {13, 1, 1} sets the child lock key
            // with a one-byte value of 1; the IoT map is ignored on this path.
            sendReq((short) 192, args(CATEGORY, triples), callback);
        }
    }

    public boolean isUserNoAuth() {
        return userAuthStatus < 2;
    }

    public void showUserAuthDialog() {
        if (isUserNoAuth()) {
            AuthorizationDialog.Companion.show(ActivityUtils.getTopActivity(), getDt());
        }
    }
}

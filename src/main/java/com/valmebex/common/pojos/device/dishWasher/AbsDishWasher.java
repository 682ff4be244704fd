/*
 * Mirrors a dishwasher's state and sends its commands over one map-driven path for both protocols.
 * onIotProperties is the single state reader: props() turns 191 replies into the same named map
 * and feeds it in, and every call ends in a DisherWasherStatusChangeEvent. 197 replies only update
 * the fault code. Every command builds a named map and goes through control(), which sends it as
 * an IoT function or as a 192 request. pause, restore and pauseAndContinueWork reuse
 * setDishWasherStatusControl with fixed codes, and userAuthStatus gates the authorization dialog.
 */
package com.valmebex.common.pojos.device.dishWasher;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.DisherWasherStatusChangeEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.roki.ui.mdialog.AuthorizationDialog;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Dishwasher. powerStatus: 0 off, 1 on, 2 working, 3 paused or waiting for its order time.
 * IoT models are driven by functions (powerControl, setWorkMode ...), the others by 192 requests
 * with the same named settings (in the keys of FrameKeys.DISH_WASHER).
 */
public class AbsDishWasher extends AbsCommonDevice implements IDishWasher, Serializable {

    public int powerStatus;
    /** See DishWasherWorkMode. */
    public int DishWasherWorkMode;
    public short DishWasherWorkCloudMode;
    /** Additional function of the running program. */
    public short addAux;
    public int AppointmentRemainingTime;
    public short DishWasherRemainingWorkingTime;
    public int DoorOpenState;
    /** Child lock on (1). */
    public int StoveLock;
    public int alarmId;
    public short AbnormalAlarmStatus;
    /** Do-not-disturb switch and its period. */
    public short SwitchValue, StartHour, StartMin, EndHour, EndMin;
    /**
     * Starts at 3, so isUserNoAuth() stays false until a status below 2 is reported.
     */
    public short userAuthStatus = 3;

    public AbsDishWasher(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new DisherWasherStatusChangeEvent(this));
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        powerStatus = prop(d, "powerState", powerStatus);
        DishWasherWorkMode = prop(d, "workMode", DishWasherWorkMode);
        DishWasherWorkCloudMode = prop(d, "cloudWorkMode", DishWasherWorkCloudMode);
        // additionalFunction comes as a list, and only its first entry is used; a missing,
        // non-list or empty value keeps the old addAux.
        Object aux = d.get("additionalFunction");
        if (aux instanceof List && !((List<?>) aux).isEmpty()) {
            // The entry is parsed through its text, so both 2 and 2.0 become 2; an entry that is
            // not numeric throws NumberFormatException out of this method before the remaining
            // fields are read.
            addAux = (short) Double.parseDouble(String.valueOf(((List<?>) aux).get(0)));
        }
        AppointmentRemainingTime = prop(d, "reservationRemainingTime", AppointmentRemainingTime);
        DishWasherRemainingWorkingTime = prop(d, "workRemainSeconds", DishWasherRemainingWorkingTime);
        DoorOpenState = prop(d, "automaticDoorState", DoorOpenState);
        StoveLock = prop(d, "doorLockState", StoveLock);
        SwitchValue = prop(d, "doNotDisturbSwitch", SwitchValue);
        StartHour = prop(d, "startTimeHour", StartHour);
        StartMin = prop(d, "startTimeMinute", StartMin);
        EndHour = prop(d, "endTimeHour", EndHour);
        EndMin = prop(d, "endTimeMinute", EndMin);
        userAuthStatus = prop(d, "userAuthStatus", userAuthStatus);
        alarmId = prop(d, "faultCode", alarmId);
        AbnormalAlarmStatus = prop(d, "abnormalAlarm", AbnormalAlarmStatus);
        onStatusChanged();
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 191) {
            onIotProperties(props(msg)); // FrameKeys.DISH_WASHER names the reported keys as the IoT properties
        } else if (msg.getID() == 197) {
            // A 197 fault posts a status event, not a separate alarm event.
            alarmId = (short) msg.optInt("faultCode");
            onStatusChanged();
        }
    }

    private void control(String method, Map<String, Object> p, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot(method, p, callback);
        } else {
            // The non-IoT request carries the same named map; the method name is not sent on this
            // path.
            sendReq((short) 192, p, callback);
        }
    }

    /** 0 stop / off, 1 on, 2 work (continue), 3 pause. */
    @Override
    public void setDishWasherStatusControl(short status, VoidCallback callback) {
        control("powerControl", params("powerCtrl", status), callback);
    }

    @Override
    public void setDishWasherLock(short lock, VoidCallback callback) {
        control("setLock", params("doorLockState", lock), callback);
    }

    public void setDishWasherWorkMode(int mode, int lowerWash, int autoVentilate, int dry, int order,
                                      int orderMinutes, int addAux, VoidCallback callback) {
        // Without the flag the program is sent as a local one, with isCloudWorkMode 0.
        setDishWasherWorkMode(mode, lowerWash, autoVentilate, dry, order, orderMinutes, addAux, callback, false);
    }

    /** Starts a program; order 1 starts it orderMinutes later; cloud marks a cloud program. */
    public void setDishWasherWorkMode(int mode, int lowerWash, int autoVentilate, int dry, int order,
                                      int orderMinutes, int addAux, VoidCallback callback, boolean cloud) {
        // All eight settings go in one setWorkMode call, so the device gets the mode, switches and
        // order together.
        control("setWorkMode", params("workMode", mode, "lowerLayerWashSwitch", lowerWash,
                "automaticDoorVentilateSwitch", autoVentilate, "dryingSwitch", dry,
                "reservationSwitch", order, "reservationSettingTime", orderMinutes,
                "additionalFunction", addAux, "isCloudWorkMode", cloud ? 1 : 0), callback);
    }

    /** Runs the program of a home-card record (its function code goes along). */
    public void startWork(int mode, int lowerWash, int autoVentilate, int dry, int order, int orderMinutes,
                          int addAux, String functionCode, boolean cloud) {
        // Sent with no callback, so the caller never learns whether the device took it.
        control("setWorkMode", params("workMode", mode, "lowerLayerWashSwitch", lowerWash,
                "automaticDoorVentilateSwitch", autoVentilate, "dryingSwitch", dry,
                "reservationSwitch", order, "reservationSettingTime", orderMinutes,
                "additionalFunction", addAux, "functionCode", functionCode,
                "isCloudWorkMode", cloud ? 1 : 0), null);
    }

    public void setDishWasherCloudWorkMode(int cloudMode, int addAux, VoidCallback callback) {
        // Cloud programs send only the cloud mode and additional function, with isCloudWorkMode
        // always 1; the wash switches and the order are left out.
        control("setWorkMode", params("cloudWorkMode", cloudMode, "additionalFunction", addAux,
                "isCloudWorkMode", 1), callback);
    }

    /** Do-not-disturb on/off and its period. */
    public void setDisturb(int on, int startHour, int startMin, int endHour, int endMin, VoidCallback callback) {
        // Hours and minutes go out unchecked as given, e.g. 22, 0, 7, 30 for a 22:00 to 07:30
        // period.
        control("setDoNotDisturb", params("doNotDisturbSwitch", on, "startTimeHour", startHour,
                "startTimeMinute", startMin, "endTimeHour", endHour, "endTimeMinute", endMin), callback);
    }

    /** Pauses a running program, or continues a paused (or waiting) one. */
    public void pauseAndContinueWork() {
        // powerStatus 3 sends 2 to continue; any other state, including off (0), sends 3 to pause.
        setDishWasherStatusControl((short) (powerStatus == 3 ? 2 : 3), null);
    }

    @Override
    public void pause() {
        setDishWasherStatusControl((short) 3, null);
    }

    @Override
    public void restore() {
        setDishWasherStatusControl((short) 2, null);
    }

    public boolean isUserNoAuth() {
        // Statuses 0 and 1 count as not authorized, and 2 and above as authorized.
        return userAuthStatus < 2;
    }

    public void showUserAuthDialog() {
        if (isUserNoAuth()) {
            // The dialog opens on the top activity, keyed by the device type.
            AuthorizationDialog.Companion.show(ActivityUtils.getTopActivity(), getDt());
        }
    }
}

package com.valmebex.common.pojos.device.Sterilizer;

import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.hjq.toast.ToastUtils;

/**
 * Disinfection cabinet 826 and its kin: modes with time and temperature, order, child lock and
 * smart cruise.
 */
public class Steri826 extends AbsSterilizer {

    public Steri826(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    /** A program started from the app or a card is running (IoT models). */
    public boolean isCardWorking() {
        return isIotSseDevice() && rlinkWorkStatus == 1;
    }

    public boolean isIntelligentMonitor() {
        return intelligentWorkState == 1;
    }

    /** IoT models need the user's authorization before remote control. */
    public boolean needsRemoteAuthDialog() {
        return isIotSseDevice() && isUserNoAuth();
    }

    /** True, after a toast, when the cabinet is off line. */
    public boolean judgeSter() {
        if (!isConnected()) {
            ToastUtils.show("已离线");
            return true;
        }
        return false;
    }

    /** 0 off, 1 on. */
    public void setSteriPower(short power, VoidCallback callback) {
        control("powerControl", params("powerCtrl", power), callback, new int[]{2, 1, power});
    }

    /** Starts mode at temperature. */
    public void startWork(short mode, short temp, VoidCallback callback) {
        control("setWorkMode", params("workMode", mode, "setTemperature", temp, "workCtrl", 1), callback,
                new int[]{6, 1, mode}, new int[]{7, 1, temp}, new int[]{4, 1, 1});
    }

    /** Mode (model, with sub-mode) for minutes; power 1 switches on, orderMinutes > 0 books it. */
    public void setSteriPower2(short model, short minutes, short power, short mode, short orderMinutes, VoidCallback callback) {
        control("setWorkMode", params("workMode", model, "subMode", mode, "powerCtrl", power,
                "reservationSettingTime", orderMinutes, "setWorkTime", minutes), callback,
                new int[]{2, 1, power}, new int[]{6, 1, model}, new int[]{9, 2, minutes}, new int[]{11, 4, orderMinutes});
    }

    /** Mode for minutes, now. */
    public void setSteriPower2(short model, short minutes, VoidCallback callback) {
        setSteriPower2(model, minutes, (short) 1, (short) 0, (short) 0, callback);
    }

    /** Stops the running program. */
    public void endCardWorking(VoidCallback callback) {
        control("workControl", params("workCtrl", 0), callback, new int[]{4, 1, 0});
    }

    public void setSteriLock(short lock, VoidCallback callback) {
        control("setChildLock", params("childLockState", lock), callback, new int[]{13, 1, lock});
    }

    public void setSteriSmart(boolean on, VoidCallback callback) {
        control("setIntelligentWork", params("intelligentWorkSwitch", on ? 1 : 0), callback, new int[]{50, 1, on ? 1 : 0});
    }
}

package com.valmebex.roki.utils;

import android.app.Activity;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.dictionary.StoveAlarm;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.alarm.AlarmScene;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The device pages' alarm entry: each device's fault code is shown through DeviceAlarmPresenter,
 * which looks up the alarm's text for the device type and shows one alarm at a time.
 */
public final class AlarmDataUtils {

    /** Event type of a device fault (a hood's own alarms are type 1). */
    private static final int FAULT = 0;

    private AlarmDataUtils() {
    }

    private static void show(IDevice device, int code, int eventType) {
        DeviceAlarmPresenter.get().show(device, AlarmScene.CONTROL_PAGE, code, eventType);
    }

    /** Prepares the alarm popup for a page opened without a device alarm yet. */
    public static void init(Activity activity) {
        closeDialog();
    }

    public static boolean isShowDialog() {
        return DeviceAlarmPresenter.get().isShowing();
    }

    public static void closeDialog() {
        DeviceAlarmPresenter.get().dismissCurrent();
    }

    public static void heaterAlarm(IDevice heater, int faultCode, Activity activity) {
        show(heater, faultCode, FAULT);
    }

    public static void dishWasherAlarm(IDevice dishWasher, int alarmCode, Activity activity) {
        show(dishWasher, alarmCode, FAULT);
    }

    public static void WaterPurifierAlarm(IDevice purifier, int faultCode, Activity activity) {
        show(purifier, faultCode, FAULT);
    }

    public static void onPotAlarmEvent(Activity activity, IDevice pot, int alarmId) {
        show(pot, alarmId, FAULT);
    }

    public static void onStoveAlarmEvent(Activity activity, IDevice stove, StoveAlarm alarm) {
        if (alarm != null) {
            show(stove, alarm.id, FAULT);
        }
    }

    /** A device's alarm; on first connection an already-shown alarm is not repeated. */
    public static void steamOvenOneAlarmStatus(IDevice steamOven, int alarmId, boolean isFirstOnConnect, Activity activity) {
        if (isFirstOnConnect && isShowDialog()) {
            return;
        }
        show(steamOven, alarmId, FAULT);
    }

    public static void absCommonDeviceAlarmStatus(IDevice device, int alarmId, boolean isFirstOnConnect,
                                                  Activity activity, boolean ignoreVisibility) {
        if (isFirstOnConnect && isShowDialog()) {
            return;
        }
        DeviceAlarmPresenter.get().show(device, AlarmScene.CONTROL_PAGE, alarmId, FAULT, ignoreVisibility, null);
    }

    /** The sterilizer cabinet's alarm; category tells which part (cabinet or hob) raised it. */
    public static void stoveSterlAlarmStatus(Activity activity, IDevice device, int faultCode, short category) {
        DeviceAlarmPresenter.get().show(device, AlarmScene.CONTROL_PAGE, faultCode, FAULT,
                (int) category, false, null);
    }

    /** The 826 sterilizer's alarm, for the device of the page it occurs on. */
    public static void r826AralmDispose(Activity activity, short alarm) {
        r826AralmDispose(activity, alarm, false);
    }

    public static void r826AralmDispose(Activity activity, short alarm, boolean isFirstOnConnect) {
        IDevice device = null;
        if (activity instanceof DeviceBaseActivity) {
            device = ((DeviceBaseActivity) activity).getBoundDevice();
        } else if (activity instanceof DeviceBaseFuntionActivity) {
            device = ((DeviceBaseFuntionActivity) activity).getBoundDevice();
        }
        steamOvenOneAlarmStatus(device, alarm, isFirstOnConnect, activity);
    }

    /** The text of a file, e.g. an upgrade description picked by the user; null if unreadable. */
    public static String getFileFromSD(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            String sep = "";
            while ((line = reader.readLine()) != null) {
                sb.append(sep).append(line);
                sep = "\n";
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }
}

/*
 * Holds the reported state of one steam-oven cavity and turns start and control calls into device
 * commands. readCavity fills the public fields from a property map, and subclasses call it from
 * their own property handling. The start paths end in startSections or setSteamOvenAutoRecipe,
 * which pick the transport by isIotSseDevice: IoT devices go through setCavity, the others through
 * a 192 message. The dialog helpers read descalingCount, userAuthStatus and skipNeedDescalRemind
 * to decide whether to prompt.
 */
package com.valmebex.common.pojos.device.steameovenone;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.roki.ui.dialog.PlainChugouDialog;
import com.valmebex.roki.ui.mdialog.AuthorizationDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State and commands of a steam-oven cavity, shared by the steam oven and the integrated stove.
 * IoT devices get the cavity properties (stageOne...Three, workCtrl, powerCtrl); the others a 192
 * setting of type 2: power (key 2), work (key 4), section count (key 100) and per section i the
 * mode, upper/lower temperature, time and steam at keys 101..106 + 10 * i.
 */
public abstract class AbsSteamOvenBase extends AbsCommonDevice {

    /**
     * Names of the three sections as they appear in property names; index 0 is section 1, so stage
     * properties exist for at most three sections.
     */
    private static final String[] STAGE = {"One", "Two", "Three"};

    public int recipeId;
    public int recipeType;
    public int faultCode;
    public short curTemp;
    public int doorState;
    public short descaleFlag;
    /** Pending descaling reminders (the device counts them down as it is used). */
    public short descalingCount;
    public short sectionNumber;
    public short curSectionNbr;
    public short waterBoxState;
    public short waterLevelState;
    public short wasteSwitchState;
    public short wasteLevelState;
    public short waterPanelState;
    public short restTime;
    public short setTime;
    public short setUpTemp;
    public short lightSwitch;
    /**
     * Starts at 3 so that, before any report, isUserNoAuth is false and no authorization dialog
     * shows.
     */
    public short userAuthStatus = 3;
    /** Set while a caller starts work that must not stop at the descaling reminder. */
    public boolean skipNeedDescalRemind;

    protected AbsSteamOvenBase(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    /**
     * Reads the cavity properties from an IoT property map (power and work state are read by the
     * models, whose callers take them in different types).
     */
    protected void readCavity(Map<String, ?> d) {
        faultCode = prop(d, "faultCode", faultCode);
        curTemp = prop(d, "curTemperature", curTemp);
        doorState = prop(d, "doorState", doorState);
        descaleFlag = prop(d, "descaleFlag", descaleFlag);
        descalingCount = prop(d, "descalingCount", descalingCount);
        sectionNumber = prop(d, "stageTotalNum", sectionNumber);
        curSectionNbr = prop(d, "curStageNum", curSectionNbr);
        waterBoxState = prop(d, "waterBoxState", waterBoxState);
        waterLevelState = prop(d, "waterLevelState", waterLevelState);
        wasteSwitchState = prop(d, "wasteSwitchState", wasteSwitchState);
        wasteLevelState = prop(d, "wasteLevelState", wasteLevelState);
        waterPanelState = prop(d, "waterPanelState", waterPanelState);
        restTime = prop(d, "remainingTime", restTime);
        recipeId = prop(d, "recipeId", recipeId);
        recipeType = prop(d, "recipeType", recipeType);
        lightSwitch = prop(d, "lightSwitch", lightSwitch);
        userAuthStatus = prop(d, "userAuthStatus", userAuthStatus);
        // curSectionNbr is 1-based; it is reduced by 1 and clamped to 0..2, so 0 (nothing running)
        // and values above 3 still name a valid stage: 0 gives One, 2 gives Two, 5 gives Three.
        // The set temperature and time then follow the current section.
        String stage = STAGE[Math.max(0, Math.min(2, curSectionNbr - 1))];
        setUpTemp = prop(d, "stage" + stage + "SetTopTemp", setUpTemp);
        setTime = prop(d, "stage" + stage + "SetTime", setTime);
    }

    /** The IoT properties as this device takes them (a cavity of a stove nests them). */
    protected Map<String, Object> cavityProps(Map<String, Object> props) {
        // Passes the map through unchanged; a subclass that nests the properties overrides this.
        // setCavity applies it only on the REST path.
        return props;
    }

    /** The property name of the current section's mode. */
    protected String modeKey() {
        // Uses the same clamp as readCavity, so call it after curSectionNbr is updated if the mode
        // should match the section just read.
        return "stage" + STAGE[Math.max(0, Math.min(2, curSectionNbr - 1))] + "SetMode";
    }

    /** Sends cavity properties: RDKX ovens through their startWork function, the rest directly. */
    protected void setCavity(Map<String, Object> props, final VoidCallback callback) {
        // Adds the terminal type to the caller's map, so every cavity command carries it.
        props.put("controlTerminalType", terminalType);
        // When getDc() is "RDKX", the properties go as arguments of a startWork call, skipping the
        // REST request and the onStatusChanged call in its success handler.
        if ("RDKX".equals(getDc())) {
            sendIot("startWork", props, callback);
            return;
        }
        RokiRestHelper.setIotDeviceProperty(getID(), cavityProps(props), new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // The status change is signalled once the write is accepted; the fields themselves
                // are not touched here.
                onStatusChanged();
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) callback.onFailure(t);
            }
        });
    }

    /**
     * Starts a program of up to three sections, each {mode, upper temp, lower temp, time, steam,
     * microwave level}; extra holds other properties (order time, recipe ...).
     */
    public void startSections(int[][] sections, Map<String, Object> extra, VoidCallback callback) {
        if (isIotSseDevice()) {
            // The copy is made first, so section and control keys written next override any key of
            // the same name in extra, and the caller's map stays unchanged; extra must not be
            // null.
            Map<String, Object> p = new LinkedHashMap<>(extra);
            // sections.length must be at most 3 here, because STAGE has three names; a fourth
            // section throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < sections.length; i++) {
                int[] s = sections[i];
                String st = "stage" + STAGE[i];
                p.put(st + "SetMode", s[0]);
                p.put(st + "SetTopTemp", s[1]);
                // A lower temperature, steam or microwave level of 0 or less is left out rather
                // than sent, so single-heating modes send only the upper temperature.
                if (s[2] > 0) p.put(st + "SetButtomTemp", s[2]);
                p.put(st + "SetTime", s[3]);
                if (s[4] > 0) p.put(st + "SetSteam", s[4]);
                if (s[5] > 0) p.put(st + "MicroWaveLevel", s[5]);
            }
            p.put("stageTotalNum", sections.length);
            // workCtrl and powerCtrl of 1 power the cavity on and start the program in the same
            // write.
            p.put("workCtrl", 1);
            p.put("powerCtrl", 1);
            setCavity(p, callback);
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            // Counts the triples: power, work and section count (3), plus five per section; a
            // microwave level and each extra key add one below. For example, two sections, one of
            // them with microwave, give 2*5+3+1 = 14.
            msg.putOpt("ArgumentNumber", sections.length * 5 + 3);
            msg.putOpt("type", 2);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            msg.putOpt("powerCtrl", 1);
            msg.putOpt("workCtrlKey", 4);
            msg.putOpt("workCtrlLength", 1);
            msg.putOpt("workCtrl", 1);
            msg.putOpt("sectionNumberKey", 100);
            msg.putOpt("sectionNumberLength", 1);
            msg.putOpt("sectionNumber", sections.length);
            for (int i = 0; i < sections.length; i++) {
                int[] s = sections[i];
                msg.putOpt("modeKey" + i, 101 + i * 10);
                msg.putOpt("modeLength" + i, 1);
                msg.putOpt("mode" + i, s[0]);
                msg.putOpt("setUpTempKey" + i, 102 + i * 10);
                msg.putOpt("setUpTempLength" + i, 1);
                msg.putOpt("setUpTemp" + i, s[1]);
                msg.putOpt("setDownTempKey" + i, 103 + i * 10);
                msg.putOpt("setDownTempLength" + i, 1);
                msg.putOpt("setDownTemp" + i, s[2]);
                int time = s[3];
                // The time width follows the value: up to 255 takes one byte, up to 65535 two,
                // otherwise four. For example, 300 gives length 2, low byte 44 (300 & 0xFF) and
                // high byte 1.
                int len = time <= 0xFF ? 1 : time <= 0xFFFF ? 2 : 4;
                msg.putOpt("setTimeKey" + i, 104 + i * 10);
                msg.putOpt("setTimeLength" + i, len);
                msg.putOpt("setTime0b" + i, time & 0xFF);
                if (len > 1) msg.putOpt("setTime1b" + i, time >> 8 & 0xFF);
                if (len > 2) msg.putOpt("setTime2b" + i, time >> 16 & 0xFF);
                // Steam is sent even when it is 0, unlike on the IoT path.
                msg.putOpt("steamKey" + i, 106 + i * 10);
                msg.putOpt("steamLength" + i, 1);
                msg.putOpt("steam" + i, s[4]);
                if (s[5] > 0) {
                    msg.putOpt("microWaveLevelKey" + i, 105 + i * 10);
                    msg.putOpt("microWaveLevelLength" + i, 1);
                    msg.putOpt("microWaveLevel" + i, s[5]);
                    msg.putOpt("ArgumentNumber", msg.optInt("ArgumentNumber") + 1);
                }
            }
            // extra properties that the family's key table names (the booking) go as their triples too
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                // Extra keys that the table lacks are dropped without notice on this path.
                if (!FrameKeys.STEAM_OVEN.has(e.getKey())) continue;
                msg.putOpt(e.getKey() + "Key", FrameKeys.STEAM_OVEN.key(e.getKey()));
                msg.putOpt(e.getKey() + "Length", FrameKeys.STEAM_OVEN.length(e.getKey()));
                msg.putOpt(e.getKey(), e.getValue());
                msg.putOpt("ArgumentNumber", msg.optInt("ArgumentNumber") + 1);
            }
            setSteamOvenOneMultiStepMode(msg, callback);
        } catch (Exception e) {
            // Errors while building the message are only printed; the callback is not called.
            e.printStackTrace();
        }
    }

    private Map<String, Object> extra(int orderTime, long cookbookId) {
        Map<String, Object> p = new LinkedHashMap<>();
        // orderTime and cookbookId go in only when positive, so 0 means none.
        if (orderTime > 0) p.put("orderTime", orderTime);
        if (cookbookId > 0) p.put("cloudRecipeId", cookbookId);
        return p;
    }

    public void setSteameOvenOneRunMode(short mode, int setTime, short setTemp, int orderTime, short steam,
                                        int value, boolean fromRecipe, int recipeIndex, VoidCallback callback) {
        // Fills cookbookId and microwave power with 0; extra and startSections then leave both out
        // of IoT messages.
        setSteameOvenOneRunMode(mode, setTime, setTemp, orderTime, steam, value, fromRecipe, recipeIndex, 0L, 0, callback);
    }

    /**
     * Same as the overload above, with recipeIndex and fromRecipe in swapped order, so the two
     * differ only by parameter types.
     */
    public void setSteameOvenOneRunMode(short mode, int setTime, short setTemp, int orderTime, short steam,
                                        int value, int recipeIndex, boolean fromRecipe, VoidCallback callback) {
        setSteameOvenOneRunMode(mode, setTime, setTemp, orderTime, steam, value, fromRecipe, recipeIndex, 0L, 0, callback);
    }

    public void setSteameOvenOneRunMode(short mode, int setTime, short setTemp, int orderTime, short steam,
                                        int value, boolean fromRecipe, int recipeIndex, long cookbookId,
                                        int micPower, VoidCallback callback) {
        // One section: setTemp as the upper temperature, 0 as the lower temperature (left out on
        // IoT), then time, steam and microwave power.
        startSections(new int[][]{{mode, setTemp, 0, setTime, steam, micPower}}, extra(orderTime, cookbookId), callback);
    }

    /** EXP mode: upper and lower heating set apart. */
    public void setSteameOvenOneRunModeExp(short mode, int setTime, short upTemp, short downTemp, int orderTime,
                                           short steam, VoidCallback callback) {
        setSteameOvenOneRunModeExp(mode, setTime, upTemp, downTemp, orderTime, steam, false, 0L, callback);
    }

    public void setSteameOvenOneRunModeExp(short mode, int setTime, short upTemp, short downTemp, int orderTime,
                                           short steam, boolean fromRecipe, VoidCallback callback) {
        setSteameOvenOneRunModeExp(mode, setTime, upTemp, downTemp, orderTime, steam, fromRecipe, 0L, callback);
    }

    public void setSteameOvenOneRunModeExp(short mode, int setTime, short upTemp, short downTemp, int orderTime,
                                           short steam, boolean fromRecipe, long cookbookId, VoidCallback callback) {
        // Both temperatures go in; a downTemp of 0 is still sent on the 192 path but left out on
        // IoT.
        startSections(new int[][]{{mode, upTemp, downTemp, setTime, steam, 0}}, extra(orderTime, cookbookId), callback);
    }

    /** Microwave modes: the power level takes the place of the temperature. */
    public void setMicPowerRunMode(short mode, int setTime, int power, int orderTime, boolean fromRecipe,
                                   int recipeIndex, VoidCallback callback) {
        // On IoT the upper temperature still goes as 0 while the lower temperature and steam are
        // left out; the microwave level is sent only when power is positive.
        startSections(new int[][]{{mode, 0, 0, setTime, 0, power}}, extra(orderTime, 0), callback);
    }

    /** Starts a local (built-in) recipe of the device. */
    public void setSteamOvenAutoRecipe(int recipeId, int setTime, VoidCallback callback) {
        setSteamOvenAutoRecipe(recipeId, setTime, 0, 0, false, callback);
    }

    public void setSteamOvenAutoRecipe(int recipeId, int setTime, long orderTime, int weight, boolean lessSugar,
                                       VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("recipeId", recipeId);
        p.put("recipeSetMinutes", setTime);
        // orderTime and weight go in only when positive, while the low-sugar switch is always
        // sent, as 1 or 0.
        if (orderTime > 0) p.put("orderTime", orderTime);
        if (weight > 0) p.put("weight", weight);
        p.put("lowSugarSwitch", lessSugar ? 1 : 0);
        p.put("workCtrl", 1);
        p.put("powerCtrl", 1);
        if (isIotSseDevice()) {
            setCavity(p, callback);
        } else {
            // Non-IoT devices get these same named values in a 192 request.
            sendReq((short) 192, p, callback);
        }
    }

    /** Sends a ready 192 message of sections built by the caller. */
    public void setSteamOvenOneMultiStepMode(Msg msg, VoidCallback callback) {
        try {
            // The terminal type is added just before sending, so every message sent this way
            // carries it.
            msg.putOpt("TerminalType", terminalType);
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg msg) {
                    // The status change is signalled only on a successful reply.
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One control value by protocol key: 2 power, 4 work (0 stop, 2 pause, 4 resume), 8 light,
     * 9 rotation, 14 door, 16 add steam.
     */
    public void setSteamWorkStatus(short value, short key, VoidCallback callback) {
        String name;
        // Any key not listed, 4 included, is sent as workCtrl; on the 192 path the given key
        // number goes along with that name.
        switch (key) {
            case 2: name = "powerCtrl"; break;
            case 8: name = "lightSwitch"; break;
            case 9: name = "rotateSwitch"; break;
            case 14: name = "doorCtrl"; break;
            case 16: name = "addSteam"; break;
            default: name = "workCtrl"; break;
        }
        if (isIotSseDevice()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put(name, value);
            setCavity(p, callback);
        } else {
            // A single triple: the key, a one-byte length and the value, with ArgumentNumber 1.
            sendReq((short) 192, params("ArgumentNumber", 1, name + "Key", key, name + "Length", 1, name, value), callback);
        }
    }

    /** Starts the program set on the device. */
    public void setSteamWorkStatus(VoidCallback callback) {
        // Value 1 under key 4 is workCtrl 1, which starts the program.
        setSteamWorkStatus((short) 1, (short) 4, callback);
    }

    /** Adds seconds to the running program. */
    public void addExtraTime(short seconds, VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("addTime", seconds);
        if (isIotSseDevice()) {
            setCavity(p, callback);
        } else {
            sendReq((short) 192, p, callback);
        }
    }

    public boolean isUserNoAuth() {
        // Statuses 0 and 1 count as not authorized; 2 and higher count as authorized.
        return userAuthStatus < 2;
    }

    public void showUserAuthDialog() {
        if (isUserNoAuth()) {
            AuthorizationDialog.Companion.show(ActivityUtils.getTopActivity(), getDt());
        }
    }

    /** The device must be descaled before steaming again. */
    public void showNeedDescalDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        // No dialog is shown when there is no activity on top.
        if (activity != null) {
            new PlainChugouDialog(activity, "设备需要除垢", "请先完成除垢再使用蒸汽功能", 0, 0).show();
        }
    }

    /**
     * Reminds that descaling is due soon; the listener goes on with the work. Returns whether the
     * reminder was shown (the caller then waits for it).
     */
    public boolean showDescalingDialog(Activity activity, int recipeIndex, PlainChugouDialog.PickListener listener) {
        // Returns false without showing anything when the caller set skipNeedDescalRemind, there
        // is no activity, or no reminder is pending (count 0 or less), so the caller goes on with
        // the work directly.
        if (skipNeedDescalRemind || activity == null || descalingCount <= 0) {
            return false;
        }
        PlainChugouDialog dialog = new PlainChugouDialog(activity, "设备即将需要除垢", "建议尽快除垢，仍可继续烹饪", 0, 0);
        if (listener != null) {
            dialog.setListener(listener);
        }
        dialog.show();
        return true;
    }
}

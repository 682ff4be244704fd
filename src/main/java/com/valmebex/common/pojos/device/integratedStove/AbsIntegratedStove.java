/*
 * Keeps the combined state of the burners, the hood and the steam-oven cavities, and routes each
 * command to the right part. IoT updates carry each part as a nested map. Cavity maps are cached
 * per category, so switching the shown side can refresh the inherited oven fields without asking
 * the device. Without IoT, the class polls each category with a 190 request, reads the 191
 * replies, and sends commands as 192 frames tagged with a category code. Cavity commands inherited
 * from AbsSteamOvenBase reach the shown cavity in two ways: their IoT properties are wrapped under
 * RZKY or RZKY2, and their frames are tagged with that cavity's category.
 */
package com.valmebex.common.pojos.device.integratedStove;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.io.device.msg.MsgCallback;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesOvenOneBean;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase;
import com.valmebex.common.util.DeviceUtils;

import org.json.JSONException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Integrated stove: two burners, a range hood and one or two steam-oven cavities in one unit.
 * Its parts answer under their own categories (stove 32, hood 31, cavities 38/40); in IoT
 * properties they are the maps RRQZ, RYYJ, RZKY and RZKY2. The steam-oven fields show the
 * cavity selected in mCurrentPageShowLeftOrRight.
 */
public class AbsIntegratedStove extends AbsSteamOvenBase implements IintegStove, Serializable {

    /**
     * LEFT is the first cavity (STEAME_OVEN_ONE, map RZKY); RIGHT is the second
     * (STEAME_OVEN_ONE_2, map RZKY2).
     */
    public enum CurrentPageShowSteamOneLeftOrRight {LEFT, RIGHT}

    /**
     * Burner ids taken by shutdownStoveCmd, setStoveTimedShutdown and setInteraction; rightHead
     * selects the 128 key offset.
     */
    public static final int leftHead = 0;
    public static final int rightHead = 1;
    /** Power-control keys of the burners (stove category). */
    public static final short leftHeadOffKey = 2;
    /**
     * Each right-burner key is the left one plus 128: 2 + 128 = 130, and 5 + 128 = 133.
     */
    public static final short rightHeadOffKey = 130;
    /** Fire-level keys of the burners (stove category). */
    public static final short leftHeadLevelKey = 5;
    public static final short rightHeadLevelKey = 133;

    /**
     * powerState, workState and mode mirror the shown cavity and are overwritten when the side
     * changes.
     */
    public int powerState;
    public int workState;
    /** See SteamOvenModeEnum. */
    public int mode;
    /**
     * Fields ending in 2 belong to the right burner.
     */
    public short stove_powerState, stove_powerState2;
    public short stove_gear, stove_gear2;
    public int stove_time, stove_time2;
    public int stove_left_head_residue_time, stove_right_head_residue_time;
    /**
     * These are set from the IoT leftAlarm and rightAlarm values; the 191 stove branch does not
     * touch them.
     */
    public short stove_faultCode, stove_faultCode2;
    public int fan_powerState;
    public short fan_gear;
    /** The oil net needs cleaning. */
    public boolean fan_need_clean;
    public short fan_faultCode;
    /**
     * Linkage flag between hood and burners; getSmartConfig reads it.
     */
    public short fan_stove_linkage;
    public int steamLightState;
    public int rotateSwitch;
    /**
     * Copied from the inherited faultCode after the shown cavity's IoT map has been read.
     */
    public short currentSteamOvenFaultCode;
    /**
     * The cavity that the oven fields, polling and cavity commands follow. It is public, so it can
     * be assigned apart from the selected side.
     */
    public CurrentPageShowSteamOneLeftOrRight mCurrentPageShowLeftOrRight = CurrentPageShowSteamOneLeftOrRight.LEFT;
    /**
     * The side picked on the function page. ensureCavityForFunctionCode brings the shown side back
     * to it when the two differ.
     */
    private CurrentPageShowSteamOneLeftOrRight selectSteamOneLeftOrRight = CurrentPageShowSteamOneLeftOrRight.LEFT;
    /** Page images and actions of the work states, from the device configuration. */
    public String finishUrl, rotatActionUrl, workingAddSteamUrl, workingPauseUrl, workingPauseHUrl;
    /** Last IoT state of each cavity, by category. */
    private final Map<Integer, IotPropertiesOvenOneBean> cavityState = new HashMap<>();
    /**
     * Raw cavity maps from the last IoT updates, replayed when the side changes. They are filled
     * only by onIotProperties, so a polling-only device has none.
     */
    private final Map<Integer, Map<String, Object>> cavityProps = new HashMap<>();

    public AbsIntegratedStove(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new IntegStoveStatusChangedEvent(this));
    }

    public CurrentPageShowSteamOneLeftOrRight getSelectSteamOneLeftOrRight() {
        return selectSteamOneLeftOrRight;
    }

    /** The cavity chosen on the function page; it becomes the one shown and commanded. */
    public void setSelectSteamOneLeftOrRight(CurrentPageShowSteamOneLeftOrRight side) {
        selectSteamOneLeftOrRight = side;
        // Both fields are set together, so the shown and selected cavity match afterwards.
        mCurrentPageShowLeftOrRight = side;
        Map<String, Object> props = cavityProps.get(categoryOf(side));
        // With no cached map for that side, only the side changes and no status event is posted.
        if (props != null) {
            readCavity(props);
            powerState = prop(props, "powerState", powerState);
            workState = prop(props, "workState", workState);
            mode = prop(props, modeKey(), mode);
            onStatusChanged();
        }
    }

    private static int categoryOf(CurrentPageShowSteamOneLeftOrRight side) {
        // Anything but RIGHT, including null, maps to the first cavity.
        return side == CurrentPageShowSteamOneLeftOrRight.RIGHT
                ? IntegratedStoveConstant.STEAME_OVEN_ONE_2 : IntegratedStoveConstant.STEAME_OVEN_ONE;
    }

    private static String keyOf(int category) {
        // Every category other than STEAME_OVEN_ONE_2 maps to RZKY.
        return category == IntegratedStoveConstant.STEAME_OVEN_ONE_2 ? "RZKY2" : "RZKY";
    }

    public int getActiveSteamOvenCategoryCode() {
        return categoryOf(mCurrentPageShowLeftOrRight);
    }

    /** Key suffix of the cookbook list of a cavity. */
    public String getRecipteCknoSuffix(CurrentPageShowSteamOneLeftOrRight side) {
        // LEFT and null both give the empty suffix.
        return side == CurrentPageShowSteamOneLeftOrRight.RIGHT ? "_right" : "";
    }

    /** Makes the cavity picked on the function page the active one before a function starts. */
    public void ensureCavityForFunctionCode(String functionCode) {
        // Nothing happens for a null functionCode or when the sides already match. Otherwise the
        // selection is re-applied, which also refreshes the fields from the cache.
        if (functionCode != null && mCurrentPageShowLeftOrRight != selectSteamOneLeftOrRight) {
            setSelectSteamOneLeftOrRight(selectSteamOneLeftOrRight);
        }
    }

    /** A recorded curve replays in the cavity it was recorded in (its category 38/40). */
    public void applyCurveReplayCavity(Integer integrationDeviceType) {
        // A null type keeps the current cavity.
        if (integrationDeviceType == null) {
            return;
        }
        // Any value other than STEAME_OVEN_ONE_2 picks LEFT.
        setSelectSteamOneLeftOrRight(integrationDeviceType == IntegratedStoveConstant.STEAME_OVEN_ONE_2
                ? CurrentPageShowSteamOneLeftOrRight.RIGHT : CurrentPageShowSteamOneLeftOrRight.LEFT);
    }

    public int getWorkStateForSide(CurrentPageShowSteamOneLeftOrRight side) {
        Map<String, Object> props = cavityProps.get(categoryOf(side));
        // Without a cached map, the shown side falls back to workState and the other side returns
        // 0.
        if (props == null) {
            return side == mCurrentPageShowLeftOrRight ? workState : 0;
        }
        return prop(props, "workState", 0);
    }

    /** The 9BF55 cavities exclude each other for some modes; shows why when blocked. */
    public boolean validateDualCavityMutexForCurve(short mode, short temp) {
        // The check uses the device type, the shown side and each cavity's last IoT bean, so it
        // reflects only the state received over IoT.
        DualCavityMutexHelper.ValidationResult result = DualCavityMutexHelper.validate(
                getDt(), mCurrentPageShowLeftOrRight, cavityState, mode, temp);
        if (!result.isPass()) {
            // The toast is shown here, so callers only need the boolean.
            ToastUtils.show(result.getToastMessage());
        }
        return result.isPass();
    }

    public boolean hasAddTimeDevice() {
        return DeviceUtils.isNewUIIntegratedStove(getDt());
    }

    public boolean hasFanAlarm() {
        // Any positive code counts as an alarm; zero and negative codes do not.
        return fan_faultCode > 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onIotProperties(Map<String, Object> d) {
        // Each cavity map present in the update replaces that cavity's cached map and bean; an
        // absent map keeps the old ones.
        for (int category : new int[]{IntegratedStoveConstant.STEAME_OVEN_ONE, IntegratedStoveConstant.STEAME_OVEN_ONE_2}) {
            Object cavity = d.get(keyOf(category));
            if (cavity instanceof Map) {
                Map<String, Object> props = (Map<String, Object>) cavity;
                cavityProps.put(category, props);
                cavityState.put(category, IotJsonHelp.mapDataToBean(props, IotPropertiesOvenOneBean.class));
            }
        }
        // Only the shown cavity's map feeds the inherited fields. If this update carried only the
        // other side, that map may come from an earlier update.
        Map<String, Object> active = cavityProps.get(getActiveSteamOvenCategoryCode());
        if (active != null) {
            readCavity(active);
            powerState = prop(active, "powerState", powerState);
            workState = prop(active, "workState", workState);
            mode = prop(active, modeKey(), mode);
            // faultCode and lightSwitch are inherited fields, copied after readCavity has run on
            // the active map.
            currentSteamOvenFaultCode = (short) faultCode;
            steamLightState = lightSwitch;
            rotateSwitch = prop(active, "rotateSwitch", rotateSwitch);
        }
        Object stove = d.get("RRQZ");
        if (stove instanceof Map) {
            Map<String, Object> s = (Map<String, Object>) stove;
            // Each burner read passes the current field value as its fallback.
            stove_powerState = prop(s, "leftWorkState", stove_powerState);
            stove_powerState2 = prop(s, "rightWorkState", stove_powerState2);
            stove_gear = prop(s, "leftLevel", stove_gear);
            stove_gear2 = prop(s, "rightLevel", stove_gear2);
            stove_time = prop(s, "leftSetTime", stove_time);
            stove_time2 = prop(s, "rightSetTime", stove_time2);
            stove_left_head_residue_time = prop(s, "leftTimedRemainingTime", stove_left_head_residue_time);
            stove_right_head_residue_time = prop(s, "rightTimedRemainingTime", stove_right_head_residue_time);
            stove_faultCode = prop(s, "leftAlarm", stove_faultCode);
            stove_faultCode2 = prop(s, "rightAlarm", stove_faultCode2);
        }
        Object fan = d.get("RYYJ");
        if (fan instanceof Map) {
            Map<String, Object> f = (Map<String, Object>) fan;
            fan_powerState = prop(f, "powerState", fan_powerState);
            fan_gear = prop(f, "level", fan_gear);
            fan_faultCode = prop(f, "faultCode", fan_faultCode);
            // cleanRequired is compared with 1, and only 1 sets the flag. The current flag is
            // converted to 1 or 0 to serve as the fallback.
            fan_need_clean = prop(f, "cleanRequired", (short) (fan_need_clean ? 1 : 0)) == 1;
            fan_stove_linkage = prop(f, "powerLinkageSwitch", fan_stove_linkage);
        }
        // One status event covers cavity, burner and hood changes, and it is posted even when the
        // update carried none of them.
        onStatusChanged();
    }

    @Override
    protected Map<String, Object> cavityProps(Map<String, Object> props) {
        Map<String, Object> nested = new HashMap<>();
        // Inherited cavity properties are nested under the shown cavity's key, for example RZKY2
        // while RIGHT is shown.
        nested.put(keyOf(getActiveSteamOvenCategoryCode()), props);
        return nested;
    }

    /** The cavity commands of AbsSteamOvenBase go to the cavity shown. */
    @Override
    public void sendMsg(Msg msg, MsgCallback callback) {
        // A category already set by the caller is kept; otherwise the shown cavity's category is
        // added before sending.
        if (!msg.has("categoryCode")) {
            try {
                msg.put("categoryCode", getActiveSteamOvenCategoryCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.sendMsg(msg, callback);
    }

    @Override
    public void onPolling() {
        if (isIotSseDevice()) {
            // IoT devices send no polling requests; their state comes in through onIotProperties.
            return;
        }
        // Three 190 requests per poll: stove, hood, and the shown cavity only, so the other cavity
        // is not polled.
        for (int category : new int[]{IntegratedStoveConstant.STOVE, IntegratedStoveConstant.FAN, getActiveSteamOvenCategoryCode()}) {
            sendReq((short) 190, params("categoryCode", category), null);
        }
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        // Only 191 status replies are parsed here; other IDs get just the base handling.
        if (msg.getID() != 191) {
            return;
        }
        int category = msg.optInt("categoryCode");
        if (category == IntegratedStoveConstant.STOVE) {
            // The stove branch leaves the burner fault codes untouched.
            stove_powerState = (short) msg.optInt("powerState");
            stove_powerState2 = (short) msg.optInt("powerState2");
            stove_gear = (short) msg.optInt("stove_gear");
            stove_gear2 = (short) msg.optInt("stove_gear2");
            stove_time = (short) msg.optInt("stove_time");
            stove_time2 = (short) msg.optInt("stove_time2");
            stove_left_head_residue_time = (short) msg.optInt("k12"); // key 12, which StoveSterilizeMsgMar skips
            stove_right_head_residue_time = (short) msg.optInt("stove_right_head_residue_time");
        } else if (category == getActiveSteamOvenCategoryCode()) {
            // Cavity frame values are turned into a map keyed like the IoT cavity properties, so
            // readCavity and prop work the same on both paths.
            Map<String, Object> p = props(msg); // FrameKeys.STEAM_OVEN names, as the IoT cavity properties
            readCavity(p);
            powerState = prop(p, "powerState", powerState);
            workState = prop(p, "workState", workState);
            mode = prop(p, modeKey(), mode);
        } else if (category == IntegratedStoveConstant.FAN) {
            // Hood values fall back to the current fields when a key is missing.
            fan_powerState = msg.optInt("powerState", fan_powerState);
            fan_gear = (short) msg.optInt("level", fan_gear);
            fan_faultCode = (short) msg.optInt("faultCode", fan_faultCode);
        } else {
            // Replies for the other cavity or for an unknown category end here without a status
            // event.
            return;
        }
        onStatusChanged();
    }

    /**
     * The IoT path sends the map under RRQZ with the given method name. The frame path sends the
     * [key, length, value] triple under the stove category, so both arguments must describe the
     * same change.
     */
    private void stoveCmd(String method, Map<String, Object> iot, int[] triple, VoidCallback callback) {
        if (isIotSseDevice()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("RRQZ", iot);
            sendIot(method, p, callback);
        } else {
            sendReq((short) 192, args(IntegratedStoveConstant.STOVE, triple), callback);
        }
    }

    private void fanCmd(Map<String, Object> iot, VoidCallback callback) {
        if (isIotSseDevice()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("RYYJ", iot);
            sendIot("setFan", p, callback);
        } else {
            // The frame path reuses the caller's map as the 192 parameters and adds categoryCode
            // to it.
            iot.put("categoryCode", IntegratedStoveConstant.FAN);
            sendReq((short) 192, iot, callback);
        }
    }

    /** A burner's power: key is leftHeadOffKey or rightHeadOffKey, value 0 off, 1 on. */
    public void setStoveWorkStatus(short key, short value, VoidCallback callback) {
        // Any key other than rightHeadOffKey means the left burner. For example, key 130 with
        // value 1 sends rightPowerCtrl 1 over IoT, or the triple [130, 1, 1].
        String side = key == rightHeadOffKey ? "right" : "left";
        stoveCmd("powerControl", params(side + "PowerCtrl", value), new int[]{key, 1, value}, callback);
    }

    /** A burner's fire level: key is leftHeadLevelKey or rightHeadLevelKey. */
    public void setStoveLevel(short key, short level, VoidCallback callback) {
        // Any key other than rightHeadLevelKey means the left burner; key 5 with level 3 gives
        // leftLevel 3, or [5, 1, 3].
        String side = key == rightHeadLevelKey ? "right" : "left";
        stoveCmd("setLevel", params(side + "Level", level), new int[]{key, 1, level}, callback);
    }

    public void shutdownStoveCmd(int headId) {
        // Any headId other than rightHead switches off the left burner, and no callback is passed.
        setStoveWorkStatus(headId == rightHead ? rightHeadOffKey : leftHeadOffKey, (short) 0, null);
    }

    /** Timed shutdown of burner head after time (seconds); onOff 0 cancels it. */
    public void setStoveTimedShutdown(short argumentNumber, short time, short onOff, int head, VoidCallback callback) {
        String side = head == rightHead ? "right" : "left";
        int base = head == rightHead ? 128 : 0;
        // A positive time with onOff 0 is sent as on (1), so only time 0 with onOff 0 cancels.
        // Time 30 on the right burner gives the frames [138, 1, 1] and [139, 2, 30].
        int on = time > 0 && onOff == 0 ? 1 : onOff;
        if (isIotSseDevice()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("RRQZ", params(side + "TimedShutdown", on, side + "SetTime", time));
            sendIot("setTimedShutdown", p, callback);
        } else {
            sendReq((short) 192, args(IntegratedStoveConstant.STOVE, new int[]{base + 10, 1, on}, new int[]{base + 11, 2, time}), callback);
        }
    }

    /** Interaction options (pot linkage, burn-dry ...) of a burner. */
    public void setInteraction(short headId, List<Stove.InteractionBean> list, VoidCallback callback) {
        // Interaction keys start at FrameKeys.STOVE_INTERACTION, plus 128 for the right burner,
        // and each bean's key is added to that base.
        int base = (headId == rightHead ? 128 : 0) + FrameKeys.STOVE_INTERACTION;
        int[][] triples = new int[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            Stove.InteractionBean b = list.get(i);
            // The frame path sends only a bean's first value, or 0 when it has none; the IoT path
            // sends the whole list.
            triples[i] = new int[]{base + b.key, b.length, b.values.length > 0 ? b.values[0] : 0};
        }
        if (isIotSseDevice()) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("RRQZ", params("stoveHead", headId, "interactionList", list));
            sendIot("setInteraction", p, callback);
        } else {
            sendReq((short) 192, args(IntegratedStoveConstant.STOVE, triples), callback);
        }
    }

    /** Hood power (1 on) and fan level, as its callers give them (0, 0 switches the hood off). */
    public void setFanVolume(short gear, short smoke, VoidCallback callback) {
        // gear goes out as powerState and smoke as level.
        fanCmd(params("powerState", gear, "level", smoke), callback);
    }

    /** Hood follows the burners (1) or not (0). */
    public void setPowerLinkageSwitch(short value, VoidCallback callback) {
        fanCmd(params("powerLinkageSwitch", value), callback);
    }

    /** Resets the oil-net cleaning reminder. */
    public void restFanCleanTime(VoidCallback callback) {
        // fan_need_clean changes only when the device reports cleanRequired back.
        fanCmd(params("cleanRequired", 0), callback);
    }

    @Override
    public void getSmartConfig(Callback<IntegStoveSmartParams> callback) {
        // Answers at once from the cached linkage value, with no device request; the callback must
        // not be null.
        IntegStoveSmartParams params = new IntegStoveSmartParams();
        params.fanStoveLinkage = fan_stove_linkage;
        callback.onSuccess(params);
    }

    @Override
    public void setSmartConfig(IntegStoveSmartParams params, VoidCallback callback) {
        // Only the linkage setting is written.
        setPowerLinkageSwitch(params.fanStoveLinkage, callback);
    }

    @Override
    public void pause() {
        // No callback is passed, so a refused pause is not reported to the caller.
        setSteamWorkStatus((short) 2, (short) 4, null);
    }

    @Override
    public void restore() {
        // Same call as pause with first argument 4; no callback, so a refused restore is not
        // reported.
        setSteamWorkStatus((short) 4, (short) 4, null);
    }
}

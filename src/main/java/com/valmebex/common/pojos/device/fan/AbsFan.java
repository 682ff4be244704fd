/*
 * Holds a range hood's power, level, light and smart settings, and finds its stove and
 * integrated-stove children. It sends commands over the IoT or the message channel, as
 * isIotSseDevice() chooses. State comes in through onIotProperties, fed either by IoT pushes or by
 * 191 replies converted with props(), and readSmartParams fills the shared SmartParams object that
 * getSmartConfig hands out. Plain commands go through setFan, which sends a 192 request or sets
 * IoT properties over REST, while non-IoT smart settings use a 146 message. wrap() makes the
 * power, level and light setters, and the IoT smart-settings path, update local state only after
 * the device accepts the change.
 */
package com.valmebex.common.pojos.device.fan;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.events.FanStatusChangedEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.pojos.FanStatusComposite;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.common.pojos.device.SmartParams;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Range hood, also the hub its stove and smart pot hang on. IoT models take and report the
 * properties powerState, level, lightStatus and the smart settings; the others 146 (smart
 * settings) and 192 requests, and report 191 status, in the keys of FrameKeys.FAN.
 */
public class AbsFan extends AbsCommonDevice implements IFan, Serializable {

    /** See FanStatus. */
    public int status;
    public int level;
    public boolean light;
    /** Smart smoke sensing on (1). */
    public int smartSmokeStatus;
    /**
     * Replaced as a whole by setSmartConfig on success, and filled in place by readSmartParams.
     */
    public SmartParams smartParams = new SmartParams();

    public AbsFan(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new FanStatusChangedEvent(this));
    }

    public List<IDevice> getChildList() {
        return getChildren();
    }

    /** The stove on this hood, or null. */
    public IDevice getChildStove() {
        // The first Stove child wins; a hood with none gives null.
        for (IDevice child : getChildren()) {
            if (child instanceof Stove) return child;
        }
        return null;
    }

    public boolean hasSubDeviceStove() {
        return getChildStove() != null;
    }

    /** An integrated stove with steam oven (RZZK) on this hood, or null. */
    public AbsIntegratedStove getSubDeviceRZZK() {
        for (IDevice child : getChildren()) {
            // Both the type and the device class RZZK must match; other integrated stoves are
            // skipped.
            if (child instanceof AbsIntegratedStove && "RZZK".equals(child.getDc())) return (AbsIntegratedStove) child;
        }
        return null;
    }

    public boolean hasSubDeviceRZZK() {
        return getSubDeviceRZZK() != null;
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        status = prop(d, "powerState", status);
        level = prop(d, "level", level);
        // lightStatus 1 means on; any other value means off.
        light = prop(d, "lightStatus", (short) (light ? 1 : 0)) == 1;
        smartSmokeStatus = prop(d, "intelligentSmokeSensingSwitch", smartSmokeStatus);
        // Smart settings come in the same map, so any push can change them.
        readSmartParams(d);
        onStatusChanged();
    }

    private void readSmartParams(Map<String, ?> d) {
        SmartParams p = smartParams;
        // Switches are read as 0/1 shorts with the current boolean as fallback; only 1 turns one
        // on.
        p.IsPowerLinkage = prop(d, "intelligentSwitch", (short) (p.IsPowerLinkage ? 1 : 0)) == 1;
        p.IsLevelLinkage = prop(d, "autoMatchVolumeSwitch", (short) (p.IsLevelLinkage ? 1 : 0)) == 1;
        p.IsShutdownLinkage = prop(d, "smokingStoveDelayShutdownSwitch", (short) (p.IsShutdownLinkage ? 1 : 0)) == 1;
        p.ShutdownDelay = prop(d, "smokingStoveDelayShutdownDuration", p.ShutdownDelay);
        p.IsNoticClean = prop(d, "cleanTipsSwitch", (short) (p.IsNoticClean ? 1 : 0)) == 1;
        p.IsTimingVentilation = prop(d, "ventilationSwitch", (short) (p.IsTimingVentilation ? 1 : 0)) == 1;
        p.TimingVentilationPeriod = prop(d, "ventilationIntervalDay", p.TimingVentilationPeriod);
        p.IsWeeklyVentilation = prop(d, "weeklyVentilationSwitch", (short) (p.IsWeeklyVentilation ? 1 : 0)) == 1;
        p.WeeklyVentilationDate_Week = prop(d, "weeklyVentilationWeek", p.WeeklyVentilationDate_Week);
        p.WeeklyVentilationDate_Hour = prop(d, "weeklyVentilationHour", p.WeeklyVentilationDate_Hour);
        p.WeeklyVentilationDate_Minute = prop(d, "weeklyVentilationMinute", p.WeeklyVentilationDate_Minute);
        p.IsOverTempProtectSwitch = prop(d, "overTemperatureProtectionSwitch", (short) (p.IsOverTempProtectSwitch ? 1 : 0)) == 1;
        p.IsOverTempProtectSet = prop(d, "overTemperatureProtectionTemp", p.IsOverTempProtectSet);
        // automaticLightingSwitch is the same property that setFanCombo sends for keys other than
        // 14 and 15.
        p.IsAutoPowerOpenCloseSwitch = prop(d, "automaticLightingSwitch", (short) (p.IsAutoPowerOpenCloseSwitch ? 1 : 0)) == 1;
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 191) {
            onIotProperties(props(msg)); // FrameKeys.FAN names the reported keys as the IoT properties
        }
    }

    /** Sets hood properties: directly for IoT models, as a 192 request for the others. */
    private void setFan(Map<String, Object> props, final VoidCallback callback) {
        // Non-IoT models get the map as a 192 request, and this method posts no status event for
        // them.
        if (!isIotSseDevice()) {
            sendReq((short) 192, props, callback);
            return;
        }
        // The terminal type is added into the map passed in, which is then sent whole.
        props.put("controlTerminalType", terminalType);
        // The IoT write goes over REST by device ID, not through sendIot.
        RokiRestHelper.setIotDeviceProperty(getID(), props, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // The caller's callback runs before the status event, so wrapped field updates are
                // in place when listeners read the hood.
                if (callback != null) callback.onSuccess();
                onStatusChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure reaches only the callback; no event is posted.
                if (callback != null) callback.onFailure(t);
            }
        });
    }

    /** 0 off, 1 on. */
    public void setFanStatus(short status, VoidCallback callback) {
        // status is set only after the write succeeds, so a failed write leaves the old value.
        setFan(params("powerState", status), wrap(callback, () -> this.status = status));
    }

    public void setFanLevel(short level, VoidCallback callback) {
        setFan(params("level", level), wrap(callback, () -> this.level = level));
    }

    public void setFanLight(boolean light, VoidCallback callback) {
        setFan(params("lightStatus", light ? 1 : 0), wrap(callback, () -> this.light = light));
    }

    /** Runs a hood function: its parameters give the fan level (param.power.value). */
    public void setLevel(DeviceConfigurationFunctions function) {
        if (function == null || function.functionParams == null) {
            return;
        }
        try {
            JSONObject power = new JSONObject(function.functionParams).getJSONObject("param").getJSONObject("power");
            // Expects functionParams like {"param":{"power":{"value":2}}}, which sends level 2; a
            // missing key or bad JSON is printed and nothing is sent.
            setFanLevel((short) power.getInt("value"), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Several settings at once; keys lists the protocol keys to send: 14 over-temperature switch,
     * 15 its temperature, 19 automatic power on/off (type names the setting group, 2 the smart
     * settings; the keys alone tell the hood what changes).
     */
    public void setFanCombo(FanStatusComposite composite, short type, List<Integer> keys, VoidCallback callback) {
        if (!isIotSseDevice()) {
            // One triple per key, each one byte long: keys 14 and 19 give {14, 1, switch} and {19,
            // 1, auto power}.
            int[][] triples = new int[keys.size()][];
            for (int i = 0; i < keys.size(); i++) {
                int key = keys.get(i);
                triples[i] = new int[]{key, 1, comboValue(composite, key)};
            }
            sendReq((short) 192, args(-1, triples), callback);
            return;
        }
        // LinkedHashMap keeps the properties in the order of keys.
        Map<String, Object> props = new LinkedHashMap<>();
        for (int key : keys) {
            // Any key other than 14 and 15 maps to automaticLightingSwitch, matching comboValue.
            String name = key == 14 ? "overTemperatureProtectionSwitch" : key == 15 ? "overTemperatureProtectionTemp" : "automaticLightingSwitch";
            props.put(name, comboValue(composite, key));
        }
        // Unlike the single setters, this path updates no local field itself.
        setFan(props, callback);
    }

    private static int comboValue(FanStatusComposite c, int key) {
        // Example: key 15 returns c.IsOverTempProtectSet, and 19 or any other key returns
        // c.IsAutoPowerOpenCloseSwitch.
        return key == 14 ? c.IsOverTempProtectSwitch : key == 15 ? c.IsOverTempProtectSet : c.IsAutoPowerOpenCloseSwitch;
    }

    public void getSmartConfig(final Callback<SmartParams> callback) {
        if (!isIotSseDevice()) {
            // Non-IoT models answer at once from the cache that 191 replies fill; callback must
            // not be null on either path.
            callback.onSuccess(smartParams);
            return;
        }
        RokiRestHelper.getIotDeviceProperty(getGuid().getGuid(), new Callback<IotPropertiesBean>() {
            @Override
            public void onSuccess(IotPropertiesBean bean) {
                // A null bean or null data still succeeds, handing back the cached settings
                // unchanged.
                if (bean != null && bean.getData() != null) {
                    readSmartParams(bean.getData());
                }
                callback.onSuccess(smartParams);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure leaves smartParams untouched.
                callback.onFailure(t);
            }
        });
    }

    /** Smart settings (146, or properties on IoT models); the cached settings change only when the hood accepted them. */
    public void setSmartConfig(final SmartParams params, VoidCallback callback) {
        if (isIotSseDevice()) {
            // Eleven settings are sent; the over-temperature and automatic power fields are left
            // to setFanCombo.
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("intelligentSwitch", params.IsPowerLinkage ? 1 : 0);
            props.put("autoMatchVolumeSwitch", params.IsLevelLinkage ? 1 : 0);
            props.put("smokingStoveDelayShutdownSwitch", params.IsShutdownLinkage ? 1 : 0);
            props.put("smokingStoveDelayShutdownDuration", params.ShutdownDelay);
            props.put("cleanTipsSwitch", params.IsNoticClean ? 1 : 0);
            props.put("ventilationSwitch", params.IsTimingVentilation ? 1 : 0);
            props.put("ventilationIntervalDay", params.TimingVentilationPeriod);
            props.put("weeklyVentilationSwitch", params.IsWeeklyVentilation ? 1 : 0);
            props.put("weeklyVentilationWeek", params.WeeklyVentilationDate_Week);
            props.put("weeklyVentilationHour", params.WeeklyVentilationDate_Hour);
            props.put("weeklyVentilationMinute", params.WeeklyVentilationDate_Minute);
            // On success the caller's object itself becomes the cache, so later edits to it show
            // in smartParams.
            setFan(props, wrap(callback, () -> smartParams = params));
            return;
        }
        try {
            // The same eleven settings as the IoT branch, under the SmartParams field names, plus
            // the terminal type.
            Msg msg = newReqMsg((short) 146);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("IsPowerLinkage", params.IsPowerLinkage);
            msg.putOpt("IsLevelLinkage", params.IsLevelLinkage);
            msg.putOpt("IsShutdownLinkage", params.IsShutdownLinkage);
            msg.putOpt("ShutdownDelay", params.ShutdownDelay);
            msg.putOpt("IsNoticClean", params.IsNoticClean);
            msg.putOpt("IsTimingVentilation", params.IsTimingVentilation);
            msg.putOpt("TimingVentilationPeriod", params.TimingVentilationPeriod);
            msg.putOpt("IsWeeklyVentilation", params.IsWeeklyVentilation);
            msg.putOpt("WeeklyVentilationDate_Week", params.WeeklyVentilationDate_Week);
            msg.putOpt("WeeklyVentilationDate_Hour", params.WeeklyVentilationDate_Hour);
            msg.putOpt("WeeklyVentilationDate_Minute", params.WeeklyVentilationDate_Minute);
            msg.setIsFan(true);
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg response) {
                    smartParams = params;
                }
            });
        } catch (Exception e) {
            // A failure while building or sending is only printed; the callback is not called from
            // here.
            e.printStackTrace();
        }
    }

    /** Removes a sub device (stove, pot) from this hood. */
    public void delFamilyChildDevice(String guid, VoidCallback callback) {
        Map<String, Object> p = params("subDeviceGuid", guid);
        if (isIotSseDevice()) {
            sendIot("deleteSubDevice", p, callback);
        } else {
            byte[] g = guid.getBytes(StandardCharsets.UTF_8); // FrameKeys.FAN holds numbers: the guid goes as text (key 23), as AbsHidKit sends text
            // Triple {23, byte count, bytes...}: guid "ab" goes out as [23, 2, 97, 98].
            JSONArray t = new JSONArray().put(23).put(g.length);
            // & 0xFF turns Java's signed bytes into 0 to 255, so a byte of -61 is sent as 195.
            for (byte b : g) t.put(b & 0xFF);
            // Sent as one argument in the raw ArgumentNumber/args form rather than through args().
            sendReq((short) 192, params("ArgumentNumber", 1, "args", new JSONArray().put(t)), callback);
        }
    }

    private static VoidCallback wrap(final VoidCallback callback, final Runnable onSuccess) {
        return new VoidCallback() {
            @Override
            public void onSuccess() {
                // The local update runs before the caller hears of success, so its callback
                // already sees the new value.
                onSuccess.run();
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the local update is skipped.
                if (callback != null) callback.onFailure(t);
            }
        };
    }
}

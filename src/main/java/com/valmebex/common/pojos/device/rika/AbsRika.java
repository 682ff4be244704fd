/*
 * Keeps a Rika unit's part alarms and hood linkage settings up to date from IoT property maps, and
 * sends linkage changes back. Each map refreshes the five linkage fields of one shared smartParams
 * object and may rebuild the alarm bean; a status change is then signalled. Both setters go
 * through send, which picks an IoT call or a 192 request.
 */
package com.valmebex.common.pojos.device.rika;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import java.io.Serializable;
import java.util.Map;

/**
 * Rika integrated unit: range hood with stove, sterilizer, steamer or steam oven (RIKAX, RIKAZ,
 * RIKAY). Keeps the alarm codes of its parts and the hood linkage settings.
 */
public class AbsRika extends AbsCommonDevice implements Serializable {

    private RikaAlarmCodeBean mRikaAlarmCodeBean;
    private final RikaSmartParams smartParams = new RikaSmartParams();
    /**
     * Last codes seen, so a map with only some alarm keys keeps the others; being transient, they
     * are left out of serialization.
     */
    private transient short fanAlarm, stoveAlarm, sterilAlarm, steamAlarm, steamOvenAlarm;

    public AbsRika(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    /** The alarm codes, or null while no alarm was reported. */
    public RikaAlarmCodeBean getRikaAlarmCodeBean() {
        return mRikaAlarmCodeBean;
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        // A map without any alarm key leaves the bean as it was; a map with only stoveAlarm 3
        // gives a new bean with stove 3 and the other four codes as before.
        if (d.containsKey("fanAlarm") || d.containsKey("stoveAlarm") || d.containsKey("sterilAlarm")
                || d.containsKey("steamAlarm") || d.containsKey("steamOvenAlarm")) {
            fanAlarm = prop(d, "fanAlarm", fanAlarm);
            stoveAlarm = prop(d, "stoveAlarm", stoveAlarm);
            sterilAlarm = prop(d, "sterilAlarm", sterilAlarm);
            steamAlarm = prop(d, "steamAlarm", steamAlarm);
            steamOvenAlarm = prop(d, "steamOvenAlarm", steamOvenAlarm);
            mRikaAlarmCodeBean = new RikaAlarmCodeBean(fanAlarm, stoveAlarm,
                    sterilAlarm, steamAlarm, steamOvenAlarm);
        }
        // Each flag goes in as 1 or 0 for the default and reads true only for exactly 1, so a
        // reported 2 turns it off.
        smartParams.fanAndStoveSwitchLinkage = prop(d, "fanAndStoveSwitchLinkage", (short) (smartParams.fanAndStoveSwitchLinkage ? 1 : 0)) == 1;
        smartParams.fanPowerSwitchLinkage = prop(d, "fanPowerSwitchLinkage", (short) (smartParams.fanPowerSwitchLinkage ? 1 : 0)) == 1;
        smartParams.fanTimeDelayShutdownSwitch = prop(d, "fanTimeDelayShutdownSwitch", (short) (smartParams.fanTimeDelayShutdownSwitch ? 1 : 0)) == 1;
        smartParams.fanSteamOvenLinkage = prop(d, "fanSteamOvenLinkage", smartParams.fanSteamOvenLinkage);
        smartParams.fanSteamOvenDelayShutdownSwitch = prop(d, "fanSteamOvenDelayShutdownSwitch", smartParams.fanSteamOvenDelayShutdownSwitch);
        onStatusChanged();
    }

    public void getSmartConfig(Callback<RikaSmartParams> callback) {
        // Answers at once with the shared object itself, so the caller sees later updates.
        callback.onSuccess(smartParams);
    }

    /** Hood-stove linkage. */
    public void setSmartConfig(RikaSmartParams p, VoidCallback callback) {
        // Sends only the three stove flags, as 1 or 0; the steam-oven fields go through
        // setSteamOvenSmartConfig.
        Map<String, Object> opts = params("fanAndStoveSwitchLinkage", p.fanAndStoveSwitchLinkage ? 1 : 0,
                "fanPowerSwitchLinkage", p.fanPowerSwitchLinkage ? 1 : 0,
                "fanTimeDelayShutdownSwitch", p.fanTimeDelayShutdownSwitch ? 1 : 0);
        send("setSmartConfig", opts, callback);
    }

    /** Hood-steam oven linkage. */
    public void setSteamOvenSmartConfig(RikaSmartParams p, VoidCallback callback) {
        Map<String, Object> opts = params("fanSteamOvenLinkage", p.fanSteamOvenLinkage,
                "fanSteamOvenDelayShutdownSwitch", p.fanSteamOvenDelayShutdownSwitch);
        send("setSteamOvenSmartConfig", opts, callback);
    }

    private void send(String method, Map<String, Object> opts, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot(method, opts, callback);
        } else {
            // Non-IoT devices get a 192 request with the same options; the method name is not
            // sent.
            sendReq((short) 192, opts, callback);
        }
    }
}

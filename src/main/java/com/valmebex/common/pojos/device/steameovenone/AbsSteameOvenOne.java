package com.valmebex.common.pojos.device.steameovenone;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * Steam/combi oven of the older protocol (C906); base of the newer steam ovens.
 */
public class AbsSteameOvenOne extends AbsSteamOvenBase implements Serializable {

    public short powerState;
    /** See SteamOvenOneWorkStatusNew. */
    public short workState;
    /** See SteamOvenModeEnum. */
    public short mode;
    /** Run state, see SteamOvenOnePowerOnStatus. */
    public short powerOnStatus = SteamOvenOnePowerOnStatus.NoStatus;
    /** Door open (1). */
    public short doorStatusValue;
    /** Water tank popped out (1). */
    public short WaterStatus;
    public short alarm;

    public AbsSteameOvenOne(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    /** The model as named in recipes and H5 pages. */
    public String getSteamOvenOneMode() {
        return getDt();
    }

    @Override
    public void onStatusChanged() {
        postEvent(new SteamOvenOneStatusChangedEvent(this));
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        readCavity(d);
        powerState = prop(d, "powerState", powerState);
        workState = prop(d, "workState", workState);
        mode = prop(d, modeKey(), mode);
        powerOnStatus = workState;
        doorStatusValue = (short) doorState;
        WaterStatus = prop(d, "waterBoxPopState", WaterStatus);
        alarm = (short) faultCode;
        onStatusChanged();
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        if (msg.getID() == 191) {
            onIotProperties(props(msg)); // FrameKeys.STEAM_OVEN names the reported keys as the IoT properties
        }
    }

    /** Switches the oven on. */
    public void setSteameOvenStatus_on(VoidCallback callback) {
        setSteamWorkStatus((short) 1, (short) 2, callback);
    }

    public void setSteameOvenOneRunMode(short mode, short setTime, short setTemp, short orderTime, VoidCallback callback) {
        setSteameOvenOneRunMode(mode, setTime, setTemp, orderTime, (short) 0, 0, false, -1, callback);
    }

    /** Starts a built-in recipe; timeMode 1 when the time needs two bytes. */
    public void setLocalRecipeMode(short timeMode, short recipeMode, int setTime, short orderTime, VoidCallback callback) {
        setSteamOvenAutoRecipe(recipeMode, setTime, orderTime, 0, false, callback);
    }
}

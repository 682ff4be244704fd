/*
 * Keeps the state of a newer steam or combi oven and sends its commands. State arrives in two
 * ways: onIotProperties copies each known key of a property map into a field, passing the field's
 * current value to prop as the fallback, and onReceivedMsg turns messages 194 and 197 into report
 * and alarm events. Every command builds an ordered key/value map and hands it to control. control
 * sends it through setCavity when isIotSseDevice() holds, and as request 192 otherwise.
 */
package com.valmebex.common.pojos.device.steameovenone;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.NewSteamOvenOneAlarmEvent;
import com.valmebex.common.events.NewSteamOvenOneReportValueEvent;
import com.valmebex.common.pojos.HumidityBean;
import com.valmebex.common.pojos.ImageMaturityDto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Steam oven / combi oven of the V6 generation (also the new ovens and steam ovens).
 */
public class AbsSteameOvenOneNew extends AbsSteameOvenOne implements Serializable {

    /**
     * Fixed at construction: true only when the device category is exactly "RDKX".
     */
    public final boolean isRDKX;
    public final String dtMainIconUrl;
    /** Door may stay open while this mode works (1). */
    public int canOpenDoorWork;
    public short mode1, mode2, mode3;
    public long cloudRecipeId;
    public int ingredientsRecipeSpecId;
    public int totalRemain;
    public short totalRemainSeconds;
    /** 2 while the program waits for steam to be added. */
    public int steamState;
    /** Cavity temperature from the NTC probe; 0 when the model has none. */
    public short curTempNtc;
    /** Stage (1..3) of a running descaling. */
    public int chugouType;
    public short temp;
    public short recipeSetMinutes;
    public int pauseReason;
    /**
     * Holds 255 until a property map carries "recipeEstimate".
     */
    public int recipeEstimate = 255;
    public int recipeEstimateState;
    public int screenRecordingState;
    /** Doneness of a health recipe, in tenths of a percent. */
    public int ripeness;
    public short orderLeftTime;
    public int AppointmentRemainingTime;

    public AbsSteameOvenOneNew(DeviceInfo deviceInfo) {
        super(deviceInfo);
        isRDKX = "RDKX".equals(deviceInfo.dc);
        dtMainIconUrl = deviceInfo.deviceMainIconUrl;
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        // Runs before the copies of doorState and faultCode below. Neither is read from d in this
        // method, so those copies see whatever values these fields hold once readCavity returns.
        readCavity(d);
        powerState = prop(d, "powerState", powerState);
        workState = prop(d, "workState", workState);
        // The key for mode comes from modeKey() rather than a fixed name.
        mode = prop(d, modeKey(), mode);
        WaterStatus = prop(d, "waterBoxPopState", WaterStatus);
        doorStatusValue = (short) doorState;
        alarm = (short) faultCode;
        canOpenDoorWork = prop(d, "canOpenDoorWork", canOpenDoorWork);
        mode1 = prop(d, "stageOneSetMode", mode1);
        mode2 = prop(d, "stageTwoSetMode", mode2);
        mode3 = prop(d, "stageThreeSetMode", mode3);
        // The long field goes through the int overload of prop by casting its current value, and
        // the result widens back to long.
        cloudRecipeId = prop(d, "cloudRecipeId", (int) cloudRecipeId);
        ingredientsRecipeSpecId = prop(d, "ingredientsRecipeSpecId", ingredientsRecipeSpecId);
        totalRemain = prop(d, "totalRemainingTime", totalRemain);
        // Narrowing cast: a remaining time up to 32767 carries over unchanged.
        totalRemainSeconds = (short) totalRemain;
        steamState = prop(d, "steamState", steamState);
        curTempNtc = prop(d, "curTempNtc", curTempNtc);
        chugouType = prop(d, "chugouType", chugouType);
        temp = prop(d, "curTemperature", temp);
        recipeSetMinutes = prop(d, "recipeSetMinutes", recipeSetMinutes);
        pauseReason = prop(d, "pauseReason", pauseReason);
        recipeEstimate = prop(d, "recipeEstimate", recipeEstimate);
        recipeEstimateState = prop(d, "recipeEstimateState", recipeEstimateState);
        screenRecordingState = prop(d, "screenRecordingState", screenRecordingState);
        ripeness = prop(d, "ripeness", ripeness);
        orderLeftTime = prop(d, "orderLeftTime", orderLeftTime);
        AppointmentRemainingTime = orderLeftTime;
        // Called only after every field above is updated, so anything it notifies sees one
        // consistent set of values.
        onStatusChanged();
        // A report event is posted only when this map carries the key. An eventCode that cannot be
        // read falls back to 0.
        if (d.containsKey("eventCode")) {
            postEvent(new NewSteamOvenOneReportValueEvent(this, prop(d, "eventCode", (short) 0)));
        }
        // The alarm event needs both a positive faultCode after readCavity and a faultCode key in
        // this map. A map without that key posts no alarm, whatever code is held.
        if (faultCode > 0 && d.containsKey("faultCode")) {
            postEvent(new NewSteamOvenOneAlarmEvent(this, (short) faultCode));
        }
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        // The base class handles the message first, so its state is updated before any event below
        // is posted.
        super.onReceivedMsg(msg);
        switch (msg.getID()) {
            case 194:
                postEvent(new NewSteamOvenOneReportValueEvent(this, (short) msg.optInt("eventCode")));
                break;
            case 197:
                // The code is stored before the event is posted, so listeners that read it from
                // the device see the new value.
                faultCode = msg.optInt("faultCode");
                postEvent(new NewSteamOvenOneAlarmEvent(this, (short) faultCode));
                break;
            default:
                break;
        }
    }

    /** Adds steam to the running program (1). */
    public void addSteam(short value, VoidCallback callback) {
        setSteamWorkStatus(value, (short) 16, callback);
    }

    /** Pops the water tank out (1). */
    public void setWaterPop(short value, VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("waterBoxPopCtrl", value);
        control(p, callback);
    }

    /** The user's verdict on the last health recipe (value) for the given cooking program. */
    public void setHealthRecipeEstimate(int value, int cookProtoVal, VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("recipeEstimate", value);
        p.put("cookProtoVal", cookProtoVal);
        control(p, callback);
    }

    /** Starts a health recipe that steers by humidity. */
    public void setSteamHealthRecipe(HumidityBean bean, VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("humidityRecipe", bean);
        // The recipe, workCtrl and powerCtrl travel in one map, so a single control call carries
        // all three. LinkedHashMap keeps them in insertion order.
        p.put("workCtrl", 1);
        p.put("powerCtrl", 1);
        control(p, callback);
    }

    /** Starts an AI recipe that steers by the camera's doneness recognition. */
    public void setSteamAiRecipe(ImageMaturityDto dto, VoidCallback callback) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("imageMaturityRecipe", dto);
        p.put("workCtrl", 1);
        p.put("powerCtrl", 1);
        control(p, callback);
    }

    /**
     * Shared by every command method, so the choice between the two transports is made in one
     * place.
     */
    private void control(Map<String, Object> p, VoidCallback callback) {
        if (isIotSseDevice()) {
            setCavity(p, callback);
        } else {
            sendReq((short) 192, p, callback);
        }
    }
}

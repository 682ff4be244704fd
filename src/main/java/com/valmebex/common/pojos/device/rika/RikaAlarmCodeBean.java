/*
 * Holds one snapshot of the five part alarm codes of a Rika unit. AbsRika builds a new one
 * whenever a property map reports any alarm, and parts the map leaves out keep their last codes.
 */
package com.valmebex.common.pojos.device.rika;

import java.io.Serializable;

/**
 * Alarm codes of the parts of a Rika unit (0 = none).
 */
public class RikaAlarmCodeBean implements Serializable {

    private short fanAlarmCode;
    private short stoveAlarmCode;
    private short sterilAlarmCode;
    private short steamAlarmCode;
    private short steamOvenAlarmCode;

    /**
     * Arguments come in the order fan, stove, sterilizer, steamer, steam oven, which is the order
     * AbsRika passes them.
     */
    public RikaAlarmCodeBean(short fanAlarmCode, short stoveAlarmCode, short sterilAlarmCode,
                             short steamAlarmCode, short steamOvenAlarmCode) {
        this.fanAlarmCode = fanAlarmCode;
        this.stoveAlarmCode = stoveAlarmCode;
        this.sterilAlarmCode = sterilAlarmCode;
        this.steamAlarmCode = steamAlarmCode;
        this.steamOvenAlarmCode = steamOvenAlarmCode;
    }

    /**
     * The setters change only this snapshot; the next alarm report replaces the whole bean.
     */
    public short getFanAlarmCode() { return fanAlarmCode; }

    public void setFanAlarmCode(short code) { fanAlarmCode = code; }

    public short getStoveAlarmCode() { return stoveAlarmCode; }

    public short getSterilAlarmCode() { return sterilAlarmCode; }

    public void setSterilAlarmCode(short code) { sterilAlarmCode = code; }

    public short getSteamAlarmCode() { return steamAlarmCode; }

    public void setSteamAlarmCode(short code) { steamAlarmCode = code; }

    public short getSteamOvenAlarmCode() { return steamOvenAlarmCode; }

    public void setSteamOvenAlarmCode(short code) { steamOvenAlarmCode = code; }
}

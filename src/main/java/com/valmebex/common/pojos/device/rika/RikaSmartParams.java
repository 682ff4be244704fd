package com.valmebex.common.pojos.device.rika;

import java.io.Serializable;

/**
 * Linkage settings of a Rika unit: hood with stove (power, delayed shutdown) and with the steam
 * oven.
 */
public class RikaSmartParams implements Serializable {
    public boolean fanAndStoveSwitchLinkage;
    public boolean fanPowerSwitchLinkage;
    public boolean fanTimeDelayShutdownSwitch;
    public short fanSteamOvenLinkage;
    public short fanSteamOvenDelayShutdownSwitch;
}

/*
 * Oven subclass whose only behaviour of its own is getSteamOvenOneMode. That method returns the
 * constant "RC906" whatever DeviceInfo the object was built from.
 */
package com.valmebex.common.pojos.device.steameovenone;

import com.elsaria.plat.pojos.device.DeviceInfo;

public class SteamOvenC906 extends AbsSteameOvenOne {

    public SteamOvenC906(DeviceInfo rawInfo) {
        super(rawInfo);
    }

    @Override
    public String getSteamOvenOneMode() {
        return "RC906";
    }
}

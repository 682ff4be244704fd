/*
 * Declares the commands a Rika device accepts on top of the pause support from IPauseable. Every
 * method returns void, so each one reports its outcome through the callback passed last. Setters
 * take a VoidCallback, and getSmartConfig takes a Callback that delivers a RikaSmartParams. Most
 * commands take their settings as plain short values.
 */
package com.valmebex.common.pojos.device.rika;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.valmebex.common.pojos.device.IPauseable;

public interface IRika extends IPauseable {

    void setSteamWorkStatus(final short status, short temperatureUp, final short temperatureDown, short time, short A, short B, final VoidCallback callback);

    /**
     * This setter takes the same RikaSmartParams type that getSmartConfig delivers. A caller can
     * therefore read the current settings, change some fields and send the object back.
     */
    void setSmartConfig(final RikaSmartParams param, final VoidCallback callback);

    void getSmartConfig(final Callback<RikaSmartParams> callback);

    /**
     * This method has the same parameter shape as setFanSwitchStatus: a status value followed by
     * five fan values and a callback.
     */
    void setCloseFanVolume(final short status, short Fan2, short Fan3, short Fan4, short Fan5, short fan6, final VoidCallback callback);

    void setFanSwitchStatus(final short status, short Fan2, short Fan3, short Fan4, short Fan5, short fan6, final VoidCallback callback);

    void setSteamOvenSmartConfig(final RikaSmartParams cookParams, final VoidCallback callback);

    void setSteamOvenAutoRecipeModel(final short Model, short A, short B, short Time, short Step, short Degree, short Percentage, short PMax, final VoidCallback callback);

    void setSteamRunWorkModel(final short JUID, short A, short B, short E, short S, short H, short P, short PMax, final VoidCallback callback);

    void setSteamOvenMultiStepCooking(final short JUID, short A, short B, short C, short D, short E, short S, short H, short P, short PMax, final VoidCallback callback);

    void setSterilizerWorkStatus(final short Model, short T, short E, short Up, short Down, short Degree, short Steam, short Humidity, short Mode, short Time, final VoidCallback callback);

    void setSterilizerLockStatus(final short Open, short A, short B, short C, short D, short L, short OpenMS, final VoidCallback callback);

}

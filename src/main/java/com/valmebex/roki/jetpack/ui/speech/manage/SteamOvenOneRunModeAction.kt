/*
 * Turns a parsed speech request into a steam oven run. When invoked with the device config, it
 * reads the time and temperature from the request list and starts the given mode. The steam level
 * is taken from the config.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.bean.DuiDeviceConfig
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTemperature
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTime

internal class SteamOvenOneRunModeAction(private val iDevice: AbsSteameOvenOneNew,
                                private val steamModel: Int,
                                private val thisCmdSteamOvenOne: List<Request>) :
        (DuiDeviceConfig) -> Unit {
    override fun invoke(config: DuiDeviceConfig) {
        // The steam level is looked up in defaultSteamMap by steamModel and falls back to 0 when
        // the map or key is missing. The outcome goes to SteamOvenOneRunModeCallback.
        iDevice.setSteameOvenOneRunMode(steamModel.toShort(), getSpeechTime(thisCmdSteamOvenOne),
                getSpeechTemperature(thisCmdSteamOvenOne).toShort(), 0,
                (config.defaultSteamMap?.get(steamModel)?.toShort() ?: 0), -1, false, -1, SteamOvenOneRunModeCallback())
    }
}

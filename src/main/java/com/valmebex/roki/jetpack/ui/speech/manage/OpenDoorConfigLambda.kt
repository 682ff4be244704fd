/*
 * Handles a voice request to open the steam oven door once the device config is known. It replies
 * with a tip and stops if the config does not allow opening or doorState is nonzero. Otherwise it
 * sends the door command only when workState is neither 2 nor 4.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.speech.bean.DuiDeviceConfig

class OpenDoorConfigLambda(val iDevice:AbsSteameOvenOneNew):(DuiDeviceConfig)->Unit{
    override fun invoke(config: DuiDeviceConfig) {
        if (!config.supportOpenDoor){
            SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
            return
        }

        if (iDevice.doorState != 0) {
            SpeechWorkBeforeTip.cmdSuccess(text = "当前一体机的门已经打开了")
            return
        }

        // 设备工作中时不操作门
        if (!(iDevice.workState.toInt() == 2 || iDevice.workState.toInt() == 4)){
            // cmdSuccess replies right after sending, without waiting, because OpenDoorCallback
            // ignores the result.
            iDevice.setSteamWorkStatus(
                2.toShort(),
                14.toShort(),
                OpenDoorCallback()
            )
            SpeechWorkBeforeTip.cmdSuccess()
        }else{
            SpeechWorkBeforeTip.cmdSuccess(text = "当前一体机处于工作中，为确保安全，建议您先暂停设备")
        }
    }
}

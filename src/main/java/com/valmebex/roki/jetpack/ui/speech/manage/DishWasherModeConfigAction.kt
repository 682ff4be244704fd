/*
 * Applies a spoken dish washer command once the device config arrives. The branch is chosen by
 * which of the main and additional modes are positive. The main-mode branches check reservation
 * support and the pre-work checks, then either power the washer on and leave the mode to a
 * callback, or send the mode at once and report success.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.bean.DuiDeviceConfig

internal class DishWasherModeConfigAction(
    private val speechDishWasherMode: Int,
    private val speechDishWasherAdditionalMode: Int,
    private val iDevice: AbsDishWasher,
    private val orderMinu: Int,
    private val thisSetDishWasherMode: List<Request>
) : (DuiDeviceConfig) -> Unit {
    override fun invoke(config: DuiDeviceConfig) {
        // Both modes are set, so the main mode is sent with the additional mode in its last slot.
        if (speechDishWasherMode > 0 && speechDishWasherAdditionalMode > 0) {
            val target = config.mode.firstOrNull { it.rokiMainMode == speechDishWasherMode }
            // A main mode not found in config.mode gives null and passes. Only a reservation (orderMinu
            // not 0) for a listed mode with supportReserve false is refused, with a spoken tip.
            if (orderMinu != 0 && target != null && !target.supportReserve) {
                SpeechWorkBeforeTip.cmdSuccess(null, "该模式暂不支持预约，试试其他模式吧")
                return
            }
            if (!SpeechWorkBeforeTip.workBeforeCheckSpeechTip(iDevice)) return
            // Power the washer on first; the callback re-issues the command
            if (iDevice.powerStatus == 0) {
                iDevice.setDishWasherStatusControl(1,
                    DishWasherModeCallback2(thisSetDishWasherMode, iDevice, orderMinu)
                )
                return
            }
            // The reservation flag is 0 when orderMinu is 0, otherwise 1. For example, orderMinu
            // 30 sends flag 1 followed by 30.
            iDevice.setDishWasherWorkMode(speechDishWasherMode, 0,0,0,if(orderMinu == 0) 0 else 1,orderMinu,speechDishWasherAdditionalMode,null)
            SpeechWorkBeforeTip.cmdSuccess()
            return
        }
        // Only the main mode is set, so the additional slot is sent as 0.
        if (speechDishWasherMode > 0) {
            val target = config.mode.firstOrNull { it.rokiMainMode == speechDishWasherMode }
            if (orderMinu != 0 && target != null && !target.supportReserve) {
                SpeechWorkBeforeTip.cmdSuccess(null, "该模式暂不支持预约，试试其他模式吧")
                return
            }
            if (!SpeechWorkBeforeTip.workBeforeCheckSpeechTip(iDevice)) return
            if (iDevice.powerStatus == 0) {
                iDevice.setDishWasherStatusControl(1,
                    DishWasherModeCallback3(thisSetDishWasherMode, iDevice, orderMinu)
                )
                return
            }
            iDevice.setDishWasherWorkMode(speechDishWasherMode, 0, 0,0,if(orderMinu == 0) 0 else 1,orderMinu,0,null)
            SpeechWorkBeforeTip.cmdSuccess()
            return
        }
        // Only the additional mode is set. It goes in the main-mode slot with no support, pre-work
        // or power checks. When neither mode is positive, nothing is sent.
        if (speechDishWasherAdditionalMode > 0) {
            iDevice.setDishWasherWorkMode(speechDishWasherAdditionalMode, 0, 0,0,if(orderMinu == 0) 0 else 1,orderMinu,0,null)
            SpeechWorkBeforeTip.cmdSuccess()
        }
    }
}

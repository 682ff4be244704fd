/*
 * Starts a voice-requested preheat for the mode number it is given. workBeforeCheckSpeechTip can
 * veto the command first. Otherwise it sets the run mode with the time from
 * getSpeechTime(requests) and first.value narrowed to Short, then confirms with a spoken reply.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTime
import kotlin.jvm.internal.Ref

class PreheatLambda(val iDevice: AbsSteameOvenOneNew,
                    val isWorkingTip:Ref.BooleanRef,
                    val requests: List<Request>,
                    val first: Request
): (Int) -> Unit {
    override fun invoke(it: Int) {
        // isWorkingTip is a shared Ref, so its current value is read on each call and not when the
        // lambda was built.
        if (!SpeechWorkBeforeTip.workBeforeCheckSpeechTip(it, iDevice, isWorkingTip.element)) {
            return
        }
        iDevice.setSteameOvenOneRunMode(
            it.toShort(),
            getSpeechTime(requests),
            first.value.toShort(),
            0,
            0,
            -1,
            false,
            -1,
            PreheatCallback()
        )

        SpeechWorkBeforeTip.cmdSuccess(text = "好的，开始为您预热")
    }
}

/*
 * Answers the first parsed speech request for a water purifier or a sterilizer, replying through
 * cmdSuccess or, for a confirmation question, cmdYesOrNo. Both handlers are extension functions on
 * List<Request>. The first request's operation code and attribute pick the branch, while helpers
 * such as hasModeTimeParam and getSterilizeMode read the whole list. The sterilizer set-mode path
 * validates the request, may ask to end running work, optionally stops the device and waits, then
 * starts either a reservation or an immediate run.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.Sterilizer.Steri826
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.alreadyIsCurrentStateHint
import com.valmebex.roki.jetpack.ui.speech.help.convertWaterUnit
import com.valmebex.roki.jetpack.ui.speech.help.getOrderTimeMinutes
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTime
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeMode
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeWorkModeText
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeParam
import com.valmebex.roki.jetpack.ui.speech.help.hasTimeOrTempNoMode
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdSuccess
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdYesOrNo
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback
import kotlinx.coroutines.delay

class SpeechDeviceCmdManage {
    /**
     * Members are static, so currentDeviceId is one value shared by every caller in the process.
     */
    companion object {
        // 进行本次事务的设备id
        var currentDeviceId: String? = null

        /**
         * 净水机指令
         */
        suspend fun List<Request>.cmdWaterPurifier(
            first: Request,
            iDevice: AbsWaterPurifierNew
        ) {
            val status = iDevice.status
            // Only Query requests are handled for the purifier; any other operation code, or an
            // unmatched attribute, ends without a reply.
            if (first.optCode == SpeechOptCode.Query.optCode) {
                if (first.optAttrib == SpeechOptAttrib.RestTime.value) {
                    // Both filter values pass through toInt() so the spoken percentages are whole
                    // numbers.
                    cmdSuccess(msg = "净水机当前寿命PCB滤芯剩余百分之${iDevice.filter_time_pp.toInt()}，RO滤芯剩余百分之${iDevice.filter_time_ro1.toInt()}")
                } else if (first.optAttrib == SpeechOptAttrib.QuerySchedule.value) {
                    // For the purifier the QuerySchedule attribute reports today's water usage,
                    // formatted by convertWaterUnit.
                    cmdSuccess(msg = "净水机今日用水总量为${convertWaterUnit(iDevice.amount_water_every_day)}")
                }
            }
        }

        /**
         * 消毒柜指令
         */
        suspend fun List<Request>.cmdSterilize(
            first: Request,
            iDevice: Steri826,
            cmdConfirm: Boolean
        ) {
            // with(iDevice) makes this the sterilizer, so the request list must be reached as
            // this@cmdSterilize when calling the helpers.
            with(iDevice) {
                val status = this.status
                if (first.optCode == SpeechOptCode.Query.optCode) {
                    if (first.optAttrib == SpeechOptAttrib.RestTime.value) {
                        // Status 0 gets the powered-off reply, 1 has no timing, and 5 is a
                        // reservation; any other value is treated as running.
                        when (status) {
                            0.toShort() -> {
                                cmdSuccess(msg = "抱歉，${this.categoryName}已关机，暂无时间信息")
                            }
                            1.toShort() -> {
                                cmdSuccess(msg = "当前暂无时间信息")
                            }
                            5.toShort() -> {
                                cmdSuccess(msg = "当前${this.categoryName}处于预约中，暂无时间信息")
                            }
                            else -> {
                                // Remaining time is divided by 60 to speak minutes, for example
                                // 600 becomes 10.
                                cmdSuccess(msg = "预计剩余时间为${this.work_left_time_l / 60}分钟")
                            }
                        }
                    } else if (first.optAttrib == SpeechOptAttrib.QuerySchedule.value) {
                        // Unlike RestTime, status 5 has no case here, so a reserved sterilizer
                        // reports steriReminderTime.
                        when (status) {
                            0.toShort() -> {
                                cmdSuccess(msg = "抱歉，${this.categoryName}已关机，暂无时间信息")
                            }
                            1.toShort() -> {
                                cmdSuccess(msg = "当前暂无时间信息")
                            }
                            else -> {
                                cmdSuccess(msg = "预计剩余时间为${this.steriReminderTime / 60}分钟")
                            }
                        }
                    } else if (first.optAttrib == SpeechOptAttrib.WorkState.value) {
                        cmdSuccess(msg = getSterilizeWorkStateText(status, this))
                    } else if (first.optAttrib == SpeechOptAttrib.MODE.value) {
                        when (status) {
                            // Status 0 and 1 share one reply because neither has a running mode.
                            0.toShort(), 1.toShort() -> {
                                cmdSuccess(msg = "当前${this.categoryName}没有在工作中哦")
                            }
                            5.toShort() -> {
                                cmdSuccess(msg = "当前${this.categoryName}处于预约中，预约模式为")
                            }
                            else -> {
                                cmdSuccess(msg = "当前消毒柜正在工作中，工作模式为${getSterilizeWorkModeText(this)}模式")
                            }
                        }
                    }
                } else if (first.optCode == SpeechOptCode.TurnOn.optCode) {
                    // Power-on is sent only from status 0; any other status gets
                    // alreadyIsCurrentStateHint and returns before a second reply.
                    if (status != 0.toShort()) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(this))
                        return
                    }
                    // The callback is null, so success is reported as soon as the command is sent,
                    // without waiting on the device.
                    this.setSteriPower(1, null)
                    cmdSuccess()
                } else if (first.optCode == SpeechOptCode.TurnOff.optCode) {
                    if (status == 0.toShort()) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(this))
                        return
                    }
                    this.setSteriPower(0, null)
                    cmdSuccess()
                } else if (first.optCode == SpeechOptCode.Stop.optCode) {
                    // The child lock is checked before status, so a locked device always gets the
                    // unlock hint, even when idle.
                    if (this.isChildLock == 1) {
                        cmdSuccess(msg = "请先解除童锁")
                    } else {
                        if (status == 0.toShort() || status == 1.toShort()) {
                            cmdSuccess(msg = "抱歉，当前没有可结束的工作")
                        } else {
                            // Stopping work uses the same power-off call as TurnOff.
                            this.setSteriPower(0, null)
                            cmdSuccess(msg = "好的，已为您终止${this.categoryName}的工作")
                        }
                    }
                } else if (first.optCode == SpeechOptCode.SetMode.optCode) {
                    // Checks run in order: time or temperature without a mode, then a missing mode
                    // or time, then a mode mapped to 0 as unsupported; each replies and returns.
                    if (hasTimeOrTempNoMode(this@cmdSterilize)) {//只说了时间或温度
                        if (status > 1.toShort()) {
                            cmdSuccess(msg = "暂不支持调整参数，建议您手动调整")
                        } else {
                            cmdSuccess(msg = "抱歉，需要你先设置工作模式")
                        }
                        return
                    }
                    if (!hasModeTimeParam(this@cmdSterilize)) {
                        cmdSuccess(msg = "抱歉，需要你先设置工作模式")
                        return
                    }
                    if (getSterilizeMode(this@cmdSterilize) == 0) {
                        cmdSuccess(msg = "为您找到的消毒柜不支持该功能，请确认后重试")
                        return
                    }
                    // Without confirmation, a running device (status above 1) only gets the yes/no
                    // question; an idle one goes straight on to start.
                    if (!cmdConfirm) {
                        if (status > 1) {
                            cmdYesOrNo(msg = "当前设备有工作在运行，请问是否结束正在运行的工作")
                            return
                        }
                    } else {
                        // With confirmation, power-off is sent even if the device is idle, and the
                        // two-second pause gives it time to stop before the new mode is sent.
                        this.setSteriPower(0, null)
                        delay(2000)//暂停2秒让它停会
                    }
                    // A positive order time selects the reservation overload, which also takes the
                    // order minutes; otherwise the immediate overload is used. All values are
                    // narrowed to Short.
                    val orderTime = getOrderTimeMinutes(this@cmdSterilize)
                    if (orderTime > 0) {
                        this.setSteriPower2(
                            getSterilizeMode(this@cmdSterilize).toShort(),
                            getSpeechTime(this@cmdSterilize).toShort(),
                            1,
                            0,
                            orderTime.toShort(),
                            DefaultVoidCallback("")
                        )
                    } else {
                        // Failure is reported only through this callback's message; the reply
                        // below does not depend on it.
                        this.setSteriPower2(
                            getSterilizeMode(this@cmdSterilize).toShort(),
                            getSpeechTime(this@cmdSterilize).toShort(),
                            DefaultVoidCallback(msg = "指令下发失败")
                        )
                    }
                    // Success is spoken right after sending, whichever start overload was used.
                    cmdSuccess()
                }
            }
        }
    }
}

/*
 * Turns one parsed voice command into an action or a spoken reply for a steam oven device. It
 * reads the device's current power and work state first. From that state it either answers at once
 * through cmdSuccess, asks for confirmation through cmdYesOrNo, or sends a control command and
 * then replies. The option code and attribute of the first request pick the branch. The whole
 * request list is read only when a mode is set, to pull mode, time, temperature and microwave
 * power values. Device commands pass empty callbacks, so every reply is sent right after the
 * command is issued and does not wait for its outcome.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechMicValue
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechMode
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTemperature
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTime
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTimeSeconds
import com.valmebex.roki.jetpack.ui.speech.help.getWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeMicPowerParam
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeTempParam
import com.valmebex.roki.jetpack.ui.speech.help.hasTimeOrTempNoMode
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdSuccess
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdYesOrNo
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.resultValueJson
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.workBeforeCheckSpeechTip
import kotlinx.coroutines.delay

/**
 * A holder with no state of its own; its companion makes the handler callable on a request list
 * without creating an instance.
 */
class SpeechDeviceCmdManage {

    companion object {

        // Handles a speech command for a steam oven one device: checks the device state and runs the matching action.
        suspend fun MutableList<Request>.cmdSteamOvenOne(
            first: Request,
            iDevice: AbsSteameOvenOneNew,
            cmdConfirm: Boolean
        ) {
            // Only first.optCode, first.optAttrib and first.value choose the branch; the remaining
            // requests in the list are consulted only by the SetMode helpers.
            if (first.optCode == SpeechOptCode.Query.optCode) {
                if (first.optAttrib == SpeechOptAttrib.RestTime.value) { // 查询设备剩余时间
                    // A powerState of 0 is treated as switched off in every branch, and it is
                    // checked before workState because an off device carries no meaningful work
                    // state.
                    if (iDevice.powerState == 0.toShort()) {
                        // 设备已关机
                        cmdSuccess(tip = "抱歉，一体机已关机，暂无时间信息")
                        return
                    } else if (iDevice.workState == 0.toShort() || iDevice.workState == 6.toShort()) {
                        // 待机
                        cmdSuccess(tip = "当前暂无时间信息")
                        return
                    } else if (iDevice.workState == 3.toShort() || iDevice.workState == 5.toShort()) {
                        // 暂停
                        cmdSuccess(tip = "当前一体机处于暂停中，暂无时间信息")
                        return
                    } else if (iDevice.workState == 1.toShort()) {
                        // 预约中
                        cmdSuccess(tip = "当前一体机处于预约中，暂无时间信息")
                        return
                    } else if (iDevice.workState == 2.toShort()) {
                        // 预热中
                        val tip = "当前一体机在预热中, 预热完成后预计需工作${(iDevice.restTime + 59) / 60}分钟"
                        cmdSuccess(tip = tip)
                        return
                    } else {
                        // 工作中
                        cmdSuccess(resultValueJson("remainingTime", "${(iDevice.restTime + 59) / 60}分钟"))
                        return
                    }
                } else if (first.optAttrib == SpeechOptAttrib.WorkState.value) {  // 查询设备工作状态
                    // getWorkStateText also receives powerState, so this answer covers the
                    // switched-off case without a separate check.
                    val t = getWorkStateText(iDevice.powerState, iDevice.workState)
                    cmdSuccess(resultValueJson("generalStatus",t))
                    return
                } else if (first.optAttrib == SpeechOptAttrib.WorkTemperature.value) {  // 查询设备工作温度
                    if (iDevice.powerState == 0.toShort()) {
                        cmdSuccess(tip = "抱歉，一体机已关机，暂无温度信息")
                        return
                    }
                    if (iDevice.workState == 0.toShort()) {
                        // 待机
                        cmdSuccess(tip = "当前暂无温度信息")
                        return
                    }
                    if (iDevice.workState == 1.toShort()) {
                        cmdSuccess(tip = "当前一体机处于预约中，暂无温度信息")
                        return
                    }

                    // States 2 through 6 all reach here, including paused and 待加时, and each
                    // reports the current temperature as text.
                    cmdSuccess(resultValueJson("workTemperature",iDevice.curTemp.toString()))
                    return
                } else if (first.optAttrib == SpeechOptAttrib.MODE.value) {  // 查询设备工作模式
                    // Off, idle, appointment and 待加时 all count as not working. Paused states 3 and
                    // 5 still get a mode answer.
                    if (iDevice.powerState == 0.toShort() || iDevice.workState == 0.toShort() || iDevice.workState == 1.toShort() || iDevice.workState == 6.toShort()) {
                        cmdSuccess(tip = "当前没有在工作中哦")
                        return
                    }
                    // A positive recipeId means a local recipe is running, so the mode name is
                    // left out of the reply. Otherwise the numeric mode is mapped to its display
                    // name through SteamOvenModeEnum.match.
                    cmdSuccess(tip = if (iDevice.recipeId > 0) ( "当前一体机正在${ getWorkStateText(iDevice.powerState,iDevice.workState)}，正在运行本地菜谱" ) else (
                        "当前一体机正在${ getWorkStateText(iDevice.powerState,iDevice.workState)}，当前工作模式为${SteamOvenModeEnum.match(iDevice.mode).value}"
                    ))
                    return
                } else if (first.optAttrib == SpeechOptAttrib.FastHeat.value) {  // 查询预热
                    if (iDevice.powerState == 0.toShort()) {//关机
                        cmdSuccess(tip = "抱歉，一体机已关机，暂无预热信息")
                        return
                    } else {
                        // The state is mapped to one sentence. States 2 and 4 include the current
                        // temperature as an integer and the rounded-up remaining minutes.
                        var tip = if (iDevice.workState == 0.toShort()) {
                            "当前暂无预热工作"
                        } else if (iDevice.workState == 2.toShort()) {
                            "当前预热温度为${iDevice.curTemp.toInt()}度，预热完成后预计需工作${(iDevice.restTime + 59) / 60}分钟"
                        } else if (iDevice.workState == 3.toShort()) {
                            "当前一体机处于暂停中，暂无预热信息"
                        } else if (iDevice.workState == 4.toShort()) {
                            "预热已结束，当前正在工作运行中，当前温度为${iDevice.curTemp.toInt()}度，剩余工作时间为${(iDevice.restTime + 59) / 60}分钟"
                        } else if (iDevice.workState == 5.toShort()) {
                            "当前一体机处于暂停中，暂无预热信息"
                        } else {
                            "当前暂无预热工作"
                        }
                        // Unlike the switched-off reply above, this sentence is wrapped as a
                        // structured result under the key preHeat.
                        cmdSuccess(resultValueJson("preHeat",tip))
                    }

                    return
                }
            } else if (first.optCode == SpeechOptCode.TurnOn.optCode || first.optCode == SpeechOptCode.Start.optCode) {  // 开机
                // Start is handled the same way as TurnOn. Any non-zero powerState counts as
                // already on, so no command is sent in that case.
                if (iDevice.powerState !=0.toShort()) {
                    cmdSuccess(tip = "好的，一体机已经是这个状态了哦")
                    return
                }
                // cmdSuccess follows right after this call with no tip, regardless of the
                // callback's result.
                iDevice.setSteamWorkStatus(
                    1, 2,
                    object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    }
                )
                cmdSuccess()
                return
            } else if (first.optCode == SpeechOptCode.TurnOff.optCode) {  // 关机
                if (iDevice.powerState ==0.toShort()) {
                    cmdSuccess(tip = "好的，一体机已经是这个状态了哦")
                    return
                }
                iDevice.setSteamWorkStatus(
                    0,
                    2,
                    object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    }
                )
                cmdSuccess()
                return
            } else if (first.optCode == SpeechOptCode.SetMode.optCode) {  // 设置模式

                // Time or temperature was spoken without a mode. If the device is preheating or
                // working (2 or 4), the user is told to adjust by hand; in any other state they
                // are asked for a mode.
                if (hasTimeOrTempNoMode(this)) {
                    if (iDevice.workState == 2.toShort() || iDevice.workState == 4.toShort()) {
                        cmdSuccess(tip = "暂不支持调整参数，建议您手动调整")
                    } else {
                        cmdSuccess(tip = "抱歉，需要你先设置工作模式")
                    }
                    return
                }

                // A mode is only usable when it comes with either a time and temperature or a time
                // and microwave power; if neither set is complete, the command is rejected.
                if (!hasModeTimeTempParam(this) && !hasModeTimeMicPowerParam(this)) {
                    cmdSuccess(tip = "抱歉，需要你先设置工作模式")
                    return
                }
                // 需要退出 预约、暂停 的有效状态
                var shouldNotCook = true
                // cmdConfirm means the user has already agreed to end the running job. The job is
                // ended with the same (0, 4) call that Stop uses, and the 2000 ms wait lets it
                // take effect before the new mode is sent.
                if (cmdConfirm) {   // 确认退出已有工作
                    iDevice.setSteamWorkStatus(
                        0,
                        4,
                        object : VoidCallback {
                            override fun onSuccess() {}
                            override fun onFailure(t: Throwable?) {}
                        }
                    )
                    shouldNotCook = false
                    delay(2000)
                } else {  // 有可能有已存在的工作 ，需要确认
                    // A 待加时 job is ended without asking, using the same (0, 2) call that Stop uses
                    // for this state, followed by a shorter 1000 ms wait.
                    if (iDevice.workState == 6.toShort()) {   // 待加时
                        iDevice.setSteamWorkStatus(
                            0,
                            2,
                            object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            }
                        )
                        shouldNotCook = false
                        delay(1000)
                    } else if (iDevice.workState != 0.toShort()) {    // 非空闲
                        cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                        return
                    }
                }

                val modeValue = getSpeechMode(this)
                // shouldNotCook is false only when an existing job was just ended above. A false
                // result from the check ends handling, and this function sends no reply in that
                // case.
                if (!workBeforeCheckSpeechTip(modeValue, iDevice, shouldNotCook)) {
                    return
                }

                // Modes 5 and 21 are not started directly; a config request built from the
                // device's dc and dt is issued instead, and the spoken time and temperature are
                // not passed along.
                if (modeValue == 5   ||  modeValue == 21 ) {     // 特殊的两个模式处理
                    val map = HashMap<String ,String >()
                    map["dc"] = iDevice.dc
                    map["dt"] = iDevice.dt
                    mViewModel.getAppDuiConfigInfo(map) { }
                }else { // 普通模式处理
                    var isMicSpeech = false
                    // return@forEach only skips to the next element, so the whole list is scanned.
                    // The flag ends up true if any request carries MicPower.
                    this.forEach {
                        if (it.optAttrib == SpeechOptAttrib.MicPower.value ) { // 微蒸烤
                            isMicSpeech = true
                            return@forEach
                        }
                    }
                    if (isMicSpeech) { // 微蒸烤
                        // The microwave path takes its time from getSpeechTimeSeconds, while the
                        // normal path below uses getSpeechTime, so the two helpers may return
                        // different units.
                        iDevice.setMicPowerRunMode(
                            modeValue.toShort(),
                            getSpeechTimeSeconds(this),
                            getSpeechMicValue(this),
                            0, false, 0,
                            object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            }
                        )

                    }else {   // 普通模式
                        // The temperature is narrowed to Short along with the mode; the remaining
                        // constant arguments are fixed for every voice start.
                        iDevice.setSteameOvenOneRunMode(
                            modeValue.toShort(),
                            getSpeechTime(this),
                            getSpeechTemperature(this).toShort(),
                            0,
                            0,
                            -1,
                            false,
                            -1,
                            object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            }
                        )
                    }
                }
                // Reached after all three start paths, including the special-mode config request,
                // so success is reported without any result from the device.
                cmdSuccess()
                return
            } else if (first.optCode == SpeechOptCode.Pause.optCode) {  // 暂停
                // States 3 and 5 are both treated as already paused. Only 2, 4 or an unlisted
                // state reaches the pause command below.
                if ((iDevice.workState == 3.toShort() ||   (iDevice.workState == 5.toShort() ) ) ) {
                    cmdSuccess(tip = "好的，一体机已经是这个状态了哦")
                } else if (iDevice.workState == 0.toShort()) {
                    cmdSuccess(tip = "需要您告诉我要工作的模式，如您可以说：一体机营养蒸模式")
                }else if (iDevice.workState == 6.toShort()) { // 待加时
                    cmdSuccess(tip = "当前一体机是待加时状态，没有可暂停的工作")
                }else if (iDevice.workState == 1.toShort()) {    // 预约中
                    cmdSuccess(tip = "一体机正在预约中，请先结束当前工作")
                }else {
                    iDevice.setSteamWorkStatus(2,
                        4,
                        object : VoidCallback {
                            override fun onSuccess() {}
                            override fun onFailure(t: Throwable?) {}
                        })
                    cmdSuccess()
                }
                return
            } else if (first.optCode == SpeechOptCode.Continue.optCode) {    // 继续
                //不在工作状态
                if (iDevice.powerState == 0.toShort() || iDevice.workState == 0.toShort() || iDevice.workState == 6.toShort()) {
                    cmdSuccess(tip = "需要您告诉我要工作的模式，如您可以说：一体机营养蒸模式")
                    return
                }
                // This runs before the state checks below, using the device's current mode and
                // shouldNotCook set to false.
                if (!workBeforeCheckSpeechTip(iDevice.mode, iDevice, false)) {
                    return
                }
                // After the earlier checks, only paused states 3 and 5, or an unlisted value,
                // reach the resume command.
                if (iDevice.workState == 2.toShort() || iDevice.workState == 4.toShort()) {
                    cmdSuccess(tip = "一体机已经是工作状态了")
                    return
                }
                if (iDevice.workState == 1.toShort()) {    // 预约中
                    cmdSuccess(tip = "一体机正在预约中，请先结束当前工作")
                    return
                }

                iDevice.setSteamWorkStatus(4,
                    4,
                    object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                cmdSuccess(tip = "好的，已为您继续一体机的工作")
                return
            } else if (first.optCode == SpeechOptCode.OpenFunction.optCode) {    //  开关功能 打开
                if (first.optAttrib == SpeechOptAttrib.Function.value) {
                    // first.value carries the spoken function name. Only the light and the door
                    // are handled; anything else is rejected.
                    if (first.value == "灯") {
                        // A lightSwitch of 1 means the light is on. Turning it on sends (1, 8),
                        // and closing it below sends (0, 8).
                        if  (iDevice.lightSwitch == 1.toShort() ) {
                            cmdSuccess(tip = "好的，一体机已经是这个状态了哦")
                            return
                        }
                        iDevice.setSteamWorkStatus(
                            1,
                            8,
                            object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            }
                        )
                        cmdSuccess()

                    } else if (first.value == "门") {
                        // The door request only issues a config request with dc and dt. This
                        // branch calls cmdSuccess nowhere itself.
                        val map = HashMap<String, String>()
                        map["dc"] = iDevice.dc
                        map["dt"] = iDevice.dt
                        mViewModel.getAppDuiConfigInfo(map) { }

                    } else {
                        cmdSuccess(tip = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                        return
                    }
                } else if (first.optAttrib == SpeechOptAttrib.FastHeat.value) {   // 打开预热
                    // This uses the same end-or-confirm sequence as SetMode: a confirmed call ends
                    // the job and waits 2000 ms, 待加时 is ended with a 1000 ms wait, and any other
                    // busy state asks yes or no.
                    var shouldNotCook = true
                    if (cmdConfirm) {
                        iDevice.setSteamWorkStatus(0, 4, object : VoidCallback {
                            override fun onSuccess() {}
                            override fun onFailure(t: Throwable?) {}
                        })
                        shouldNotCook = false
                        delay(2000)
                    } else {
                        if (iDevice.workState == 6.toShort()) {
                            iDevice.setSteamWorkStatus(0, 2, object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            })
                            shouldNotCook = false
                            delay(1000)
                        } else if (iDevice.workState != 0.toShort()) {
                            cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                            return
                        }
                    }
                    // The preheat mode is requested by the name 预热 together with the device dt. As
                    // with the door, this branch sends no cmdSuccess itself.
                    val map = HashMap<String, String>()
                    map["modeName"] = "预热"
                    map["dt"] = iDevice.dt
                    mViewModel.getPreHotModeValue(map) { }
                }

                return
            } else if (first.optCode == SpeechOptCode.CloseFunction.optCode) {   //  开关功能 关闭
                if (first.optAttrib == SpeechOptAttrib.Function.value) {
                    if (first.value == "灯") {
                        if  (iDevice.lightSwitch == 0.toShort() ) {
                            cmdSuccess(tip = "好的，一体机已经是这个状态了哦")
                            return
                        }
                        iDevice.setSteamWorkStatus(
                            0,
                            8,
                            object : VoidCallback {
                                override fun onSuccess() {}
                                override fun onFailure(t: Throwable?) {}
                            }
                        )
                        cmdSuccess()

                    } else if (first.value == "门") {
                        val map = HashMap<String, String>()
                        map["dc"] = iDevice.dc
                        map["dt"] = iDevice.dt
                        mViewModel.getAppDuiConfigInfo(map) { }
                    } else {
                        cmdSuccess(tip = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                        return
                    }
                } else if (first.optAttrib == SpeechOptAttrib.FastHeat.value) {   //  关闭预热
                    // Each state with nothing to stop gets its own reply. Only workState 2
                    // (preheating) or an unlisted value reaches the stop command.
                    if (iDevice.powerState ==0.toShort()) {
                        cmdSuccess(tip = "当前一体机处于关机状态")
                        return
                    }

                    if (iDevice.workState == 0.toShort()) {
                        cmdSuccess(tip = "当前一体机处于空闲中，暂无预热工作")
                        return
                    }
                    if (iDevice.workState == 3.toShort() || iDevice.workState == 5.toShort()) {
                        cmdSuccess(tip = "当前一体机处于暂停中，暂无预热工作")
                        return
                    }

                    if (iDevice.workState == 1.toShort()) {
                        cmdSuccess(tip = "当前一体机处于预约中，暂无预热工作")
                        return
                    }
                    if (iDevice.workState == 4.toShort()) {
                        cmdSuccess(tip = "当前一体机处于工作中，暂无预热工作")
                        return
                    }
                    if (iDevice.workState == 6.toShort()) {
                        cmdSuccess(tip = "当前一体机没有在预热中哦")
                        return
                    }
                    iDevice.setSteamWorkStatus(
                        0, 4, object : VoidCallback {
                            override fun onSuccess() {}
                            override fun onFailure(t: Throwable?) {}
                        }
                    )

                    cmdSuccess()
                }
                return
            } else if (first.optCode == SpeechOptCode.Stop.optCode) {     // 停止
                // The off case is checked before the idle case, so a switched-off device gets the
                // "nothing to end" reply and not "already stopped".
                if (iDevice.powerState ==0.toShort()) {
                    cmdSuccess(tip = "抱歉，当前没有可结束的工作")
                    return
                }
                if (iDevice.workState == 0.toShort()) {  //不在工作中
                    cmdSuccess(tip = "当前一体机已经停止了")
                    return
                }

                // 待加时 is ended with (0, 2), while every other active state uses (0, 4), the same
                // split used before starting a new mode.
                if (iDevice.workState == 6.toShort()) { // 待加时
                    iDevice.setSteamWorkStatus(
                        0,
                        2,
                        object : VoidCallback {
                            override fun onSuccess() {}
                            override fun onFailure(t: Throwable?) {}
                        }
                    )
                    cmdSuccess()
                    return
                }
                iDevice.setSteamWorkStatus(
                    0,
                    4,
                    object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    }
                )
                cmdSuccess()
                return
            } else if (first.optCode == SpeechOptCode.SetBig.optCode || first.optCode == SpeechOptCode.SetSmall.optCode) { //  调大调小
                // Voice adjustment is never carried out. Any non-idle state is told to adjust by
                // hand, and idle is told to set a mode first.
                if (iDevice.workState != 0.toShort()) {
                    cmdSuccess(tip = "暂不支持调整参数，建议您手动调整")
                } else {
                    cmdSuccess(tip = "抱歉需要你先设置工作模式")
                }
                return
            } else {
                // Any option code not matched above gets this generic unsupported reply.
                cmdSuccess(tip = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
            }

        }

    }


}

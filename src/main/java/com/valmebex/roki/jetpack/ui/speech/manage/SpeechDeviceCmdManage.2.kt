/*
 * Turns parsed voice requests into device commands and spoken replies for an integrated appliance
 * that combines a steam oven with a two-burner gas stove. The single suspend extension on a list
 * of Request reads the first request's appliance type, operation code and attribute. It then
 * checks the device's powerState, workState, door, light, burner gears and timers. From these it
 * either sends a command to the AbsIntegratedStove or only answers through SpeechWorkBeforeTip.
 * Mode, time and temperature come from the whole request list through helper functions, while
 * everything else comes from `first`. Most branches reply once through cmdSuccess, cmdYesOrNo or
 * cmdYesOrNo406 and return at once, so the order of checks inside a branch decides which reply
 * wins.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.convertTimestampToMinutes
import com.valmebex.roki.jetpack.ui.speech.help.getWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechMode
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTime
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTemperature
import com.valmebex.roki.jetpack.ui.speech.help.hasTimeOrTempNoMode
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeTempParam
import java.util.HashMap
import kotlinx.coroutines.delay

/**
 * Holds no state: the only member is the companion's extension function, which is called on the
 * request list together with its first request, the device and a confirmation flag.
 */
class SpeechDeviceCmdManage {
    /**
     * The extension sits in the companion, so callers need no instance; when cmdConfirm is true,
     * the SetMode and preheat branches end running work without asking first.
     */
    companion object {
        /**
         * 一体机（蒸烤箱、灶具）
         */
        suspend fun List<Request>.cmdAbsIntegratedStove(first: Request, iDevice: AbsIntegratedStove, cmdConfirm: Boolean) {
            // Only the appliance type strings "蒸烤箱" (steam oven) and "灶具" (stove) are handled; any
            // other type leaves the function with no command and no reply.
            if (first.applianceType == "蒸烤箱") {
                when (first.optCode) {
                    // Query branches never change the device: values go out through
                    // resultValueJson under a fixed key, and situations with nothing to report go
                    // out as plain speech. An optAttrib not listed below produces no reply.
                    SpeechOptCode.Query.optCode -> {
                        //查询
                        when (first.optAttrib) {
                            SpeechOptAttrib.RestTime.value -> {
                                //查询剩余工作时间
                                if (iDevice.powerState == 0) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，一体机已关机，暂无时间信息")
                                    return
                                }
                                // Idle (0), awaiting extra time (6) and the paused states 3 and 5
                                // have no countdown to report; only other states, such as
                                // scheduled 1, preheating 2 or working 4, reach the time reply.
                                when (iDevice.workState) {
                                    0, 6 -> {
                                        SpeechWorkBeforeTip.cmdSuccess(speech = "当前暂无时间信息")
                                        return
                                    }
                                    3, 5 -> {
                                        //暂停中
                                        SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于暂停中，暂无时间信息")
                                        return
                                    }
                                    else -> {
                                        // restTime is treated as seconds and rounded up to whole
                                        // minutes: 61 gives (61 + 59) / 60 = 2, 60 gives 1, and 0
                                        // gives 0.
                                        SpeechWorkBeforeTip.cmdSuccess(
                                            SpeechWorkBeforeTip.resultValueJson(
                                                "remainingTime",
                                                ((iDevice.restTime + 59) / 60).toString() + "分钟"
                                            )
                                        )
                                        return
                                    }
                                }
                            }
                            // No power or state check is done here; getWorkStateText receives both
                            // powerState and workState and builds the status text itself.
                            SpeechOptAttrib.WorkState.value -> {
                                //查询工作状态
                                SpeechWorkBeforeTip.cmdSuccess(
                                        SpeechWorkBeforeTip.resultValueJson(
                                            "generalStatus",
                                            getWorkStateText(iDevice.powerState, iDevice.workState)
                                        )
                                )
                                return
                            }
                            SpeechOptAttrib.WorkTemperature.value -> {
                                //查询工作温度
                                if (iDevice.powerState == 0) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，一体机已关机，暂无温度信息")
                                    return
                                }
                                if (iDevice.workState == 0) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前暂无温度信息")
                                    return
                                }
                                if (iDevice.workState == 1) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于预约中，暂无温度信息")
                                    return
                                }
                                SpeechWorkBeforeTip.cmdSuccess(
                                        SpeechWorkBeforeTip.resultValueJson(
                                            "workTemperature",
                                            iDevice.curTemp.toString()
                                        )
                                )
                                return
                            }
                            SpeechOptAttrib.MODE.value -> {
                                //查询工作模式
                                if (iDevice.powerState == 0 || iDevice.workState == 0 || iDevice.workState == 1 || iDevice.workState == 6) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前没有在工作中哦")
                                    return
                                }
                                if (iDevice.recipeId > 0 || iDevice.workState != 0) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机正在" + getWorkStateText(iDevice.powerState, iDevice.workState) + "，正在运行本地菜谱")
                                } else {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机正在" + getWorkStateText(iDevice.powerState, iDevice.workState) + "，当前工作模式为" + SteamOvenModeEnum.match(iDevice.mode).value)
                                }
                                return
                            }
                            SpeechOptAttrib.FastHeat.value -> {
                                //查询预热
                                if (iDevice.powerState == 0) {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，一体机已关机，暂无预热信息")
                                    return
                                }
                                // fastHeatText starts empty, but every workState path below
                                // assigns it, so once power is on the reply always carries text.
                                var fastHeatText = ""
                                // State 2 is reported as preheating and state 4 as working after
                                // preheat. Both truncate curTemp to whole degrees and round the
                                // remaining time up, e.g. restTime 300 gives (300 + 59) / 60 = 5
                                // minutes.
                                when (iDevice.workState.toInt()) {
                                    0 -> fastHeatText = "当前暂无预热工作"
                                    1 -> fastHeatText = "当前暂无预热工作"
                                    2 -> {
                                        fastHeatText = "当前预热温度为" + iDevice.curTemp.toInt() + "度，预热完成后预计需工作${(iDevice.restTime + 59) / 60}分钟"
                                    }
                                    3, 5 -> fastHeatText = "当前一体机处于暂停中，暂无预热信息"
                                    4 -> {
                                        fastHeatText = "预热已结束，当前正在工作运行中，当前温度为" +iDevice.curTemp.toInt()+  "度，剩余工作时间为${(iDevice.restTime + 59) / 60}分钟"
                                    }
                                    else -> fastHeatText = "当前暂无预热工作"
                                }
                                SpeechWorkBeforeTip.cmdSuccess(
                                        SpeechWorkBeforeTip.resultValueJson(
                                            "preHeat",
                                            fastHeatText
                                        )
                                )
                                return
                            }
                        }
                    }
                    // TurnOn and Start share this branch, and both power the unit on with
                    // setSteamWorkStatus(1, 2); any nonzero powerState counts as already on. The
                    // callback is empty, so success is reported without waiting for the device.
                    SpeechOptCode.TurnOn.optCode,
                    SpeechOptCode.Start.optCode -> {
                        //打开
                        if (iDevice.powerState != 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "好的，一体机已经是这个状态了哦")
                            return
                        }
                        iDevice.setSteamWorkStatus(1.toShort(), 2.toShort()) { }
                        SpeechWorkBeforeTip.cmdSuccess()
                        return
                    }
                    // Power-off sends the same status code with value 0; a unit already at
                    // powerState 0 is only told it is already in that state.
                    SpeechOptCode.TurnOff.optCode -> {
                        //关闭
                        if (iDevice.powerState == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "好的，一体机已经是这个状态了哦")
                            return
                        }
                        iDevice.setSteamWorkStatus(0.toShort(), 2.toShort()) { }
                        SpeechWorkBeforeTip.cmdSuccess()
                        return
                    }
                    SpeechOptCode.SetMode.optCode -> {
                        //设置 模式 时间 温度
                        if (hasTimeOrTempNoMode(this)) {   //只有时间或温度，没有模式
                            if (iDevice.workState == 2 || iDevice.workState == 4) {  //工作中或者预热中
                                SpeechWorkBeforeTip.cmdSuccess(speech = "暂不支持调整参数，建议您手动调整")
                            } else {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，需要你先设置工作模式")
                            }
                            return
                        }
                        if (!hasModeTimeTempParam(this)) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，需要你先设置工作模式")
                            return
                        }
                        // With cmdConfirm, running work is ended with setSteamWorkStatus(0, 4),
                        // the same command Stop uses. The coroutine is then suspended for two
                        // seconds, so the stop goes out well before the new run mode.
                        if (cmdConfirm){
                            iDevice.setSteamWorkStatus(0.toShort(), 4.toShort()) { }
                            delay(2000)
                        }else {
                            // Without confirmation, awaiting extra time (6) is cleared with
                            // setSteamWorkStatus(0, 2), as Stop does for that state. Any other
                            // non-idle state stops here with a yes/no question and no command, so
                            // only idle units go straight on.
                            if (iDevice.workState == 6) {  //待加时
                                iDevice.setSteamWorkStatus(0.toShort(), 2.toShort()) { }
                                delay(1000)
                            } else if (iDevice.workState != 0) {  //机器在运行，先询问是否结束
                                SpeechWorkBeforeTip.cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                                return
                            }
                        }
                        // Mode and temperature are narrowed with toShort, which keeps only the low
                        // 16 bits, so values outside the Short range would wrap. The four zeros
                        // and false are the same for every voice-started mode.
                        iDevice.setSteameOvenOneRunMode(
                            getSpeechMode(this).toShort(), getSpeechTime(this), getSpeechTemperature(this).toShort(), 0, 0, 0, 0, false
                        ) { }
                        SpeechWorkBeforeTip.cmdSuccess()
                        return
                    }
                    SpeechOptCode.Pause.optCode -> {
                        //暂停
                        when (iDevice.workState) {
                            3, 5 -> {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "好的，一体机已经是这个状态了哦")
                                return
                            }
                            0 -> {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "需要您告诉我要工作的模式，如您可以说：一体机营养蒸模式")
                                return
                            }
                            6 -> {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机是待加时状态，没有可暂停的工作")
                                return
                            }
                            else -> {
                                iDevice.setSteamWorkStatus(2.toShort(), 4.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                                return
                            }
                        }
                    }
                    SpeechOptCode.Continue.optCode -> {
                        //继续
                        if (iDevice.powerState == 0 || iDevice.workState == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "需要您告诉我要工作的模式，如您可以说：一体机营养蒸模式")
                            return
                        }
                        if (iDevice.workState == 2 || iDevice.workState == 4) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "一体机已经是工作状态了")
                            return
                        }
                        iDevice.setSteamWorkStatus(4.toShort(), 4.toShort()) { }
                        SpeechWorkBeforeTip.cmdSuccess(speech = "好的，已为您继续一体机的工作")
                        return
                    }
                    SpeechOptCode.Stop.optCode -> {
                        //结束
                        if (iDevice.powerState == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，当前没有可结束的工作")
                            return
                        }
                        if (iDevice.workState == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机已经停止了")
                            return
                        }
                        // Stop picks its command by state: awaiting extra time (6) is ended with
                        // setSteamWorkStatus(0, 2), and every other non-idle state with
                        // setSteamWorkStatus(0, 4).
                        if (iDevice.workState == 6) {
                            iDevice.setSteamWorkStatus(0.toShort(), 2.toShort()) { }
                            SpeechWorkBeforeTip.cmdSuccess()
                            return
                        }
                        iDevice.setSteamWorkStatus(0.toShort(), 4.toShort()) { }
                        SpeechWorkBeforeTip.cmdSuccess()
                        return
                    }
                    //开启功能：灯、门、预热
                    SpeechOptCode.OpenFunction.optCode -> {
                        //灯 门
                        if (first.optAttrib == SpeechOptAttrib.Function.value) {
                            //开启灯的功能
                            if (first.value == "灯") {
                                // Per the code's comment, steamLightState 1 means lit. The light
                                // is switched with code 8, using value 1 here and value 0 in
                                // CloseFunction.
                                if (iDevice.steamLightState == 1) {
                                    //灯亮
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "好的，一体机已经是这个状态了哦")
                                    return
                                }
                                iDevice.setSteamWorkStatus(1.toShort(), 8.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                                return
                            }
                            //打开门
                            if (first.value == "门") {
                                // Any nonzero doorState counts as open. Opening is refused while
                                // preheating or working (2 or 4) but allowed in every other state,
                                // paused included. The door uses code 14, with value 2 to open and
                                // 1 to close.
                                if (iDevice.doorState != 0) {
                                    //门未关闭
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机的门已经打开了")
                                    return
                                }
                                if (iDevice.workState == 2 || iDevice.workState == 4) {
                                    //工作中
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于工作中，为确保安全，建议您先暂停设备")
                                    return
                                }
                                iDevice.setSteamWorkStatus(2.toShort(), 14.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                                return
                            }
                        }
                        //预热
                        if (first.optAttrib == SpeechOptAttrib.FastHeat.value) {
                            // Uses the same confirmation logic as SetMode. With cmdConfirm,
                            // running work is stopped and the coroutine waits two seconds.
                            // Otherwise awaiting extra time is cleared, and any other busy state
                            // gets a yes/no question.
                            if (cmdConfirm) {
                                iDevice.setSteamWorkStatus(0.toShort(), 4.toShort()) {}
                                delay(2000)
                            }else {
                                if (iDevice.workState == 6) {  //待加时
                                    iDevice.setSteamWorkStatus(0.toShort(), 2.toShort()) { }
                                    delay(1000)
                                } else if (iDevice.workState != 0) {  //机器在运行，先询问是否结束
                                    SpeechWorkBeforeTip.cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                                    return
                                }
                            }
                            //获取预热模式参数
                            val params = HashMap<String, String>()
                            params["modeName"] = "预热"
                            params["dt"] = iDevice.dt
                            mViewModel.getPreHotModeValue(params) {
                                iDevice.setSteameOvenOneRunMode(
                                    getSpeechMode(this).toShort(), getSpeechTime(this), getSpeechTemperature(this).toShort(), 0, 0, 0, 0, false
                                ) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                            }
                            return
                        }
                        // Reached when optAttrib is Function with a value other than light or
                        // door, or is neither Function nor FastHeat; nothing is sent and no reply
                        // is given.
                        return
                    }
                    //关闭功能：灯、门、预热
                    SpeechOptCode.CloseFunction.optCode -> {
                        //灯 门
                        if (first.optAttrib == SpeechOptAttrib.Function.value) {
                            //关闭灯的功能
                            if (first.value == "灯") {
                                // Mirrors the light-on case: state 0 counts as already off, and
                                // any other value is switched off with code 8 and value 0.
                                if (iDevice.steamLightState == 0) {
                                    //灯灭
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "好的，一体机已经是这个状态了哦")
                                    return
                                }
                                iDevice.setSteamWorkStatus(0.toShort(), 8.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                                return
                            }
                            //关闭门
                            if (first.value == "门") {
                                // Closing is refused when doorState is already 0 or the oven is
                                // preheating or working; otherwise code 14 is sent with value 1.
                                if (iDevice.doorState == 0) {
                                    //门已经关闭
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机的门已经关闭了")
                                    return
                                }
                                if (iDevice.workState == 2 || iDevice.workState == 4) {
                                    //工作中
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于工作中，为确保安全，建议您先暂停设备")
                                    return
                                }
                                iDevice.setSteamWorkStatus(1.toShort(), 14.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                                return
                            }
                        }
                        //关闭预热
                        if (first.optAttrib == SpeechOptAttrib.FastHeat.value) {
                            if (iDevice.powerState == 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于关机状态")
                                return
                            }
                            // Only preheating (2), or a workState outside 0 to 6, reaches the stop
                            // command setSteamWorkStatus(0, 4). Every listed state is answered in
                            // speech, and state 4 is treated as working rather than preheating.
                            if (iDevice.workState == 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于空闲中，暂无预热工作")
                            }else if (iDevice.workState == 3 || iDevice.workState == 5) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于暂停中，暂无预热工作")
                            }else if (iDevice.workState == 1) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于预约中，暂无预热工作")
                            }else if (iDevice.workState == 4) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机处于工作中，暂无预热工作")
                            } else if (iDevice.workState == 6) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前一体机没有在预热中哦")
                            } else {
                                iDevice.setSteamWorkStatus(0.toShort(), 4.toShort()) { }
                                SpeechWorkBeforeTip.cmdSuccess()
                            }
                            
                        }
                        // An attribute other than Function or FastHeat ends here with no reply.
                        return
                    }
                    SpeechOptCode.SetBig.optCode ,
                    SpeechOptCode.SetSmall.optCode -> {
                        // Size adjustments are never carried out. Idle units are asked for a mode
                        // first, and every other state, even a powered-off unit with nonzero
                        // workState, gets the manual-adjustment reply.
                        if (iDevice.workState == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉需要你先设置工作模式")
                            return
                        }
                        SpeechWorkBeforeTip.cmdSuccess(speech = "暂不支持调整参数，建议您手动调整")
                        return
                    }

                    //暂不支持此指令
                    else -> {
                        // Any other operation code for the oven gets the generic unsupported
                        // reply.
                        SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                        return
                    }
                }
            } else if (first.applianceType == "灶具") {
                when (first.optCode) {
                    //打开灶具
                    SpeechOptCode.TurnOn.optCode,
                    SpeechOptCode.Start.optCode -> {
                        // Lighting a burner by voice is always refused, whatever the burner's
                        // state.
                        SpeechWorkBeforeTip.cmdSuccess(speech = "为了安全，暂时无法使用语音开火，请您手动操作")
                        return
                    }
                    // SetMode, Stop and TurnOff share the same handling. Without a timestamp the
                    // request means turn off now; with one, it sets a timed shutdown.
                    SpeechOptCode.SetMode.optCode,
                    SpeechOptCode.Stop.optCode,
                    SpeechOptCode.TurnOff.optCode -> {
                        //没有定时时间则直接关火
                        if (first.timestamp.isNullOrEmpty()) {
                            // The value "auto" is refused like ignition. "0" and every other value
                            // are both handed to absIntegratedStoveOff together with the request,
                            // so the value only matters for the "auto" check.
                            when (first.value) {
                                "auto" -> {
                                    SpeechWorkBeforeTip.cmdSuccess(speech = "为了安全，暂时无法使用语音开火，请您手动操作")
                                    return
                                }
                                "0" -> {
                                    absIntegratedStoveOff(iDevice, first)
                                    return
                                }
                                else -> {
                                    absIntegratedStoveOff(iDevice, first)
                                    return
                                }
                            }
                        }
                        //定时关火
                        if (iDevice.stove_gear == 0 && iDevice.stove_gear2 == 0) {  //两边都没有开
                            SpeechWorkBeforeTip.cmdSuccess(speech = "灶具已经是关闭状态了")
                            return
                        } else if (iDevice.stove_gear > 0 && iDevice.stove_gear2 > 0 && (first.compartment == null || first.compartment.isEmpty())) {
                            SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                            return
                        }
                        // The parsed timestamp is truncated with toInt and later with toShort. The
                        // same number is sent as the timer and divided by 60 with integer division
                        // for the reply, so 600 is announced as 10 minutes and 90 as 1.
                        val timeToCloseTheKitchen = convertTimestampToMinutes(first.timestamp).toInt()
                        // Compartment text is matched by substring in a fixed order: left (左),
                        // then right (右), then both sides (两侧). Text containing both 左 and 右 is
                        // therefore treated as left. Each side is refused only if its own timer is
                        // already above 0.
                        if (first.compartment?.contains("左") == true) {
                            if (iDevice.stove_time.toInt() > 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前灶具" + first.compartment + "炉头已处于定时状态")
                                return
                            }
                            iDevice.setStoveTimedShutdown(2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.leftHead) {}
                        } else if (first.compartment?.contains("右") == true) {
                            if (iDevice.stove_time2.toInt() > 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前灶具" + first.compartment + "炉头已处于定时状态")
                                return
                            }
                            iDevice.setStoveTimedShutdown(2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.rightHead) {}
                        }else if (first.compartment?.contains("两侧") == true) {
                            // For both sides, the request is refused only when both timers are
                            // running. Otherwise each burner without a timer gets one, and a
                            // running timer is left as it was.
                            if (iDevice.stove_time > 0 && iDevice.stove_time2 > 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前灶具已处于定时状态")
                                return
                            }
                            if (iDevice.stove_time == 0) {
                                iDevice.setStoveTimedShutdown(2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.leftHead) {}
                            }
                            if (iDevice.stove_time2 == 0) {
                                iDevice.setStoveTimedShutdown(2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.rightHead) {}
                            }
                        } else {  //没有言明部件
                            // With no recognised compartment, any running timer blocks the
                            // request. Otherwise every lit burner (gear above 0) gets the timer,
                            // which covers the single-burner case the checks above let through.
                            if (iDevice.stove_time > 0 || iDevice.stove_time2 > 0) {
                                SpeechWorkBeforeTip.cmdSuccess(speech = "当前灶具已处于定时状态")
                                return
                            }
                            if (iDevice.stove_gear > 0 && iDevice.stove_time == 0) {
                                iDevice.setStoveTimedShutdown(
                                    2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.leftHead) {}
                            }
                            if (iDevice.stove_gear2 > 0 && iDevice.stove_time2 == 0) {
                                iDevice.setStoveTimedShutdown(
                                    2.toShort(), timeToCloseTheKitchen.toShort(), 0, AbsIntegratedStove.rightHead) {}
                            }
                        }
                        // The reply announces the whole-minute quotient computed above, not the
                        // raw value sent to the device.
                        SpeechWorkBeforeTip.cmdSuccess(speech = "好的，已为您设定" + timeToCloseTheKitchen / 60 + "分钟后关闭灶具")
                        return
                    }
                    SpeechOptCode.CancelSchedule.optCode -> {
                        //取消定时关火
                        if (iDevice.stove_time == 0 && iDevice.stove_time2 == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(speech = "灶具未开启定时器")
                            return
                        } else if (iDevice.stove_time > 0 && iDevice.stove_time2 > 0 && (first.compartment == null || first.compartment.isEmpty())) {
                            SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                            return
                        }
                        // A named side is cancelled without checking that side's timer, while the
                        // unnamed case below cancels only burners whose timer is above 0.
                        if (first.compartment?.contains("左") == true) {
                            iDevice.setStoveTimedShutdown(
                                1.toShort(), 0, 0, AbsIntegratedStove.leftHead
                            ){}
                        } else if (first.compartment?.contains("右") == true) {
                            iDevice.setStoveTimedShutdown(
                                    1.toShort(), 0, 0, AbsIntegratedStove.rightHead
                            ){}
                        } else if (first.compartment?.contains("两侧") == true) {
                            iDevice.setStoveTimedShutdown(1.toShort(), 0, 0, AbsIntegratedStove.leftHead){}
                            iDevice.setStoveTimedShutdown(1.toShort(), 0, 0, AbsIntegratedStove.rightHead){}
                        } else {
                            // Each burner is checked separately, so when only one timer runs, only
                            // that burner gets a cancel command.
                            if (iDevice.stove_time > 0) {
                                iDevice.setStoveTimedShutdown(1.toShort(), 0, 0, AbsIntegratedStove.leftHead){}
                            }
                            if (iDevice.stove_time2 > 0) {
                                iDevice.setStoveTimedShutdown(1.toShort(), 0, 0, AbsIntegratedStove.rightHead){}
                            }
                        }
                        SpeechWorkBeforeTip.cmdSuccess(speech = "好的，已为您取消定时关火")
                        return
                    }
                    else -> {
                        // Other stove operations, including queries, get the generic unsupported
                        // reply.
                        SpeechWorkBeforeTip.cmdSuccess(speech = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                        return
                    }
                }
            }
        }
    }
}

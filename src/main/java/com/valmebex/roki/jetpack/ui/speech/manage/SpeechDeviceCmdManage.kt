/*
 * Routes a parsed speech-recognition result to the matching home-appliance control routine. cmd
 * first stores the view model and the activity's lifecycle scope in companion fields. It then
 * accepts only a smart-home request dialogue result and resolves the first request's appliance id
 * to a device. An offline device gets a spoken notice and nothing is sent. Connected devices are
 * dispatched by type to the steam oven, fan, stove or dishwasher handlers, and other types are
 * ignored.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.Stove.Stove
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.SpeechRecipeBean
import com.valmebex.roki.jetpack.ui.speech.SpeechViewModel
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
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
import com.valmebex.common.pojos.device.Sterilizer.Steri826
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew
import com.valmebex.roki.jetpack.ui.speech.help.alreadyIsCurrentStateHint
import com.valmebex.roki.jetpack.ui.speech.help.convertWaterUnit
import com.valmebex.roki.jetpack.ui.speech.help.getOrderTimeMinutes
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeMode
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeWorkModeText
import com.valmebex.roki.jetpack.ui.speech.help.getSterilizeWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeParam
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdSuccess
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdYesOrNo
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback
import com.elsaria.VoidCallback
import com.valmebex.roki.jetpack.ui.speech.help.convertMinutesToHoursText
import com.valmebex.roki.jetpack.ui.speech.help.getAdditionalFunctionText
import com.valmebex.roki.jetpack.ui.speech.help.getDishWasherWorkModeText
import com.valmebex.roki.jetpack.ui.speech.help.getDishWasherWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechDishWasherAdditionalMode
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechDishWasherMode
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.workBeforeCheckSpeechTip
import com.valmebex.common.pojos.device.Pot.Pot
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechMicValue
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechTimeSeconds
import com.valmebex.roki.jetpack.ui.speech.help.hasModeTimeMicPowerParam
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.resultValueJson

class SpeechDeviceCmdManage {

    companion object {
        val levelList = intArrayOf(1, 3, 6)

        /**
         * These lateinit fields are set only inside cmd, so reading them before the first cmd call
         * throws UninitializedPropertyAccessException.
         */
        lateinit var lifecycleScope: LifecycleCoroutineScope
        lateinit var mViewModel: SpeechViewModel
        /**
         * Returns without any action when the bean is null, has no dm, or its api differs from the
         * smart-home request string.
         */
        suspend fun cmd(mSpeechRecipeBean: SpeechRecipeBean?, viewModel: SpeechViewModel, activity: AppCompatActivity) {
            mViewModel = viewModel
            lifecycleScope = activity.lifecycleScope
            if (null != mSpeechRecipeBean) {
                if (mSpeechRecipeBean.dm != null && mSpeechRecipeBean.dm?.api == "ai.dui.dskdm.smarthome.request") {
                    val param = mSpeechRecipeBean.dm?.param
                    if (param != null && param.request != null)
                        param?.let {
                            // A missing confirmed flag counts as false; only the steam oven and
                            // dishwasher handlers receive it.
                            val confirmed = it.confirmed ?: false
                            //第一个控制对象
                            val firstRequest = it.request!!.first()
                            var applianceId = firstRequest.applianceId
                            // An 18-character id carries one extra trailing character; drop it
                            if (applianceId.length == 18) {
                                // substring(0, lastIndex) keeps the first 17 characters of an
                                // 18-character id; ids of any other length pass through unchanged.
                                applianceId = applianceId.substring(0, applianceId.lastIndex)
                            }
                            val iDevice = Plat.deviceService.lookupChild<IDevice>(applianceId)
                            //判断设备是否在线,不在线播报反馈不执行下面的发送操作
                            if (!iDevice.isConnected) {
                                SpeechWorkBeforeTip.cmdSuccess(msg = "您要控制的" + iDevice.categoryName + "已经离线,请检查后重试")
                                return
                            }
                            // The is-checks run in order, so the first matching type wins.
                            when (iDevice) {
                                is AbsSteameOvenOneNew -> {
                                    // The steam oven and dishwasher handlers get the whole request
                                    // list, while the fan and stove handlers see only the first
                                    // request.
                                    it.request!!.cmdSteamOvenOne(
                                        firstRequest,
                                        iDevice,
                                        confirmed
                                    )
                                }
                                is AbsFan -> {
                                    cmdFan(firstRequest, iDevice)
                                }
                                is Stove -> {
                                    cmdStove(firstRequest, iDevice)
                                }
                                is AbsDishWasher -> {
                                    it.request!!.cmdDishWasher(firstRequest, iDevice, confirmed)
                                }
                                else -> {

                                }
                            }

                        }
                }
            }
        }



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
        /**
         * The extension sits in the companion, so callers need no instance; when cmdConfirm is true,
         * the SetMode and preheat branches end running work without asking first.
         */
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
                                if (iDevice.recipeId > 0) {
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
                            val params = HashMap<String, Any>()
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
                        if (iDevice.stove_gear.toInt() == 0 && iDevice.stove_gear2.toInt() == 0) {  //两边都没有开
                            SpeechWorkBeforeTip.cmdSuccess(speech = "灶具已经是关闭状态了")
                            return
                        } else if (iDevice.stove_gear > 0 && iDevice.stove_gear2 > 0 && (first.compartment == null || first.compartment.isEmpty())) {
                            SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                            return
                        }
                        // The parsed minutes are converted to seconds, truncated with toInt and
                        // later with toShort. The
                        // same number is sent as the timer and divided by 60 with integer division
                        // for the reply, so 600 is announced as 10 minutes and 90 as 1.
                        val timeToCloseTheKitchen = (60 * convertTimestampToMinutes(first.timestamp)).toInt()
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

        /*
        * Answers the first parsed speech request for a water purifier or a sterilizer, replying through
        * cmdSuccess or, for a confirmation question, cmdYesOrNo. Both handlers are extension functions on
        * List<Request>. The first request's operation code and attribute pick the branch, while helpers
        * such as hasModeTimeParam and getSterilizeMode read the whole list. The sterilizer set-mode path
        * validates the request, may ask to end running work, optionally stops the device and waits, then
        * starts either a reservation or an immediate run.
        */
        /**
         * Members are static, so currentDeviceId is one value shared by every caller in the process.
         */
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
                            DefaultVoidCallback("指令下发失败")
                        )
                    }
                    // Success is spoken right after sending, whichever start overload was used.
                    cmdSuccess()
                }
            }
        }

        /*
        * Turns a recognised dishwasher speech request into a device command and a spoken reply. The entry
        * point, cmdDishWasher, branches on the request's operation code and then on the device's
        * powerStatus (0 to 4). It either answers at once through cmdSuccess, asks a yes/no question
        * through cmdYesOrNo, or sends a status or work-mode command. Mode requests go through
        * setDishWasherMode, which reads the mode, additional mode and appointment minutes from the same
        * request list. Where the device must first be stopped or powered on, the mode command is sent
        * only from that command's onSuccess callback.
        */

        /**
         * Both functions are extensions on the recognised request list, so mode and appointment
         * helpers can read the whole utterance while the single request picks the branch.
         */
        /**
         * isCmdConfirm is true when the user has already agreed to end running work; only the
         * SetMode branch reads it. An unmatched optCode produces no reply at all.
         */
        suspend fun List<Request>.cmdDishWasher(
            request: Request, device: AbsDishWasher, isCmdConfirm: Boolean
        ) {
            when (request.optCode) {
                SpeechOptCode.Query.optCode -> {
                    when (request.optAttrib) {
                        // Remaining-time and schedule queries share one answer. Statuses 0, 1/4
                        // and 3 each get a fixed no-time reply, and only other statuses report a
                        // time.
                        SpeechOptAttrib.RestTime.value, SpeechOptAttrib.QuerySchedule.value -> {
                            if (device.powerStatus == 0) {
                                cmdSuccess(msg = "抱歉，${device.categoryName}已关机，暂无时间信息")
                            } else if (device.powerStatus == 1 || device.powerStatus == 4) {
                                cmdSuccess(msg = "当前暂无时间信息")
                            } else if (device.powerStatus == 3) {
                                cmdSuccess(msg = "当前${device.categoryName}处于暂停中，暂无时间信息")
                            } else {
                                // A positive appointment countdown wins over the working
                                // countdown. For example, 90 minutes of appointment time is
                                // reported through convertMinutesToHoursText, even if a working
                                // time is also set.
                                if (device.AppointmentRemainingTime > 0) {
                                    cmdSuccess(msg = "当前洗碗机在预约中，预计${convertMinutesToHoursText(device.AppointmentRemainingTime)}后预约工作")
                                } else {
                                    cmdSuccess(msg = "预计剩余时间为${convertMinutesToHoursText(device.DishWasherRemainingWorkingTime)}")
                                }
                            }
                        }
                        // The state sentence depends only on powerStatus and the appointment
                        // countdown, so the same status can yield two replies.
                        SpeechOptAttrib.WorkState.value -> {
                            cmdSuccess(
                                msg = getDishWasherWorkStateText(
                                    device.powerStatus,
                                    device.AppointmentRemainingTime
                                )
                            )
                        }
                        // Statuses 0, 1 and 4 give the same not-working reply. Every other status
                        // describes the current mode.
                        SpeechOptAttrib.MODE.value -> {
                            if (device.powerStatus == 0) {
                                cmdSuccess(msg = "当前洗碗机没有在工作中哦")
                            } else if (device.powerStatus == 1 || device.powerStatus == 4) {
                                cmdSuccess(msg = "当前洗碗机没有在工作中哦")
                            } else {
                                // getAdditionalFunctionText is evaluated twice. If it yields a
                                // non-empty text T, "加T模式" is appended to the reply; otherwise
                                // nothing is appended.
                                val appendMsg = if (getAdditionalFunctionText(device.addAux).isNotEmpty()) "加${getAdditionalFunctionText(device.addAux)}模式" else ""
                                // If the work-mode text is null or empty, the work-mode number is
                                // looked up again as an additional-function text, so a mode code
                                // that only exists as an additional function still gets named.
                                val dishWasherType = getDishWasherWorkModeText(device.DishWasherWorkMode).takeUnless { it.isNullOrEmpty() } ?: getAdditionalFunctionText(
                                    device.DishWasherWorkMode)
                                // Status 3 is reported as paused; otherwise a positive appointment
                                // countdown makes the reply describe the scheduled mode rather
                                // than the running one.
                                if (device.powerStatus == 3) {
                                    cmdSuccess(msg = "当前洗碗机处于暂停中，工作模式为${dishWasherType}模式$appendMsg")
                                } else {
                                    if (device.AppointmentRemainingTime > 0) {
                                        cmdSuccess(msg = "当前洗碗机在预约中，预约模式为${dishWasherType}模式$appendMsg")
                                    } else {
                                        cmdSuccess(msg = "当前洗碗机正在工作中，工作模式为${dishWasherType}模式$appendMsg")
                                    }
                                }
                            }
                        }
                    }
                }
                // TurnOn and Start both send status control 1, but only from status 0; any other
                // status only gets the already-in-state hint.
                SpeechOptCode.TurnOn.optCode, SpeechOptCode.Start.optCode -> {
                    if (device.powerStatus != 0) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    // workBeforeCheckSpeechTip can veto the command; when it returns false this
                    // branch returns without sending anything or calling cmdSuccess here.
                    if (!workBeforeCheckSpeechTip(device)) return
                    // Both callbacks are empty, so cmdSuccess below is spoken right after sending,
                    // without waiting for the device's answer.
                    device.setDishWasherStatusControl(1.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                // TurnOff sends status control 0 from any status except 0.
                SpeechOptCode.TurnOff.optCode -> {
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                SpeechOptCode.SetMode.optCode -> {
                    // A StoveLock value of 1 blocks every mode change before any other check.
                    if (device.StoveLock == 1) {
                        cmdSuccess(msg = "请先解除童锁")
                        return
                    }
                    // The request must name at least one of a main mode or an additional mode;
                    // when both helpers return 0 the request is rejected.
                    if (getSpeechDishWasherMode(this) == 0 && getSpeechDishWasherAdditionalMode(this) == 0) {
                        cmdSuccess(msg = "该模式暂不支持，试试其他模式吧")
                        return
                    }
                    // The appointment minutes are read once here and passed on, so a zero value
                    // means start now and a non-zero value means schedule.
                    val orderMinu = getOrderTimeMinutes(this)
                    // With confirmation, status control 0 is sent first and the mode is applied
                    // only in its onSuccess; if that command fails, no mode is set and no reply is
                    // given.
                    if (isCmdConfirm) {
                        // Stop the running work first, then apply the requested mode
                        device.setDishWasherStatusControl(0.toShort(), object : VoidCallback {
                            override fun onSuccess() {
                                this@cmdDishWasher.setDishWasherMode(device, orderMinu)
                            }

                            override fun onFailure(t: Throwable?) {}
                        })
                    } else {
                        // Without confirmation, statuses 2 and 3 produce a yes/no question instead
                        // of a command; any other status applies the mode directly.
                        if (device.powerStatus == 2 || device.powerStatus == 3) {
                            cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                        } else {
                            setDishWasherMode(device, orderMinu)
                        }
                    }
                }
                // Pause sends status control 3, but only from status 2 or any status outside 0 to
                // 4; status 3 gets the already-in-state hint.
                SpeechOptCode.Pause.optCode -> {
                    if (device.powerStatus == 3) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (device.powerStatus == 0 || device.powerStatus == 1 || device.powerStatus == 4) {
                        cmdSuccess(msg = "抱歉，当前洗碗机没有在工作中")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(3.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                // Continue sends status control 2. From statuses 0, 1 and 4 it asks the user to
                // name a mode instead, because there is no work to resume.
                SpeechOptCode.Continue.optCode -> {
                    if (device.powerStatus == 2) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (device.powerStatus == 0 || device.powerStatus == 1 || device.powerStatus == 4) {
                        cmdSuccess(msg = "需要您告诉我要工作的模式，如您可以说：洗碗机智能洗模式")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    // This command passes a null callback, and the reply is spoken immediately
                    // with a fixed resume message.
                    device.setDishWasherStatusControl(2.toShort(), null)
                    cmdSuccess(msg = "好的，已为您继续洗碗机的工作")
                }
                SpeechOptCode.Stop.optCode -> {
                    // Stop treats statuses 1 and 4 as already stopped and status 0 as having
                    // nothing to end; it sends status control 0 only from the remaining statuses.
                    if (device.powerStatus == 4 || device.powerStatus == 1) {
                        cmdSuccess(msg = "当前洗碗机已经停止了")
                        return
                    }
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = "抱歉，当前没有可结束的工作")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(0.toShort(), null)
                    cmdSuccess()
                }
                // Cancelling a schedule needs the device on and a non-zero appointment countdown.
                // It then sends status control 0, the same value used for turning off and
                // stopping, and skips workBeforeCheckSpeechTip.
                SpeechOptCode.CancelSchedule.optCode -> {
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = "当前洗碗机处于关机状态")
                        return
                    }
                    if (device.AppointmentRemainingTime == 0) {
                        cmdSuccess(msg = "当前洗碗机没有预约中的任务")
                        return
                    }
                    device.setDishWasherStatusControl(0.toShort(), null)
                    cmdSuccess()
                }
                // Opening and closing functions are always refused with a fixed reply and never
                // reach the device.
                SpeechOptCode.OpenFunction.optCode -> {
                    cmdSuccess(msg = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
                SpeechOptCode.CloseFunction.optCode -> {
                    cmdSuccess(msg = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
            }
        }

        /**
         * Mode choice follows a fixed priority. With both codes positive, the main mode is sent
         * with the additional code. With only one positive, that code is sent as the work mode
         * with additional 0. If neither is positive, no mode command is sent, but cmdSuccess still
         * runs.
         */
        fun List<Request>.setDishWasherMode(device: AbsDishWasher, orderMinu: Int) {
            val speechDishWasherMode = getSpeechDishWasherMode(this)
            val speechDishWasherAdditionalMode = getSpeechDishWasherAdditionalMode(this)
            // An orderMinu of 0 sets the mode at once. Inside this branch the appointment flag
            // expression if (orderMinu != 0) 1 else 0 therefore always evaluates to 0.
            if (orderMinu == 0) {
                if (!workBeforeCheckSpeechTip(device)) return
                // A powered-off device is first sent status control 1, and the mode is applied
                // only after that succeeds. If power-on fails, nothing further happens and no
                // reply is spoken.
                if (device.powerStatus == 0) {
                    // Power the device on first, then apply the requested mode
                    device.setDishWasherStatusControl(1.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                            // The modes are read again from the request list inside the callback,
                            // giving the same result as the values read at the top of the
                            // function.
                            val mode = getSpeechDishWasherMode(this@setDishWasherMode)
                            val additionalMode = getSpeechDishWasherAdditionalMode(this@setDishWasherMode)
                            if (mode > 0 && additionalMode > 0) {
                                device.setDishWasherWorkMode(mode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, additionalMode, null)
                            } else if (mode > 0) {
                                device.setDishWasherWorkMode(mode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                            } else if (additionalMode > 0) {
                                device.setDishWasherWorkMode(additionalMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                            }
                            cmdSuccess()
                        }

                        override fun onFailure(t: Throwable?) {}
                    })
                    // Returning here keeps the direct mode command below from racing the power-on
                    // command.
                    return
                }
                if (speechDishWasherMode > 0 && speechDishWasherAdditionalMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, speechDishWasherAdditionalMode, null)
                } else if (speechDishWasherMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                } else if (speechDishWasherAdditionalMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherAdditionalMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                }
                // The success reply follows the mode command immediately, because it is sent with
                // a null callback.
                cmdSuccess()
                return
            }
            // A non-zero orderMinu first requests config info keyed by the device's dc and dt. The
            // mode and appointment are sent only inside the lambda passed to that call.
            mViewModel.getAppDuiConfigInfo(HashMap<String, Any>().apply {
                this["dc"] = device.dc
                this["dt"] = device.dt
            },
                {
                    // Scheduled start: apply the mode together with the appointment time
                    if (speechDishWasherMode > 0 && speechDishWasherAdditionalMode > 0) {
                        // The appointment flag is fixed at 1 here, and orderMinu is passed as the
                        // appointment minutes, for example 120 for a start in two hours.
                        device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, 1, orderMinu, speechDishWasherAdditionalMode, null)
                    } else if (speechDishWasherMode > 0) {
                        device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, 1, orderMinu, 0, null)
                    } else if (speechDishWasherAdditionalMode > 0) {
                        device.setDishWasherWorkMode(speechDishWasherAdditionalMode, 0, 0, 0, 1, orderMinu, 0, null)
                    }
                    // As on the immediate path, the reply is spoken without waiting for the device
                    // to confirm the mode.
                    cmdSuccess()
                }
            )
        }

        /*
        * Turns a parsed voice Request into an action on a smart pot or a range-hood fan, and speaks a
        * reply through SpeechWorkBeforeTip.cmdSuccess. Each handler switches on the request's optCode and
        * reads the device's current state before acting. If the device is already in the requested state,
        * or cannot act, it replies with an explanation and returns before sending anything. Otherwise it
        * sends the command and replies straight away, without waiting for the device callback. Codes that
        * are not handled get a generic "not supported" reply.
        */

        // Fan levels available for voice control, from lowest to highest

        /**
         * 锅执行指令
         */
        private fun cmdPot(request: Request, pot: Pot) {
            // Only Query, OpenFunction, CloseFunction and Stop act on the pot. Within Query and
            // the two function branches, an unmatched optAttrib or value produces no reply at all.
            when (request.optCode) {
                SpeechOptCode.Query.optCode -> {
                    // The temperature is read from pot.tempUp and spoken in degrees Celsius.
                    if (request.optAttrib == SpeechOptAttrib.WorkTemperature.value) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前锅温为" + pot.tempUp + "摄氏度")
                    } else if (request.optAttrib == SpeechOptAttrib.QueryBattery.value) {
                        // A charge strictly above 20 is reported as remaining charge. At 20 or
                        // below, for example 15, the reply is a low-battery warning that quotes
                        // the current value, 15%.
                        if (pot.Pot_ElectricValue > 20) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "当前明火自动翻炒锅电量剩余约为" + pot.Pot_ElectricValue + "%")
                        } else {
                            SpeechWorkBeforeTip.cmdSuccess(text = "电池电量低于" + pot.Pot_ElectricValue + "%，请及时充电")
                        }
                    }
                }
                SpeechOptCode.OpenFunction.optCode -> {
                    // Only the stir-paddle function value is recognised; any other function name
                    // skips this branch silently.
                    if ((request.optAttrib == SpeechOptAttrib.Function.value) && request.value == "搅拌铲") {
                        // potStatus 0 is treated as powered off, so stirring is refused before any
                        // interaction is sent.
                        if (pot.potStatus == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，需要您先打开锅的电源")
                            return
                        }
                        // potESPMode 1 means stirring is already running. The same "starting stir"
                        // text is spoken without sending the command again, so repeated requests
                        // send nothing extra.
                        if (pot.potESPMode == 1) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "正在为您开始翻炒")
                            return
                        }
                        //模拟发送数据
                        val interaction = Pot.Interaction()
                        // This single interaction, with key 6, length 1 and value 1, is what is
                        // sent to begin stirring; its length matches the one element in value.
                        interaction.key = 6
                        interaction.length = 1
                        interaction.value = intArrayOf(1)
                        val interactions: ArrayList<Pot.Interaction> = ArrayList<Pot.Interaction>()
                        interactions.add(interaction)
                        // The callback is empty, so a failure is never reported; the reply below
                        // is spoken as soon as this call returns.
                        pot.setInteraction(interactions, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess(text = "正在为您开始翻炒")
                    }
                }

                SpeechOptCode.CloseFunction.optCode -> {
                    if ((request.optAttrib == SpeechOptAttrib.Function.value) && request.value == "搅拌铲") {
                        // potESPMode 0 means no stirring is running, so there is nothing to stop
                        // and nothing is sent.
                        if (pot.potESPMode == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "抱歉当前锅没有运行翻炒工作")
                            return
                        }

                        //模拟发送数据
                        val interaction: Pot.Interaction = Pot.Interaction()
                        // Key 2 carries two values, pot.Pot_BindHead followed by 0; length 2
                        // matches the two-element array.
                        interaction.key = 2
                        interaction.length = 2
                        interaction.value = intArrayOf(
                            pot.Pot_BindHead, 0
                        )
                        val interactions: ArrayList<Pot.Interaction> = ArrayList<Pot.Interaction>()
                        interactions.add(interaction)
                        pot.setInteraction(interactions, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess(text = "好的，正在为您停止翻炒")
                    }
                }

                // Stop applies whatever the optAttrib is, and sends the same key-2 interaction as
                // the CloseFunction branch.
                SpeechOptCode.Stop.optCode -> {
                    if (pot.potESPMode == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "抱歉当前锅没有运行翻炒工作")
                        return
                    }

                    //模拟发送数据
                    val interaction = Pot.Interaction()
                    interaction.key = 2
                    interaction.length = 2
                    interaction.value = intArrayOf(
                        pot.Pot_BindHead, 0
                    )
                    val interactions = ArrayList<Pot.Interaction>()
                    interactions.add(interaction)
                    pot.setInteraction(interactions, object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess(text = "好的，正在为您停止翻炒")
                }

                else -> SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
            }
        }

        /**
         * Applies a voice Request to a fan and speaks the outcome. Target levels come from
         * levelList, with its entries treated as ordered from lowest to highest. Index 1 is
         * the default when turning on, first() and last() are the minimum and maximum, and
         * SetBig/SetSmall move one entry up or down. Status, level and light are read before each
         * change, and a status or level of zero counts as off.
         */
        fun cmdFan(first: Request, iDevice: AbsFan) {
            when (first.optCode) {
                SpeechOptCode.TurnOn.optCode, SpeechOptCode.Start.optCode -> {
                    // The fan counts as already on only when both status and level are non-zero; a
                    // powered fan at level 0 is still switched on.
                    if (iDevice.status > 0 && iDevice.level > 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}已经打开了")
                        return
                    }
                    // Turning on picks the second list entry rather than the first, and passes no
                    // callback.
                    iDevice.setFanLevel(levelList[1].toShort(), null)
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.TurnOff.optCode, SpeechOptCode.Pause.optCode -> {
                    // For turning off, status 0 alone counts as already done; the level is not
                    // checked.
                    if (iDevice.status == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = alreadyIsCurrentStateHint(iDevice))
                        return
                    }
                    // Off is done through setFanStatus(0), whereas the Stop branch below only sets
                    // the level to 0 via setFanLevel.
                    iDevice.setFanStatus(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.Stop.optCode, SpeechOptCode.Pause.optCode -> {
                    // A level of 0 already means no airflow, so nothing is sent.
                    if (iDevice.level == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经#操作#了")
                        return
                    }
                    iDevice.setFanLevel(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.OpenFunction.optCode -> {
                    // Only the light function ("灯") is handled; any other function value gives no
                    // reply.
                    if ((first.optAttrib == SpeechOptAttrib.Function.value) && (first.value == ("灯"))) {
                        // The current light state is compared with the requested one, so a light
                        // that is already on is not switched again.
                        if (iDevice.light) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "好的，烟机已经是这个状态了哦")
                            return
                        }
                        iDevice.setFanLight(true, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess()
                    }
                }

                // This mirrors OpenFunction: the light is switched off only when it is currently
                // on.
                SpeechOptCode.CloseFunction.optCode -> if ((first.optAttrib == SpeechOptAttrib.Function.value) && first.value == ("灯")) {
                    if (!iDevice.light) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "好的，烟机已经是这个状态了哦")
                        return
                    }
                    iDevice.setFanLight(false, object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.SetMode.optCode -> {
                    // first.value names the target speed. Unrecognised values fall into the empty
                    // else, and no reply is spoken.
                    when (first.value) {
                        "low", "min" -> {
                            // Matching first() means the fan already runs at the lowest entry.
                            if (iDevice.level == levelList.first()) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(levelList.first().toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "mid", "auto", "high" -> {
                            // mid, auto and high all map to the literal level 3 rather than to a
                            // list entry, so all three land on the same speed.
                            if (iDevice.level == 3) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(3.toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "0" -> {
                            // "0" sets level 0, which is the same action as the Stop branch.
                            if (iDevice.level == 0) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经#操作#了")
                                return
                            }
                            iDevice.setFanLevel(0.toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "max" -> {
                            // last() is the highest entry, which is the target for max.
                            if (iDevice.level == levelList.last()) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(levelList.last().toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        else -> {
                        }
                    }
                }

                SpeechOptCode.SetBig.optCode -> {
                    // A fan that is off or at level 0 is started at the second list entry instead
                    // of stepping up. With a list such as 1, 3, 6, that is level 3.
                    if (iDevice.status == 0 || iDevice.level == 0) {
                        iDevice.setFanLevel(levelList[1].toShort(), null)
                        SpeechWorkBeforeTip.cmdSuccess(text = "已为您调到强档；已为您将风速调到大风量")
                        return
                    }
                    // Any level at or above the last entry counts as maximum, including a value
                    // higher than anything in the list.
                    if (iDevice.level >= levelList[levelList.size - 1]) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是最大了")
                        return
                    }

                    /**列表中风量单位 风量不一定是 0 1 2 3 要动态获取风量档位列表**/
                    var level: Int = -1
                    // Finds the current level's index so the next entry can be chosen. With a list
                    // such as 1, 3, 6 and level 3, the index is 1 and the fan is set to 6. If the
                    // current level is not in the list, the index stays -1 and entry 0 is used.
                    for (i in levelList.indices) {
                        if (levelList[i] == iDevice.level) {
                            level = i
                            break
                        }
                    }
                    iDevice.setFanLevel(levelList[level + 1].toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.SetSmall.optCode -> {
                    // Unlike SetBig, SetSmall does not start a stopped fan; it asks the user to
                    // turn the fan on first.
                    if (iDevice.status == 0 || iDevice.level == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}已关闭, 请先打开{@device_desc}")
                        return
                    }
                    // A level at or below the first entry is the minimum, so there is no lower
                    // entry to choose.
                    if (iDevice.level <= levelList[0]) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是最小了")
                        return
                    }
                    var level: Int = -1
                    // This is the same index lookup as in SetBig. With 1, 3, 6 and level 6, the
                    // index is 2.
                    for (i in levelList.indices) {
                        if (levelList[i] == iDevice.level) {
                            level = i
                            break
                        }
                    }
                    // An index above 1 steps back one entry, so index 2 gives the entry at 1,
                    // which is 3. Index 1, or -1 when the level is not listed, falls back to the
                    // first entry.
                    val index: Int = if (level > 1) levelList[level - 1] else levelList[0]
                    iDevice.setFanLevel(index.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }
                else -> {
                    // Any other code gets the generic unsupported reply.
                    SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
            }
        }

        /*
        * Turns a parsed voice Request into commands for a two-burner Stove, plus one spoken reply.
        * cmdStove branches on the request's optCode. Off, stop and set-mode requests either schedule a
        * timed shutoff through setStoveShutdown or hand over to stoveOff. Turn-on requests are always
        * refused, and cancel requests send a zero delay to the heads that have timers. Every path ends
        * with one reply: either cmdSuccess with text for the user, or cmdYesOrNo406 when the burner must
        * be asked about. Each decision reads a head's level (zero means off) and time (above zero means a
        * timer is running) before any command is sent.
        */
   // 命令灶
   fun cmdStove(first: Request, iDevice: Stove){
       // SetMode, Stop and TurnOff share one branch, so any of them ends in a timed shutoff, an
       // immediate shutoff or a refusal; nothing in this branch lights a burner.
       when(first.optCode){
           SpeechOptCode.SetMode.optCode,SpeechOptCode.Stop.optCode,SpeechOptCode.TurnOff.optCode->{
               //结束烹饪 直接关火  语音开灶是自动档  结束烹饪  关火都是一样的
               //进入童锁关火不处理

               if (iDevice.isLock) {
                   SpeechWorkBeforeTip.cmdSuccess(error = "请先解除童锁")
                   return
               }
               //定时关灶
               if (!first.timestamp.isNullOrEmpty()){
                   //如果当前两个都是关闭状态 就提醒设置定时关无效
                   if (iDevice.leftHead.level.toInt()==0&& iDevice.rightHead.level.toInt()==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                       return
                   }
                   //两个炉头都开着且都在定时 马上提醒用户
                   if (iDevice.leftHead.level>0&& iDevice.rightHead.level>0){
                       if (iDevice.leftHead.time>0&& iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具已处于定时状态")
                           return
                       }
                   }

                   var compartment: String? = first.compartment
                   // The question is asked only when both heads are lit and neither has a timer,
                   // since only then is the target unclear; with one lit head, or one already
                   // timed, the final else branch picks the free head itself.
                   if (compartment.isNullOrEmpty()){//当前没有指定左右灶 又是两边都要设置的状态  就需要追问了
                      if (iDevice.leftHead.level>0&&iDevice.rightHead.level>0&& iDevice.leftHead.time==0&& iDevice.rightHead.time==0){
                          SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                          return
                      }
                   }
                   //前面已排除需要追问的状态 这里开始设置定时
                   var delaytime = (60 * convertTimestampToMinutes(first.timestamp)).toInt()//获取返回的定时关时长 这里的定时以分钟为单位 所以需要转化为秒
                   //设置定时关灶
                   if (compartment?.contains("左")==true){//左灶定时关
                       //设置之前获取一下当前的机器档位
                       if (iDevice.leftHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.leftHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具${first.compartment}炉头已处于定时状态")
                           return
                       }
                       // The callback is empty, so the confirmation at the end is issued right
                       // after the command is sent, not after the device answers.
                       iDevice.setStoveShutdown(iDevice.leftHead.ihId, delaytime.toShort(), object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }else if (compartment?.contains("右")==true){//右灶定时关
                       // Same checks as for the left head, applied to the right head's level and
                       // time.
                       if (iDevice.rightHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具${first.compartment}炉头已处于定时状态")
                           return
                       }
                       iDevice.setStoveShutdown(iDevice.rightHead.ihId, delaytime.toShort(), object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
                   else if (compartment?.contains("两侧")==true){//两边定时关
                       // For both sides the request is refused only if both heads are off or both
                       // are already timed; otherwise each head is checked on its own below.
                       if (iDevice.leftHead.level == 0.toShort()&& iDevice.rightHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.leftHead.time>0&& iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具已处于定时状态")
                           return
                       }
                       // A head gets a timer only if it is lit and not yet timed, and a skipped
                       // head gets no message; for example, left lit without a timer and right off
                       // sets a timer on the left only.
                       if (iDevice.leftHead.level>0&& iDevice.leftHead.time==0) {
                           iDevice.setStoveShutdown(iDevice.leftHead.ihId, delaytime.toShort(), object : VoidCallback {
                               override fun onSuccess() {}
                               override fun onFailure(t: Throwable?) {}
                           })
                       }
                       if (iDevice.rightHead.level >0&& iDevice.rightHead.time==0){

                           iDevice.setStoveShutdown(
                               iDevice.rightHead.ihId,
                               delaytime.toShort(), object : VoidCallback {
                                   override fun onSuccess() {}
                                   override fun onFailure(t: Throwable?) {}
                               })
                       }
                   }
                   else{
                       //未指定炉头时 对开着且未定时的炉头下发定时关
                       if (iDevice.leftHead.time>0&& iDevice.rightHead.level==0.toShort()) {
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具左炉头已处于定时状态")
                           return
                       }else if (iDevice.rightHead.time>0&& iDevice.leftHead.level==0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具右炉头已处于定时状态")
                           return
                       }else{
                           // Otherwise every lit, untimed head gets the timer; for example, left
                           // lit and timed with right lit and untimed sets only the right.
                           if (iDevice.leftHead.level>0&& iDevice.leftHead.time==0) {
                               iDevice.setStoveShutdown(
                                   iDevice.leftHead.ihId,delaytime.toShort(), object : VoidCallback {
                                       override fun onSuccess() {}
                                       override fun onFailure(t: Throwable?) {}
                                   }
                               )
                           }
                           if (iDevice.rightHead.level >0&& iDevice.rightHead.time==0){
                               iDevice.setStoveShutdown(
                                   iDevice.rightHead.ihId,
                                   delaytime.toShort(), object : VoidCallback {
                                       override fun onSuccess() {}
                                       override fun onFailure(t: Throwable?) {}
                                   }
                               )
                           }
                       }
                   }
                   // The spoken minutes come from delaytime/60, so they match the seconds that
                   // were sent.
                   SpeechWorkBeforeTip.cmdSuccess(error = "好的，已为您设定${delaytime/60}分钟后关闭灶具")
                   return
               }else{
                   //没有定时 直接关火 自动档视为开火指令
                   val value = first.value
                   // The refusal here comes before stoveOff, so no head is touched; "0" and any
                   // other value, null included, both end in stoveOff.
                   if (value == "auto") {
                       SpeechWorkBeforeTip.cmdSuccess(error = "为了安全，暂时无法使用语音开火，请您手动操作")
                       return
                   }
                   if (value == "0") {
                       stoveOff(iDevice, first)
                       return
                   }
                   stoveOff(iDevice, first)
                   return
               }
           }

           // These codes never send a command to the device; they only produce the refusal reply.
           SpeechOptCode.TurnOn.optCode,SpeechOptCode.Start.optCode->{
               //为了安全 开火必须由用户手动控制
               SpeechWorkBeforeTip.cmdSuccess(error = "为了安全，暂时无法使用语音开火，请您手动操作")
           }
           //主灶取消定时关灶
           SpeechOptCode.CancelSchedule.optCode->{
               // Cancellation also respects the child lock and reports it before checking any
               // timer.
               if (iDevice.isLock) {
                   SpeechWorkBeforeTip.cmdSuccess(error = "请先解除童锁")
                   return
               }
               //如果当前没有处于定时状态 提示就可以了
               if (iDevice.leftHead.time==0&& iDevice.rightHead.time==0){
                   SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                   return
               }

               var compartment: String? = first.compartment
               if (compartment.isNullOrEmpty()) {//未指定炉头
                   // The user is asked only when both heads are timed; with one timed head and no
                   // burner named, the final else clears that head alone.
                   if (iDevice.leftHead.time > 0 && iDevice.rightHead.time > 0) {
                       SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                       return //只有双灶都在定时才需要追问
                   }
               }
               if (compartment?.contains("左")==true){
                   //取消左灶定时关灶
                   if (iDevice.leftHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   // Sending a delay of 0 through setStoveShutdown clears the left head's timer,
                   // the same call that a nonzero delay uses to set one.
                   iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else if (compartment?.contains("右")==true){
                   //设置前检测状态
                   if (iDevice.rightHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   //取消右灶定时关灶
                   iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else if (compartment?.contains("两侧")==true){
                   //取消两边同时定时关灶
                   if (iDevice.leftHead.time==0 &&iDevice.rightHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   // Both heads receive a zero delay even if only one has a timer, since the guard
                   // above stops only when neither does.
                   iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
                   iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else{
                   //哪个灶在定时就取消哪个
                   if (iDevice.leftHead.time>0) {
                       iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
                   if (iDevice.rightHead.time>0){
                       iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
               }
               // This confirmation follows every branch that did not return early.
               SpeechWorkBeforeTip.cmdSuccess(error = "好的，已为您取消定时关火")
           }
           else ->{
               // Any other optCode sends nothing and only replies that the function is not
               // supported.
               SpeechWorkBeforeTip.cmdSuccess(error =  "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
           }
       }
   }

    //按指定炉头关火 未指定时关闭所有开着的炉头
    private fun stoveOff(iDevice:Stove,first:Request){
        //首先检测当前炉头的状态 如果都是0 提示已关闭
        if (iDevice.leftHead.level==0.toShort()&& iDevice.rightHead.level==0.toShort()){
            SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
            return
        }

        var compartment: String? = first.compartment
        // The user is asked only when both heads are lit; with one lit head and no burner named,
        // the final else turns off just that head.
        if (compartment.isNullOrEmpty()){
            //左右炉头都开着 就需要追问
            if (iDevice.leftHead.level>0&& iDevice.rightHead.level>0){
                SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                return
            }
        }
        if (compartment?.contains("左")==true){
            if (iDevice.leftHead.level==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            // Every shutoff in this method calls setStoveStatus with false and a level of 0 on the
            // chosen head's ihId.
            if (iDevice.leftHead.level != 0.toShort())
                iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                    override fun onSuccess() {}
                    override fun onFailure(t: Throwable?) {}
                })
        }else if (compartment?.contains("右")==true) {
            if (iDevice.rightHead.level==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            if (iDevice.rightHead.level != 0.toShort())
                iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                    override fun onSuccess() {}
                    override fun onFailure(t: Throwable?) {}
                })
        }else if (compartment?.contains("两侧")==true){
            // The both-sides branch and the unnamed branch behave the same: every head with a
            // level above zero is switched off, and a head already off is skipped without a
            // message.
            if (iDevice.leftHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
            if (iDevice.rightHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
        }else{
            if (iDevice.leftHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
            if (iDevice.rightHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
        }
        // Called without error text after any shutoff branch finishes.
        SpeechWorkBeforeTip.cmdSuccess()
    }

    //集成灶按指定炉头关火 未指定时关闭所有开着的炉头
    private fun absIntegratedStoveOff(iDevice: AbsIntegratedStove,first: Request) {
        //首先检测当前炉头的状态 如果都是0  那就没啥好说的了  说关闭灶具就行了
        if (iDevice.stove_gear==0.toShort()&& iDevice.stove_gear2==0.toShort()){
            SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
            return
        }
        var compartment: String? = first.compartment
        if (compartment.isNullOrEmpty()){
            //左右炉头都开着 就需要追问
            if (iDevice.stove_gear>0&& iDevice.stove_gear2>0){
                SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                return
            }
        }
        if (compartment?.contains("左")==true){
            if (iDevice.stove_gear==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            if (iDevice.stove_gear != 0.toShort())
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
        } else if (compartment?.contains("右")==true) {
            if (iDevice.stove_gear2==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }

            if (iDevice.stove_gear2 != 0.toShort())
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }else if (compartment?.contains("两侧")==true) {
            // Both-sides and unnamed requests turn off every head whose gear is above zero.
            if (iDevice.stove_gear > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
            if (iDevice.stove_gear2 > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }else{
            if (iDevice.stove_gear > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
            if (iDevice.stove_gear2 > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }
        // Reached after any shutoff branch finishes, called without error text as in stoveOff.
        SpeechWorkBeforeTip.cmdSuccess()
    }

        /*
        * Turns one parsed voice command into an action or a spoken reply for a steam oven device. It
        * reads the device's current power and work state first. From that state it either answers at once
        * through cmdSuccess, asks for confirmation through cmdYesOrNo, or sends a control command and
        * then replies. The option code and attribute of the first request pick the branch. The whole
        * request list is read only when a mode is set, to pull mode, time, temperature and microwave
        * power values. Device commands pass empty callbacks, so every reply is sent right after the
        * command is issued and does not wait for its outcome.
        */


        // Handles a speech command for a steam oven one device: checks the device state and runs the matching action.
        suspend fun List<Request>.cmdSteamOvenOne(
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
                    val map = HashMap<String, Any>()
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
                if (!workBeforeCheckSpeechTip(iDevice.mode.toInt(), iDevice, false)) {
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
                        val map = HashMap<String, Any>()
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
                    val map = HashMap<String, Any>()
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
                        val map = HashMap<String, Any>()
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

/*
 * Runs pre-start checks on a steam-oven all-in-one or a dishwasher and reports the outcome back to
 * the DDS voice agent. Each check method stops at the first failing condition, sends a spoken
 * message through cmdSuccess and returns false. The caller learns only whether to proceed, while
 * the user hears the reason. cmdSuccess, cmdYesOrNo and cmdYesOrNo406 each launch a coroutine on
 * SpeechDeviceCmdManage.lifecycleScope, wait a fixed delay, then wrap one result object in a JSON
 * array under operation_result and feed it to the agent's smarthome request API. All three return
 * before that feedback is sent.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.quavador.dui.dds.DDS
import com.quavador.dui.dsk.duiwidget.TextWidget
import com.google.gson.JsonObject
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.common.pojos.device.integratedStove.SteamOvenFaultEnum
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.util.UtilModel
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; all behaviour lives in the companion, so callers use it as a static helper.
 */
class SpeechWorkBeforeTip {

    companion object {

        /**
         * Checks run in a fixed order and the first failure wins: control panel, microwave faults
         * 16 or 17, any other fault, busy state, door, then water states. For example, an oven
         * that is both faulted and working speaks only the alarm message. Passing isWorkingTip
         * false lets a busy oven pass, and canOpenDoorForWork true skips the door check.
         * isNeedWater true forces the water checks even for modes SteamOvenHelper.isWater rejects.
         */
        fun workBeforeCheckSpeechTip(
            mSteamModel: Int,
            mSteamOvenOne: AbsSteameOvenOneNew,
            isWorkingTip: Boolean = true,
            isNeedWater: Boolean = false,
            canOpenDoorForWork: Boolean = false
        ): Boolean {
            // The panel state is tested with the water-box helper, so it passes exactly when
            // isWaterBoxState accepts its value.
            if (!SteamOvenHelper.isWaterBoxState(mSteamOvenOne.waterPanelState)) {
                cmdSuccess(customText = "主人,检测到一体机设备控制面板未关闭")
                return false
            }

            // Matched once and used by the general alarm check below; a fault code with no enum
            // entry yields null and passes that check.
            val sofe = SteamOvenFaultEnum.match(mSteamOvenOne.faultCode)
            // In microwave modes, codes 16 and 17 get their own message ahead of the generic alarm
            // text.
            if (SteamOvenHelper.isMicro(SteamOvenModeEnum.match(mSteamModel))) {
                if (mSteamOvenOne.faultCode == 16 || mSteamOvenOne.faultCode == 17) {
                    cmdSuccess(customText = "主人,检测到一体机设备端故障未处理，请及时处理")
                    return false
                }

            }
            if (sofe != null && SteamOvenFaultEnum.NO_FAULT != sofe) {
                cmdSuccess(customText = "主人,检测到一体机请先解除警报")
                return false
            }
            if (SteamOvenHelper.isWork(mSteamOvenOne.workState) && isWorkingTip) {
                cmdSuccess(customText = "主人,检测到一体机设备已占用")
                return false
            }

            // Fails only when the door is not closed, the caller did not allow open-door work, and
            // the helper says this device and mode cannot work with the door open.
            if (!canOpenDoorForWork && !SteamOvenHelper.isDoorState(mSteamOvenOne.doorState) && !SteamOvenHelper.isSupportOpenDoorWork(
                    mSteamOvenOne as IDevice,
                    SteamOvenModeEnum.match(mSteamModel)
                )
            ) {
                cmdSuccess(customText = "主人,检测到一体机门未关好，请检查并确认关好门")
                return false
            }
            // Keep-warm mode on a device that UtilModel treats as steam returns true before any
            // water check, so it can start with an ejected or empty tank.
            if (SteamOvenModeEnum.match(mSteamModel) == SteamOvenModeEnum.BAOWEN && UtilModel.isSteam(mSteamOvenOne.guid.guid)) {
                return true
            }

            //水箱是否推进，水位是否缺水，除垢，多个状态
            if (isNeedWater || SteamOvenHelper.isWater(SteamOvenModeEnum.match(mSteamModel))) {
                if (SteamOvenHelper.isDescale(mSteamOvenOne.descaleFlag)) {
                    cmdSuccess(customText = "主人,检测到一体机设备需要除垢后才能继续工作，请先除垢")
                    return false
                } else if (!SteamOvenHelper.isWaterBoxState(mSteamOvenOne.waterBoxState)) {
                    cmdSuccess(customText = "主人,检测到一体机水箱已弹出")
                    return false
                } else if (!SteamOvenHelper.isWaterLevelState(mSteamOvenOne.waterLevelState)) {
                    cmdSuccess(customText = "主人,检测到一体机水箱缺水，请加水")
                    return false
                } else if (!SteamOvenHelper.isWaterLevelState(mSteamOvenOne.wasteSwitchState)) {
                    cmdSuccess(customText = "主人,检测到一体机废水箱已弹出")
                    return false
                } else if (!SteamOvenHelper.isWaterLevelState(mSteamOvenOne.wasteLevelState)) {
                    cmdSuccess(customText = "主人,检测到一体机废水箱已满")
                    return false
                }
            }
            return true
        }

        /**
         * Dishwasher variant that checks child lock, then any nonzero alarm id, then an open door;
         * the first hit is spoken and returns false.
         */
        fun workBeforeCheckSpeechTip(iDevice: AbsDishWasher): Boolean {
            if (iDevice.StoveLock == 1) {//小童锁
                cmdSuccess(customText = "请先解除童锁")
                return false
            }
            if (iDevice.alarmId != 0) {
                cmdSuccess(customText = "设备已报警")
                return false
            }

            if (iDevice.DoorOpenState == 1) {
                cmdSuccess(customText = "门未关好,请将门关闭")
                return false
            }
            return true
        }


        /**
         * Builds a nested object, e.g. name "power" and value "on" give {"power":{"value":"on"}},
         * in the shape cmdSuccess accepts as json.
         */
        fun resultValueJson(name: String, value: String): JSONObject {
            val operation_result = JSONObject()
            operation_result.put(
                name, JSONObject()
                    .put("value", value)
            )
            return operation_result
        }

        /**
         * Reports a command with errId 0 and "success". When customText is given it becomes the
         * only entry of customizeNlgList, which is how the check methods speak their failure
         * reasons. With json null, org.json's put drops the result key.
         */
        fun cmdSuccess(
            json: JSONObject? = null,
            customText: String? = null,
            msg: String? = null, tip: String? = null, speech: String? = null, text: String? = null, error: String? = null
        ) {
            SpeechDeviceCmdManage.lifecycleScope.launch {
                // The delay runs inside the coroutine, so the caller never blocks and feedback
                // arrives after the caller has returned.
                delay(500)
                val array = JSONArray()
                val issued = JSONObject()
                issued.put("errId", 0)
                issued.put("error", "success")
                issued.put("result", json)
                (customText ?: msg ?: tip ?: speech ?: text ?: error)?.let {
                    val customizeNlgList = JSONArray()
                    customizeNlgList.put(it)
                    issued.put(
                        "customizeNlgList", customizeNlgList
                    )
                }
                array.put(issued)

                DDS.getInstance().agent.feedbackNativeApiResult(
                    "ai.dui.dskdm.smarthome.request",
                    TextWidget().addExtra("operation_result", array)
                )
            }
        }

        /**
         * Requests confirmation from the agent with errId 407 after one second.
         * keep_silence_on_cancel is true, and the optional prompt goes in customizeNlgList.
         */
        fun cmdYesOrNo(
            customText: String? = null, msg: String? = null
        ) {
            SpeechDeviceCmdManage.lifecycleScope.launch {
                delay(1000)
                //请求二次确认的反馈代码
                val array = JSONArray()
                val issued = JSONObject()
                issued.put("errId", 407)
                issued.put("error", "Request confirmation")
                issued.put("result", JsonObject())
                issued.put("keep_silence_on_cancel", true)
                (customText ?: msg)?.let {
                    val customizeNlgList = JSONArray()
                    customizeNlgList.put(it)
                    issued.put("customizeNlgList", customizeNlgList)

                    issued.put(
                        "customizeNlgList", customizeNlgList
                    )
                }
                array.put(issued)
                DDS.getInstance().agent.feedbackNativeApiResult(
                    "ai.dui.dskdm.smarthome.request",
                    TextWidget().addExtra("operation_result", array)
                )
            }
        }

        /**
         * Sends the same confirmation request with errId 406, but passes the prompt as a single
         * customizeNlg string instead of a list.
         */
        fun cmdYesOrNo406(
            customText: String? = null
        ) {
            SpeechDeviceCmdManage.lifecycleScope.launch {
                delay(1000)
                val array = JSONArray()
                val issued = JSONObject()
                issued.put("errId", 406)
                issued.put("error", "Request confirmation")
                issued.put("result", JsonObject())
                issued.put("keep_silence_on_cancel", true)//是否由自己提示
                issued.put("customizeNlg", customText)
                array.put(issued)
                DDS.getInstance().agent.feedbackNativeApiResult(
                    "ai.dui.dskdm.smarthome.request",
                    TextWidget().addExtra("operation_result", array)
                )
            }
        }


    }
}

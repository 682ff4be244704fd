/*
 * Backs the steam oven mode-selection screen: it decides per mode whether the reservation option
 * appears, then turns a chosen mode into a device command. startWork runs only for
 * AbsSteameOvenOneNew devices. It may first show a high-temperature dialog, then, for
 * microwave-type modes, a pre-work check, before calling sendCommand. sendCommand logs an
 * analytics event and picks one of three device calls by mode code and micType. After a successful
 * command, sendModeCode may send a cookbook statistic through sendMul.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import android.widget.Toast
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.utils.JsonUtils
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.model.bean.SteamOvenModelFunctionParams
import com.valmebex.roki.ui.activity3.device.base.DeviceModeSelectActivity
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.PlainTextDialog
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.HighTempUtils
import com.valmebex.roki.utils.SteamOvenModelUtil
import com.umeng.analytics.MobclickAgent

/**
 * 蒸箱模式选择
 */
class SteamOvenModeActivity : DeviceModeSelectActivity() {

    /**
     * Returns true only when the function at position has non-empty params containing "appoint"
     * and the device is not one that hides reservation in an auxiliary mode.
     */
    override fun isOrder(position: Int): Boolean {
        if (DeviceUtils.is9172X(mGuid)
            || DeviceUtils.is9081D(mGuid)) {
            // 9172X 和 9081D 不显示预约时间选项
            return false
        } else {
            try {
                // Walks the configuration chain to the function at position; an out-of-range
                // position or a null link throws, and the catch below turns that into false.
                val functionParams = deviceConfigurationFunction.subView.subViewModelMap
                    .subViewModelMapSubView.deviceConfigurationFunctions[position].functionParams
                if (!functionParams.isNullOrEmpty()) {
                    // A plain substring test on the raw params text, so "appoint" anywhere in the
                    // JSON counts.
                    if (functionParams.contains("appoint")) {
                        // For example, a CQ920 device whose params give an auxiliary model gets
                        // false, while the same params on an unlisted device get true.
                        return if (isAuxModeHideAppointDevice(mGuid) && isAuxiliaryModeParams(functionParams)) {
                            // 辅助功能模式下，这些设备不显示预约时间选项
                            false
                        } else {
                            true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached when params are null or empty, lack "appoint", or an exception was caught.
            return false
        }
    }

    /**
     * 辅助功能模式 下不显示预约选项的设备
     */
    private fun isAuxModeHideAppointDevice(guid: String?): Boolean {
        // A null or empty guid never matches, so reservation is not hidden for it.
        if (!guid.isNullOrEmpty()) {
            // CQ920 is matched by substring on the guid, while the other models go through
            // DeviceUtils checks.
            return guid.contains("CQ920")
                    || DeviceUtils.isDB616Series(guid)
                    || DeviceUtils.isDB611(guid)
                    || DeviceUtils.isDB613Series(guid)
                    || DeviceUtils.isDB625(guid)
        }
        return false
    }

    /**
     * 辅助功能类型 UI模式
     */
    private fun isAuxiliaryModeParams(functionParams: String): Boolean {
        // Parses the params JSON and reads param.model.value as an integer; a numeric value is
        // judged by SteamOvenModelUtil.isAuxiliaryMode, otherwise the screen's functionCode being
        // "fzMode" decides.
        return try {
            val pojo =
                JsonUtils.json2Pojo(functionParams, SteamOvenModelFunctionParams::class.java)
            // A value of "12" gives 12, while a missing or non-numeric value such as "abc" gives
            // null and falls back to the functionCode test.
            val model = pojo?.param?.model?.value?.toIntOrNull()
            if (model != null) SteamOvenModelUtil.isAuxiliaryMode(model) else deviceConfigurationFunction.functionCode == "fzMode"
        } catch (e: Exception) {
            // A parse failure uses the same fallback as a missing model value.
            deviceConfigurationFunction.functionCode == "fzMode"
        }
    }

    /**
     * 开始工作
     *
     * @param code       模式码
     * @param steam      蒸汽量
     * @param temp       上温度
     * @param downTemp   下温度
     * @param orderTime  预约时间
     */
    override fun startWork(
        code: Int,
        steam: Int,
        temp: Int,
        downTemp: Int,
        time: Int,
        orderTime: Long,
        functionCode: String,
        micType: Int,
        fjCode: Int
    ) {
        // Any other device type makes this method do nothing.
        if (mDevice is AbsSteameOvenOneNew) {
            // 高温提示
            if (HighTempUtils.isShowHighTempRemind(mDevice, temp, code)) {
                // Sending is deferred to the dialog's pick listener, so nothing is sent unless the
                // user confirms there.
                HighTempUtils.showHighDialog(context, PlainTextDialog.PickListener {
                    if (micType > 0) {
                        // 微波类模式先做工作前检查
                        val isHandle = Util.workBeforeCheck(
                            code, mDevice as AbsSteameOvenOneNew,
                            callback = object : Util.Companion.OnCheckPassCallback {
                                override fun onCheckPass() {
                                    sendCommand(
                                        mDevice as AbsSteameOvenOneNew,
                                        code,
                                        steam,
                                        temp,
                                        downTemp,
                                        time,
                                        orderTime,
                                        functionCode,
                                        micType,
                                        fjCode
                                    )
                                }
                            })
                        // When workBeforeCheck returns false the listener returns here, leaving
                        // onCheckPass as the only route to sendCommand.
                        if (!isHandle) return@PickListener
                    }

                    sendCommand(
                        mDevice as AbsSteameOvenOneNew,
                        code,
                        steam,
                        temp,
                        downTemp,
                        time,
                        orderTime,
                        functionCode,
                        micType,
                        fjCode
                    )
                })
            } else {
                // Same flow as inside the dialog listener, run directly when no high-temperature
                // reminder applies.
                if (micType > 0) {
                    // 微波类模式先做工作前检查
                    val isHandle = Util.workBeforeCheck(
                        code, mDevice as AbsSteameOvenOneNew,
                        callback = object : Util.Companion.OnCheckPassCallback {
                            override fun onCheckPass() {
                                sendCommand(
                                    mDevice as AbsSteameOvenOneNew,
                                    code,
                                    steam,
                                    temp,
                                    downTemp,
                                    time,
                                    orderTime,
                                    functionCode,
                                    micType,
                                    fjCode
                                )
                            }
                        })
                    // A false result ends startWork here; sending then depends on the check's
                    // onCheckPass callback.
                    if (!isHandle) return
                }

                sendCommand(
                    mDevice as AbsSteameOvenOneNew,
                    code,
                    steam,
                    temp,
                    downTemp,
                    time,
                    orderTime,
                    functionCode,
                    micType,
                    fjCode
                )
            }
        }
    }

    /**
     * Records the analytics event, then picks the device call. Code 14 uses the extended call with
     * both temperatures, microwave-type modes wait for a confirmation dialog, and all others send
     * at once.
     */
    private fun sendCommand(
        device: AbsSteameOvenOneNew,
        code: Int,
        steam: Int,
        temp: Int,
        downTemp: Int,
        time: Int,
        orderTime: Long,
        functionCode: String?,
        micType: Int,
        fjCode: Int
    ) {
        // Any orderTime above zero marks the event as reserved; zero or negative does not.
        val isAppoint = if (orderTime > 0) "是" else "否"
        MobclickAgent.onEventObject(
            context,
            "click_device_mode",
            HashMapBuilder().add("mode_code", code)
                .add("device_code", mDevice.id)
                .add("is_reserved", isAppoint)
                .buildCommonParams()
        )

        // Code 14 is the only mode that sends downTemp to the device.
        if (code == 14) {
            // orderTime is narrowed with toInt and temperatures and steam with toShort, so values
            // outside those ranges wrap rather than fail.
            device.setSteameOvenOneRunModeExp(code.toShort(), time, temp.toShort(), downTemp.toShort(), orderTime.toInt(), steam.toShort(), false, object : VoidCallback {
                override fun onSuccess() {
                    sendModeCode(code, mDevice)
                    finish()
                }

                override fun onFailure(t: Throwable) {
                    ToastUtils.show("指令下发失败")
                    finish()
                }
            })
        } else {
            if (micType > 0) {
                // The command is built only inside the listener, so closing the dialog without
                // picking sends nothing.
                val pd = PlainTextDialog(this, 0, 0)
                pd.setListener {
                    // The microwave-power call passes steam as an Int and no temperature; on
                    // success it sends the statistic but does not call finish, unlike the other
                    // branches.
                    if (micType == ModeParam.MIC_POWER_TYPE) {
                        device.setMicPowerRunMode(code.toShort(), time, steam, orderTime.toInt(), false, 0, object : VoidCallback {
                            override fun onSuccess() {
                                sendModeCode(code, mDevice)
                            }

                            override fun onFailure(t: Throwable) {
                                Toast.makeText(context, "指令下发失败", Toast.LENGTH_SHORT).show()
                                finish()
                            }

                        })
                    } else  {
                        // Other microwave types use the general run-mode call with fjCode and -1,
                        // the same arguments as the non-microwave path.
                        device.setSteameOvenOneRunMode(code.toShort(), time, temp.toShort(), orderTime.toInt(), steam.toShort(), fjCode, false, -1, object : VoidCallback {
                            override fun onSuccess() {
                                sendModeCode(code, mDevice)
                                finish()
                            }

                            override fun onFailure(t: Throwable) {
                                ToastUtils.show("指令下发失败")
                                finish()
                            }
                        })
                    }
                }
                pd.show()
            } else {
                // Non-microwave modes other than 14 are sent immediately, without a confirmation
                // dialog.
                device.setSteameOvenOneRunMode(
                    code.toShort(),
                    time,
                    temp.toShort(),
                    orderTime.toInt(),
                    steam.toShort(),
                    fjCode,
                    false,
                    -1,
                    object : VoidCallback {
                        override fun onSuccess() {
                            sendModeCode(code, mDevice)
                            finish()
                        }

                        override fun onFailure(t: Throwable) {
                            ToastUtils.show("指令下发失败")
                            finish()
                        }
                    })
            }
        }
    }

    /**
     * Air-fry mode sends "cookbookFnc" plus the code unless the device id is on the exclusion
     * list. Any other mode sends it only when isNeedStatistics returns false, so code 5 gives
     * "cookbookFnc5".
     */
    private fun sendModeCode(code: Int, mDevice: IDevice) {
        val id = mDevice.id
        val match = SteamOvenModeEnum.match(code)
        if (match == SteamOvenModeEnum.KONGQIZHA) {
            // The exclusion list mixes substring tests on the id (CQ920, CQ925, CQ9032) with
            // DeviceUtils model checks; a match on any one suppresses the statistic.
            if (!id.contains("CQ920")
                && !id.contains("CQ925") && !DeviceUtils.isC9836A(id)
                && !DeviceUtils.isC92U2(id) && !DeviceUtils.is92U2M(
                    id
                ) && !DeviceUtils.is92U2P(id) && !DeviceUtils.isC9020(id) &&
                !DeviceUtils.isC9055A(id)
                && !DeviceUtils.isC9039(id) && !DeviceUtils.is9076A(id) && !DeviceUtils.is92G30(
                    id
                ) && !id.contains(
                    "CQ9032"
                )
            ) {
                // 空气炸
                sendMul("cookbookFnc${code}")
            }
        } else {
            // The condition is negated, so codes for which isNeedStatistics is true send nothing
            // here.
            if (!SteamOvenHelper.isNeedStatistics(code)) {
                sendMul("cookbookFnc${code}")
            }
        }
    }
}

/*
 * Mode-selection screen for integrated stoves that sends the chosen cooking mode to the device and
 * closes once the send succeeds. initData first switches the stove to the cavity for the selected
 * function. startWork then picks one of three send paths by mode code and microwave type, and each
 * path is guarded by Util.workBeforeCheck. Every successful send ends in onStartWorkSuccess, which
 * finishes with RESULT_OK. Until this screen sends a command itself, a status event showing the
 * stove already working opens the curve or plain work screen instead.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove

import android.app.Activity
import android.content.Intent

import com.google.common.eventbus.Subscribe
import com.elsaria.VoidCallback
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.ui.activity3.device.base.DeviceModeSelectActivity
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.PlainTextDialog
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

class AbsSteamInteratedModeActivity : DeviceModeSelectActivity() {
    /**
     * This flag is set just before any command leaves this screen, and from then on onEvent
     * ignores status updates, so the redirect there only reacts to work started elsewhere.
     */
    var isHandSendCmd = false
    override fun initData() {
        super.initData()
        //将腔体切换为选中功能对应的腔体
        if (mDevice !is AbsIntegratedStove || mDevice == null || deviceConfigurationFunction == null) {
            return
        }
        (mDevice as AbsIntegratedStove).ensureCavityForFunctionCode(deviceConfigurationFunction.functionCode)
    }

    /**
     * An option counts as bookable when its functionParams text contains "appoint". A null link in
     * the chain, an out-of-range position or null params all throw, land in the catch and yield
     * false.
     */
    override fun isOrder(position: Int): Boolean {
        return try {
            val functionsListMap =
                deviceConfigurationFunction
                    .subView
                    .subViewModelMap
                    .subViewModelMapSubView
                    .deviceConfigurationFunctions
            val s = functionsListMap!![position].functionParams
            s.contains("appoint")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun startWork(
        code: Int,
        steam: Int,
        temp: Int,
        downTemp: Int,
        time: Int,
        orderTime: Long,
        funCode: String,
        micType: Int,
        fjCode: Int
    ) {
        val device = mDevice as? AbsIntegratedStove ?: return
        // Mode code 14 uses the extended run-mode call, which also carries downTemp. Its pre-check
        // passes true as the third flag, unlike the other two branches.
        if (code == 14) {
            if (!Util.workBeforeCheck(code, device, true, false, false, false)) {
                return
            }
            isHandSendCmd = true
            // time arrives in minutes and is sent in seconds, so 30 becomes 1800, while codes and
            // temperatures are narrowed to Short.
            device.setSteameOvenOneRunModeExp(
                code.toShort(), time * 60, temp.toShort(),
                downTemp.toShort(), orderTime.toInt(), steam.toShort(), object : VoidCallback {
                    override fun onSuccess() {
                        onStartWorkSuccess(code, funCode)
                    }

                    // On failure this path finishes without setting RESULT_OK, unlike the failures
                    // of the other paths.
                    override fun onFailure(t: Throwable?) {
                        toast(t?.message)
                        finish()
                    }
                })
        } else if (micType > 0) {
            if (!Util.workBeforeCheck(code, device, false, false, false, false)) {
                return
            }
            sendMicCommand(device, code, steam, temp, time, orderTime, funCode, micType)
        } else {
            if (!Util.workBeforeCheck(code, device, false, false, false, false)) {
                return
            }
            // Here the command goes out from onConfirm, after a utensil tip that is requested only
            // when modeParam asks for the mic dialog.
            MicPowerHelper.runWithMicUtensilTipIfNeeded(
                this,
                modeParam != null && modeParam.isShowMicDialog(),
                object : PlainTextDialog.PickListener {
                    override fun onConfirm() {
                        isHandSendCmd = true
                        device.setSteameOvenOneRunMode(
                            code.toShort(), time * 60, temp.toShort(),
                            orderTime.toInt(), steam.toShort(), 0, -1, false, object : VoidCallback {
                                override fun onSuccess() {
                                    onStartWorkSuccess(code, funCode)
                                }

                                override fun onFailure(t: Throwable) {
                                    toast(t.message)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            })
                    }
                })
        }
    }

    /**
     * 弹窗确认后发送微蒸参数
     */
    private fun sendMicCommand(
        device: AbsIntegratedStove,
        code: Int,
        steam: Int,
        temp: Int,
        time: Int,
        orderTime: Long,
        funCode: String,
        micType: Int
    ) {
        // The command is sent from this dialog's listener, so nothing goes to the device until
        // that listener runs.
        val dialog = PlainTextDialog(this, 0, 0)
        dialog.setListener {
            isHandSendCmd = true
            // The mic-power call passes time unconverted, whereas the other branch multiplies it
            // by 60 as in startWork.
            if (micType == ModeParam.MIC_POWER_TYPE) {
                device.setMicPowerRunMode(
                    code.toShort(), time, steam, orderTime.toInt(), false, 0,
                    object : VoidCallback {
                        override fun onSuccess() {
                            onStartWorkSuccess(code, funCode)
                        }

                        override fun onFailure(t: Throwable) {
                            toast(t.message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
            } else {
                device.setSteameOvenOneRunMode(
                    code.toShort(), time * 60, temp.toShort(),
                    orderTime.toInt(), steam.toShort(), 0, -1, false, object : VoidCallback {
                        override fun onSuccess() {
                            onStartWorkSuccess(code, funCode)
                        }

                        override fun onFailure(t: Throwable) {
                            toast(t.message)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
            }
        }
        dialog.show()
    }

    /**
     * Every successful send in startWork and sendMicCommand ends here. sendMul is called only for
     * codes that SteamOvenHelper reports as not needing statistics, and the screen then closes
     * with RESULT_OK.
     */
    internal fun onStartWorkSuccess(code: Int, funCode: String) {
        if (!SteamOvenHelper.isNeedStatistics(code)) {
            sendMul(funCode)
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Only events for this screen's own device are used, and only while isHandSendCmd is still
     * false.
     */
    @Subscribe
    fun onEvent(event: IntegStoveStatusChangedEvent) {
        if (mDevice == null) {
            return
        }
        if (mDevice!!.id != event.pojo.id) {
            return
        }
        if (isHandSendCmd) {
            return
        }

        val stoveStatusPojo = event.pojo as AbsIntegratedStove
        var workState = stoveStatusPojo.workState
        //09bf55 取当前显示侧的工作状态
        if (DeviceUtils.is9BF55(stoveStatusPojo.id)) {
            workState = stoveStatusPojo.getWorkStateForSide(stoveStatusPojo.mCurrentPageShowLeftOrRight)
        }
        // A zero work state leaves the screen where it is.
        if (workState.toInt() == 0) {
            return
        }
        //跳转页面
        if (!DeviceUtils.isNoCurveIntegratedStove(mGuid) &&
            SteamOvenHelper.isNeedCurveMode(stoveStatusPojo) &&
            workState.toInt() != 1
        ) { //曲线模式
            // The curve screen is chosen only when the stove is not a no-curve model,
            // SteamOvenHelper asks for curve mode and the work state is not 1. Both targets get
            // the same bundle, and this screen finishes in either case.
            val intent = Intent(
                this@AbsSteamInteratedModeActivity,
                SteamIntegratedCurveWorkActivityActivity::class.java
            )
            intent.putExtra("bundle", bundle)
            startActivity(intent)
            finish()
        } else {
            // Every other working state opens the plain steam-oven work screen.
            val intent = Intent(
                this@AbsSteamInteratedModeActivity,
                SteamIntegratedSteamOvenWorkActivity::class.java
            )
            intent.putExtra("bundle", bundle)
            startActivity(intent)
            finish()
        }
    }
}

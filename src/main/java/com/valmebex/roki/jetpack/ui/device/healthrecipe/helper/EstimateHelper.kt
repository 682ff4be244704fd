/*
 * Shows a rating dialog for a finished recipe on a steam oven and sends the chosen rating either
 * to a cloud service or to the device. showEstimateDialog stores its arguments in fields and
 * checks that the device found by guid is a connected, idle AbsSteameOvenOneNew. It then seeds
 * commentStrictFlag from the device's last rating state and starts a fetch that may overwrite that
 * flag and useType, and finally opens the dialog. A selection goes to dealLocalRecipe, which is
 * gated by the submitting and commentStrictFlag fields; cancelling can power the device off.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.helper

import android.app.Activity
import android.util.Log
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.HumidityBean
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

/**
 * guid stays fixed for the instance and is used both for the device lookup and in each cloud
 * request.
 */
class EstimateHelper(val guid: String) {
    private var healthEstimateDialog: DialogUtils? = null
    /**
     * Each call to showEstimateDialog replaces the listener, the rating settings and the dialog
     * reference.
     */
    private var listener: EstimateListener? = null
    private var cookProtoVal = 0
    private var cookbookId: Long = 0
    private var powerOffOnCancel: Boolean = true
    /**
     * 0 means the caller gave no value, which lets the fetched value fill it in; only 2 selects
     * the cloud path in dealLocalRecipe.
     */
    private var useType: Int = 0

    /** 口感调节上下限标记（1、3 时拦截对应的评价） */
    private var commentStrictFlag: Int = 0

    /** 防止快速点击导致重复提交 */
    private var submitting: Boolean = false

    @JvmOverloads
    fun showEstimateDialog(
        ac: Activity,
        name: String,
        cookbookId: Long,
        cookProtoVal: Long,
        listener: EstimateListener?,
        useType: Int = 0,
        powerOffOnCancel: Boolean = true
    ) {
        this.listener = listener
        this.cookProtoVal = cookProtoVal.toInt()
        this.cookbookId = cookbookId
        this.useType = useType
        this.powerOffOnCancel = powerOffOnCancel
        // Reset so that a submission still pending from an earlier dialog does not block this one.
        submitting = false

        val device = Plat.deviceService.lookupChild<IDevice>(guid)
        // The is-check smart-casts device, so the lambdas below can pass it as
        // AbsSteameOvenOneNew.
        if (device == null || !device.isConnected() || device !is AbsSteameOvenOneNew) {
            ToastUtils.show("\u8bbe\u5907\u5df2\u79bb\u7ebf\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            return
        }
        val asoon = device

        //如果是工作状态
        if (SteamOvenHelper.isWork(asoon.workState.toInt())) {
            ToastUtils.show("\u8bf7\u5148\u7b49\u5f85\u8bbe\u5907\u5de5\u4f5c\u5b8c\u6210\u518d\u8bc4\u4ef7")
            return
        }
        //从设备最后一次烹饪评价推断口感调节上下限
        commentStrictFlag = mapDeviceEstimateToStrictFlag(asoon.recipeEstimateState)

        //拉取最新范围以校正上下限标记
        prefetchCommentStrict(cookbookId, asoon)

        // The fetch is not awaited, so until its response arrives the dialog works with the flag
        // taken from the device state.
        healthEstimateDialog = DialogUtils(ac)
        healthEstimateDialog!!.showEstimateHealthRecipePrompt(name, object : DialogUtils.OnSelectListener {
            override fun onSelectPosition(value: Int) {
                dealLocalRecipe(value, device)
            }

            override fun onCancal() {
                if (powerOffOnCancel) {
                    powerOff(device)
                }
                healthEstimateDialog?.dialog?.dismiss()
                listener?.estimateCancel()
            }
        })
    }

    /**
     * 拉取口感调节范围，更新上下限标记。
     * 接口失败时不阻断评价，保持当前标记。
     */
    private fun prefetchCommentStrict(cookbookId: Long, device: AbsSteameOvenOneNew) {
        RokiRestHelper.getHumidityCookParam(cookbookId, guid, object : Callback<Reponses.HumidityResponse?> {
            override fun onSuccess(result: Reponses.HumidityResponse?) {
                if (result == null || !result.isSuccess()) return
                // With no humidityBean, a default one with useType 1 is created and written back
                // into the response; this sets useType to 1 when the caller passed 0 and leaves
                // the flag unchanged.
                val humidityBean = result.data.humidityBean ?: HumidityBean().also {
                    it.useType = 1
                    result.data.humidityBean = it
                }
                // A nonzero useType from the caller takes precedence over the fetched one.
                if (useType == 0 && humidityBean.useType > 0) {
                    useType = humidityBean.useType
                }
                // Only useType 2 recomputes the flag, and lowerFlag is tested first:
                // lowerFlag=false with higherFlag=false gives 1. When both flags are true, it
                // falls back to the device mapping.
                if (humidityBean.useType == 2) {
                    commentStrictFlag = if (!humidityBean.lowerFlag) {
                        1
                    } else if (!humidityBean.higherFlag) {
                        3
                    } else {
                        mapDeviceEstimateToStrictFlag(device.recipeEstimateState)
                    }
                }
            }

            override fun onFailure(t: Throwable?) {
                // 保持默认，不阻断评价
            }
        })
    }

    /**
     * 本地烹饪评价。
     *
     * @param value 评价值（1、3 会受上下限标记拦截）
     * @param device 蒸烤设备
     */
    private fun dealLocalRecipe(value: Int, device: AbsSteameOvenOneNew) {
        if (submitting) {
            return
        }
        if (!device.isConnected()) {
            ToastUtils.show("\u8bbe\u5907\u5df2\u79bb\u7ebf\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
            return
        }
        // Rating 1 is blocked only when the flag is 1, and rating 3 only when it is 3; every other
        // rating passes through.
        if (value == 1 && commentStrictFlag == 1) {
            ToastUtils.show("\u8be5\u83dc\u8c31\u7684\u53e3\u611f\u8c03\u8282\u5df2\u8fbe\u4e0a\u9650\uff0c\u6682\u4e0d\u652f\u6301\u7ee7\u7eed\u8bc4\u4ef7")
            return
        }
        if (value == 3 && commentStrictFlag == 3) {
            ToastUtils.show("\u8be5\u83dc\u8c31\u7684\u53e3\u611f\u8c03\u8282\u5df2\u8fbe\u4e0a\u9650\uff0c\u6682\u4e0d\u652f\u6301\u7ee7\u7eed\u8bc4\u4ef7")
            return
        }

        Log.d("recipeEstimate", " dealLocalRecipe cookProtoVal $cookProtoVal value $value useType $useType")

        submitting = true
        // Ratings go to the cloud only when useType is 2 and the device reports isIotSseDevice;
        // otherwise they go to the device together with cookProtoVal.
        if (useType == 2 && device.isIotSseDevice) {
            RokiRestHelper.oxySenseDonenessEvaluation(cookbookId, guid, value, object : VoidCallback {
                override fun onSuccess() {
                    healthEstimateDialog?.dialog?.dismiss()
                    ToastUtils.show("\u611f\u8c22\u60a8\u7684\u53cd\u9988\uff0c\u5df2\u4e3a\u60a8\u4fdd\u5b58\u5f53\u524d\u70f9\u996a\u6570\u636e")
                    listener?.estimateSuccessful(value)
                    submitting = false
                }

                // The dialog stays open after a failure, so the user can choose again.
                override fun onFailure(t: Throwable) {
                    submitting = false
                    ToastUtils.show("\u8bc4\u4ef7\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002")
                }
            })
            // Returns here so the rating is not also sent to the device.
            return
        }

        device.setHealthRecipeEstimate(value, cookProtoVal, object : VoidCallback {
            override fun onSuccess() {
                healthEstimateDialog?.dialog?.dismiss()
                ToastUtils.show("\u611f\u8c22\u60a8\u7684\u53cd\u9988\uff0c\u5df2\u4e3a\u60a8\u4fdd\u5b58\u5f53\u524d\u70f9\u996a\u6570\u636e")
                listener?.estimateSuccessful(value)
                submitting = false
            }

            override fun onFailure(t: Throwable) {
                submitting = false
                ToastUtils.show("\u8bc4\u4ef7\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002")
            }
        })
    }

    fun powerOff(device: AbsSteameOvenOneNew) {
        // The result is ignored; cancelling proceeds whether or not the command succeeds.
        device.setSteamWorkStatus(0, 2, object : VoidCallback {
            override fun onSuccess() {}
            override fun onFailure(t: Throwable) {}
        })
    }

    fun isShowEstimate(): Boolean {
        // Comparing with true turns a missing dialog into false.
        return healthEstimateDialog?.dialog?.isShowing == true
    }

    fun dismissEstimateDialog() {
        healthEstimateDialog?.dialog?.dismiss()
    }

    /**
     * State 6 maps to flag 1 and state 3 to flag 3; any other state gives 0, which blocks no
     * rating.
     */
    private fun mapDeviceEstimateToStrictFlag(estimateState: Int): Int =
        when (estimateState) {
            6 -> 1
            3 -> 3
            else -> 0
        }
}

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
                                    cmdSteamOvenOne(
                                        it.request!!,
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
                                    cmdDishWasher(it.request!!, firstRequest, iDevice, confirmed)
                                }
                                else -> {

                                }
                            }

                        }
                }
            }
        }


    }

}

/*
 * Builds the start actions that home device cards use, without running them. Each function wraps
 * its arguments in a task object and returns it as a () -> Unit for the caller to invoke later.
 * sendWithMicTip and sendWithMicTipIfNeeded take another such action, so the result of sendRunMode
 * or sendOven can be passed into them.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.content.Context
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean

/*
 * 首页卡片启动工作的动作：各返回一个待执行的发送动作，由调用方决定何时执行（如先弹提示）。
 */

internal fun sendOven(oven: AbsSteameOvenOneNew, code: Int, steam: Int, temp: Int, downUp: Int, time: Int,
                      micType: Int, showSelectDialog: Boolean): () -> Unit =
    SendOvenTask(oven, code, steam, temp, downUp, time, micType, showSelectDialog)

internal fun sendRunMode(stove: AbsIntegratedStove, code: Int, time: Int, temp: Int, steam: Int,
                         item: HomeDeviceMultiLayoutBean): () -> Unit =
    SendRunModeTask(stove, code, time, temp, steam, item)

/**
 * The action passed in is stored in the wrapper and is not called here.
 */
internal fun sendWithMicTip(context: Context, needMicUtensilTip: Boolean, sendRunMode: () -> Unit): () -> Unit =
    SendWithMicTipAction(context, needMicUtensilTip, sendRunMode)

internal fun sendWithMicTipIfNeeded(micTipHandledInSendOrder: Boolean, sendOven: () -> Unit, context: Context,
                                    needMicUtensilTip: Boolean): () -> Unit =
    SendWithMicTipIfNeededAction(micTipHandledInSendOrder, sendOven, context, needMicUtensilTip)

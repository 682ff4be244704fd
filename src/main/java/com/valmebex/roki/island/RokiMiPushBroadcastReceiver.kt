/*
 * Receives MiPush command results and, when a register command succeeds with a non-empty regId,
 * hands it to MiPushIslandBridge.onRegIdReady. Failed or non-register results are only logged.
 */
package com.valmebex.roki.island

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import org.android.agoo.xiaomi.MiPushBroadcastReceiver

/**
 * MiPush 注册广播接收器：单独捕获 {@code register} 命令返回的 regId 并交给 [MiPushIslandBridge]。
 */
class RokiMiPushBroadcastReceiver : MiPushBroadcastReceiver() {

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage?) {
        // The parent's handling runs first, and this override only adds the regId hand-off.
        super.onReceiveRegisterResult(context, message)
        if (message == null) return
        val command = message.command
        val resultCode = message.resultCode
        // The regId is the first command argument, or null when the list is null or empty.
        val regId = message.commandArguments?.takeIf { it.isNotEmpty() }?.get(0)
        IslandLog.i(
            "MiPush onReceiveRegisterResult cmd=$command code=$resultCode reason=${message.reason} regId=$regId",
        )
        if ("register" != command) return
        // Only result code 0 counts as success.
        if (resultCode != 0L) {
            IslandLog.w("MiPush register failed code=$resultCode reason=${message.reason}")
            return
        }
        if (regId.isNullOrEmpty()) {
            IslandLog.w("MiPush register success but regId empty")
            return
        }
        MiPushIslandBridge.onRegIdReady(context, regId)
    }
}

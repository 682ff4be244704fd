/*
 * Bridges island button presses and dismissals to device commands and backend calls.
 * handleLiveAction filters for a connected IoT SSE steam-oven device, asks resolveWorkCtrl for a
 * control code based on the action and the current workState, and sends that code asynchronously.
 * Both a successful stop and a user dismissal go through endForDevice, which ends the backend live
 * activity, closes the local island and records analytics. A false return means the action was not
 * handled here. handleIotSendDataToApp only logs the call and acknowledges it.
 */
package com.valmebex.roki.island

import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.MobApp

import org.json.JSONObject

/**
 * 烹饪灵动岛追踪器。
 *
 *   - [handleLiveAction] 接收灵动岛按钮点击，通过 `setSteamWorkStatus(code, 4, cb)` 直接写设备，
 *     失败时 toast 提示用户 + `IslandDeepLinkRouter.openDeviceControl` 跳设备控制页。
 *   - [endForDevice] 用户关岛时通知后端结束灵动岛，并关闭本地岛。
 *   - [handleIotSendDataToApp] 只记日志。
 */
object CookingIslandTracker {

    /**
     * The same code that the parser uses as its categoryCode default.
     */
    const val CATEGORY_CODE = "RZKY"

    private const val TAG = "CookingIslandTracker"

    /**
     * Returns the object itself, giving Java callers getter-style access to the singleton.
     */
    @JvmStatic
    val instance: CookingIslandTracker
        get() = this

    /**
     * iot_send_data_to_app 入口（仅日志）。
     *
     * @param pageDeviceGuid 当前页面对应的设备 guid。
     * @param json           上报的 JSON 文本。
     * @return `{"status":true}`
     */
    @JvmStatic
    fun handleIotSendDataToApp(pageDeviceGuid: String?, json: String?): String {
        IslandLog.i(
            "iotSendDataToApp skip local start (remote family) json=" + json +
                " pageGuid=" + pageDeviceGuid
        )
        // The reply is always {"status":true}, whatever the input, null included.
        return JSONObject()
            .put("status", true)
            .toString()
    }

    /**
     * 灵动岛按钮点击：
     *   1. 通过 `setSteamWorkStatus(code, 4, cb)` 直接下发，失败 toast 提示
     *   2. 失败时调 [IslandDeepLinkRouter.openDeviceControl] 让用户手动操作
     *
     * @param action "start" / "pause" / "stop" / "view"
     * @return true 表示已处理
     */
    @JvmStatic
    fun handleLiveAction(action: String?, deviceGuid: String?): Boolean {
        // A missing action or guid, and the "view" action, are left unhandled.
        if (action.isNullOrEmpty() || deviceGuid.isNullOrEmpty()) return false
        if ("view" == action) return false

        // Unknown guids, other device types and non-IoT-SSE devices all return false.
        val device = Plat.deviceService.lookupChild<IDevice>(deviceGuid) ?: return false
        // 只处理 IoT SSE 设备
        if (device !is AbsSteameOvenOneNew) return false
        if (!device.isIotSseDevice) return false
        if (!device.isConnected) {
            ToastUtils.show("设备已离线")
            // An offline device counts as handled after the toast, even though no command was
            // sent.
            return true
        }
        // start 需用户授权时 → 转设备页
        if ("start" == action && device.isUserNoAuth) {
            IslandLog.i("liveAction=start 需要授权，转设备页")
            return false
        }

        // A null result covers both an unknown action and a state in which the action is not
        // allowed.
        val workCtrl = resolveWorkCtrl(action, device) ?: run {
            IslandLog.i("liveAction=$action 当前状态无法下发，转设备页")
            return false
        }

        IslandLog.i("liveAction=$action guid=$deviceGuid workCtrl=${workCtrl.toInt()}")
        // onFailure 统一 toast + 跳设备控制页（失败重试入口）。
        device.setSteamWorkStatus(workCtrl, 4, object : com.elsaria.VoidCallback {
            override fun onSuccess() {
                IslandLog.i("liveAction=$action 成功")
                // Only a successful stop ends the island; start and pause leave it open.
                if ("stop" == action) {
                    endForDevice(deviceGuid, userInitiated = true)
                }
            }
            override fun onFailure(t: Throwable?) {
                IslandLog.w("liveAction=$action fail=${t?.message}")
                val msg = t?.message ?: "操作失败"
                // The throwable's message is shown when present, and the fixed text otherwise.
                ToastUtils.show(msg)
                // 失败兜底：跳设备控制页让用户手动操作
                IslandDeepLinkRouter.openDeviceControl(MobApp.getInstance(), deviceGuid)
            }
        })
        return true
    }

    /**
     * For example, start with workState 1 gives 1, and start with workState 3 or 5 gives 4. Pause
     * with workState 4 or 2 gives 2, stop gives 0 in any state, and every other combination gives
     * null. So pause while workState is 3 yields null, and handleLiveAction then returns false.
     */
    private fun resolveWorkCtrl(action: String, device: AbsSteameOvenOneNew): Short? {
        val ws = device.workState.toInt()
        return when (action) {
            "start" -> when (ws) {
                1 -> (1).toShort()
                3,
                5 -> (4).toShort()
                else -> null
            }
            "pause" -> if (ws == 4
                || ws == 2
            ) (2).toShort() else null
            "stop" -> (0).toShort()
            else -> null
        }
    }

    /** 用户主动关岛 → 通知后端 end，并关闭本地岛。 */
    @JvmStatic
    @JvmOverloads
    fun endForDevice(deviceGuid: String?, userInitiated: Boolean = true) {
        if (deviceGuid.isNullOrEmpty()) return
        IslandLog.i("endForDevice guid=$deviceGuid userInitiated=$userInitiated")
        // Calls that are not user-initiated are logged and then stop here, so only user-initiated
        // calls reach the backend, the local close and analytics.
        if (!userInitiated) return
        // The backend result is only logged. The local close below runs immediately without
        // waiting, so the island closes even if this request fails.
        RokiRestHelper.endLiveActivity(deviceGuid, object : Callback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                IslandLog.i("endLiveActivity ${if (success == true) "成功" else "失败"} guid=$deviceGuid")
            }
            override fun onFailure(t: Throwable?) {
                IslandLog.w("endLiveActivity 失败 guid=$deviceGuid err=${t?.message}")
            }
        })
        XiaomiIslandManager.end(deviceGuid, true)
        // A stop from handleLiveAction also records "user_dismiss", because it passes
        // userInitiated = true.
        IslandAnalytics.trackEnded(deviceGuid, "user_dismiss", null, false)
    }
}

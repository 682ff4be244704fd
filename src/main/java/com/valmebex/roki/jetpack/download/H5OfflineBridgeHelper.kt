/*
 * Wires two local JSBridge handlers onto a BridgeWebView, both bound to the scene and device
 * params captured at registration. One builds the trace-context JSON on each H5 request, reports
 * an inject event, and returns the JSON. The other forwards H5's payload to
 * H5OfflineReporter.reportFromH5 and passes that result back to JS. The Java overloads fix
 * reportRegister to true.
 */
package com.valmebex.roki.jetpack.download

import android.content.Context
import com.valmebex.roki.jetpack.download.H5OfflineReporter.Scene
import com.valmebex.roki.ui.manage.H5DeviceInfoBuilder
import com.valmebex.roki.ui.manage.H5DeviceInfoBuilder.Params
import com.smallbuer.jsbridge.core.BridgeHandler
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.CallBackFunction

/**
 * 把 trace 上下文注册到 WebView JSBridge（原生 → H5 注入）。
 * 注册 handler `getOfflineTraceContext`，向 H5 返回 trace 上下文 JSON；
 * 同时接受 H5 主动上报：handler `reportH5OfflineLog`，转发给 [H5OfflineReporter]。
 */
object H5OfflineBridgeHelper {

    /**
     * 注册到 BridgeWebView 内的 `getOfflineTraceContext` & `reportH5OfflineLog` handler。
     *
     * @param webView        JSBridge WebView；为 null 时直接返回
     * @param scene          场景
     * @param deviceInfoParams 设备信息参数；null 则用 [Params.base]
     * @param reportRegister 若 true，调用后发 H5Offline.Bridge/BRIDGE_REGISTER 埋点
     */
    @JvmStatic
    fun register(
        webView: BridgeWebView?,
        scene: Scene,
        deviceInfoParams: Params? = null,
        reportRegister: Boolean = true
    ) {
        // With a null WebView nothing is registered and no BRIDGE_REGISTER event is sent.
        if (webView == null) return
        // params is resolved once here, so every later getOfflineTraceContext call reuses the same
        // object.
        val params = deviceInfoParams ?: Params.base()

        webView.addHandlerLocal("getOfflineTraceContext", object : BridgeHandler {
            override fun handler(context: Context?, data: String?, callback: CallBackFunction?) {
                val json = H5DeviceInfoBuilder.offlineTraceToJson(scene, params)
                // The inject event is reported before the callback runs. It is reported even when
                // H5 passed no callback.
                reportContextInject(scene)
                callback?.onCallBack(json)
            }
        })

        webView.addHandlerLocal("reportH5OfflineLog", object : BridgeHandler {
            override fun handler(context: Context?, data: String?, callback: CallBackFunction?) {
                // Null data is replaced with "{}", so reportFromH5 always receives a string.
                val result = H5OfflineReporter.reportFromH5(scene, data ?: "{}")
                callback?.onCallBack(result)
            }
        })

        if (reportRegister) {
            H5OfflineReporter.reportForScene(
                scene = scene,
                moduleName = "H5Offline.Bridge",
                event = "BRIDGE_REGISTER",
                level = "INFO",
                errorCode = 0,
                desc = H5OfflineReporter.buildDesc(scene, "原生已注册reportH5OfflineLog Bridge"),
                stage = "BRIDGE"
            )
        }
    }

    private fun reportContextInject(scene: Scene) {
        val desc = H5OfflineReporter.buildDesc(scene, "原生已向H5注入trace上下文（getOfflineTraceContext兼容）")
        val session = H5OfflineReporter.getSession(scene)
        // When no session exists for the scene, the event is still sent with an empty traceId.
        val traceId: String = session?.traceId ?: ""
        H5OfflineReporter.reportForScene(
            scene = scene,
            moduleName = "H5Offline.Bridge",
            event = "BRIDGE_CONTEXT_INJECT",
            level = "INFO",
            errorCode = 0,
            desc = desc,
            stage = "BRIDGE",
            extra = mapOf("traceId" to traceId)
        )
    }

    // ---- Java 兼容便捷 API ----

    @JvmStatic
    fun register(view: BridgeWebView?, scene: Scene) {
        // Kotlin default arguments are not visible to Java without @JvmOverloads. These overloads
        // let Java callers omit params and reportRegister, which is then true.
        register(view, scene, null, true)
    }

    @JvmStatic
    fun register(view: BridgeWebView?, scene: Scene, params: Params?) {
        register(view, scene, params, true)
    }
}

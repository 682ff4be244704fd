/*
 * Warms up the WebView engine by building one BridgeWebView on the application context, loading
 * about:blank, and destroying that instance once the page finishes. Two volatile fields hold the
 * shared state. prewarming marks that a warm-up was started, and prewarmWebView holds the live
 * instance until onPageFinished or release. After the instance is freed, prewarming stays true.
 * Later prewarm calls are therefore skipped until release resets it.
 */
package com.valmebex.roki.utils

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.valmebex.roki.jetpack.download.H5OfflineLog
import com.smallbuer.jsbridge.core.BridgeWebView

/**
 * WebView 预热工具类
 */
object WebViewPrewarmer {

    @Volatile
    private var prewarming = false

    // 预热期间暂存 BridgeWebView 实例，供 onPageFinished 后释放
    @Volatile
    private var prewarmWebView: BridgeWebView? = null

    /**
     * 检查是否已预热
     */
    @JvmStatic
    fun isPrewarmed(): Boolean = prewarming || prewarmWebView != null

    /**
     * 预热 BridgeWebView
     */
    @JvmStatic
    fun prewarm(context: Context) {
        // Either flag blocks a second warm-up, including after the instance has already been
        // freed.
        if (prewarming || prewarmWebView != null) {
            H5OfflineLog.d("[Perf][Prewarm] 跳过：已在预热或已完成")
            return
        }
        prewarming = true
        val start = SystemClock.elapsedRealtime()
        H5OfflineLog.perf("Prewarm", "开始 BridgeWebView 预热", start)
        try {
            // The application context keeps the instance from holding the caller's Activity.
            val appCtx = context.applicationContext
            val wv = BridgeWebView(appCtx)
            applyAiWebSettings(wv)
            // about:blank 加载完成后释放预热实例
            wv.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    H5OfflineLog.perf(
                        "Prewarm",
                        "BridgeWebView about:blank 完成，释放预热实例（Chromium 进程保留）",
                        start
                    )
                    // Destroys the instance but leaves prewarming true, so isPrewarmed keeps
                    // returning true.
                    releaseInstanceOnly()
                }
            }
            // Stored before loadUrl so that onPageFinished finds the instance to destroy.
            prewarmWebView = wv
            wv.loadUrl("about:blank")
            H5OfflineLog.perf("Prewarm", "BridgeWebView loadUrl about:blank 已提交", start)
        } catch (e: Exception) {
            // Clearing both flags lets a later call retry the warm-up.
            prewarming = false
            prewarmWebView = null
            H5OfflineLog.e("[Perf][Prewarm] BridgeWebView 预热失败", e)
        }
    }

    private fun applyAiWebSettings(webView: WebView) {
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowFileAccess = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.blockNetworkImage = false
        webSettings.mediaPlaybackRequiresUserGesture = false
    }

    private fun releaseInstanceOnly() {
        prewarmWebView?.destroy()
        prewarmWebView = null
    }

    /**
     * 释放预热实例
     */
    @JvmStatic
    fun release() {
        releaseInstanceOnly()
        // Only here is prewarming reset, which lets prewarm run again.
        prewarming = false
    }
}

/*
 * Opens a scanned URL in the web view only after a server call confirms its host. Any other
 * outcome shows an invalid-link toast. The check runs on an IO coroutine, and the result is passed
 * to the main dispatcher before the web view is opened or the toast is shown.
 */
package com.valmebex.roki.utils

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.valmebex.roki.jetpack.model.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 扫码URL白名单检查工具类
 */
object ScanUrlHelper {
    /**
     * 检查URL白名单并打开WebView
     * 
     * @param activity 当前Activity
     * @param url 要打开的URL
     */
    @JvmStatic
    fun checkWhitelistAndOpenWebView(activity: Activity, url: String) {
        checkWhitelistAndOpenWebView(activity, url, null)
    }
    
    /**
     * 检查URL白名单并打开WebView
     * 
     * @param activity 当前Activity
     * @param url 要打开的URL
     * @param extras Bundle参数（可选，用于传递额外参数）
     */
    @JvmStatic
    fun checkWhitelistAndOpenWebView(activity: Activity, url: String, extras: Bundle?) {
        // 提取host
        val uri = Uri.parse(url)
        val host = uri.host
        // A string without a scheme and authority, such as "abc", parses with no host and is
        // rejected here without a network call.
        if (host.isNullOrBlank()) {
            ToastUtils.show("无效链接")
            return
        }
        
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitManager.getApiService().checkScanWhitelist(host)
                // The host is allowed only when rc is 0 and data is exactly true; a false or null
                // data field counts as not allowed.
                val isValidUrl = response.rc == 0 && response.data == true
                
                CoroutineScope(Dispatchers.Main).launch {
                    if (isValidUrl) {
                        openWebView(activity, url, extras)
                    } else {
                        ToastUtils.show("无效链接")
                    }
                }
            } catch (e: Exception) {
                // 检查失败，提示无效链接
                ToastUtils.show("无效链接")
            }
        }
    }

    private fun openWebView(activity: Activity, url: String, bundle: Bundle?) {
        val params = bundle
        if (params != null) {
            // This writes into the caller's Bundle and overwrites any existing "url" entry.
            params.putString("url", url)
            ActivityWebViewLauncher.start(activity, params)
        } else {
            // Without extras, the URL-only launcher overload is used.
            ActivityWebViewLauncher.start(activity, url)
        }
    }
}

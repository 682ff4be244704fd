/*
 * Pulls the loginAPP query value out of a scanned device-login string. It returns null when the
 * text is empty, lacks either marker, fails to parse, or holds a blank value.
 */
package com.valmebex.roki.utils

import android.net.Uri

/**
 * 扫码登录处理工具类
 */
object ScanLoginHelper {
    /**
     * 从扫描结果中提取秘钥
     * 扫描结果需包含：type=deviceLogin&loginAPP={秘钥}
     * 
     * @param scanResult 扫描结果
     * @return 如果匹配成功返回秘钥，否则返回 null
     */
    @JvmStatic
    fun extractDeviceLoginSecret(scanResult: String?): String? {
        if (scanResult.isNullOrEmpty()) return null
        
        // Both markers are matched as plain substrings, and only loginAPP is then read as a parsed
        // query parameter.
        if (scanResult.contains("type=deviceLogin") && scanResult.contains("loginAPP=")) {
            try {
                val uri = Uri.parse(scanResult)
                return uri.getQueryParameter("loginAPP")?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                // 解析失败，返回 null
            }
        }
        return null
    }
}

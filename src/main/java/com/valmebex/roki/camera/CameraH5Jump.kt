package com.valmebex.roki.camera

import android.net.Uri

/**
 * 拍照结果到 H5 的跳转参数合并：把图片 URL 以 query 参数 `imageUrls`（逗号分隔、逐个编码）拼到 url 上；
 * url 含 `#` 时按 fragment 内是否已有 `?` 选择分隔符。
 */
internal object CameraH5Jump {

    /**
     * @param url 原始跳转 url。
     * @param imageUrls 图片 URL；空列表或 [url] 为空白时原样返回 [url]。
     */
    fun appendImageUrls(url: String, imageUrls: List<String>): String {
        if (url.isBlank() || imageUrls.isEmpty()) return url
        // Each URL is encoded on its own so commas inside a URL cannot be confused with the
        // joining commas.
        val encoded = imageUrls.joinToString(",") { Uri.encode(it) }
        val hashIdx = url.indexOf('#')
        return if (hashIdx < 0) {
            // A bare URL gets "?" only if it has no query yet; otherwise the parameter is appended
            // with "&".
            val sep = if ('?' !in url) "?" else "&"
            "$url${sep}imageUrls=$encoded"
        } else {
            val before = url.substring(0, hashIdx)
            val fragment = url.substring(hashIdx)
            // With a fragment, the parameter goes after it, and the separator depends only on
            // whether the fragment already contains "?"; e.g. "a?x=1#/p" becomes
            // "a?x=1#/p?imageUrls=...".
            val sep = if ('?' !in fragment) "?" else "&"
            "$before$fragment${sep}imageUrls=$encoded"
        }
    }
}

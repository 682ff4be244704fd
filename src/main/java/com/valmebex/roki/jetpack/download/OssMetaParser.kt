/*
 * Builds a Meta from OSS response headers. It tries each MD5 candidate in turn and returns early
 * on the first valid one, recording which header it came from.
 */
package com.valmebex.roki.jetpack.download

import android.util.Base64
import okhttp3.Headers

/**
 * 从 OSS 响应头读取期望的文件大小和 MD5：大小取 x-oss-meta-size；MD5 依次取 x-oss-meta-md5、
 * Content-MD5（Base64）、单段上传的 ETag。取不到时大小为 -1、MD5 为 null。
 */
object OssMetaParser {

    data class Meta(val expectedSize: Long, val expectedMd5: String?, val md5Source: String)

    fun parse(headers: Headers): Meta {
        val size = headers["x-oss-meta-size"]?.trim()?.toLongOrNull() ?: -1L
        headers["x-oss-meta-md5"]?.trim()?.takeIf { isMd5Hex(it) }?.let {
            return Meta(size, it.lowercase(), "x-oss-meta-md5")
        }
        headers["Content-MD5"]?.trim()?.let {
            // A Content-MD5 header is Base64 of the raw 16-byte digest. It counts only when it
            // decodes to exactly 16 bytes, which become 32 lowercase hex characters.
            val bytes = runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()
            if (bytes != null && bytes.size == 16) return Meta(size, md5HexLower(bytes), "Content-MD5")
        }
        /**
         * Surrounding quotes are stripped first. An ETag that is not 32 hex characters is skipped.
         */
        headers["ETag"]?.trim()?.trim('"')?.takeIf { isMd5Hex(it) }?.let {
            return Meta(size, it.lowercase(), "ETag")
        }
        return Meta(size, null, "none")
    }

    fun md5HexLower(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    private fun isMd5Hex(s: String) = s.length == 32 && s.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
}

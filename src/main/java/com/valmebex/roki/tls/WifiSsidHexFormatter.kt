/*
 * Formats one byte as two lowercase hex digits; -1 gives ff.
 */
package com.valmebex.roki.tls

/**
 * 把单个字节转为 2 位小写 hex
 */
private object WifiSsidHexFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}

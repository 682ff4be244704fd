package com.valmebex.roki.jetpack.ext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 将String转为RequestBody纯文本类型
 */
fun requestBodyCreateText(string: String): RequestBody = string.toRequestBody("text/plain".toMediaTypeOrNull())

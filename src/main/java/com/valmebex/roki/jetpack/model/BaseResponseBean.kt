/*
 * Generic response wrapper that callers unwrap through apiData or apiDataAll, which give content
 * when rc is 0 and throw ApiException otherwise.
 */
package com.valmebex.roki.jetpack.model

data class BaseResponseBean<T>(
    val rc: Int,
    val msg: String?,
    private val payload: T? = null,
    val data: T? = null,
    //总页数
    var totalPage: Int = 0,
    //当前页
    var pageIndex: Int = 0,
) {
    @JvmName("dataOf") fun getData() = data
    @JvmName("totalPageOf") fun getTotalPage() = totalPage
    /**
     * Returns payload, or data when payload is null. A failure message keeps msg only when it is
     * shorter than 25 characters, so a 30-character or null msg becomes the generic text.
     */
    fun apiData(): T? {
        if (rc == 0) return payload ?: data//请求成功
        else throw ApiException(
            rc, if ((msg?.length ?: 0) < 25) msg ?: "网络请求异常" else "网络请求异常"
        )
    }

    fun apiDataAll(): BaseResponseBean<T> {
        return if (rc == 0) this//请求成功
        else throw ApiException(
            rc,
            if ((msg?.length ?: 0) < 25) msg ?: "网络请求异常" else "网络请求异常"
        )
    }

    fun isRcEquals0(): Boolean = rc == 0 //请求成功
}

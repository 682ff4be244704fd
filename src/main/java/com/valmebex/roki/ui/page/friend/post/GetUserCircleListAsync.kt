/*
 * Fetches joined circles with no request parameters and returns the full response wrapper.
 */
package com.valmebex.roki.ui.page.friend.post

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean

/**
 * 用户已加入的圈子
 */
suspend fun getUserCircleListAsync(): BaseResponseBean<List<CircleBean>>? {
    // Null comes back when the service gives no response.
    return RetrofitManager.apiService.getUserCircleList()?.apiDataAll()
}

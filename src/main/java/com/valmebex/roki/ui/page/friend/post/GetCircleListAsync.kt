/*
 * Searches circles through the shared API service with the given params and returns the whole
 * response wrapper, not just its data.
 */
package com.valmebex.roki.ui.page.friend.post

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean

/**
 * 搜索圈子列表
 */
suspend fun getCircleListAsync(params:HashMap<String,Any>): BaseResponseBean<List<CircleBean>>? {
    // Null comes back when the service gives no response.
    return RetrofitManager.apiService.getCircleList(params)?.apiDataAll()
}

/*
 * Loads a post list into postListBeanList, choosing the per-user request or the map-only one.
 */
package com.valmebex.roki.ui.page.friend.post

import com.valmebex.roki.jetpack.model.RetrofitManager

/**
 * 他人帖子列表
 */
suspend fun PostViewModel.getPostListByUserId(userId:String?,map:HashMap<String,Any>) {
    // A null or empty userId falls through to the map-only request.
    if(!userId.isNullOrEmpty())
        // A null response stores null as the list value.
        postListBeanList.value =
            RetrofitManager.apiService.getPostListByUserId(userId.toString(),map)?.apiDataAll()
    else
        postListBeanList.value =
            RetrofitManager.apiService.getPostListByUserId(map)?.apiDataAll()
}

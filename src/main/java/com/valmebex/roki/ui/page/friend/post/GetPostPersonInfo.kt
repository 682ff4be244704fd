/*
 * Loads profile details into postUser, choosing the request by whether userId is set.
 */
package com.valmebex.roki.ui.page.friend.post

import com.valmebex.roki.jetpack.model.RetrofitManager

/**
 * 他人详细信息
 */
suspend fun PostViewModel.getPostPersonInfo(userId:String?,map:HashMap<String,Any>) {
    // A null or empty userId uses the map-only request.
    if(!userId.isNullOrEmpty())
    // Only apiData is read here, with no safe call on the response.
    postUser.value = RetrofitManager.apiService.getPostPersonInfo(userId,map).apiData()
    else
        postUser.value = RetrofitManager.apiService.getPostPersonInfo(map).apiData()
}

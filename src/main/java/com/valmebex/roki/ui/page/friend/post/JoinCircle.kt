/*
 * Sends a join request and publishes the outcome as a JoinState in joinCircleState.
 */
package com.valmebex.roki.ui.page.friend.post

import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ui.page.friend.post.topic.detail.JoinState

/**
 * 加入圈子
 */
suspend fun PostViewModel.joinCircle(map:HashMap<String,Any>) {
    // A null result leaves both data and msg null in the state.
    val result = RetrofitManager.apiService.joinCircle(map)?.apiDataAll()
    // The map must hold a String under "id", or the cast throws before the state is set.
    joinCircleState.value =
        JoinState(
            map["id"] as String,
            result?.data as Boolean?,
            result?.msg
        )
}

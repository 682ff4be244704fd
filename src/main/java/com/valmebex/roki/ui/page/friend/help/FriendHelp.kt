package com.valmebex.roki.ui.page.friend.help

/**
 *动态全局
 */
object FriendHelp {

    /**
     * 点击item item 评论 用户id
     */
    var clickPostUserId: String = ""
    @JvmName("clickPostUserIdSet") fun setClickPostUserId(id: String) { clickPostUserId = id }
}

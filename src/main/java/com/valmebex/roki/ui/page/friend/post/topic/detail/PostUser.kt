package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

/**
 * 帖子中的作者信息
 */
data class PostUser(
        val avatar: String,
        val figureType: Int,
        val birthday: Any,
        val canceled: Boolean,
        val collectCount: String,
        val fansCount: String,
        val followCount: String,
        val praiseCount: String,
        val createdAt: String,
        val eachOther: Boolean,
        var showFollow: Boolean,
        val isFollowAuthor: Boolean,
        val gender: String,
        val id: String,
        val likeCount: String,
        val mobile: String?,
        val nickName: String,
        val appSign: String,
        val recommend: Boolean,
        val isBlockAuthor: Boolean,
        val appUserId: String) : Serializable

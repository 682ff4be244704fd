/*
 * Describes one topic in the topic list: its timing, counts, images, participating users and
 * collection state, and it is Serializable.
 */
package com.valmebex.roki.ui.page.friend.post.topic

import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser
import java.io.Serializable

data class PostTopicBean(
    val beginTime: String,
    val content: String,
    val cookbookCount: String,
    val endTime: String,
    val endCountdown: String?,
    val joinCount: String,
    val activityId: String,
    val viewDetail: Boolean,
    val id: String,
    val images: List<Image>,
    var isCollect: Boolean,
    val postUserCount: String,
    val postUserShowCount: String,
    val priority: Int,
    val title: String?,
    val users: MutableList<PostUser>?
) : Serializable

/*
 * Holds one topic's detail as an immutable value with generated equality, hashing and copy. Every
 * field is nullable, so readers must handle each one being absent.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

/**
 * The images and users lists can be null as well as empty.
 */
data class Topic(
    val appPriority: Int?,
    val beginTime: String?,
    val content: String?,
    val cookbookCount: Int?,
    val endCountdown: String?,
    val endTime: String?,
    val id: Int?,
    val image_url: String?,
    val images: List<ImageInfo>?,
    val isCollect: Boolean?,
    val name: String?,
    val postUserCount: Int?,
    val postUserShowCount: Int?,
    val priority: Int?,
    val status: Int?,
    val title: String?,
    val users: List<CircleUser>?,
    val viewDetail: Boolean?
)

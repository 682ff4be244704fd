/*
 * Carries a post with its user, topic, images, videos and counters; all fields are nullable, and
 * only likeUsers is a var, so that list can be replaced alone.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

data class Post(
    val id: String?,
    val user: CircleUser?,
    var likeUsers: List<CircleUser>?,
    val topic: Topic?,
    val topicId: Int?,
    val circleId: Long?,
    val commentCount: Int?,
    val content: String?,
    val createdAt: String?,
    val images: List<ImageInfo>?,
    val isFeatured: Int?,
    val isFollowAuthor: Boolean?,
    val isLike: Boolean?,
    val likeCount: Int?,
    val status: Int?,
    val videos: List<Video>?
)

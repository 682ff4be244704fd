/*
 * Holds one circle's data, with every field nullable so missing values stay null instead of
 * failing construction. Only circleTypeApp and viewCount are var, so they are the only fields that
 * can change after creation.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class CircleBean(
    val id: String?,
    val title: String?,
    var circleTypeApp: Int?,
    val circleType: Int?,
    val image: String?,
    val moduleType: Int?,
    val memberCount: Int?,
    val memberName: String?,
    val postCount: Int?,
    val postList: List<PostBean>?,
    var viewCount: Int?,
    val status: Int?,
    val circleDesc: String?,
    val tagList: List<String>?,
    val tags: String?,
    val isDeleted: Int?,
    val isFollow: Boolean?,
    val moduleList: List<Module>?,
    val source: String?,
    val updatedAt: String?,
    val updatedBy: Int?,
    val users: List<CircleUser>?,
    val createdAt: String?,
    val createdBy: Int?
) : Serializable

/*
 * Holds a user's profile and counters; every field is nullable.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

/**
 * Changing the var fields userType, recommend or followAuthor alters equals and hashCode.
 */
data class CircleUser(
    val id: String?,
    val mobile: String?,
    val nickName: String?,
    val avatar: String?,
    val gender: Int?,
    val followCount: Int?,
    val fansCount: Int?,
    val likeCount: Int?,
    val collectCount: Int?,
    val birthday: String?,
    val figureType: Int?,
    val appSign: String?,
    var userType: String?,
    var recommend: Boolean?,
    var followAuthor: Boolean?,
    val canceled:Boolean?
) : Serializable

/*
 * Holds one entry of a Module's content list; every field is nullable and read-only, including the
 * CircleUser list.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class ModuleContent(
    val contentName: String?,
    val moduleImage: String?,
    val resource: String?,
    val resourceName: String?,
    val resourceUrl:String?,
    val forwardImageUrl: String?,
    val forwardTitle: String?,
    val forwardDesc: String?,
    val users: List<CircleUser>?
) : Serializable

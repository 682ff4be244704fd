package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * The quoted (parent or referenced) comment of a CommentDetail.
 */
data class ParentComment(
    val userName: String?,
    val content: String?,
    val image: String?
) : Serializable

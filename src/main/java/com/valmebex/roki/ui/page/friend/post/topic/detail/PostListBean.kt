/*
 * Serializable page of posts, which may be null, with a hasMore flag for further pages.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class PostListBean(
    var hasMore: Boolean,
    var posts: MutableList<PostBean>?
) : Serializable

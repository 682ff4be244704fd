/*
 * A factory object whose each call returns a new PostListAdapter using the line item layout and no
 * data.
 */
package com.valmebex.roki.ui.page.friend.circle

import com.valmebex.roki.R
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostListAdapter


internal object CircleNewsMAdapter : Function0<PostListAdapter> {
    override fun invoke(): PostListAdapter {
        return PostListAdapter(
            R.layout.item_post_list_line,
            null
        )
    }
}

/*
 * Pairs an id with a join flag and message that stay mutable.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

data class JoinState(val id: String?, var isJoin: Boolean?, var msg: String?)

package com.valmebex.roki.ui.page.friend.post.topic.detail

/**
 * @description 举报帖子回调
 */
data class ReportState(var data: Boolean?)

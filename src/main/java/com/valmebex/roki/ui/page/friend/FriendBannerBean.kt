package com.valmebex.roki.ui.page.friend

import com.valmebex.common.pojos.BannerBean

/**
 * 社区 banner 条目：与首页 banner 同一结构。
 */
typealias FriendBannerBean = BannerBean

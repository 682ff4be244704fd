/*
 * Holds one goods item; prices are strings, and no field is nullable.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class MiniShopGoods(
    val coverUrl: String,
    val id: String,
    val jumpUrl: String,
    val minSalePrice: String,
    val name: String,
    val normalPrice: String
) : Serializable

/*
 * Holds one food entry for a list; isSelected is mutable and starts false.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class PostAddFoodItem(
    val id: String,
    val imgCover11: String,
    val introduction: String,
    val name: String,
    val type: String,
    var isSelected: Boolean = false
) : Serializable

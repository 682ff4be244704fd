/*
 * Wraps a non-null PostAddFoodItem list and declares Serializable for Java serialization.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import java.io.Serializable

data class PostAddFood(
    val cookbooks: List<PostAddFoodItem>
): Serializable

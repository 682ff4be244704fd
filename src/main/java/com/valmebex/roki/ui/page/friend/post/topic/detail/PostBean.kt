/*
 * Serializable post model that carries text, images, videos, linked recipes and goods, the author,
 * the topic and the circle; comment, like, follow and top fields are var, so they can change in
 * place.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean
import java.io.Serializable

data class PostBean(
    var commentCount: String,
    val content: String,
    val createdAt: String?,
    val id: String,
    val images: List<ImageInfo>?,
    val videos: List<ImageInfo>?,
    val isFeatured: Int,
    val featuredPoints: String,
    val cookbookList: List<Recipe>?,
    val goodsList: List<MiniShopGoods>?,
    var isFollowAuthor: Boolean?,
    var isTop: Int?,
    var isLike: Boolean,
    var likeCount: String,
    val likeUsers: Any,
    val status: Int,
    val topic: PostTopicBean?,
    val user: PostUser?,
    val circleDto: CircleBean?,
    var msgFrom: Int? = 0,
    var isShareShow: Boolean,

    ) : Serializable {
    var like: Boolean get() = isLike; @JvmName("likeSet") set(v) { isLike = v }
    var followAuthor: Boolean? get() = isFollowAuthor; @JvmName("followAuthorSet") set(v) { isFollowAuthor = v }

    /**
     * Counts images past the first three: five images give 2, three or fewer give 0, and null
     * gives 0.
     */
    val showItemCount: Int get() {
        if (images == null) {
            return 0
        } else {
            return if (images.size > 3) {
                images.size - 3
            } else {
                0
            }
        }

    }
}

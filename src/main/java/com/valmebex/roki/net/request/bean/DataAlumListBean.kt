package com.valmebex.roki.net.request.bean

/**
 * Both list fields may be null, so callers must check them; aigcCookbookId is the only mutable
 * field and defaults to null when absent.
 */
data class DataAlumListBean(
    val content: String,//发布图片说明
    val cookbookId: Long,//关联菜谱id
    val cookbookName: String,//菜谱路由/菜谱名
    val cookingAlbumFileDtoList: List<CookingAlbumFileDto>?,//发布图片集合
    val createdTime: Long,//创建时间
    val hasPraised: Boolean,//是否已点赞
    val id: String,//发布ID
    val imgUrl: String,//发布图片封面
    val ownerFigureUrl: String,//用户头像
    val ownerId: String,//用户ID
    val ownerName: String,//用户昵称
    val praiseCount: String,//点赞数量
    val cookingAlbumCommentDtoList: List<CookingAlbumCommentDto>?,//精选评论
    var aigcCookbookId: String? = null
)

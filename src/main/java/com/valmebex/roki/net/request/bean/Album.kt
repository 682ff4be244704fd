/*
 * Holds one album entry with its owner, linked cookbook, file and comment lists, and praise state;
 * being Serializable lets whole instances pass through Java serialization.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * Both lists may be null; hasPraised, praiseCount and verifyFlag are var, so they can change in
 * place.
 */
data class Album(val content: String,
                 val cookbookId: Long,
                 val cookbookName: String,
                 val cookingAlbumFileDtoList: MutableList<CookingAlbumFileDto>?,
                 val createdTime: String,
                 var hasPraised: Boolean,
                 val id: Int,
                 val imgUrl: String,
                 val ownerFigureUrl: String,
                 val ownerId: Long,
                 val ownerName: String,
                 var praiseCount: Int,
                 var verifyFlag: Int,
                 val cookingAlbumCommentDtoList: MutableList<CookingAlbumCommentDto>?
                ): Serializable{
}

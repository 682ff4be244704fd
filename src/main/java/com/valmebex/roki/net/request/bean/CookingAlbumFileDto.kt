/*
 * Pairs a file URL with an integer verification flag, serializable.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

data class CookingAlbumFileDto(
    val fileUrl: String,
    val verifyFlag: Int
): Serializable

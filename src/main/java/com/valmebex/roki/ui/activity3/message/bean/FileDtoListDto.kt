/*
 * Holds one file's id, URL and review flag, each possibly null.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class FileDtoListDto(
    val id: String?,
    val fileUrl: String?,
    val verifyFlag: String?
)

/*
 * Quoted comment; WorksAdapter reads only its content, image and userName.
 */
package com.valmebex.roki.ui.activity3.message.bean

data class RefComment(val commentId: Any?, val content: String?,
                      val image: String?, val userId: Any?,
                      val userName: String?)

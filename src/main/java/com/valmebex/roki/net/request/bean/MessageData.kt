/*
 * Holds a nullable title and content, and is Serializable so Datas can embed it.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

data class MessageData(val title: String?, val content: String?) : Serializable

/*
 * Holds one message record. It is Serializable so instances can go through Java serialization, and
 * its trailing optional fields default to null so callers may omit them.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

/**
 * Only readStatus and serviceMessage are var and can change after construction; serviceMessage
 * nests a MessageData title and content.
 */
data class Datas(val id: String?,
                 val relId: String?,
                 val content: String?,
                 val image: String?,
                 val messageType: Int,
                 val userId: String?,
                 var readStatus: Boolean?,
                 val createDatetime: String?,
                 var serviceMessage: MessageData? = null,
                 val msgExtra: Any? = null,
                 val click: Any? = null,
                 val routeType: String? = null,
                 val route: String? = null) : Serializable

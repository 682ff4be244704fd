/*
 * Holds one chat reply as Gson maps it from JSON, with each property bound to its key by
 * SerializedName.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization walks into choices, so Choice and every type below it must stay Serializable
 * too.
 */
data class ChatResponse(
    @SerializedName("agentId") val agentId: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("traceId") val traceId: String,
    @SerializedName("sessionId") val sessionId: Long,
    @SerializedName("chatHistoryId") val chatHistoryId: Long,
    @SerializedName("choices") val choices: List<Choice>,
    @SerializedName("completeContent") val completeContent: String

) : Serializable

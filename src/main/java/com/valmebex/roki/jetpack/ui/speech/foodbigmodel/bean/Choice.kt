/*
 * One entry of the reply's choices list, which wraps a Message along with its index and an
 * optional finish reason.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Choice(
    @SerializedName("index") val index: Int,
    @SerializedName("message") val message: Message,
    @SerializedName("finishReason") val finishReason: String?
) : Serializable

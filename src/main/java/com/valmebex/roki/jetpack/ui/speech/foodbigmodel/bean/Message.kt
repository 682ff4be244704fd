/*
 * One message inside a Choice, giving the speaker role, its text content and the ExtraData
 * attached to it.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Message(
    @SerializedName("role") val role: String,
    @SerializedName("content") val content: String,
    @SerializedName("extraData") val extraData: ExtraData
) : Serializable

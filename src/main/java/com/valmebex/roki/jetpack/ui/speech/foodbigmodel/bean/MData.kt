/*
 * Side payload carried by ExtraData. Each field is a String, so Gson rejects a JSON array or
 * object in its place.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MData(
    @SerializedName("cookbookCards") val cookbookCards: String,
    @SerializedName("suggestedQuestions") val suggestedQuestions: String,
    @SerializedName("files") val files: String
) : Serializable

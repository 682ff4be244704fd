/*
 * Optional side data attached to a Message. Because type is Any?, Gson picks its runtime type from
 * the JSON value.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExtraData(
    @SerializedName("type") val type: Any?,
    @SerializedName("data") val data: MData?
) : Serializable

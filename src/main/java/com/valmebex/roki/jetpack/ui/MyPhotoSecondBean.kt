/*
 * Serializable single photo entry: a media URL and a checked flag toggled in edit mode.
 */
package com.valmebex.roki.jetpack.ui

import java.io.Serializable

data class MyPhotoSecondBean(
    val url: String,
    var isChecked: Boolean
) : Serializable

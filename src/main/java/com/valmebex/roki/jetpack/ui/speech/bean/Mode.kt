/*
 * Immutable record pairing dui mode strings with roki integer mode codes, plus reserve flag and
 * time.
 */
package com.valmebex.roki.jetpack.ui.speech.bean

data class Mode(
    val duiAdditionalMode: String,
    val duiMainMode: String,
    val rokiAdditionalMode: Int,
    val rokiMainMode: Int,
    val supportReserve: Boolean,
    val time: Int,
) {}

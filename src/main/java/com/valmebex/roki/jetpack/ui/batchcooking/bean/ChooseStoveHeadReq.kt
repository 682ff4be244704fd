/*
 * Mutable pair of an id and a stove head; either may be null.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class ChooseStoveHeadReq(
    var id: Int?,
    var stoveHead: Int?
)

/*
 * Immutable record of string, integer and untyped fields; as a data class it gets value equality,
 * copy and componentN functions.
 */
package com.valmebex.common.pojos

/**
 * Four fields are typed Any, so reading them needs a cast or type check, and no property here
 * accepts null.
 */
data class DevicePFood(
    val backgroundImg: String,
    val backgroundImgH: String,
    val cookbookId: Int,
    val deviceCategory: String,
    val deviceType: String,
    val functionCode: String,
    val functionName: String,
    val functionParams: String,
    val functionType: String,
    val hierarchy: String,
    val id: Int,
    val msg: Any,
    val sortNum: Any,
    val subView: Any,
    val subViewName: Any,
    val uiType: Int
) {
}

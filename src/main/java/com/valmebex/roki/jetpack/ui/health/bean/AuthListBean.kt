/*
 * Row data for AuthListAdapter, which reads dataMsg and switchFlag; Serializable.
 */
package com.valmebex.roki.jetpack.ui.health.bean

import java.io.Serializable

data class AuthListBean(
    val id: Long,
    val userId: String,
    val dataCode: Int,
    val dataMsg: String,
    val dataType: String,
    val switchFlag: Int
): Serializable

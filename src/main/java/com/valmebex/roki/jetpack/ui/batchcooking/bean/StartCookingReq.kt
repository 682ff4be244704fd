/*
 * Holds a package id and user id as private vars, still compared by equals.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class StartCookingReq(
    private var packageId: Int,
    private var userId: Long
)

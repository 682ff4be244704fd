/*
 * Pairs a package id with a user id; both are private, immutable and non-null.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class StopCookingReq(
    private  val packageId:Int,
    private  val userId:Long
)

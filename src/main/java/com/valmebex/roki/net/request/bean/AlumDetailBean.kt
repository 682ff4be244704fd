/*
 * Response wrapper carrying a single album detail entry.
 */
package com.valmebex.roki.net.request.bean

/**
 * The data field here is non-null.
 */
data class AlumDetailBean(val code: Int,
                          val data: DataAlumListBean,
                          val message: String,
                          val success: Boolean)

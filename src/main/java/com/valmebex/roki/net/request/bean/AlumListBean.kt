/*
 * Paged response wrapper carrying album entries plus page index, size and totals.
 */
package com.valmebex.roki.net.request.bean

/**
 * The data field may be null, so callers must check it; msg and payload are typed Any and accept
 * any value.
 */
data class AlumListBean(val code: Int,
                        val data: MutableList<DataAlumListBean>?,
                        val message: String,
                        val msg: Any,
                        val pageIndex: Int,
                        val pageSize: Int,
                        val payload: Any,
                        val rc: Int,
                        val success: Boolean,
                        val total: Int,
                        val totalPage: Int)

/*
 * Holds one page of service messages, with paging counts, status code and message, and can be
 * serialized.
 */
package com.valmebex.roki.net.request.bean

import java.io.Serializable

class ServiceMessageListBean(
    var rc: Int,
    var msg: String,
    var pageIndex: Int,
    var pageSize: Int,
    var totalPage: Int,
    var total: Int,
    val data: List<Datas> = emptyList()
) : Serializable {

}

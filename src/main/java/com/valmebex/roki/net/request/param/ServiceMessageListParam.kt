/*
 * Request parameters asking for one page of service messages for a user, filtered by message
 * types.
 */
package com.valmebex.roki.net.request.param

import com.valmebex.roki.net.base.BaseParam

class ServiceMessageListParam(
    var pageIndex: Int,
    var pageSize: Int,
    var userId: String,
    var messageTypes: IntArray
) : BaseParam() {

}

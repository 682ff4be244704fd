/*
 * Request parameters for changing message status by ids and message type. allSet defaults to
 * false.
 */
package com.valmebex.roki.net.request.param

import com.valmebex.roki.net.base.BaseParam

class MessageStatusChangeParam(
    var userId: String,
    var allSet: Boolean = false,
    var ids: IntArray,
    var messageType: Int
) : BaseParam() {

}

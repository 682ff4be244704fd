/*
 * Request parameters for a read call: an allRead flag, the user id, an optional message id and
 * optional message types.
 */
package com.valmebex.roki.net.request.param

import com.valmebex.roki.net.base.BaseParam

class ServiceMessageReadParam(
    var allRead: Boolean,
    var id: String? = null,
    var userId: String,
    var messageTypes: IntArray? = null
) : BaseParam() {

}

/*
 * Request parameters carrying only a user id.
 */
package com.valmebex.roki.net.request.param

import com.valmebex.roki.net.base.BaseParam

class UserListParam(
    var userId: String
) : BaseParam() {

}

/*
 * Request parameters keyed by a cookbook id. userId defaults to the current account's user id.
 */
package com.valmebex.roki.net.request.param

import com.elsaria.plat.Plat
import com.valmebex.roki.net.base.BaseParam

class AlumListParam(
    var cookbookId: Long,
    var userId: String = Plat.accountService.currentUserId
) : BaseParam() {

}

/*
 * Request parameters naming one id for a user. Because userId has a default and comes first,
 * callers pass id by name.
 */
package com.valmebex.roki.net.request.param

import com.elsaria.plat.Plat
import com.valmebex.roki.net.base.BaseParam

class PraiseParam(
    var userId: String = Plat.accountService.currentUserId,
    var id: Long
) : BaseParam() {

}

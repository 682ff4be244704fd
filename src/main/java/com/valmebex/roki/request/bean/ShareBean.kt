package com.valmebex.roki.request.bean

import com.valmebex.roki.net.base.BaseBean

/**
 * Reply of the "find user by phone" request used before sharing a curve or recipe: the found
 * user's id (empty when no user has that phone) and the phone asked for.
 */
class ShareBean : BaseBean() {
    var userId: String? = null
    var phone: String? = null
    var nickname: String? = null
    var figureUrl: String? = null
}

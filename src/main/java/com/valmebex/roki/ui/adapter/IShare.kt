package com.valmebex.roki.ui.adapter

/** Host of the cooking curve list: shares the curve curveCookbookId with the user owning phone. */
interface IShare {
    fun share(phone: String, curveCookbookId: Int)
}

/*
 * Pairs an id with a userId that defaults to the current account's user id.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

import com.elsaria.plat.Plat

data class ChangeStepReq(private var id: Int,
                         private var userId: String? = Plat.accountService.getCurrentUserId())

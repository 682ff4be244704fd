/*
 * Response holding keyword-jump scenes; a zero code also counts as success.
 */
package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

data class CookeryKeywordJumpBean(
    val data: CookeryKeywordJumpData? = null,
    val code: Int? = null
) : RCReponse() {
    override fun isSuccess(): Boolean {
        return super.isSuccess() || code == 0
    }
}

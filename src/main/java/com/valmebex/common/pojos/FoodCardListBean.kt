/*
 * Carries a non-null list of FoodCard on top of RCReponse.
 */
package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

/**
 * Generated equals and hashCode compare only data, not inherited RCReponse state.
 */
data class FoodCardListBean(
    val data: List<FoodCard>
) : RCReponse() {
}

/*
 * Reports whether categories carry the RZNG code; null gives false.
 */
package com.valmebex.roki.ui.helper3

import com.valmebex.common.pojos.Categories

class RecipeOtherHelper {
    /**
     * 判断是否 RZNG
     */
    companion object {
        fun isRZNG(list: List<Categories>?): Boolean {
            return list?.map { it.categoryCode }?.contains("RZNG") ?: false
        }

        fun isRZNG(categoryCode: String?): Boolean {
            // This is a substring match; the list overload needs an exact match.
            return categoryCode?.contains( "RZNG") ?: false
        }
    }
}

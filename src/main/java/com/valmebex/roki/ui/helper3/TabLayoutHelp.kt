/*
 * Holds global mutable tab indices, each starting at zero.
 */
package com.valmebex.roki.ui.helper3

object TabLayoutHelp {
    @JvmField
    var tabPosition  = 0

    @JvmField
    var tabNutritionPosition = 0

    @JvmField
    var tabRecipeDetailNutritionPosition = 0
}

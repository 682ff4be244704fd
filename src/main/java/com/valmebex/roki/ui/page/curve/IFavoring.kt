/*
 * Declares one callback that receives a chosen position.
 */
package com.valmebex.roki.ui.page.curve

interface IFavoring {
    fun getChooseIndex(pos: Int)
}

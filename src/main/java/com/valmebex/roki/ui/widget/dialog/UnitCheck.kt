package com.valmebex.roki.ui.widget.dialog

/** Receives the index of the unit picked in [UnitPickerDialog]. */
interface UnitCheck {
    fun choose(pos: Int)
}

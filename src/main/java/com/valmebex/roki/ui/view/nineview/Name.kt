/*
 * Holds nine string constants, IMAGE_1 to IMAGE_9, whose values are the zero-based positions "0"
 * to "8" written as text.
 */
package com.valmebex.roki.ui.view.nineview

interface Name {
    companion object {
        const val IMAGE_1 = "0"
        const val IMAGE_2 = "1"
        const val IMAGE_3 = "2"
        const val IMAGE_4 = "3"
        const val IMAGE_5 = "4"
        const val IMAGE_6 = "5"
        const val IMAGE_7 = "6"
        const val IMAGE_8 = "7"
        const val IMAGE_9 = "8"
    }
}

/*
 * Lets a cooked-step component receive the IChoosePicture that performs its picture selection.
 */
package com.valmebex.roki.ui.widget.dialog

import com.valmebex.roki.utils.IChoosePicture

interface IAddCookedStep {
    fun setChoosePickInterface(mIResultPicture: IChoosePicture)
}

/*
 * Bundles cookbook-device pairs with a family id.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

import com.valmebex.roki.jetpack.ui.family.FamilyHelp

class CreateReq(list: List<CookbookDevice>) {
    /**
     * Read from FamilyHelp once, at construction.
     */
    var familyId: String = FamilyHelp.getFamilyId()
    var cookbookDeviceList: List<CookbookDevice>?

    init {
        cookbookDeviceList = list
    }
}

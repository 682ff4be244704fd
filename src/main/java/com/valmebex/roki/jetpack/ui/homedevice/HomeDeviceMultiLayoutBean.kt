package com.valmebex.roki.jetpack.ui.homedevice

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.elsaria.plat.pojos.device.IDevice

/**
 * A card of the home device list. itemType picks the card layout: 0 small card, 1 fan, 2 steam
 * oven, 3 integrated stove, 4 dishwasher, 5 water heater, 6 pulse, 7 glass, 8 air manager,
 * 9 refrigerator, 10 sterilizer, 11 seasoning machine, 9999 any other big card, 10000 the divider
 * between the special (Murphy) cards and the rest (no device). isSpecCard marks the special cards
 * laid out full width on wide screens.
 */
class HomeDeviceMultiLayoutBean @JvmOverloads constructor(
    private val type: Int,
    val iDevice: IDevice? = null,
    val isSpecCard: Boolean = false
) : MultiItemEntity {
    override val itemType: Int
        get() = type
}

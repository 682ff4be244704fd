/*
 * Process-wide holder for the currently selected AbsHidKit, null until one is assigned.
 */
package com.valmebex.roki.model.helper

import com.valmebex.common.pojos.device.hidkit.AbsHidKit

/**
 * 用于缓存选中的Hidkit设备
 */
object HelperHidkitData {
    var currentSelectHidkit: AbsHidKit? = null
        set(value) {
            field = value
        }
}

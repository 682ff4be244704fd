/*
 * Mutable category code and name, both null until assigned.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

class DeviceCategory {


    var categoryCode: String? = null

    var categoryName: String? = null

}

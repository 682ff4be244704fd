/*
 * Offline H5 entry, matched to devices by productId in IotHelp lookups.
 */
package com.valmebex.common.iot

data class IotOffH5BeanBeanData(
    var version: String = "",
    var link: String,      // H5链接
    var productId: String  // dt
)

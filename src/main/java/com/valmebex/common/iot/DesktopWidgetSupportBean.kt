/*
 * RCReponse subclass carrying an optional list of strings, null by default.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class DesktopWidgetSupportBean(
    val data: List<String>? = null
) : RCReponse()

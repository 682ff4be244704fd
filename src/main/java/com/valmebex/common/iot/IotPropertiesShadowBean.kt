/*
 * Holds a nullable list of per-device property records; extends RCReponse.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class IotPropertiesShadowBean(
    val data: List<IotPropertiesShadowData>?
) : RCReponse()

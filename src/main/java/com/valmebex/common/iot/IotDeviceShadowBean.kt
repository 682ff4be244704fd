/*
 * Wraps a nullable list of per-device shadow entries in the shared response type.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class IotDeviceShadowBean(
    var data: List<IotDeviceShadowBeanData>? = null
) : RCReponse()

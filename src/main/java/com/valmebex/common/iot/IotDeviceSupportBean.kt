/*
 * Wraps one support settings object in the response type; data defaults to null.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class IotDeviceSupportBean(
    var data: IotDeviceSupportBeanData? = null
):RCReponse()

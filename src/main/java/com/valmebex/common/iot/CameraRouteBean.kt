/*
 * Response wrapper extending RCReponse that carries an optional CameraRouteData, which is null
 * when absent.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class CameraRouteBean(
    var data: CameraRouteData? = null
) : RCReponse()

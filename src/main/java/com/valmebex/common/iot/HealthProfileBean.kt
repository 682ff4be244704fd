/*
 * RCReponse subclass whose nullable HealthProfileCountBean data has no default and must be passed.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class HealthProfileBean(
    var data: HealthProfileCountBean?
) : RCReponse()

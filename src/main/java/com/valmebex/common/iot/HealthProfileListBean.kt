/*
 * RCReponse subclass carrying an optional HealthProfileListBeanData list, null by default.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class HealthProfileListBean(
    var data: List<HealthProfileListBeanData>? = null
) : RCReponse()

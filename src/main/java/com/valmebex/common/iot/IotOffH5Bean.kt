/*
 * Response wrapper carrying a mutable list of offline H5 entries.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class IotOffH5Bean(
    var data: MutableList<IotOffH5BeanBeanData>? = null
) : RCReponse()

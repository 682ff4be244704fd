/*
 * Response wrapper extending RCReponse; its payload defaults to null, so callers must check it.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class AsrTokenBean(
        var data: AsrTokenBeanData? =null
) : RCReponse()

/*
 * RCReponse subclass wrapping an optional FrontPackageResourceItem list, null by default.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class FrontPackageResourceBean(
    var data: List<FrontPackageResourceItem>? = null
) : RCReponse()

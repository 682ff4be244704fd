/*
 * Extends RCReponse with a nullable data payload of per-platform switch settings.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class OnlinePackageLoadSwitchBean(
    var data: OnlinePackageLoadSwitchData? = null
) : RCReponse()

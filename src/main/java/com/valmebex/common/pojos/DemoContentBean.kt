/*
 * Wraps optional demo content as the data of an RCReponse subclass, null by default.
 */
package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

data class DemoContentBean (val data: DemoContentData? = null) : RCReponse()

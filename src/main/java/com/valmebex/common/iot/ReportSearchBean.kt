/*
 * Extends RCReponse with a mutable data payload that stays null until it is assigned.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

data class ReportSearchBean(var data: ReportSearchBeanData? = null) : RCReponse()

package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

//美味星厨数据统计
data class DeliciousWeekStatisticBean(val data: DeliciousWeekStatisticData) : RCReponse()

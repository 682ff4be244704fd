package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

//美味星厨食谱记录
data class DeliciousRecordListBean(val data: MutableList<DeliciousRecordItem>? = null) : RCReponse()

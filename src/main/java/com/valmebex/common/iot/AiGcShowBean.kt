package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

//{"code":200,"message":"SUCCESS","data":true}
data class AiGcShowBean(
        var data: Boolean) : RCReponse()

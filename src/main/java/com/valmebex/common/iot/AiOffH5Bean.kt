package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse

/**
 * {"code":200,"message":"SUCCESS","data":{"guid":"...","infoUrl":"..."}}
 */
data class AiOffH5Bean(
        var data: IotOffH5BeanBeanData?) : RCReponse()

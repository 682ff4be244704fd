package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

/**
 * tab图片gif
 * @property data AppTabGif
 */
data class AppTabGifData(val data: AppTabGif?) : RCReponse()

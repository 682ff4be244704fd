/*
 * Response wrapper extending RCReponse whose payload is a single non-null Recipe.
 */
package com.valmebex.common.iot

import com.elsaria.plat.pojos.RCReponse
import com.valmebex.common.pojos.Recipe

data class AiGcRecipeBean(
        var data: Recipe) : RCReponse()

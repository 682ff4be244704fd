package com.valmebex.roki.jetpack.ui.homedevice.help

import org.json.JSONObject

/**
 * 菜谱参数里 microwaveRecipe 为 "1" 时是微波菜谱；没有该字段则不是。
 */
fun isMicPowerRecipe(params: JSONObject): Boolean =
    params.has("microwaveRecipe") && "1" == params.optString("microwaveRecipe")

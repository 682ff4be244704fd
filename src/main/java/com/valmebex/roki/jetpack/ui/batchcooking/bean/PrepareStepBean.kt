/*
 * Holds one preparation step's text, media and timing plus its recipe's name and cover; every
 * field is nullable.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class PrepareStepBean(
    var analytic: String?,
    var cookbook: Int?,
    var description: String?,
    var id: Int?,
    var image: String?,
    var needTime: Int?,
    var no: Int?,
    var tips: String?,
    var video: String?,
    var recipeName: String?,
    var cover: String?,
    var count: Int?
)

/*
 * Holds profile values such as birthday, height, weight and health status codes; every field
 * starts null until set.
 */
package com.valmebex.roki.jetpack.ui.health.bean

/**
 * 人群信息
 */

class HealthInfoBean(
) {
    var birthday: Long? = null
    var healthStatus: MutableList<Int>? = null
    var height: Int? = null
    var latestRecognitionDate: Long? = null
    var sex: String? = null
    var specialStage: Int? = null
    var weight: Double? = null


}

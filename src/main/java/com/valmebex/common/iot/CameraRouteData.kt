/*
 * Groups an image category and its name with a nullable list of CameraRouteAction entries.
 */
package com.valmebex.common.iot

data class CameraRouteData(
    var imageCategory: String? = null,
    var imageCategoryName: String? = null,
    var actions: List<CameraRouteAction>? = null
)

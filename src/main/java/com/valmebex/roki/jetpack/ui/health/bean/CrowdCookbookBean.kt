/*
 * Recipe card data read by CrowdCookbookListAdapter; every field has a default, so it can be built
 * empty and filled property by property.
 */
package com.valmebex.roki.jetpack.ui.health.bean

class CrowdCookbookBean {
    var aigcCookbookId: String? = null
    var declareTag: String? = null
    var declareTags: MutableList<String>? = null
    var id:Long = 0
    var imgCover169: String? = null
    var name: String? = null
    var nutritionUnit: String? = null
    var nutritionVal: Double = 0.0
    var nutritionValueParam: String? = null
    var video:String? = null
    var isCollected: Boolean? = false

}

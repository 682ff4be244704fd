/*
 * Groups crowd recipes into breakfast, lunch and dinner lists, each possibly null.
 */
package com.valmebex.roki.jetpack.ui.health.bean

class CookbookForCrowdV2 {
    var breakfast: MutableList<CrowdCookbookBean>? = null
    var dinner: MutableList<CrowdCookbookBean>? = null
    var lunch: MutableList<CrowdCookbookBean>? = null

}

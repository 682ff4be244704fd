/*
 * Holds one cooked-curve entry's display text fields plus a visibility flag.
 */
package com.valmebex.roki.model.bean

class CookedCurveBean(
        var imagePath: String,
        var title: String? = "默认",
        var time:String="时间",
        var temp:String="",
        var stepText:String="",
        var isShow:Boolean = false
)

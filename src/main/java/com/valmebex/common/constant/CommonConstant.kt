/*
 * Holds shared app state: a mutable flag that Java reads as a static field, and the "guid" key.
 */
package com.valmebex.common.constant

object CommonConstant {

    //外部导入菜谱页面
    @JvmField
    var isRecipeImportPage = false

    const val GUID = "guid"
}

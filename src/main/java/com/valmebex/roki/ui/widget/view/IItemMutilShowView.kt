/*
 * Contract for a view that receives tab titles, device sections and a guid.
 */
package com.valmebex.roki.ui.widget.view

import com.valmebex.roki.request.bean.GosnAnalBean

interface IItemMutilShowView {

    fun setTitleAndContent(title: ArrayList<String>, content: List<GosnAnalBean.DeviceParam>, guid:String)
}

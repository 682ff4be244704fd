/*
 * Shows the full-screen guide dialog once, gated on a saved flag, a device with card type 4, login
 * state and tab position 3.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.app.Activity
import com.blankj.utilcode.util.SPUtils
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.services.DeviceService
import com.valmebex.roki.jetpack.ui.homedevice.FullScreenDialog
import com.valmebex.roki.ui.helper3.TabLayoutHelp

/**
 * 导航条件：
 * 未展示过引导
 * 存在 cardType 为 4 的设备
 * 已登录且当前 tab 位置为 3
 */
fun showGuidDialog(activity: Activity) {

    if (SPUtils.getInstance().getBoolean("showGuidDialog", false)) return


    val queryAll: List<IDevice>? = DeviceService.getInstance().queryAll()
    var isShow = false
    // queryAll must return a list, since !! throws on null.
    queryAll!!.forEach {
       if(it.subDeviceInfo.cardType == 4){
           isShow = true
       }
    }
    if (!isShow) return



    //是否登录   && 当前 tab 位置为 3
    if (Plat.accountService.isLogon && TabLayoutHelp.tabPosition == 3) {
        // The flag is saved before showing, so the dialog appears at most once for the stored
        // preferences, however it is closed.
        SPUtils.getInstance().put("showGuidDialog", true)
        FullScreenDialog(activity).show()
    }



}

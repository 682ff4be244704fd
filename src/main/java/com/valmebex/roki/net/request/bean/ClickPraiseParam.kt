/*
 * Request parameters for clicking praise.
 */
package com.valmebex.roki.net.request.bean

import com.elsaria.plat.Plat
import com.valmebex.roki.net.base.BaseParam

/**
 * If userId is omitted, getCurrentUserId is called at each construction.
 */
class ClickPraiseParam(var praiseType:Int,var relId:Int, var userId:String = Plat.accountService.getCurrentUserId()):BaseParam()

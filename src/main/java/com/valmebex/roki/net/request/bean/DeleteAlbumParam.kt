package com.valmebex.roki.net.request.bean

import com.elsaria.plat.Plat
import com.valmebex.roki.net.base.BaseParam

/**
 * @desc:删除相册入参
 */
class DeleteAlbumParam(var id: Long, var userId: String = Plat.accountService.currentUserId) : BaseParam() {

}

/*
 * On success, stores the data of the fetched IotOffH5Bean in IotHelp; a failure does nothing here.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import com.elsaria.Callback
import com.valmebex.common.iot.IotHelp
import com.valmebex.common.iot.IotOffH5Bean

class OffH5RefreshCallback : Callback<IotOffH5Bean> {

    override fun onSuccess(result: IotOffH5Bean) {
        IotHelp.setIotOffH5List(result.data)
    }

    override fun onFailure(error: Throwable) {
    }
}

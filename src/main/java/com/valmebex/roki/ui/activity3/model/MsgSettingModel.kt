/*
 * Both requests run through BaseViewModel.launch and publish their responses on LiveData. The read
 * stores whatever response it receives in msgSetting. The save updates setMsgSetting only when the
 * response reports success.
 */
package com.valmebex.roki.ui.activity3.model

import androidx.lifecycle.MutableLiveData
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.Requests
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.RetrofitManager

/** 消息通知设置：读取各场景开关，保存成功后通知页面刷新 */
class MsgSettingModel : BaseViewModel() {

    val msgSetting = MutableLiveData<Reponses.MsgSettingInfo>()
    val setMsgSetting = MutableLiveData<Reponses.SetMsgSettingInfo>()

    fun getMsgSettingInfo() {
        // Passes false as launch's second argument, while the save uses the default.
        launch({ msgSetting.value = RetrofitManager.apiService.getMsgSetting() }, false)
    }

    fun setMsgSettingInfo(req: Requests.MsgSettingRequest) {
        launch({
            val rsp = RetrofitManager.apiService.setMsgSetting(req)
            // Observers of setMsgSetting see nothing after a failed save.
            if (rsp.isSuccess) setMsgSetting.value = rsp
        })
    }
}

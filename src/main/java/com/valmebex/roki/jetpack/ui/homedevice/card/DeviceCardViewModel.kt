/*
 * Sends a card-size change to the API inside launch and publishes the returned data in anyBean,
 * which the selection activity observes to apply the change.
 */
package com.valmebex.roki.jetpack.ui.homedevice.card

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.RetrofitManager

class DeviceCardViewModel : BaseViewModel() {
    val anyBean = MutableLiveData<Any>()

    fun cardSet(request: HashMap<String, Any>) {
        launch {
            anyBean.value = RetrofitManager.apiService.cardSet(request).apiData()
        }
    }
}

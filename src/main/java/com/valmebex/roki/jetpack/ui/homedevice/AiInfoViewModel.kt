/*
 * Fetches popup entries through the shared Retrofit service, publishes them as LiveData, and sends
 * popup data back to the same service. Callers observe popupList; every path that fills it sets a
 * list, empty when the call fails or returns no data, while getTestPopupInfList sets one fixed
 * entry without any network call.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import androidx.lifecycle.MutableLiveData
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.RetrofitManager

class AiInfoViewModel : BaseViewModel() {
    val popupList: MutableLiveData<List<Reponses.PopupInfoDetail>> = MutableLiveData()

    /**
     * A null apiData result is replaced by an empty list, and the error path posts an empty list
     * too, so this call never publishes null to popupList.
     */
    fun getPopupInfList(paramMap: Map<String, String>) {
        launch(
            block = {
                val popupListInfo = RetrofitManager.getApiService().getPopupListInfo(paramMap).apiData()
                popupList.value = popupListInfo ?: ArrayList()
            },
            onError = {
                // 请求失败时设置空列表
                popupList.postValue(ArrayList())
            }
        )
    }

    /**
     * The response value is discarded and popupList is left unchanged; no error handler is passed
     * to launch.
     */
    fun setPopupDataInfo(paramMap: Map<String, String>) {
        launch(
            block = {
                RetrofitManager.getApiService().setPopupData(paramMap).apiData()
            }
        )
    }

    fun getTestPopupInfList(paramMap: Map<String, String>) {
        val popupList = ArrayList<Reponses.PopupInfoDetail>()
        val itemData = Reponses.PopupInfoDetail()
        itemData.popupId = 1
        itemData.imageUrl =
            "https://pics1.baidu.com/feed/11385343fbf2b2115a00e4857fcbf73e0dd78ea5.jpeg@f_auto?token=fef89e7c200773527c510eb7cbccc205"
        itemData.imageWidth = 100
        itemData.imageHeight = 140
        popupList.add(itemData)
        this.popupList.value = popupList
    }
}

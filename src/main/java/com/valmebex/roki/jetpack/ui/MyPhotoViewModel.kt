/*
 * Exposes results of photo list, photo delete, photo link and photo history requests for
 * observers. Each public method runs one repository call inside launch and publishes the returned
 * response bean to its own MutableLiveData; delete and history-clear share one.
 */
package com.valmebex.roki.jetpack.ui

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean

class MyPhotoViewModel : BaseViewModel(){
    val bean = MutableLiveData<BaseResponseListBean<MyPhotoBean>>()
    /**
     * Shared by getMyPhotoDelete and searchPhotoHistoryClear, so observers cannot tell which call
     * produced the latest value.
     */
    val deleteBean = MutableLiveData<BaseResponseBean<Any>>()
    val photoLinkBean = MutableLiveData<BaseResponseBean<String>>()
    val list = MutableLiveData<BaseResponseBean<List<String>>>()
    /**
     * Built lazily, on the first request method call.
     */
    private val repository : MyPhotoRepository by lazy { MyPhotoRepository() }

    fun getMyPhotoList(userId: String, map : HashMap<String, Any>) {
        launch {
            bean.value = repository.getMyPhotoList(userId,map)
        }
    }
    fun getMyPhotoDelete(map : HashMap<String, Any>) {
        launch {
            deleteBean.value = repository.getMyPhotoDelete(map)
        }
    }
    fun getMyPhotoLink(map : HashMap<String, Any>) {
        launch {
            photoLinkBean.value = repository.getMyPhotoLink(map)
        }
    }

    fun getDietaryRecord(){
        launch {
            list.value = repository.getPhotoHistoryRecord()
        }
    }

    fun searchPhotoHistoryClear(){
        launch {
            deleteBean.value = repository.searchPhotoHistoryClear()
        }
    }

}

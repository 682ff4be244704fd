/*
 * Exposes speech-related server calls to the UI. Most public methods hand a block to the inherited
 * launch, and that block stores the repository result in the matching MutableLiveData for
 * observers to read. The preheat-mode and config queries instead call RetrofitManager's API
 * service directly and pass any non-null data to a callback supplied by the caller. The repository
 * is created lazily on first use, and the only state the view model holds is these LiveData
 * fields.
 */
package com.valmebex.roki.jetpack.ui.speech

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.speech.bean.DuiDeviceConfig
import com.valmebex.roki.model.bean.SpeechMessageBean
import java.util.HashMap

class SpeechViewModel : BaseViewModel() {
    private val repository by lazy {
        SpeechRepository()
    }

    /**
     * 获取语音列表
     */
    val list = MutableLiveData<BaseResponseBean<List<String>>>()
    @JvmName("listOf") fun getList() = list

    fun getSpeechList(map: HashMap<String, Any>) {
        launch(
            {
                list.value = repository.getSpeechList(map)
            },
            isShowLoadingDialog = false
        )
    }

    /**
     * 用户反馈云端语音识别结果
     */
    val any = MutableLiveData<BaseResponseBean<Any>>()

    fun saveSpeechRecord(map: HashMap<String, Any>) {
        launch(
            {
                // Only this call also passes isShowErrorToast = false.
                any.value = repository.saveSpeechRecord(map)
            },
            isShowLoadingDialog = false,
            isShowErrorToast = false
        )
    }

    /**
     * 获取语音历史列表
     */
    val speechHistoryList = MutableLiveData<BaseResponseListBean<SpeechMessageBean>>()

    fun getSpeechHistoryList(map: HashMap<String, Any>) {
        launch(
            {
                speechHistoryList.value = repository.getSpeechHistoryList(map)
            },
            isShowLoadingDialog = false
        )
    }

    /**
     * 删除用户声纹
     */
    val deleteUserVoicePrintSuccess = MutableLiveData<BaseResponseBean<Any>>()

    fun deleteUserVoicePrint(userId: String) {
        launch(
            {
                // This is the only call here that passes isShowLoadingDialog = true.
                deleteUserVoicePrintSuccess.value = repository.deleteUserVoicePrint(userId)
            },
            isShowLoadingDialog = true
        )
    }

    /**
     * 添加dui预热模式关系
     */
    fun bindDuiDeviceId(map: HashMap<String, Any>) {
        launch(
            {
                // The response is discarded and no LiveData is set, so callers get no result from
                // this call.
                repository.bindDuiDeviceId(map)
            },
            isShowLoadingDialog = false
        )
    }

    /**
     * 获取DUI预热模式状态
     */
    fun getPreHotModeValue(map: HashMap<String, Any>, onSuccess: (Int) -> Unit) {
        launch(
            {
                val apiService = RetrofitManager.getApiService()
                val res = apiService.getPreHotModeValue(map)
                // If the response or its data is null, onSuccess is never invoked, so callers
                // cannot rely on the callback firing.
                res?.data?.run {
                    onSuccess(this)
                }
            },
            isShowLoadingDialog = false
        )
    }

    /**
     * 获取信息
     */
    fun getAppDuiConfigInfo(map: HashMap<String, Any>, onSuccess: (DuiDeviceConfig) -> Unit) {
        launch(
            {
                val apiService = RetrofitManager.getApiService()
                val res = apiService.getAppDuiConfigInfo(map)
                // A null response or null data skips onSuccess, so the callback only ever receives
                // a non-null DuiDeviceConfig.
                res?.data?.run {
                    onSuccess(this)
                }
            },
            isShowLoadingDialog = false
        )
    }
}

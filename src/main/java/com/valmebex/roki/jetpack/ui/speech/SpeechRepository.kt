/*
 * Forwards speech-related requests to the shared Retrofit API service and returns its response
 * beans unchanged. Every method is a suspend function and must be called from a coroutine. The
 * parameter maps pass straight through without checks, and any error raised by the service reaches
 * the caller.
 */
package com.valmebex.roki.jetpack.ui.speech

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.model.bean.SpeechMessageBean

class SpeechRepository {

    suspend fun getSpeechList(
        map: HashMap<String, Any>
    ): BaseResponseBean<List<String>> =
        RetrofitManager.apiService.getSpeechList(map)


    suspend fun saveSpeechRecord(
        map: HashMap<String, Any>
    ): BaseResponseBean<Any> =
        RetrofitManager.apiService.saveSpeechRecord(map)

    suspend fun getSpeechHistoryList(
        map: HashMap<String, Any>
    ): BaseResponseListBean<SpeechMessageBean> =
        RetrofitManager.apiService.getSpeechHistoryList(map)


    /**
     * This is the only call that takes a plain user id instead of a parameter map.
     */
    suspend fun deleteUserVoicePrint(
        userId: String
    ): BaseResponseBean<Any> =
        RetrofitManager.apiService.deleteUserVoicePrint(userId)



    suspend fun bindDuiDeviceId(
        map: HashMap<String, Any>
    ): BaseResponseBean<Any> =
        RetrofitManager.apiService.bindDuiDeviceId(map)

}

/*
 * Forwards four camera requests to RetrofitManager.apiService as suspend calls, with no added
 * state, caching or error handling, so each caller gets the service's BaseResponseBean unchanged.
 */
package com.valmebex.roki.jetpack.ui.device.camera

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.device.camera.bean.RecordBean

class CameraRepository {

    /**
     * 开始识别
     */
    suspend fun startRecognition(guid: String): BaseResponseBean<Int> {
        // The parameter map uses the key "guid", while the certificate and record-id calls send
        // the same value under "deviceGuid".
        return RetrofitManager.apiService.startRecognition(mapOf("guid" to guid))
    }

    /**
     * 获取视频发送的证书
     */
    suspend fun getTUTKCertificate(guid: String): BaseResponseBean<String> {
        return RetrofitManager.apiService.getTUTKCertificate(mapOf("deviceGuid" to guid))
    }

    /**
     * 获取录制id
     */
    suspend fun getRecordId(guid: String): BaseResponseBean<String> {
        return RetrofitManager.apiService.getRecordId(mapOf("deviceGuid" to guid))
    }

    /**
     * 获取录制视频
     */
    suspend fun getRecord(recordId: String): BaseResponseBean<RecordBean> {
        // The record id goes to the service as a plain argument, not wrapped in a map like the
        // other calls.
        return RetrofitManager.apiService.getRecord(recordId)
    }
}

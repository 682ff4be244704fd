/*
 * Provides suspend wrappers around RetrofitManager.apiService for health profiles, dietary
 * records, recognition history, health-data authorization and crowd cookbooks. Each method passes
 * its arguments unchanged to the service method of the same name and returns the BaseResponseBean
 * it gets back. None of them caches or catches errors, so any exception from the service reaches
 * the coroutine that called it. Request fields are carried in plain maps, so the repository does
 * not check keys.
 */
package com.valmebex.roki.jetpack.ui.health

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.health.bean.AuthListBean
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.jetpack.ui.health.bean.DietaryRecordBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthInfoBean
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean
import com.valmebex.roki.ui.activity3.device.base.viewmodel.ListHealthTagsBean

class HealthRepository {
    suspend fun updateProfile(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.updateProfile(map)
    }

    suspend fun getDietaryRecord():BaseResponseBean<DietaryRecordBean>{
        return RetrofitManager.apiService.getDietaryRecord()
    }

    suspend fun updateDietaryRecord(record: DietaryRecordBean): BaseResponseBean<Any> {
        return RetrofitManager.apiService.updateDietaryRecord(record)
    }
    /**
     * The no-argument overload returns an untyped map. The memberUserId overload below returns a
     * typed HealthInfoBean.
     */
    suspend fun fetchProfile(): BaseResponseBean<HashMap<String, Any>> {
        return RetrofitManager.apiService.fetchProfile()
    }

    suspend fun fetchProfile(memberUserId: String): BaseResponseBean<HealthInfoBean> {
        return RetrofitManager.apiService.fetchProfile(memberUserId)
    }

    suspend fun getHealthProfileByUserId(userId: String): BaseResponseBean<HashMap<String, Any>> {
        return RetrofitManager.apiService.getHealthProfileByUserId(userId)
    }

    suspend fun reportRecognitionHistory(userId: String): BaseResponseBean<List<ReportHistoryBean>> {
        return RetrofitManager.apiService.reportRecognitionHistory(userId)
    }
    suspend fun deleteRecognitionHistory(id: Long): BaseResponseBean<Any> {
        return RetrofitManager.apiService.deleteRecognitionHistory(id)
    }

    /**
     * HealthDataAuthActivity sends userId and scope here.
     */
    suspend fun getAuthUrl(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.getAuthUrl(map)
    }

    /**
     * Called with userId only, after the screen has checked the bind state and the first item's
     * switchFlag.
     */
    suspend fun syncHKData(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.syncHKData(map)
    }

    /**
     * Called with userId, both on load and after each switch or authorization change.
     */
    suspend fun getAuthList(map: HashMap<String, Any>): BaseResponseBean<List<AuthListBean>> {
        return  RetrofitManager.apiService.getAuthList(map)
    }

    suspend fun cancelAuth(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.cancelAuth(map)
    }
    suspend fun getCookbookForCrowd(map: HashMap<String, Any>): BaseResponseBean<List<CrowdCookbookBean>> {
        return RetrofitManager.apiService.getCookbookForCrowd(map)
    }
    suspend fun getCookbookForCrowdV2(map: HashMap<String, Any>): BaseResponseBean<CookbookForCrowdV2> {
        return RetrofitManager.apiService.getCookbookForCrowdV2(map)
    }
    /**
     * Carries the authorization code and userId taken from the web page result.
     */
    suspend fun getAuthReceive(map :HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.getAuthReceive(map)
    }

    /**
     * Carries the item id and the inverted flag, 0 or 1.
     */
    suspend fun authDataSwitch(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.authDataSwitch(map)
    }
    suspend fun listHealthTags(): BaseResponseBean<List<ListHealthTagsBean>> {
        return RetrofitManager.apiService.listHealthTags()
    }
    /**
     * Takes a String-valued map, unlike the Any-valued maps used elsewhere.
     */
    suspend fun reportRecognition(map: HashMap<String,String>): BaseResponseBean<Boolean> {
        return RetrofitManager.apiService.reportRecognition(map)
    }

    /**
     * Takes no parameters and returns an untyped body.
     */
    suspend fun findTimeOut(): BaseResponseBean<Any> {
        return RetrofitManager.apiService.findTimeOut()
    }
}

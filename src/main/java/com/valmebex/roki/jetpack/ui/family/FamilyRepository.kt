/*
 * Forwards family, member, device, profile and survey requests to RetrofitManager.apiService, with
 * one suspend method per endpoint. Every method passes its arguments through unchanged and returns
 * the response envelope as is. None of them unwraps, checks or catches anything, so network and
 * parsing failures reach the caller. The class holds no state, and its methods can only be called
 * from a coroutine.
 */
package com.valmebex.roki.jetpack.ui.family

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.MyPhotoBean
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean

class FamilyRepository {
    suspend fun getMyPhotoList(userId: String, map: HashMap<String, Any>): BaseResponseListBean<MyPhotoBean> {
        return RetrofitManager.apiService.getMyPhotoList(userId, map)
    }

    suspend fun createFamily(map: HashMap<String, Any>): BaseResponseBean<FamilyBean> {
        return RetrofitManager.apiService.createFamily(map)
    }

    /**
     * The map is whatever the caller builds. The list screen passes userId and searchDetail
     * through its view model.
     */
    suspend fun getFamilyList(map: HashMap<String, Any>): BaseResponseBean<List<FamilyBean>> {
        return RetrofitManager.apiService.getFamilyList(map)
    }

    suspend fun getFamilyPersonList(familyId: String): BaseResponseBean<List<FamilyPersonBean>> {
        return RetrofitManager.apiService.getFamilyPersonList(familyId)
    }

    suspend fun deleteFamilyPerson(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.deleteFamilyPerson(map)
    }

    suspend fun updateFamilyPersonRole(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.updateFamilyPersonRole(map)
    }

    suspend fun exitFamily(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.exitFamily(map)
    }
    /**
     * The family id is passed as its own argument, separate from the map, and the same holds for
     * modifyFamilyName.
     */
    suspend fun deleteFamily(familyId:String,map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.deleteFamily(familyId,map)
    }

    suspend fun modifyFamilyName(familyId: String, map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.modifyFamilyName(familyId,map)
    }

    suspend fun createUuid(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.createUuid(map)
    }

    suspend fun addPersonToFamily(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.addPersonToFamily(map)
    }

    /**
     * Takes only the id and returns a FamilyDetailBean envelope, not the list form used by
     * getFamilyList.
     */
    suspend fun getFamilyDetail(familyId: String): BaseResponseBean<FamilyDetailBean> {
        return RetrofitManager.apiService.getFamilyDetail(familyId)
    }

    suspend fun deleteDevice(map: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.deleteDevice(map)
    }

    /**
     * The profile comes back as an untyped map, so callers must read its keys and cast the values
     * themselves.
     */
    suspend fun fetchProfile(): BaseResponseBean<HashMap<String, Any>> {
        return RetrofitManager.apiService.fetchProfile()
    }

    /**
     * Both NPS calls take a caller-built params map. checkNps returns a Boolean payload, while
     * saveUserNps returns an untyped one.
     */
    suspend fun checkNps(params: HashMap<String, Any>): BaseResponseBean<Boolean> {
        return RetrofitManager.apiService.checkNps(params)
    }

    suspend fun saveUserNps(params: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.saveUserNps(params)
    }

    /**
     * The result is a Boolean payload inside the envelope. Callers still have to unwrap it and
     * handle a null.
     */
    suspend fun checkDeviceInSmartScene(map: HashMap<String, Any>): BaseResponseBean<Boolean> {
        return RetrofitManager.apiService.checkDeviceInSmartScene(map)
    }

}

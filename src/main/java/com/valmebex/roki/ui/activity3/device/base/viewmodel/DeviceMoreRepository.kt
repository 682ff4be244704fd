/*
 * Forwards each request to the Retrofit API service from RetrofitManager and returns its response
 * envelope unchanged. It holds no state, so every call must run inside a coroutine, and error
 * handling is left to the caller. Most methods take a parameter map. The firmware-upgrade calls
 * check for a version, send the upgrade, poll progress, toggle automatic upgrade, update status
 * and read the upgrade record. The rest fetch device tags, recipe pages, view counts and curve
 * points.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean
import com.valmebex.roki.jetpack.model.RetrofitManager

class DeviceMoreRepository {
    suspend fun zmyDeviceUpgrade(map: HashMap<String, Any>): BaseResponseBean<DeviceVersionInfoBean> =
        RetrofitManager.getApiService().zmyDeviceUpgrade(map)

    //修改固件升级状态
    suspend fun deviceVersionInforUpdate(map: HashMap<String, Any>): BaseResponseBean<Any> =
        RetrofitManager.getApiService().deviceVersionInforUpdate(map)

    suspend fun deviceUpgradeCheck(map: HashMap<String, Any>): BaseResponseBean<DeviceVersionInfoBean> =
        RetrofitManager.getApiService().deviceUpgradeCheck(map)

    //固件升级主动查询
    @Suppress("UNCHECKED_CAST")
    suspend fun deviceUpgradeProgress(map: HashMap<String, out Any?>): BaseResponseBean<Int> =
        RetrofitManager.getApiService().deviceUpgradeProgress(map as HashMap<String, Any>)

    //下发升级命令
    suspend fun deviceUpgradeSend(map: HashMap<String, Any>): BaseResponseBean<Any> =
        RetrofitManager.getApiService().deviceUpgradeSend(map)

    //开启/关闭自动升级
    suspend fun deviceAutomaticUpgrade(map: HashMap<String, Any>): BaseResponseBean<Any> =
        RetrofitManager.getApiService().deviceAutomaticUpgrade(map)

    //查询固件升级信息
    suspend fun deviceBlueOatInfo(map: HashMap<String, String>): BaseResponseBean<DeviceVersionInfoBean> =
        RetrofitManager.getApiService().deviceBlueOatInfo(map)

    /**
     * The cast checks only the outer type, and erasure leaves the list elements unchecked here. A
     * payload of another shape therefore fails later with ClassCastException where the elements
     * are read. getNewCurvePoint casts the same way.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getListByDeviceAndScene(map: HashMap<String, Any>): BaseResponseBean<MutableList<DeviceAndSceneBean>?> =
        RetrofitManager.getApiService().getListByDeviceAndScene(map) as BaseResponseBean<MutableList<DeviceAndSceneBean>?>

    suspend fun classPageCookbooks(map: HashMap<String, Any>): BaseResponseListBean<Recipe> =
        RetrofitManager.getApiService().classPageCookbooks(map)

    suspend fun updateViewCount(map: HashMap<String, Any>): BaseResponseBean<Any> =
        RetrofitManager.getApiService().updateViewCount(map)

    @Suppress("UNCHECKED_CAST")
    suspend fun getNewCurvePoint(map: HashMap<String, Any>): BaseResponseBean<HashMap<Int, String>?> =
        RetrofitManager.getApiService().getNewCurvePoint(map) as BaseResponseBean<HashMap<Int, String>?>

    /**
     * Takes the guid directly instead of a parameter map.
     */
    suspend fun getFirmwareUpgradeRecord(guid: String): BaseResponseBean<FirmwareUpgradeRecord> =
        RetrofitManager.getApiService().getFirmwareUpgradeRecord(guid)


}

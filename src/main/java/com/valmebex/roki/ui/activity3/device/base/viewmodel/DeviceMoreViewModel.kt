/*
 * Forwards device firmware-upgrade, Bluetooth OTA, scene-list, recipe, view-count and curve-point
 * requests to a lazily created DeviceMoreRepository, each inside a launch coroutine from
 * BaseViewModel. Most methods write the unwrapped or raw response into a matching MutableLiveData
 * and then hand that same value, read back from the LiveData, to the caller's Callback2. Screens
 * can therefore either observe the LiveData or wait for the callback and get the same result. Only
 * classPageCookbooks and getBlueOtaInfo give launch an error handler.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elsaria.Callback2
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.BaseResponseListBean

class DeviceMoreViewModel : BaseViewModel() {

    /**
     * Created on first use and then shared by every request from this view model.
     */
    private val repository: DeviceMoreRepository by lazy { DeviceMoreRepository() }

    /**
     * Written by both deviceUpgradeCheck and getBlueOtaInfo, so an observer holds whichever of the
     * two finished last.
     */
    val deviceVersionInfoBean: MutableLiveData<DeviceVersionInfoBean> = MutableLiveData()
    val upgradeProgress: MutableLiveData<Int> = MutableLiveData()
    val deviceUpgradeSendSuccess: MutableLiveData<Any> = MutableLiveData()
    val deviceAutomaticUpgrade: MutableLiveData<Any> = MutableLiveData()
    val listByDeviceAndScene = MutableLiveData<BaseResponseBean<MutableList<DeviceAndSceneBean>?>>()
    val pageCookbooks = MutableLiveData<BaseResponseListBean<Recipe>?>()
    val updateViewCountValue: MutableLiveData<Any> = MutableLiveData()
    val getNewCurvePointValue: MutableLiveData<BaseResponseBean<HashMap<Int, String>?>> =
        MutableLiveData()
    val deviceVersionInforValue: MutableLiveData<Any> = MutableLiveData()
    val zmyDeviceUpgradeValue:MutableLiveData<DeviceVersionInfoBean> = MutableLiveData()
    val firmwareUpgradeRecord:MutableLiveData<FirmwareUpgradeRecord> = MutableLiveData()


    /**
     * 固件升级
     */
    fun zmyDeviceUpgrade(
        map: HashMap<String, Any>,
        callback2: Callback2<DeviceVersionInfoBean?>
    ) {
        launch(
            {
                // apiData() takes the payload out of the response wrapper; the cast is unchecked
                // because of generic erasure, so a different payload type fails only where the
                // value is read.
                zmyDeviceUpgradeValue.value =
                    (repository.zmyDeviceUpgrade(map) as BaseResponseBean<DeviceVersionInfoBean>).apiData()
                callback2.onCompleted(zmyDeviceUpgradeValue.value)
            }
        )
    }

    fun deviceVersionInforUpdate(map: HashMap<String, Any>, callback2: Callback2<Any?>) {
        launch({
            // Stores the repository result as returned, with no apiData() unwrapping, unlike the
            // upgrade methods around it.
            deviceVersionInforValue.value = repository.deviceVersionInforUpdate(map)
            callback2.onCompleted(deviceVersionInforValue.value)
        })
    }

    fun deviceUpgradeCheck(
        map: HashMap<String, Any>,
        callback2: Callback2<DeviceVersionInfoBean?>
    ) {
        launch({
            deviceVersionInfoBean.value =
                (repository.deviceUpgradeCheck(map) as BaseResponseBean<DeviceVersionInfoBean>).apiData()
            callback2.onCompleted(deviceVersionInfoBean.value)
        })
    }

    fun deviceUpgradeProgress(map: HashMap<String, Any>, callback2: Callback2<Int?>) {
        launch({
            upgradeProgress.value =
                (repository.deviceUpgradeProgress(map) as BaseResponseBean<Int>).apiData()
            callback2.onCompleted(upgradeProgress.value)
        })
    }

    fun deviceUpgradeSend(map: HashMap<String, Any>, callback2: Callback2<Any?>) {
        launch({
            deviceUpgradeSendSuccess.value =
                (repository.deviceUpgradeSend(map) as BaseResponseBean<Any>).apiData()
            callback2.onCompleted(deviceUpgradeSendSuccess.value)
        })
    }

    fun automaticUpgrade(map: HashMap<String, Any>, callback2: Callback2<Any?>) {
        launch({
            deviceAutomaticUpgrade.value =
                (repository.deviceAutomaticUpgrade(map) as BaseResponseBean<Any>).apiData()
            callback2.onCompleted(deviceAutomaticUpgrade.value)
        })
    }

    /**
     * 根据设备和场景获取列表
     */
    fun reqListByDeviceAndScene(
        map: HashMap<String, Any>,
        callback2: Callback2<BaseResponseBean<MutableList<DeviceAndSceneBean>?>?>
    ) {
        launch({
            // Keeps the whole BaseResponseBean rather than its payload, so the callback can still
            // inspect the response wrapper as well as the list.
            listByDeviceAndScene.value = repository.getListByDeviceAndScene(map)
            callback2.onCompleted(listByDeviceAndScene.value)
        })
    }

    /**
     * 获取关联菜谱
     */
    fun classPageCookbooks(
        map: HashMap<String, Any>,
        callback2: Callback2<BaseResponseListBean<Recipe>?>
    ) {
        // On failure the error lambda completes the callback with null, so callers must treat a
        // null page as an error or an empty result.
        launch({
            pageCookbooks.value = repository.classPageCookbooks(map)
            callback2.onCompleted(pageCookbooks.value)
        }, error = { callback2.onCompleted(null) })
    }
    fun updateViewCount(
        map: HashMap<String, Any>,
        callback2: Callback2<Any?>
    ) {
        launch({
            updateViewCountValue.value = repository.updateViewCount(map)
            callback2.onCompleted(updateViewCountValue.value)
        })
    }
    /**
     * 获取曲线最新点
     */
    fun getNewCurvePoint(map: HashMap<String, Any>){
        // Takes no callback; the result reaches the UI only through getNewCurvePointValue.
        launch({
            getNewCurvePointValue.value = repository.getNewCurvePoint(map)
        })
    }

    /**
     * 获取蓝牙OTA信息
     */
    fun getBlueOtaInfo(
        map: HashMap<String, String>,
        callback2: Callback2<DeviceVersionInfoBean?>,
        error: (suspend (java.lang.Exception) -> kotlin.Unit)?
    ) {
        // The caller's error function is passed to launch along with two boolean options; this
        // request map is String-to-String, unlike the other methods.
        launch({
            deviceVersionInfoBean.value =
                (repository.deviceBlueOatInfo(map) as BaseResponseBean<DeviceVersionInfoBean>).apiData()
            callback2.onCompleted(deviceVersionInfoBean.value)
        },true,error,false)
    }

    /**
     * 获取固件升级历史
     */
    fun getFirmwareUpgradeRecord(
            guid:String,callback2: Callback2<FirmwareUpgradeRecord?>){
        launch({
            // Both casts are nullable, so a null response stores null and the callback receives
            // null rather than throwing.
            firmwareUpgradeRecord.value =
                (repository.getFirmwareUpgradeRecord(guid) as BaseResponseBean<*>?)?.apiData() as FirmwareUpgradeRecord?
            callback2.onCompleted(firmwareUpgradeRecord.value)
        })
    }

}

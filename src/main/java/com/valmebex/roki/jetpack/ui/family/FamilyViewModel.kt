/*
 * Holds the UI state for family management and runs each family, member, device and survey request
 * as a coroutine through BaseViewModel's launch. Most methods call a lazily created
 * FamilyRepository, unwrap the reply with apiData() and post the result to a dedicated
 * MutableLiveData that the screen observes. Two checks call RetrofitManager's API service directly
 * instead. Member removal, invitations and device unbinding also record result events through
 * RokiTrace, with each call wrapped in try/catch so a tracking failure cannot disturb the request
 * flow. Device unbinding takes one of two paths: sub devices go through their parent fan's
 * callback, and all other devices go through the repository.
 */
package com.valmebex.roki.jetpack.ui.family

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elsaria.VoidCallback
import com.elsaria.Callback2
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.DeviceInfo
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.common.io.device.RokiDeviceFactory
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.ErrorUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FamilyViewModel : BaseViewModel() {
    /**
     * Built on first use, so methods that skip the repository, such as the two RetrofitManager
     * checks, never create it.
     */
    private val repository by lazy {
        FamilyRepository()
    }
    val createSuccess = MutableLiveData<FamilyBean>()

    /**
     * Holds the whole response wrapper rather than unwrapped data, so observers must inspect the
     * response themselves.
     */
    val familyList = MutableLiveData<BaseResponseBean<List<FamilyBean>>>()

    val familyPersonList = MutableLiveData<BaseResponseBean<List<FamilyPersonBean>>>()

    val deleteFamilyPersonSuccess = MutableLiveData<Any>()

    val updateFamilyPersonSuccess = MutableLiveData<Any>()

    val deviceList = MutableLiveData<List<DeviceInfo>>()

    val familyDetailBean = MutableLiveData<FamilyDetailBean>()

    val exitFamilySuccess = MutableLiveData<Any>()

    val deleteFamilySuccess = MutableLiveData<Any>()

    val modifyFamilyNameSuccess = MutableLiveData<Any>()

    val deleteFamilyDeviceSuccess = MutableLiveData<Any>()

    val createUuidSuccess = MutableLiveData<Any>()

    val addPersonToFamilySuccess = MutableLiveData<Any>()

    val checkNpsSuccess = MutableLiveData<Boolean>()

    val saveUserNpsSuccess = MutableLiveData<Any>()

    /**
     * Set by fetchProfile to true whenever the profile data is non-null.
     */
    val hasHealthRecord = MutableLiveData<Boolean>()

    val hasShowI9Set = MutableLiveData<Boolean>()

    val hasShowVoiceprint = MutableLiveData<Boolean>()

    /**
     * Creates a family
     */
    fun createFamily(map: HashMap<String, Any>) {
        launch(
            tryBlock = {
                createSuccess.value = repository.createFamily(map).apiData()
            }
        )
    }

    /**
     * Unlike most methods here, stores the raw response without calling apiData() and passes
     * showLoading = false.
     */
    fun getFamilyList(map: HashMap<String, Any>) {
        launch(tryBlock = {
            familyList.value = repository.getFamilyList(map)
        }, showLoading = false)
    }

    fun getFamilyPersonList(familyId: String) {
        launch(tryBlock = {
            familyPersonList.value = repository.getFamilyPersonList(familyId)
        })
    }

    /**
     * The LiveData is set before tracking runs, so observers are notified even if tracking throws,
     * since that error is swallowed.
     */
    fun deleteFamilyPerson(map: HashMap<String, Any>) {
        launch(tryBlock = {
            deleteFamilyPersonSuccess.value = repository.deleteFamilyPerson(map).apiData()
            try {
                RokiTrace.track("action", "family_member_remove_result",
                    extras = mapOf("success" to "true"))
            } catch (t: Throwable) {}
        }, errorBack = { throwable ->
            try {
                val props = mutableMapOf<String, String>("success" to "false")
                // err_msg is added only when the message is non-null, and it is not truncated,
                // unlike the 256-character cut used for device unbinding.
                throwable.message?.let { props["err_msg"] = it }
                RokiTrace.track("action", "family_member_remove_result", level = "error", extras = props)
            } catch (t: Throwable) {}
        })
    }

    fun updateFamilyPersonRole(map: HashMap<String, Any>) {
        launch(tryBlock = {
            updateFamilyPersonSuccess.value = repository.updateFamilyPersonRole(map).apiData()
        })
    }

    fun getFamilyDetail(familyId: String) {
        launch(tryBlock = {
            familyDetailBean.value = repository.getFamilyDetail(familyId).apiData()
        })
    }

    fun exitFamily(map: HashMap<String, Any>) {
        launch(tryBlock = {
            exitFamilySuccess.value = repository.exitFamily(map).apiData()
        })
    }

    fun deleteFamily(familyId: String, map: HashMap<String, Any>) {
        launch(tryBlock = {
            deleteFamilySuccess.value = repository.deleteFamily(familyId, map).apiData()
        })
    }

    fun modifyFamilyName(familyId: String, map: HashMap<String, Any>) {
        launch(tryBlock = {
            modifyFamilyNameSuccess.value = repository.modifyFamilyName(familyId, map).apiData()
        })
    }

    /**
     * Chooses the unbind path by whether the device has parent info. Example: a sub device with a
     * fan parent is removed through the fan, while a device with no parent goes to the repository
     * with the current user, family and guid.
     */
    fun deleteDevice(deviceInfo: SubDeviceInfo, familyId: String) {
        launch(tryBlock = {
            if (deviceInfo.parentDeviceInfo != null) {
                // Sub devices are unbound through their parent fan
                val parentDevice = RokiDeviceFactory.generateModel(deviceInfo.parentDeviceInfo)
                // If the generated parent model is not an AbsFan, nothing happens: no LiveData
                // update and no tracking event.
                if (parentDevice is AbsFan) {
                    // The result arrives through this callback after the tryBlock has already
                    // returned, so callback failures reach onFailure rather than errorBack.
                    parentDevice.delFamilyChildDevice(deviceInfo.guid, object : VoidCallback {
                        override fun onSuccess() {
                            // viewModelScope runs on the main dispatcher, so the LiveData value is
                            // set on the main thread; the coroutine is cancelled if the ViewModel
                            // is cleared during the delay.
                            viewModelScope.launch {
                                // Success is published only after an 800 ms pause.
                                delay(800L)
                                deleteFamilyDeviceSuccess.value = true
                                try {
                                    RokiTrace.track("action", "device_unbind_result",
                                        extras = mapOf(
                                            "device_guid" to deviceInfo.guid,
                                            "success" to "true"
                                        )
                                    )
                                } catch (t: Throwable) {}
                            }
                        }

                        // On this path deleteFamilyDeviceSuccess stays untouched, and errorBack is
                        // not invoked.
                        override fun onFailure(t: Throwable?) {
                            ErrorUtils.showError(t)
                            try {
                                val props = mutableMapOf<String, String>(
                                    "device_guid" to deviceInfo.guid,
                                    "success" to "false"
                                )
                                // Long messages are cut to their first 256 characters; for
                                // example, a 300-character message keeps characters 0 to 255.
                                t?.message?.let { props["err_msg"] = it.take(256) }
                                RokiTrace.track("action", "device_unbind_result", level = "error", extras = props)
                            } catch (tr: Throwable) {}
                        }
                    })
                }
            } else {
                val map = HashMap<String, Any>()
                // The user ID is sent as a string in the request body.
                map["userId"] = Plat.accountService.getCurrentUserId().toString()
                map["familyId"] = familyId
                map["deviceGuid"] = deviceInfo.guid
                deleteFamilyDeviceSuccess.value = repository.deleteDevice(map).apiData()
                // Reached only if the repository call and apiData() return without throwing;
                // otherwise errorBack records the failure.
                try {
                    RokiTrace.track("action", "device_unbind_result",
                        extras = mapOf(
                            "device_guid" to deviceInfo.guid,
                            "success" to "true"
                        )
                    )
                } catch (t: Throwable) {}
            }
        }, errorBack = { throwable ->
            try {
                val props = mutableMapOf<String, String>(
                    "device_guid" to deviceInfo.guid,
                    "success" to "false"
                )
                // The same 256-character truncation is applied here as in the fan callback path.
                throwable.message?.let { props["err_msg"] = it.take(256) }
                RokiTrace.track("action", "device_unbind_result", level = "error", extras = props)
            } catch (t: Throwable) {}
        })
    }

    fun createUuid(map: HashMap<String, Any>) {
        launch(
            tryBlock = { createUuidSuccess.value = repository.createUuid(map).apiData() },
            showLoading = false
        )
    }

    /**
     * Follows the same pattern as deleteFamilyPerson: the LiveData update comes first, then a
     * success event, with failure tracking in errorBack.
     */
    fun addPersonToFamily(map: HashMap<String, Any>) {
        launch(tryBlock = {
            addPersonToFamilySuccess.value = repository.addPersonToFamily(map).apiData()
            try {
                RokiTrace.track("action", "family_invite_result",
                    extras = mapOf("success" to "true"))
            } catch (t: Throwable) {}
        }, errorBack = { throwable ->
            try {
                val props = mutableMapOf<String, String>("success" to "false")
                throwable.message?.let { props["err_msg"] = it }
                RokiTrace.track("action", "family_invite_result", level = "error", extras = props)
            } catch (t: Throwable) {}
        })
    }

    /**
     * Publishes only whether a profile exists, not its contents.
     */
    fun fetchProfile() {
        launch(
            tryBlock = {
                val profileSuccess = repository.fetchProfile().apiData()
                hasHealthRecord.value = profileSuccess != null
            }
        )
    }

    fun checkNps(map: HashMap<String, Any>){
        launch(
            tryBlock = {checkNpsSuccess.value = repository.checkNps(map).apiData()}
        )
    }

    fun saveUserNps(map: HashMap<String, Any>){
        launch(
            tryBlock = { saveUserNpsSuccess.value = repository.saveUserNps(map).apiData() }
        )
    }

    /**
     * Check if device notification has been set
     * for i9
     */
    fun checkDeviceNotifyByFamilyId(map: HashMap<String, Any>){
        // Calls the API service directly, so this request bypasses FamilyRepository.
        launch(
            tryBlock = {hasShowI9Set.value = RetrofitManager.getApiService().checkDeviceNotifyByFamilyId(map).apiData()})
    }

    fun checkVoiceprintByFamilyId(map: HashMap<String, Any>){
        launch(
            tryBlock = {hasShowVoiceprint.value = RetrofitManager.getApiService().checkVoiceprintByFamilyId(map).apiData()})
    }

    /**
     * Reports its answer through callback2 instead of a LiveData field, and passes showLoading =
     * false and showErrorMsg = false.
     */
    fun checkDeviceInSmartScene(deviceId: String, familyId: String, callback2: Callback2<Boolean>) {
        // The body is built before launching, from the two IDs only.
        val body: HashMap<String, Any> = hashMapOf("deviceId" to deviceId, "familyId" to familyId)
        // Exceptions from the request are caught inline and mapped to false. A null reply also
        // yields false through the == true comparison, so callback2 receives false in either case.
        // Throwables that are not Exceptions are not caught here.
        launch(tryBlock = {
            val exist = try { repository.checkDeviceInSmartScene(body).apiData() == true } catch (_: Exception) { false }
            callback2.onCompleted(exist)
        }, showLoading = false, showErrorMsg = false)
    }
}

/*
 * Holds the health profile form state and exposes one method per server operation; each runs its
 * block through the inherited launch, calls HealthRepository and puts the result into a
 * MutableLiveData for observers. The UI fills gender, birthday, height and weight and toggles
 * isChecked on the tag lists, and updateProfile then turns that state into a request map.
 * listHealthTags replaces stateList in place, so it should finish before the UI reads or checks
 * those tags. updateDietaryRecord sends whatever dietaryRecord holds, so getDietaryRecord_2 must
 * have filled it first.
 */
package com.valmebex.roki.jetpack.ui.health

import androidx.lifecycle.MutableLiveData
import com.elsaria.utils.RBToast
import com.valmebex.common.ui.LoadingHelper
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.ui.health.bean.AuthListBean
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.jetpack.ui.health.bean.DietaryRecordBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean
import com.valmebex.roki.ui.activity3.device.base.viewmodel.ListHealthTagsBean
import com.valmebex.roki.utils.DateUtil

class HealthViewModel : BaseViewModel() {
    /**
     * Created on first access, so no repository exists until a method is called.
     */
    val repository: HealthRepository by lazy { HealthRepository() }
    /**
     * Only gender starts with a value (0); birthday, height and weight start empty, and
     * updateProfile reads all four with !!, so each must be set first or the launched block
     * throws.
     */
    val gender = MutableLiveData(0)
    val birthday = MutableLiveData<String>()

    val height = MutableLiveData<Int>()
    val weight = MutableLiveData<Float>()
    /**
     * The index is the code sent as specialStage, and getSpecialStr maps it back to the tag.
     */
    val specialList = mutableListOf(
            HealthStateBean("备孕", 2),
            HealthStateBean("孕期", 1),
            HealthStateBean("哺乳期", 3)
    )
    /**
     * Built-in tags that listHealthTags clears and rebuilds from the server's
     * healthName/healthCode pairs.
     */
    val stateList = mutableListOf(
            HealthStateBean("便秘", 1),
            HealthStateBean("贫血", 2),
            HealthStateBean("高血压", 3),
            HealthStateBean("高血脂", 4),
            HealthStateBean("糖尿病", 5),
            HealthStateBean("肥胖", 6),
            HealthStateBean("脂肪肝", 7),
            HealthStateBean("高尿酸", 8),
            HealthStateBean("骨质疏松", 9),
            HealthStateBean("甲亢", 10),
            HealthStateBean("甲减", 11),
            HealthStateBean("慢性肾病", 12),
            HealthStateBean("肝脏疾病", 13),
            HealthStateBean("动脉粥样硬化", 14),
    )

    /**
     * 获取健康标签列表
     */
    fun listHealthTags() {
        launch(
                {
                    // The clear runs before the request, so a failed request or a null result
                    // leaves stateList empty.
                    stateList.clear()
                    // A null result skips the loop and leaves the list empty.
                    val healthTagsList =
                            repository.listHealthTags().apiData() as List<ListHealthTagsBean>?
                    healthTagsList?.forEach {
                        stateList.add(
                                HealthStateBean(it.healthName, it.healthCode)
                        )
                    }
                }
        )
    }

    fun updateProfile() {
        launch(
                {
                    val params = HashMap<String, Any>()
                    // Parsed with the pattern yyyy-MM-dd and sent as the Date's epoch
                    // milliseconds.
                    params["birthday"] =
                            DateUtil.string2Date(birthday.value!!, "yyyy-MM-dd").time
                    params["height"] = height.value!!
                    params["sex"] = gender.value!!
                    params["weight"] = weight.value!!
                    // Only the first checked stage is sent; if none is checked, the specialStage
                    // key is left out.
                    specialList.firstOrNull { it.isChecked }
                            ?.let { params.put("specialStage", it.index) }
                    // Sends the codes of checked states in list order, e.g. checked items with
                    // indices 3 and 5 give [3, 5], or an empty list when none is checked.
                    params["healthStatus"] = stateList.filter { it.isChecked }.map { it.index }.toList()
                    updateHealthRecordResult.value =
                            repository.updateProfile(params).apiDataAll()
                }
        )
    }

    val updateHealthRecordResult = MutableLiveData<BaseResponseBean<Any>>()
    val updateDietaryRecordResult = MutableLiveData<BaseResponseBean<Any>>()
    /**
     * Calls the same endpoint as getDietaryRecordAuthState_2, but writes to dietaryRecord, which
     * updateDietaryRecord later sends back.
     */
    fun getDietaryRecord_2() {
        launch(
                {
                    dietaryRecord.value =
                            repository.getDietaryRecord().apiData()
                }
        )
    }

    /**
     * Same request as getDietaryRecord_2, kept in a separate LiveData so its observers do not
     * react to the editable record.
     */
    fun getDietaryRecordAuthState_2() {
        launch(
                {
                    dietaryRecordAuthState.value =
                            repository.getDietaryRecord().apiData()
                }
        )
    }

    /**
     * Does nothing when no record has been loaded; otherwise it sends the held bean itself, so
     * edits must be made on dietaryRecord.value.
     */
    fun updateDietaryRecord() {
        dietaryRecord.value?.let {
            launch(
                    {

                        updateDietaryRecordResult.value =
                                repository.updateDietaryRecord(it).apiDataAll()
                    }
            )
        }

    }

    /**
     * Linear search over specialList; a null id or an unmatched one gives the same fallback
     * string, e.g. id 3 returns the third entry's tag.
     */
    fun getSpecialStr(id: Int?): String {
        id ?: return "无"
        specialList.forEach {
            if (it.index == id) {
                return it.tag
            }
        }
        return "无"
    }

    val dietaryRecord = MutableLiveData<DietaryRecordBean>()
    val dietaryRecordAuthState = MutableLiveData<DietaryRecordBean>()
    val authUrl = MutableLiveData<Any>()
    val syncHKData = MutableLiveData<Any>()
    val authList = MutableLiveData<BaseResponseBean<List<AuthListBean>>>()

    val cancelAuth = MutableLiveData<Any>()
    val cookbookForCrowd = MutableLiveData<List<CrowdCookbookBean>>()
    val cookbookForCrowdV2 = MutableLiveData<CookbookForCrowdV2>()
    val authReceive = MutableLiveData<Any>()
    val dataSwitch = MutableLiveData<Any>()
    val pdfRecognitionResult = MutableLiveData<Boolean>()
    fun getAuthUrl(map: HashMap<String, Any>) {
        launch(
                {
                    authUrl.value =
                            repository.getAuthUrl(map).apiData()
                }
        )
    }

    fun syncHKData(map: HashMap<String, Any>) {
        launch(
                {
                    syncHKData.value =
                            repository.syncHKData(map).apiData()
                }
        )
    }

    /**
     * Stores the raw response bean, not the apiData result, so observers receive the whole
     * response.
     */
    fun getAuthList(map: HashMap<String, Any>) {
        launch(
                {
                    authList.value =
                            repository.getAuthList(map)
                }
        )
    }

    fun cancelAuth(map: HashMap<String, Any>) {
        launch(
                {
                    cancelAuth.value =
                            repository.cancelAuth(map).apiData()
                }
        )
    }

    fun getAuthReceive(map: HashMap<String, Any>) {
        launch(
                {
                    authReceive.value =
                            repository.getAuthReceive(map).apiData()
                }
        )
    }

    fun authDataSwitch(map: HashMap<String, Any>) {
        launch(
                {
                    dataSwitch.value =
                            repository.authDataSwitch(map).apiData()
                }
        )
    }

    /**
     * The change flag goes to the server as a boolean under "change"; launch gets false as its
     * second argument here.
     */
    fun getCookbookForCrowd(change: Boolean = false) {
        val params = HashMap<String, Any>()
        params["change"] = change
        launch(
                {
                    cookbookForCrowd.value =
                            repository.getCookbookForCrowd(params).apiData()
                },
                false
        )
    }

    fun getCookbookForCrowdV2(change: Boolean = false) {
        val params = HashMap<String, Any>()
        params["change"] = change
        launch(
                {
                    cookbookForCrowdV2.value =
                            repository.getCookbookForCrowdV2(params).apiData()
                },
                false
        )
    }

    /**
     * All four values go as strings; the error block posts false so observers still get a result
     * when the request fails.
     */
    fun reportRecognition(fileType: String, fileName: String, memberUserId: String, url: String) {
        val params = HashMap<String, String>()
        params["fileType"] = fileType
        params["fileName"] = fileName
        params["memberUserId"] = memberUserId
        params["url"] = url
        launch(
                {
                    pdfRecognitionResult.value =
                            repository.reportRecognition(params).apiData()
                },
                false,
                {
                    pdfRecognitionResult.value = false
                }
        )
    }

    /**
     * The response is discarded; both the success and error paths hide the loading indicator, and
     * the error path shows the exception's message or a fallback text.
     */
    fun findTimeOut() {
        launch(
                {
                    repository.findTimeOut()
                    RBToast.show("请求成功")
                    LoadingHelper.hideLoading()
                },
                false,
                {
                    LoadingHelper.hideLoading()
                    RBToast.show(it.message ?: "请求失败")
                }
        )
    }
}

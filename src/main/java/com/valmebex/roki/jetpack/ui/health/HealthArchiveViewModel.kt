/*
 * Loads a member's health profile, turns it into display rows and saves edits back. fetchProfile
 * copies the server data into the shared healthViewModel LiveData and sets check flags on
 * healthViewModel.stateList and specialListTemp, then posts the bean to healthInfoLiveData.
 * updateInfoList reads those shared values to fill the rows, and updateProfile reads them back
 * into a request map. listHealthTags clears and rebuilds stateList, which drops its check flags,
 * so tags must load before fetchProfile marks them.
 */
package com.valmebex.roki.jetpack.ui.health

import androidx.lifecycle.MutableLiveData
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.plat.Plat
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthInfoBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthItemInfoBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean
import com.valmebex.roki.ui.activity3.device.base.viewmodel.ListHealthTagsBean
import com.valmebex.roki.utils.DateUtil

class HealthArchiveViewModel : BaseViewModel() {

    /**
     * Built directly here; its birthday, height, weight, gender and stateList are the state every
     * method below reads or writes.
     */
    val healthViewModel by lazy { HealthViewModel() }

    //网络请求仓库
    val repository: HealthRepository by lazy { HealthRepository() }

    /**
     * Starts null, and fetchProfile can set it back to null when the response carries no data.
     */
    val healthInfoLiveData = MutableLiveData<HealthInfoBean>(null)


    //特殊阶段选项
    val specialListTemp =
        mutableListOf(
            HealthStateBean("无", 0),
            HealthStateBean("备孕", 2),
            HealthStateBean("孕期", 1),
            HealthStateBean("哺乳期", 3),
        )

    val list = MutableLiveData<BaseResponseBean<MutableList<ListHealthTagsBean>>>()
    val historyReportsLiveData = MutableLiveData<List<ReportHistoryBean>>()
    val deleteReportResultLiveData = MutableLiveData<Any>()

    //关于用户数据的简短展示数据
    val baseInfoList = mutableListOf(
        HealthItemInfoBean("性别", 1),
        HealthItemInfoBean("出生日期", 2),
        HealthItemInfoBean("身高", 3),
        HealthItemInfoBean("体重", 4),
    )

    //关于身体健康的简短展示数据
    val bodyInfoList = mutableListOf(
        HealthItemInfoBean("特殊阶段", 5),
        HealthItemInfoBean("身体情况", 6),
    )

    //历史体检报告
    val medicalReportList = mutableListOf(
        HealthItemInfoBean("历史体检报告", 7),
    )


    //特殊阶段名称列表
    fun getSpecialStrList(): List<String> {
        return specialListTemp.map { it.tag }
    }

    //用档案数据刷新展示列表
    fun updateInfoList(healthInfoBean: HealthInfoBean?) {
        healthInfoBean?.also {
            // A sex of "1" shows 男, and any other non-null code shows 女.
            baseInfoList[0].value =
                if (it.sex == null) "请选择" else if (it.sex == "1") "男" else "女"
            // Birthday, height and weight come from healthViewModel rather than the argument, so
            // the rows show the current in-memory values.
            baseInfoList[1].value =
                healthViewModel.birthday.value ?: "请选择"
            if (healthViewModel.height.value == null) {
                baseInfoList[2].value = "请选择"
            }else{
                baseInfoList[2].value = "${healthViewModel.height.value.toString()}cm"
            }
            if (healthViewModel.weight.value == null) {
                baseInfoList[3].value = "请选择"
            }else{
                // Float text is stripped of trailing zeros and then a bare dot: 60.0 gives "60.0",
                // then "60.", then "60kg", while 62.5 stays "62.5kg".
                baseInfoList[3].value = "${healthViewModel.weight.value.toString().trimEnd('0').trimEnd('.')}kg"
            }
            bodyInfoList[0].value =
                if (it.specialStage != null)
                    healthViewModel.getSpecialStr(it.specialStage!!)
                else "无"
            // Ids with no matching entry in stateList are left out, so this shows nothing useful
            // until listHealthTags has run.
            bodyInfoList[1].value =
                healthStatusStr(it.healthStatus)
        }

    }

    //获取远程保存的用户数据
    fun fetchProfile(memberUserId: String) {
        launch(showLoading = true, block = {
            val info = healthViewModel.repository.fetchProfile(memberUserId).apiData()?.also { data ->

                if (data.birthday == null && memberUserId == Plat.accountService.currentUserId) {
                    // The signed-in account's birthday fills the gap only when the profile being
                    // viewed is that account's own.
                    data.birthday = Plat.accountService.currentUser.birthday
                }
                data.birthday?.also {
                    healthViewModel.birthday.value = DateUtil.long2DateStr(it, "yyyy-MM-dd")
                }

                // A height or weight of zero or less is ignored, and the earlier value stays in
                // place.
                data.height?.takeIf { it > 0 }?.also {
                    healthViewModel.height.value = it
                }

                data.weight?.takeIf { it > 0 }?.also {
                    healthViewModel.weight.value = it.toFloat()
                }
                data.sex?.also {
                    healthViewModel.gender.value = it.toInt()
                }

                // Matching tags are only ever set to checked here; items already checked stay
                // checked.
                data.healthStatus?.forEach {
                    for (item in healthViewModel.stateList) {
                        if (it.toInt() == item.index) {
                            item.isChecked = true
                        }
                    }
                }


                data.specialStage?.also {

                    // The stage code is matched on index, where 0 is the "无" entry.
                    for (item in specialListTemp) {
                        if (it.toInt() == item.index) {
                            item.isChecked = true
                        }
                    }
                }
            }

            healthInfoLiveData.value = info
        })
    }

    //获取健康状态标签
    fun listHealthTags(callback: (() -> Unit)) {
        // The callback runs inside the launched block, only after the new tag list is in place.
        launch(showLoading = false, block = {
            healthViewModel.stateList.clear()
            repository.listHealthTags().apiData()?.forEach {
                healthViewModel.stateList.add(HealthStateBean(it.healthName, it.healthCode))
            }
            callback()
        })
    }

    private fun getStateHealthStateBean(ids: List<Int>): List<HealthStateBean> {
        val list = mutableListOf<HealthStateBean>()
        // The result follows the order of ids, and an id that matches several entries adds each of
        // them.
        ids.forEach {
            for (item in healthViewModel.stateList) {
                if (it == item.index) {
                    list.add(item)
                }
            }
        }
        return list
    }

    fun healthStatusStr(ids: List<Int>?): String {
        var data = ""
        if (ids != null) {
            var str = ""
            // For example, ids [2, 5] with tags A and B build "A、B、", and cutting the last
            // character gives "A、B". A null or unmatched list gives "".
            getStateHealthStateBean(ids).forEach { item ->
                str += (item.tag + "、")
            }
            data = if (str.isEmpty()) {
                ""
            } else {
                str.subSequence(0, str.length - 1).toString()
            }
        }

        return data
    }


    //更新远程用户数据
    fun updateProfile(memberUserId: String = Plat.accountService.currentUserId) {
        // Saves the profile, shows a toast, fetches the profile again with loading shown, and
        // posts true on "bus_8" so other screens refresh.
        launch(showLoading = false, block = {
            val map = hashMapOf<String, Any>()
            healthViewModel.apply {
                birthday.value?.also {
                    // Turns the yyyy-MM-dd text back into epoch milliseconds, the reverse of the
                    // conversion in fetchProfile.
                    val time = DateUtil.string2Date(it, "yyyy-MM-dd").time
                    map["birthday"] = time
                }
                height.value?.also {
                    map["height"] = it
                }
                gender.value?.also {
                    map["sex"] = it
                }
                weight.value?.also {
                    map["weight"] = it
                }
                map["memberUserId"] = memberUserId

                //特殊阶段
                map["specialStage"] = 0
                specialListTemp.firstOrNull { it.isChecked }?.also {
                    map["specialStage"] = it.index
                }

                //健康状态ids
                val healthStatus = stateList.filter { it.isChecked }.map { it.index }.toList()
                // The indexes of the checked tags are sent, and the list may be empty.
                map["healthStatus"] = healthStatus
            }
            healthViewModel.repository.updateProfile(map).apiDataAll()
            ToastUtils.show("成功")

            fetchProfile(memberUserId)

            //刷新其他界面
            LiveEventBus.get("bus_8", Boolean::class.java).post(true)

        })
    }

    //模型识别功能的历史记录
    fun reportRecognitionHistory(userId: String) {
        // The list is posted as-is, so a missing payload posts null.
        launch(showLoading = true, block = {
            historyReportsLiveData.value =
                healthViewModel.repository.reportRecognitionHistory(userId)
                    .apiData()
        })
    }

    fun deleteRecognitionHistory(id: Long) {
        // Whatever the delete call returns is posted, including null when there is no payload.
        launch(showLoading = true, block = {
            deleteReportResultLiveData.value =
                healthViewModel.repository.deleteRecognitionHistory(id).apiData()
        })
    }
}

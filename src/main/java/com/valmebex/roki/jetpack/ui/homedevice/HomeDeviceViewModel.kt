/*
 * Loads the data behind the device page into LiveData fields that the page observes. Each method
 * starts one request through launch and stores the response in its field, replacing the previous
 * value. hideReportData keeps nothing. cardSet and hideReportData leave isShowErrorToast at its
 * default, and the others turn it off. Both configuration files are read through ossService at
 * URLs built from HomeUIConfigHelper.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.HomeUIConfig
import com.valmebex.roki.jetpack.model.PulesItrConfig
import com.valmebex.roki.jetpack.model.ReportBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.net.request.bean.MsgUnreadBean
import com.valmebex.roki.utils.HomeUIConfigHelper

/**
 * 设备页：未读消息、卡片样式切换、首页 UI 配置、月报卡片、脉诊仪介绍配置。
 */
class HomeDeviceViewModel : BaseViewModel() {
    val mMsgUnreadBean = MutableLiveData<MsgUnreadBean>()
    /**
     * Holds whatever cardSet returns, so observers learn only that the card setting call finished.
     */
    val anyBean = MutableLiveData<Any>()
    val homeUiConfig = MutableLiveData<HomeUIConfig>()
    val reportState = MutableLiveData<ReportBean>()
    val pulesItrConfig = MutableLiveData<PulesItrConfig>()

    /** 未读数由服务端按当前登录用户计算。 */
    fun getUserUnreadMessage(userId: String?) {
        launch({
            mMsgUnreadBean.value = RetrofitManager.apiService.getUserUnreadMessage().apiData()
        }, false, isShowErrorToast = false)
    }

    fun cardSet(map: HashMap<String, String>) {
        launch({
            // The String map is copied into a HashMap<String, Any>, the type the service takes.
            anyBean.value = RetrofitManager.apiService.cardSet(HashMap<String, Any>(map)).apiData()
        }, false)
    }

    fun getHomeUiConfig_2() {
        launch({
            homeUiConfig.value = RetrofitManager.ossService.getHomeUIConfig(HomeUIConfigHelper.getUiConfigUrl())
        }, false, isShowErrorToast = false)
    }

    fun getReportData(map: HashMap<String, String>) {
        launch({
            reportState.value = RetrofitManager.apiService.getReportData(map).apiData()
        }, false, isShowErrorToast = false)
    }

    fun hideReportData(map: HashMap<String, String>) {
        launch({
            // The response is not kept, so reportState does not change after hiding.
            RetrofitManager.apiService.setReportData(map).apiData()
        }, false)
    }

    /** 脉诊仪介绍视频配置，与首页 UI 配置放在同一目录。 */
    fun pulesItrConfig() {
        launch({
            // The file name in the URL is swapped, for example .../ui_config.json becomes
            // .../pules_itr_config.json in the same directory. A URL without "ui_config.json"
            // stays unchanged.
            pulesItrConfig.value = RetrofitManager.ossService.getPulesItrConfig(
                HomeUIConfigHelper.getUiConfigUrl().replace("ui_config.json", "pules_itr_config.json"))
        }, false, isShowErrorToast = false)
    }
}

/*
 * Wraps the batch-cooking remote calls for cookbook packages. These cover listing, querying and
 * deleting packages, and reading their steps, materials, cookbooks, cooking time and progress.
 * They also start, stop, switch, restart or resume automatic cooking, pick stove heads and check
 * devices. Each suspend function passes its arguments unchanged to the same-named function on
 * RetrofitManager.apiService and returns that call's BaseResponseBean as is, so callers read the
 * result and payload from the wrapper themselves. The class keeps no fields, so instances share no
 * state and this code sets no order of calls. Being suspend functions, they must run inside a
 * coroutine, and nothing here catches an exception thrown by the service call, so it reaches the
 * caller.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChangeStepReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChooseStoveHeadReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CookTimeBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CreateReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.GroupNameBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.HistoryBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.MaterialsBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageStepNavigationBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PageQueryReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PrepareStepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ProgressBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StartCookingReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StopCookingReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean

/**
 * Several calls share request types. changeStep, reStartAutoCooking and highTempAlarmCancel all
 * send a ChangeStepReq, create and checkDevices both send a CreateReq, and pageQuery and
 * pagePackage both send a PageQueryReq. progressOverview and getPackageInfo both yield a
 * ProgressBean for an Int packageId. Most package lookups key on an Int, but getCookSupportDevices
 * takes a Long cookbookId plus a list of device type codes and returns a String-to-Int map. Values
 * pass straight through with no conversion, so changing a parameter or return type here means
 * changing the matching apiService declaration to the same type.
 */
class BatchCookingRepository {

    /**
     * 获取食谱包
     * */
    suspend fun cookbookPackage(): BaseResponseBean<List<PackageBean>> =
        RetrofitManager.apiService.cookbookPackage()

    /**
     * 获取支持的设备类型
     * */
    suspend fun getSupportDeviceTypes(): BaseResponseBean<String> =
        RetrofitManager.apiService.getSupportDeviceTypes()

    /**查询 食谱包详情***/
    suspend fun cookbookPackageDetail(id: Int): BaseResponseBean<PackageBean> =
        RetrofitManager.apiService.cookbookPackageDetail(id)

    /**
     * 根据支持烹饪类型 判断支持烹饪的电器设备
     * */
    suspend fun getCookSupportDevices(cookbookId: Long, deviceTypeCodes: List<String>): BaseResponseBean<Map<String, Int>> =
        RetrofitManager.apiService.getCookSupportDevices(cookbookId, deviceTypeCodes)

    /**校验是否能自动烹饪**/
    suspend fun checkAutoCooingDevices(familyId: Int): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.checkAutoCooingDevices(familyId)

    /**食谱包 删除**/
    suspend fun deletePackage(id: Int): BaseResponseBean<Boolean> = RetrofitManager.apiService.deletePackage(id)

    /**获取烹饪 时间信息***/
    suspend fun getCookingTimeInfo(packageId: Int): BaseResponseBean<CookTimeBean> =
        RetrofitManager.apiService.getCookingTimeInfo(packageId)

    /***查询步骤导航***/
    suspend fun getPackageStepNavigation(packageId: Int): BaseResponseBean<PackageStepNavigationBean> =
        RetrofitManager.apiService.getPackageStepNavigation(packageId)

    /***获取 食谱包 准备步骤**/
    suspend fun listPackagePrepareSteps(packageId: Int): BaseResponseBean<HashMap<String, List<PrepareStepBean>>> =
        RetrofitManager.apiService.listPackagePrepareSteps(packageId)

    /***获取 食谱包 关联的 菜谱***/
    suspend fun listPackageCookbooks(packageId: Int): BaseResponseBean<List<TodayRecipeBean>> =
        RetrofitManager.apiService.listPackageCookbooks(packageId)

    /**获取 食谱包 食材***/
    suspend fun listPackageMaterials(packageId: Int): BaseResponseBean<List<MaterialsBean>> =
        RetrofitManager.apiService.listPackageMaterials(packageId)

    /**获取 组标签***/
    suspend fun listTagsByGroupName(): BaseResponseBean<List<GroupNameBean>> =
        RetrofitManager.apiService.listTagsByGroupName()

    /**分页查询 菜谱列表***/
    suspend fun pageQuery(pageQueryReq: PageQueryReq): BaseResponseBean<List<TodayRecipeBean>> =
        RetrofitManager.apiService.pageQuery(pageQueryReq)

    /**分页查询 食谱包列表***/
    suspend fun pagePackage(pageQueryReq: PageQueryReq): BaseResponseBean<List<HistoryBean>> =
        RetrofitManager.apiService.pagePackage(pageQueryReq)

    /**开始自动烹饪***/
    suspend fun startAutoCooking(startCookingReq: StartCookingReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.startAutoCooking(startCookingReq)

    /**停止自动烹饪***/
    suspend fun stopAutoCooking(stopCookingReq: StopCookingReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.stopAutoCooking(stopCookingReq)

    /**切换步骤***/
    suspend fun changeStep(changeStepReq: ChangeStepReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.changeStep(changeStepReq)

    /**重新开始自动烹饪**/
    suspend fun reStartAutoCooking(changeStepReq: ChangeStepReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.reStartAutoCooking(changeStepReq)

    /**高温报警 取消***/
    suspend fun highTempAlarmCancel(changeStepReq: ChangeStepReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.highTempAlarmCancel(changeStepReq)

    /**继续运行***/
    suspend fun continueRunning(id: Int): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.continueRunning(id)

    /**选择灶头***/
    suspend fun chooseStoveHead(chooseStoveHeadReq: ChooseStoveHeadReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.chooseStoveHead(chooseStoveHeadReq)

    /**获取 进度***/
    suspend fun progressOverview(packageId: Int): BaseResponseBean<ProgressBean> =
        RetrofitManager.apiService.progressOverview(packageId)

    /**获取烹饪包菜谱相关信息***/
    suspend fun getPackageInfo(packageId: Int): BaseResponseBean<ProgressBean> =
        RetrofitManager.apiService.getPackageInfo(packageId)

    /**获取 食谱包全部步骤***/
    suspend fun listAllStepForPackage(packageId: Int): BaseResponseBean<List<StepBean>> =
        RetrofitManager.apiService.listAllStepForPackage(packageId)

    /***创建批量烹饪食谱包**/
    suspend fun create(createReq: CreateReq): BaseResponseBean<Int> =
        RetrofitManager.apiService.create(createReq)

    /*校验设备是否满足*/
    suspend fun checkDevices(createReq: CreateReq): BaseResponseBean<Boolean> =
        RetrofitManager.apiService.checkDevices(createReq)

}

/*
 * Connects the batch-cooking screens to BatchCookingRepository and holds the results for the UI to
 * observe. Most methods pass their arguments to one repository call inside the base class's
 * launch, unwrap the reply with apiData(), and either set a MutableLiveData field or hand the
 * value to a callback. Each method runs on its own, so the screens decide the order; for example,
 * deletePackage only reports an id after the server confirms it. The rest of the class needs no
 * network: it formats second counts as text, parses date strings, opens the recipe detail page and
 * checks whether listed devices are connected.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.elsaria.plat.services.DeviceService
import com.valmebex.roki.jetpack.base.BaseViewModel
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
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity
import java.util.Date

class BatchCookingViewModel : BaseViewModel() {

    /**
     * Built on first access, so a ViewModel that never loads anything never creates the
     * repository.
     */
    val repository by lazy { BatchCookingRepository() }
    /**
     * These fields hold the latest server result for the UI to observe. Nothing in this class
     * clears them, so an observer that attaches later receives the last value set.
     */
    val datas = MutableLiveData<MutableList<PackageBean>>()
    val groupNameList = MutableLiveData<MutableList<GroupNameBean>>()
    val detailData = MutableLiveData<PackageBean>()
    val havaDevice = MutableLiveData<Boolean>()
    val supportDeviceTypes = MutableLiveData<String>()
    val startCookingResult = MutableLiveData<Boolean>()
    val stopCookingResult = MutableLiveData<Boolean>()
    val changeStepResult = MutableLiveData<Boolean>()
    val reStartAutoCookingResult = MutableLiveData<Boolean>()
    val highTempAlarmCancelResult = MutableLiveData<Boolean>()
    val continueResult = MutableLiveData<Boolean>()
    val deletePackageId = MutableLiveData<Int>()
    val createResult = MutableLiveData<Int>()
    val checkDevicesResult = MutableLiveData<Boolean>()
    val cookTime = MutableLiveData<CookTimeBean>()
    val packageStepNavigation = MutableLiveData<PackageStepNavigationBean>()
    val cookbooks = MutableLiveData<MutableList<TodayRecipeBean>>()
    val deviceTypeCodes = MutableLiveData<MutableList<String>>()
    val materials = MutableLiveData<MutableList<MaterialsBean>>()
    val processLiveData = MutableLiveData<ProgressBean>()
    val packageInfoLiveData = MutableLiveData<ProgressBean>()
    val allSteps = MutableLiveData<MutableList<StepBean>>()
    val historyData = MutableLiveData<MutableList<HistoryBean>>()
    val prepareSteps = MutableLiveData<HashMap<String, MutableList<PrepareStepBean>>>()

    /**
     * 获取食材包列表
     */
    fun getCookbookPackage() {
        // Casts the unwrapped list to a mutable list of PackageBean. A null reply passes through
        // the nullable cast and sets the value to null.
        launch(tryBlock = {
            val bean = repository.cookbookPackage().apiData()
            datas.value = bean as MutableList<PackageBean>?
        }, showLoading = false)
    }

    /**
     * 检测当前设备自动烹饪支持
     */
    fun checkAutoCooingDevices(familyId: Int) {
        launch(tryBlock = {
            val bean = repository.checkAutoCooingDevices(familyId).apiData()
            havaDevice.value = bean
        }, showLoading = false)
    }

    /**
     * 获取支持自动烹饪的设备类型
     */
    fun getSupportDeviceTypes_2() {
        launch(tryBlock = {
            val value = repository.getSupportDeviceTypes().apiData()
            supportDeviceTypes.value = value
        }, showLoading = false)
    }

    /**
     * 删除烹饪包
     *
     * @param id 烹饪包 ID
     */
    fun deletePackage(id: Int) {
        launch(tryBlock = {
            val base = repository.deletePackage(id = id).apiData()
            if (base == true) {
                // The id is posted only when the reply is exactly true. A false or null reply
                // leaves deletePackageId unchanged, so observers drop an item only after the
                // server confirms the delete.
                deletePackageId.value = id
            }
        }, showLoading = true)
    }

    /**
     * 获取烹饪包烹饪时长
     *
     * @param packageId 烹饪包 ID
     */
    fun getCookingTimeInfo(packageId: Int) {
        launch(tryBlock = {
            val bean = repository.getCookingTimeInfo(packageId).apiData()
            cookTime.value = bean
        }, showLoading = false)
    }

    /**
     * 获取烹饪包步骤信息
     *
     * @param packageId 烹饪包 ID
     */
    fun getPackageStepNavigation(packageId: Int) {
        launch(tryBlock = {
            val bean = repository.getPackageStepNavigation(packageId).apiData()
            packageStepNavigation.value = bean
        }, showLoading = false)
    }

    /**
     * 获取烹饪包菜谱列表
     *
     * @param packageId 烹饪包 ID
     */
    fun listPackageCookbooks(packageId: Int) {
        launch(tryBlock = {
            val data = repository.listPackageCookbooks(packageId).apiData()
            cookbooks.value = data as MutableList<TodayRecipeBean>?
        }, showLoading = false)
    }

    fun listPackagePrepareSteps(packageId: Int) {
        // The reply is cast to a map from String keys to lists of PrepareStepBean and stored
        // whole. A null reply stores null.
        launch(tryBlock = {
            prepareSteps.value = repository.listPackagePrepareSteps(packageId = packageId).apiData() as HashMap<String, MutableList<PrepareStepBean>>?
        }, showLoading = false)
    }

    /**
     * 获取烹饪包材料信息列表
     *
     * @param packageId 烹饪包 ID
     */
    fun listPackageMaterials(packageId: Int) {
        launch(tryBlock = {
            val list = repository.listPackageMaterials(packageId).apiData()
            materials.value = list as MutableList<MaterialsBean>?
        }, showLoading = false)
    }

    /**
     * 获取烹饪包步骤总体概况
     *
     * @param packageId 烹饪包 ID
     */
    fun progressOverview(packageId: Int) {
        launch(tryBlock = {
            val data = repository.progressOverview(packageId).apiData()
            processLiveData.value = data
        }, showLoading = false)
    }

    /**
     * 获取单个批量烹饪包信息
     *
     * @param packageId 烹饪包 ID
     */
    fun getPackageInfo(packageId: Int) {
        launch(tryBlock = {
            val data = repository.getPackageInfo(packageId).apiData()
            packageInfoLiveData.value = data
        }, showLoading = false)
    }

    /**
     * 获取烹饪包全部步骤
     *
     * @param packageId 烹饪包 ID
     */
    fun listAllStepForPackage(packageId: Int) {
        launch(tryBlock = {
            val data = repository.listAllStepForPackage(packageId).apiData()
            allSteps.value = data as MutableList<StepBean>?
        }, showLoading = false)
    }

    /**
     * 食材包详情
     */
    fun getCookbookPackageDetail(id: Int) {
        launch(tryBlock = {
            val bean = repository.cookbookPackageDetail(id).apiData()
            detailData.value = bean
        }, showLoading = false)
    }

    /**
     * 查询菜谱可用的设备
     */
    fun getCookSupportDevices(cookbookId: Long, deviceTypeCodes: MutableList<String>, callback: (MutableMap<String, Int>) -> Unit) {
        // The cast is to a non-null map. A null reply throws inside tryBlock, and the callback is
        // not called.
        launch(tryBlock = {
            val bean = repository.getCookSupportDevices(cookbookId, deviceTypeCodes).apiData()
            callback(bean as MutableMap<String, Int>)
        }, showLoading = false)
    }

    /**
     * 支持用户参与的分组及标签
     */
    fun listTagsByGroupName() {
        launch(tryBlock = {
            val bean = repository.listTagsByGroupName().apiData()
            groupNameList.value = bean as MutableList<GroupNameBean>?
        }, showLoading = false)
    }

    fun pageQuery(pageQueryReq: PageQueryReq, callback: (MutableList<TodayRecipeBean>) -> Unit) {
        // Passes the block and the flag by position, unlike the other methods, which name tryBlock
        // and showLoading. The non-null cast means a null page throws before the callback runs.
        launch({
            val data = repository.pageQuery(pageQueryReq).apiData()
            callback(data as MutableList<TodayRecipeBean>)
        }, false)
    }

    /**
     * Stores the whole returned page in historyData, replacing what it held before.
     */
    fun pagePackage(pageQueryReq: PageQueryReq) {
        launch(tryBlock = {
            val data = repository.pagePackage(pageQueryReq).apiData()
            historyData.value = data as MutableList<HistoryBean>?
        }, showLoading = false)
    }

    /**
     * Posts whatever Int the server returns, including null, with no check before createResult is
     * set.
     */
    fun create(createReq: CreateReq) {
        launch(tryBlock = {
            val data = repository.create(createReq).apiData()
            createResult.value = data
        }, showLoading = false)
    }

    /**
     * Sends the same CreateReq type as create, but only sets checkDevicesResult and creates
     * nothing in this class.
     */
    fun checkDevices(createReq: CreateReq) {
        launch(tryBlock = {
            val data = repository.checkDevices(createReq).apiData()
            checkDevicesResult.value = data
        }, showLoading = false)
    }


    fun startAutoCooking(startCookingReq: StartCookingReq) {
        launch(tryBlock = {
            val bean = repository.startAutoCooking(startCookingReq).apiData()
            startCookingResult.value = bean
        }, showLoading = false)
    }

    fun stopAutoCooking(stopCookingReq: StopCookingReq) {
        launch(tryBlock = {
            val bean = repository.stopAutoCooking(stopCookingReq).apiData()
            stopCookingResult.value = bean
        }, showLoading = false)
    }

    fun changeStep(changeStepReq: ChangeStepReq) {
        launch(tryBlock = {
            val bean = repository.changeStep(changeStepReq).apiData()
            changeStepResult.value = bean
        }, showLoading = false)
    }

    fun reStartAutoCooking(changeStepReq: ChangeStepReq) {
        launch(tryBlock = {
            val bean = repository.reStartAutoCooking(changeStepReq).apiData()
            reStartAutoCookingResult.value = bean
        }, showLoading = false)
    }

    fun highTempAlarmCancel(changeStepReq: ChangeStepReq) {
        launch(tryBlock = {
            val bean = repository.highTempAlarmCancel(changeStepReq).apiData()
            reStartAutoCookingResult.value = bean
        }, showLoading = false)
    }

    fun continueRunning(id: Int) {
        launch(tryBlock = {
            val bean = repository.continueRunning(id).apiData()
            continueResult.value = bean
        }, showLoading = false)
    }

    /**
     * Shows the loading state, as deletePackage does. The !! makes a null reply throw
     * NullPointerException inside tryBlock, so the callback only ever receives a real Boolean.
     */
    fun chooseStoveHead(chooseStoveHeadReq: ChooseStoveHeadReq, callback: (Boolean) -> Unit) {
        launch(tryBlock = {
            val bean = repository.chooseStoveHead(chooseStoveHeadReq).apiData()
            callback(bean!!)
        }, showLoading = true)
    }

    /**
     * Builds a duration with unit suffixes and always includes seconds. Under 60 gives seconds
     * only, and under 3600 gives minutes and seconds. For example, 3725 gives hour 1, minute (3725
     * % 3600) / 60 = 2 and second 5, which becomes "1小时2分5秒".
     */
    fun secToTime(time: Int): String {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        var second = 0
        if (time < 60) {
            second = time
            timeStr = second.toString() + "秒"
        } else if (time < 3600) {
            minute = time / 60
            second = time % 60
            timeStr = minute.toString() + "分" + second + "秒"
        } else {
            hour = time / 3600
            minute = time % 3600 / 60
            second = time % 60
            timeStr = hour.toString() + "小时" + minute + "分" + second + "秒"
        }
        return timeStr
    }

    /**
     * Shorter form: 45 gives "45秒". Under an hour the seconds part is dropped when it is zero, so
     * 120 gives "2分" and 125 gives "2分5秒". From one hour up only hours and minutes are kept, so
     * 3725 gives "1小时2分".
     */
    fun secToTime1(time: Int): String {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        var second = 0
        if (time < 60) {
            second = time
            timeStr = "${second}秒"
        } else if (time < 3600) {
            minute = time / 60
            second = time % 60
            timeStr = "$minute" + "分" + "${if (second == 0) "" else "$second" + "秒"}"
        } else {
            hour = time / 3600
            minute = time % 3600 / 60
            timeStr = "$hour" + "小时" + "$minute" + "分"
        }
        return timeStr
    }

    /**
     * Clock form with no fixed width for the leading field. 5 gives "00:05", 125 gives "2:05" (the
     * minutes are not padded) and 3725 gives "1:02:05".
     */
    fun secToTime2(time: Int): String {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        var second = 0
        if (time < 60) {
            timeStr = "00:${if (time < 10) "0$time" else time}"
        } else if (time < 3600) {
            minute = time / 60
            second = time % 60
            timeStr = "${minute}:${if (second < 10) "0$second" else second}"
        } else {
            hour = time / 3600
            minute = time % 3600 / 60
            second = time % 60
            timeStr = "${hour}:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
        }
        return timeStr
    }

    /**
     * Always uses three colon-separated fields, each padded to two digits. 5 gives "00:00:05", 125
     * gives "00:02:05" and 3725 gives "01:02:05". Hour counts of 100 or more simply print wider.
     */
    fun secToTime3(time: Int): String {
        var timeStr: String? = null
        var hour = 0
        var minute = 0
        var second = 0
        if (time < 60) {
            timeStr = "00:00:${if (time < 10) "0$time" else time}"
        } else if (time < 3600) {
            minute = time / 60
            second = time % 60
            timeStr = "00:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
        } else {
            hour = time / 3600
            minute = time % 3600 / 60
            second = time % 60
            timeStr = "${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"
        }
        return timeStr
    }

    /**
     * Returns epoch milliseconds, or 0 for null, empty or unparseable input, so callers cannot
     * tell a failure from the epoch itself.
     */
    fun convertDateTime(dateTime: String?): Long {
        if (dateTime.isNullOrEmpty()) {
            return 0
        }
        return try {
            // Uses the deprecated java.util.Date(String) parser. It throws
            // IllegalArgumentException on text it cannot read, which the catch turns into 0.
            Date(dateTime).time
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 进入食谱的详情页面
     */
    fun jumpToRecipeDetailPage(activity: Activity, recipeId: Long) {
        // RecipeDetailActivity reads the "Id" extra as the recipe id. The "is_from_batch_cooking"
        // flag is set to true so that page can tell it was opened from batch cooking.
        val intent = Intent(activity, RecipeDetailActivity::class.java)
        intent.putExtra("Id", recipeId)
        intent.putExtra("is_from_batch_cooking", true)
        activity.startActivity(intent)
    }

    /**
     * 检测设备是否全部在线
     * @param guids 设备列表
     */
    fun checkedDeviceIsOnline(guids: MutableList<String>?): Boolean {
        // A null list returns false through the elvis branch. A non-null list always makes let
        // return Unit, so only the null case reaches that branch. An empty list returns true.
        guids?.let {
            // Searches every device, including sub-devices, for one whose guid is in the list and
            // which is not connected; one such device returns false. A listed guid with no
            // matching device does not change the result.
            val find = DeviceService.getInstance().queryAllIncludeSubset().find { iDevice ->
                guids.find { guid -> guid == iDevice.guid?.guid && !iDevice.isConnected } != null
            }
            if (find != null) {
                return false
            }
        } ?: return false
        return true
    }
}

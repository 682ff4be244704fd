/*
 * Declares the app's Retrofit contract for its cloud backend, where each suspend method stands for
 * one HTTP call. The annotation on each method gives the verb and the path. Retrofit builds the
 * implementation, which serializes @Body maps or request objects into the request body, appends
 * @Query and @QueryMap entries to the URL, and puts @Path values into the path. Most calls parse
 * into BaseResponseBean or BaseResponseListBean, typed by a bean from the feature packages. A few
 * calls parse straight into a Reponses type, a Gson JsonObject or another envelope class, so the
 * usual wrapper handling does not apply to them. The methods hold no state, and since they are
 * suspend functions they must be called from a coroutine, where HTTP and parse failures arrive as
 * thrown exceptions.
 */
package com.valmebex.roki.jetpack.model

import com.google.gson.JsonObject
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.Requests
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.common.pojos.Recipe
import com.valmebex.common.pojos.RecipeTheme
import com.valmebex.roki.jetpack.ui.MyPhotoBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChangeStepReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ChooseStoveHeadReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CookTimeBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CreateReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.GroupNameBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.HistoryBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.MaterialsBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageCookingBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PackageStepNavigationBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PageQueryReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PrepareStepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.ProgressBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StartCookingReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.StopCookingReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean
import com.valmebex.roki.jetpack.ui.device.camera.bean.RecordBean
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.DeviceFilterClassifyGroup
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipePage
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipe
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyDetailBean
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.jetpack.ui.health.bean.AuthListBean
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.jetpack.ui.health.bean.DietaryRecordBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthInfoBean
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileSignBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileUploadBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatListAiFunctionBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatWelcomeBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CreateChatBean
import com.valmebex.roki.jetpack.ui.upgrade.ForceUpgradeBean
import com.valmebex.roki.ncm.music.model.PlayURLBatchReq
import com.valmebex.roki.ncm.music.model.PlayUrlReq
import com.valmebex.roki.ncm.music.model.PlaylistPlayResp
import com.valmebex.roki.ncm.music.model.PlaylistSongsResp
import com.valmebex.roki.ncm.music.model.RKNCMPlayURL
import com.valmebex.roki.ncm.music.model.RKNCMPlaylist
import com.valmebex.roki.net.request.bean.CommentDetail
import com.valmebex.roki.net.request.bean.MsgUnreadBean
import com.valmebex.roki.net.request.bean.ShareLinkCreateResult
import com.valmebex.roki.tls.TlsStsCredentials
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceAndSceneBean
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceVersionInfoBean
import com.valmebex.roki.ui.activity3.device.base.viewmodel.FirmwareUpgradeRecord
import com.valmebex.roki.ui.activity3.device.base.viewmodel.ListHealthTagsBean
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean
import com.valmebex.roki.ui.activity3.message.bean.ShowWorksMsgBean
import com.valmebex.roki.jetpack.ui.speech.bean.DuiDeviceConfig
import com.valmebex.roki.model.bean.SpeechMessageBean
import com.valmebex.roki.ui.page.friend.FriendBannerBean
import com.valmebex.roki.ui.page.friend.person.MyCountBean
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFood
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostUser

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit creates a proxy that implements this interface. A path that starts with '/' resolves
 * from the host root of the base URL. A path without the slash, such as the family and
 * device-upgrade paths, is appended to the base URL's own path. The two forms therefore reach the
 * same endpoint only when the base URL has no path segment, so keep the existing form when editing
 * or copying a path.
 */
interface ApiService {

    /**
     * 获取用户未读消息数量
     */
    @GET("/rest/ops/api/systemMessage/v6/getUnReadMsgCount")
    suspend fun getUserUnreadMessage(): BaseResponseBean<MsgUnreadBean>

    /**
     * 一键消息已读
     */
    @POST("/rest/message/api/msg/readMessage")
    suspend fun readMessage(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 分页查询消息
     */
    @POST("/rest/message/api/msg/pageMessage")
    suspend fun pageMessage(@Body map: HashMap<String, Any>): BaseResponseBean<List<ShowWorksMsgBean>>

    /** 分页查询圈子消息（type 区分消息种类） */
    @POST("/rest/message/api/msg/circle/page")
    suspend fun getCircleMsgList(@Body map: HashMap<String, Any>): BaseResponseBean<List<ReplayMsgBean>>

    /** 某类消息全部已读 */
    @PUT("/rest/message/api/msg/read-all/{type}")
    suspend fun putReadAll(@Path("type") type: Int): BaseResponseBean<Any>

    /** 消息通知设置：各场景的开关 */
    @GET("/rest/message/api/msg/setting")
    suspend fun getMsgSetting(): Reponses.MsgSettingInfo

    /**
     * Writes the per-scene notification switches that getMsgSetting reads. Both calls use the same
     * path and differ only in the verb. Neither response is wrapped in BaseResponseBean: each is
     * parsed straight into its own Reponses type, so callers read status fields from that type
     * directly.
     */
    @POST("/rest/message/api/msg/setting")
    suspend fun setMsgSetting(@Body req: Requests.MsgSettingRequest): Reponses.SetMsgSettingInfo

    /**
     * A GET with no parameters. The data is typed Any, so callers receive whatever untyped
     * structure the converter builds from the JSON and must check and cast it themselves before
     * use.
     */
    @GET("/rest/cook/api/cookbook/find-timeout")
    suspend fun findTimeOut(): BaseResponseBean<Any>

    /**
     * Returns the supported auto-cooking device types as a single String, not a list. Any
     * splitting into separate type codes is left to the caller.
     */
    @GET("/rest/dms/api/auto-cooking/getSupportDeviceTypes")
    suspend fun getSupportDeviceTypes(): BaseResponseBean<String>

    /**
     * 检查家庭下的自动烹饪设备
     */
    @GET("/rest/dms/api/auto-cooking/checkAutoCookingDevices")
    suspend fun checkAutoCooingDevices(@Query("familyId") familyId: Int): BaseResponseBean<Boolean>

    /**
     * 自动烹饪:分页查询执行进度
     */
    @POST("/rest/cook/api/auto/cooking/pageQuery")
    suspend fun pageQuery(@Body req: PageQueryReq): BaseResponseBean<List<TodayRecipeBean>>

    /**
     * 自动烹饪:最近制作列表
     */
    @POST("/rest/cook/api/user/package/pagePackage")
    suspend fun pagePackage(@Body req: PageQueryReq): BaseResponseBean<List<HistoryBean>>

    /**
     * 自动烹饪:查询套餐进度概览
     */
    @GET("/rest/cook/api/auto/cooking/progressOverview")
    suspend fun progressOverview(@Query("packageId") packageId: Int): BaseResponseBean<ProgressBean>

    /**
     * 自动烹饪:查询套餐信息
     */
    @GET("/rest/cook/api/user/package/getPackageInfo")
    suspend fun getPackageInfo(@Query("packageId") packageId: Int): BaseResponseBean<ProgressBean>


    /**
     * 自动烹饪:获取预制步骤列表
     */
    @GET("/rest/cook/api/auto/cooking/listPackagePrepareSteps")
    suspend fun listPackagePrepareSteps(@Query("packageId") packageId: Int): BaseResponseBean<HashMap<String, List<PrepareStepBean>>>

    /**
     * 自动烹饪:查询食材列表
     */
    @GET("/rest/cook/api/auto/cooking/listPackageMaterials")
    suspend fun listPackageMaterials(@Query("packageId") packageId: Int): BaseResponseBean<List<MaterialsBean>>

    /**
     * 自动烹饪:根据套餐获取菜谱列表
     */
    @GET("/rest/cook/api/auto/cooking/listPackageCookbooks")
    suspend fun listPackageCookbooks(@Query("packageId") packageId: Int): BaseResponseBean<List<TodayRecipeBean>>

    /**
     * 自动烹饪:获取所有标签
     */
    @GET("/rest/cook/api/auto/cooking/listTagsByGroupName")
    suspend fun listTagsByGroupName(): BaseResponseBean<List<GroupNameBean>>

    /**
     * 自动烹饪:开始烹饪
     */
    @POST("/rest/cook/api/auto/cooking/startAutoCooking")
    suspend fun startAutoCooking(@Body req: StartCookingReq): BaseResponseBean<Boolean>


    /**
     * 自动烹饪:选择灶头
     */
    @POST("/rest/cook/api/auto/cooking/chooseStoveHead")
    suspend fun chooseStoveHead(@Body req: ChooseStoveHeadReq): BaseResponseBean<Boolean>

    /**
     * 自动烹饪:检查该家庭下是否有设备禁止联动
     */
    @POST("/rest/cook/api/auto/cooking/checkDevices")
    suspend fun checkDevices(@Body req: CreateReq): BaseResponseBean<Boolean>

    /**
     * 自动烹饪:自定义套餐创建
     */
    @POST("/rest/cook/api/user/package/create")
    suspend fun create(@Body req: CreateReq): BaseResponseBean<Int>

    /**
     * 自动烹饪:修改正在烹饪（进行中）的步骤
     */
    @POST("/rest/cook/api/auto/cooking/changeStep")
    suspend fun changeStep(@Body req: ChangeStepReq): BaseResponseBean<Boolean>

    /**
     * 自動烹飪：復燒接口 继续当前步骤
     */
    @POST("/rest/cook/api/auto/cooking/continueRunning/{id}")
    suspend fun continueRunning(@Path("id") id: Int): BaseResponseBean<Boolean>

    /**
     * 自動烹飪：停止烹飪
     */
    @POST("/rest/cook/api/auto/cooking/stopAutoCooking")
    suspend fun stopAutoCooking(@Body req: StopCookingReq): BaseResponseBean<Boolean>


    /**
     * 自動烹飪：重新开始烹饪
     */
    @POST("/rest/cook/api/auto/cooking/reStartAutoCooking")
    suspend fun reStartAutoCooking(@Body req: ChangeStepReq): BaseResponseBean<Boolean>



    /**
     * 自動烹飪：取消高温告警自动下一包
     */
    @POST("/rest/cook/api/auto/cooking/highTempAlarmCancel")
    suspend fun highTempAlarmCancel(@Body req: ChangeStepReq): BaseResponseBean<Boolean>


    /**
     * 自動烹飪：查询套餐步骤
     */
    @GET("/rest/cook/api/auto/cooking/listAllStepForPackage")
    suspend fun listAllStepForPackage(@Query("packageId") packageId: Int): BaseResponseBean<List<StepBean>>

    /**
     * 自動烹飪：查询套餐正在烹饪的步骤导航
     */
    @GET("/rest/cook/api/auto/cooking/getPackageStepNavigation")
    suspend fun getPackageStepNavigation(@Query("packageId") packageId: Int): BaseResponseBean<PackageStepNavigationBean>

    /**
     * 自動烹飪：查询进行中的自动烹饪
     * @return BaseResponseBean<PackageCookingBean>
     */
    @GET("/rest/cook/api/user/package/getPackageCooking")
    suspend fun getPackageCooking(@Query("familyId") familyId: Int): BaseResponseBean<PackageCookingBean>

    /**
     * Cooking time details for one auto-cooking package. It uses the same packageId query
     * parameter as progressOverview and the other package lookups above. Because packageId is an
     * Int, an id outside the Int range cannot be sent.
     */
    @GET("/rest/cook/api/auto/cooking/getCookingTimeInfo")
    suspend fun getCookingTimeInfo(@Query("packageId") packageId: Int): BaseResponseBean<CookTimeBean>

    /**
     * 查询套餐
     */
    @GET("/rest/cook/api/cookbook-package")
    suspend fun cookbookPackage(): BaseResponseBean<List<PackageBean>>


    /**
     * 查询套餐详情
     */
    @GET("/rest/cook/api/cookbook-package/{id}")
    suspend fun cookbookPackageDetail(@Path("id") id: Int): BaseResponseBean<PackageBean>

    /**
     * 删除自定义套餐
     */
    @DELETE("/rest/cook/api/user/package/{id}")
    suspend fun deletePackage(@Path("id") id: Int): BaseResponseBean<Boolean>

    /**
     * 设置设备静默升级
     */
    @POST("/rest/api/device/deviceInfo/silence")
    suspend fun deviceAutomaticUpgrade(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 获取曲线点
     */
    @GET("/rest/cook/api/curve/step/getNewCurvePoint")
    suspend fun getNewCurvePoint(@QueryMap map: HashMap<String, Any>): BaseResponseBean<HashMap<Int, String>>

    /**
     * 获取用户可关联的设备以及情景列表
     */
    @GET("/rest/cook/api/tagDevice/listByDeviceAndScene")
    suspend fun getListByDeviceAndScene(@QueryMap map: HashMap<String, Any>): BaseResponseBean<MutableList<DeviceAndSceneBean>>

    /**
     * 更新浏览次数
     */
    @POST("/rest/cook/api/tagDevice/updateViewCount")
    suspend fun updateViewCount(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 单个设备升级
     */
    @POST("rest/dms/api/device-upgrade/check")
    suspend fun deviceUpgradeCheck(@Body map: HashMap<String, Any>): BaseResponseBean<DeviceVersionInfoBean>

    /**
     * 蓝牙设备升级
     */
    @POST("/rest/dms/api/device-upgrade/checkUpgrade")
    suspend fun deviceBlueOatInfo(@Body map: HashMap<String, String>): BaseResponseBean<DeviceVersionInfoBean>

    /**
     * 获取设备升级度接口
     */
    @POST("rest/dms/api/device-upgrade/progress")
    suspend fun deviceUpgradeProgress(@Body map: HashMap<String, Any>): BaseResponseBean<Int>

    /**
     * 升级到最新版本
     */
    @POST("rest/dms/api/device-upgrade/to-latest-version")
    suspend fun deviceUpgradeSend(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 更新设备固件信息
     */
    @POST("/rest/dms/api/device-upgrade/zmy/version")
    suspend fun deviceVersionInforUpdate(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 获取当前家庭硬件版本信息
     */
    @POST("/rest/dms/api/device-upgrade/zmy")
    suspend fun zmyDeviceUpgrade(@Body map: HashMap<String, Any>): BaseResponseBean<DeviceVersionInfoBean>

    /**
     * Posts a string-to-string map and gets back TlsStsCredentials. Both keys and values must be
     * Strings, so the caller has to convert any number or flag to text before putting it into the
     * map.
     */
    @POST("/rest/ai/api/cookery/tls/sts/v1/credentials")
    suspend fun fetchTlsStsCredentials(
        @Body map: HashMap<String, String>
    ): BaseResponseBean<TlsStsCredentials>


    /**
     * Batch-deletes captured photos. Despite the get prefix this is a POST, and the photos to
     * delete are chosen by the body map. Like the other device-shoot calls without a leading
     * slash, the path resolves under the base URL's path.
     */
    @POST("rest/dms/api/device-shoot/batchDelete")
    suspend fun getMyPhotoDelete(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 获取原图链接
     */
    @POST("rest/dms/api/device-shoot/gen-image-link")
    suspend fun getMyPhotoLink(@Body map: HashMap<String, Any>): BaseResponseBean<String>

    /**
     * 抓拍列表
     */
    @GET("rest/dms/api/device-shoot/page-by-user-id/{userId}")
    suspend fun getMyPhotoList(
        @Path("userId") userId: String,
        @QueryMap map: HashMap<String, Any>
    ): BaseResponseListBean<MyPhotoBean>


    /**
     * 是否允许同步数据
     */
    @POST("/rest/dms/api/hk/data/switch")
    suspend fun authDataSwitch(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 是否联动接口
     */
    @POST("/api/v1/iot-link/micro-scene/check-family-device")
    suspend fun checkDeviceInSmartScene(@Body map: HashMap<String, Any>): BaseResponseBean<Boolean>


    /**
     * 取消授权
     */
    @POST("/rest/dms/api/hk/auth/cancel")
    suspend fun cancelAuth(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 设置设备卡片
     */
    @POST("/rest/dms/api/device-card-set/cardSet")
    suspend fun cardSet(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 查看是否有设备设置了告警通知
     */
    @GET("/rest/dms/api/device-configuration/checkDeviceNotifyByFamilyId")
    suspend fun checkDeviceNotifyByFamilyId(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Boolean?>


    /**
     * 检查是否需要NPS调查
     */
    @GET("/rest/ums/api/nps/checkNps")
    suspend fun checkNps(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Boolean>

    /**
     * 保存用户NPS评分
     */
    @POST("/rest/ums/api/nps/saveUserNps")
    suspend fun saveUserNps(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 检测 App 版本更新，是否需要强制更新
     */
    @POST("/rest/dms/api/app/force-upgrade/check")
    suspend fun checkForceUpgrade(@Body map: HashMap<String, Any>): BaseResponseBean<ForceUpgradeBean?>

    /**
     * 上报强制更新
     */
    @POST("/rest/dms/api/app/force-upgrade/report")
    suspend fun reportForceUpgrade(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 查看家庭是否设置了声纹
     */
    @GET("/rest/dms/api/device-configuration/checkVoiceprintByFamilyId")
    suspend fun checkVoiceprintByFamilyId(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Boolean?>

    /**
     * 加入家庭
     */
    @POST("rest/dms/api/family/member/join/action")
    suspend fun addPersonToFamily(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 聊天投票
     */
    @POST("/rest/ai/api/cookery/chat-session/vote")
    suspend fun chatSetVot(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 复制消息
     */
    @POST("/rest/ai/api/cookery/copy")
    suspend fun chatCopyMsg(@Body map: HashMap<String, Any>): BaseResponseBean<String>

    /**
     * 上传聊天文件
     */
    @POST("/rest/ai/api/cookery/file/upload")
    suspend fun chatFileUpload(@Body map: HashMap<String, Any>): BaseResponseBean<ChatFileUploadBean>


    /**
     * 获取文件上传签名
     */
    @POST("/rest/ai/api/cookery/file/sign")
    suspend fun chatGetFileSign(): BaseResponseBean<ChatFileSignBean>

    /**
     * 举报聊天内容
     */
    @POST("/rest/cook/api/cookery/report")
    suspend fun chatReport(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 创建聊天会话
     */
    @POST("/rest/ai/api/cookery/chat-session/create")
    suspend fun createChat(@Body map: HashMap<String, Any>): BaseResponseBean<CreateChatBean>

    /**
     * 获取聊天欢迎语
     */
    @GET("/rest/ai/api/cookery/chat-session/welcome")
    suspend fun getChatWelcome(@QueryMap map: HashMap<String, Any>): BaseResponseBean<ChatWelcomeBean>






    // ===================== 聊天（Chat API） =====================
    /**
     * 分页加载历史会话
     */
    @GET("/rest/ai/api/cookery/chat-session/page")
    suspend fun getChatPage(@QueryMap map: HashMap<String, Any>): BaseResponseBean<ChatPageBean>

    /**
     * Loads the message history of a chat session. Each map entry becomes a query parameter, and
     * Retrofit sends each value in its string form. For example, a Long 42 in the map is sent as
     * 42, and the order of parameters follows the HashMap's iteration order.
     */
    @GET("/rest/ai/api/cookery/chat-session/history")
    suspend fun getChathistory(@QueryMap map: HashMap<String, Any>): BaseResponseBean<ChatHistoryBean>

    /**
     * Deletes a chat session with a DELETE request that carries the id in the 'ids' query
     * parameter. Only one Long fits per call, so removing several sessions takes one request for
     * each.
     */
    @DELETE("/rest/ai/api/cookery/chat-session/delete")
    suspend fun deleteChatHis(@Query("ids") id: Long): BaseResponseBean<Any>

    /**
     * 点击输入框后，显示 ai 功能条目接口
     */
    @GET("/rest/ops/ai/function/listAiFunction")
    suspend fun getListAiFunction(): BaseResponseBean<List<ChatListAiFunctionBean>>

    /**
     * 创建分享链接
     */
    @POST("/rest/cook-app/api/share/link/create")
    suspend fun createShareLink(@Body map: HashMap<String, Any>): ShareLinkCreateResult

    /**
     * 删除家庭设备
     */
    @POST("rest/dms/api/family/device/delete")
    suspend fun deleteDevice(@Body map: HashMap<String, Any>): BaseResponseBean<Any>
    /**
     * 创建新的家庭
     */
    @POST("rest/dms/api/family")
    suspend fun createFamily(@Body map: HashMap<String, Any>): BaseResponseBean<FamilyBean>

    /**
     * 创建家庭邀请uuid
     */
    @POST("rest/dms/api/family/member/join/uuid")
    suspend fun createUuid(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 删除家庭
     */
    @DELETE("rest/dms/api/family/{familyId}")
    suspend fun deleteFamily(
        @Path("familyId") familyId: String,
        @QueryMap map: HashMap<String, Any>
    ): BaseResponseBean<Any>

    /**
     * 通过家庭id查询家庭信息
     */
    @GET("rest/dms/api/family/{id}")
    suspend fun getFamilyDetail(@Path("id") id: String): BaseResponseBean<FamilyDetailBean>


    /**
     * 通过家庭id查询家庭成员列表
     */
    @GET("rest/dms/api/family/member/list/{familyId}")
    suspend fun getFamilyPersonList(@Path("familyId") familyId: String): BaseResponseBean<List<FamilyPersonBean>>

    /**
     * 查询当前用户所有家庭
     */
    @GET("rest/dms/api/family")
    suspend fun getFamilyList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<FamilyBean>>

    /**
     * Removes the current user from a family. The family and member fields travel in the POST
     * body, and the relative path resolves under the base URL's path, as for the other family
     * calls.
     */
    @POST("rest/dms/api/family/member/exit")
    suspend fun exitFamily(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 修改家庭名称
     */
    @PUT("rest/dms/api/family/{familyId}")
    suspend fun modifyFamilyName(@Path("familyId") familyId: String, @Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 修改家庭用户权限
     */
    @PUT("rest/dms/api/family/member/update-role")
    suspend fun updateFamilyPersonRole(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * 删除家庭用户
     */
    @POST("rest/dms/api/family/member/delete")
    suspend fun deleteFamilyPerson(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 删除声纹信息
     */
    @DELETE("rest/dms/api/family/voiceprint/{userId}")
    suspend fun deleteUserVoicePrint(@Path("userId") userId: String): BaseResponseBean<Any>

    /**
     * 获取授权地址
     */
    @GET("/rest/dms/api/hk/auth")
    suspend fun getAuthUrl(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 查询授权情况
     */
    @GET("/rest/dms/api/hk/data/list")
    suspend fun getAuthList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<AuthListBean>>


    /**
     * 获取授权信息
     */
    @POST("/rest/dms/api/hk/receive")
    suspend fun getAuthReceive(@Body map: HashMap<String, Any>): BaseResponseBean<Any>


    /**
     * Submits a health report for recognition with a body map in which every value must be a
     * String. The Boolean data carries the server's result. The records can later be listed with
     * reportRecognitionHistory and removed with deleteRecognitionHistory.
     */
    @POST("/rest/dms/api/health/report-recognition")
    suspend fun reportRecognition(@Body map: HashMap<String, String>): BaseResponseBean<Boolean>

    /**
     * Lists recognition records for the user given in the userId query parameter. It uses the same
     * health path prefix as reportRecognition but a different suffix, so its GET does not collide
     * with the POST and DELETE on the base path.
     */
    @GET("/rest/dms/api/health/report-recognition-history")
    suspend fun reportRecognitionHistory(@Query("userId") userId: String): BaseResponseBean<List<ReportHistoryBean>>

    /**
     * Shares its exact path with reportRecognition, and the DELETE verb alone selects removal. The
     * record id travels as a Long query parameter, not as a path segment, so a change to one of
     * these methods' paths affects both calls.
     */
    @DELETE("/rest/dms/api/health/report-recognition")
    suspend fun deleteRecognitionHistory(@Query("id") id: Long): BaseResponseBean<Any>

    /**
     * Takes no parameters and returns a DietaryRecordBean. updateDietaryRecord posts the same bean
     * type back, so a caller can read one object, edit it and resend it without any mapping step.
     */
    @GET("/rest/dms/api/health/get-dietary-record")
    suspend fun getDietaryRecord(): BaseResponseBean<DietaryRecordBean>

    /**
     * The body is the bean itself rather than a map, so the bean's field names decide the JSON
     * keys the server receives. Renaming a field in DietaryRecordBean changes the request format
     * of this call.
     */
    @POST("/rest/dms/api/health/update-dietary-record")
    suspend fun updateDietaryRecord(@Body record: DietaryRecordBean): BaseResponseBean<Any>

    /**
     * A POST with no body. All data is built from the map into query parameters, so every value
     * ends up in the URL in its string form. cancelAuth and setReportData send their data the same
     * way.
     */
    @POST("/rest/dms/api/hk/data")
    suspend fun syncHKData(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Any>

    //-----------------------健康--------------------------------------------



    @POST("/rest/cook/api/cookbook/get-cook-sutability/autoCooking/{cookbookId}")
    suspend fun getCookSupportDevices(
        @Path("cookbookId") cookbookId: Long,
        @Body deviceTypeCodes: List<String>
    ): BaseResponseBean<Map<String, Int>>

    /**
     * 获取健康菜谱列表
     */
    @GET("/rest/cook/api/cookbook/plevel/get-cookbook")
    suspend fun getHealthRecipeList(@QueryMap map: HashMap<String, Any>):  BaseResponseBean<ArrayList<HealthRecipe>>

    /**
     * 修改健康详情接口
     */
    @POST("/rest/dms/api/health/update-profile")
    suspend fun updateProfile(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * Parameterless overload that uses the same path as the memberUserId version below but sends
     * no query parameter. The data is left as a generic string-keyed map instead of
     * HealthInfoBean, so callers read fields by key and cast the values.
     */
    @GET("/rest/dms/api/health/fetch-profile")
    suspend fun fetchProfile(): BaseResponseBean<HashMap<String, Any>>

    /**
     * Adds memberUserId as a query parameter and parses the data into HealthInfoBean. Kotlin picks
     * this overload or the one above by argument count. Because the return types differ, switching
     * between the two changes how callers read the profile.
     */
    @GET("/rest/dms/api/health/fetch-profile")
    suspend fun fetchProfile(@Query("memberUserId") memberUserId: String): BaseResponseBean<HealthInfoBean>

    /**
     * Posts the filter criteria in the body and gets the classification groups as an ArrayList of
     * DeviceFilterClassifyGroup. The declared type is mutable, so a caller can sort or filter the
     * returned list in place.
     */
    @POST("/rest/cook/api/cookbook/device-filter-classify-list")
    suspend fun getDeviceFilterClassifyList(
        @Body map: HashMap<String, Any>
    ): BaseResponseBean<ArrayList<DeviceFilterClassifyGroup>>

    /**
     * 提交氧感熟度评价
     */
    @POST("/rest/cook/api/cookbook/oxy-sense/doneness-evaluation")
    suspend fun oxySenseDonenessEvaluation(@Body map: HashMap<String, Any>): BaseResponseBean<Boolean>

    /**
     * 获取评价反馈列表
     */
    @GET("/rest/cook/api/cookbook/oxy-sense/evaluation-feedback")
    suspend fun getEstimateRecipeList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<ArrayList<EstimateRecipe>>


    /**
     * 获取评价反馈详情列表
     */
    @GET("/rest/cook/api/cookbook/oxy-sense/evaluation-feedback-details")
    suspend fun getEstimateRecipeDetailList(@QueryMap map: HashMap<String, Any>): EstimateRecipePage

    /**
     * Takes no parameters, so the request is the same on every call and the server alone decides
     * which health tags come back. The result bean comes from the device view-model package, not
     * the health bean package.
     */
    @GET("/rest/dms/api/health/listHealthTags")
    suspend fun listHealthTags(): BaseResponseBean<List<ListHealthTagsBean>>

    @GET("/rest/iot/api/rpc/device/firmware/taskInfo/{deviceId}")
    suspend fun getFirmwareUpgradeRecord(@Path("deviceId") deviceId: String): BaseResponseBean<FirmwareUpgradeRecord>

    /**
     * 获取人群推荐默认列表
     */
    @GET("/rest/cook/api/cookbook/listRecommendCookbookForCrowd")
    suspend fun getCookbookForCrowd(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<CrowdCookbookBean>>

    /**
     * 获取人群推荐默认列表v2
     */
    @GET("/rest/cook/api/cookbook/listRecommendCookbookForCrowdV2")
    suspend fun getCookbookForCrowdV2(@QueryMap map: HashMap<String, Any>): BaseResponseBean<CookbookForCrowdV2>

    /**
     * 检查扫码调试白名单
     */
    @GET("rest/ai/api/cookery/debug/whitelist/check")
    suspend fun checkScanWhitelist(@Query("host") host: String): BaseResponseBean<Boolean?>

    /**
     * Sends a shared link to the spider service to recognize it for recipe import. The data is
     * declared nullable, so a successful envelope can still hold no RecipeImportRecognizeData, and
     * callers must check for null before reading it.
     */
    @POST("/rest/spider/api/recipe-import/recognize-link")
    suspend fun recognizeRecipeImportLink(@Body map: Map<String, String>): BaseResponseBean<RecipeImportRecognizeData?>

    /**
     * Fetches popup definitions. The list itself is nullable inside the envelope, so a missing
     * data field reaches callers as null rather than as an empty list. Handle both cases.
     */
    @POST("/rest/ai/api/cookery/popup/v1/list")
    suspend fun getPopupListInfo(@Body map: Map<String, String>): BaseResponseBean<List<Reponses.PopupInfoDetail>?>

    /**
     * Reports a popup event with the same string-map body style as getPopupListInfo. The result is
     * a nullable Boolean, so callers must treat a missing result separately from false.
     */
    @POST("/rest/ai/api/cookery/popup/v1/event/report")
    suspend fun setPopupData(@Body map: Map<String, String>): BaseResponseBean<Boolean?>

    /**
     * Queries report data. Every query value must be a String because the map is HashMap<String,
     * String>. The ReportBean data is nullable and needs a null check.
     */
    @GET("/rest/ops/api/shishen/report/v2/query")
    suspend fun getReportData(@QueryMap map: HashMap<String, String>): BaseResponseBean<ReportBean?>

    /**
     * Hides a report with a POST whose parameters travel only in the query string, with no body.
     * As with the other nullable Boolean results, null and false are separate outcomes for the
     * caller.
     */
    @POST("/rest/ops/api/shishen/report/hide")
    suspend fun setReportData(@QueryMap map: HashMap<String, String>): BaseResponseBean<Boolean?>

    /**
     * Reads the health profile for the userId query parameter. Like the parameterless
     * fetchProfile, it leaves the data as an untyped string-keyed map, so field names and value
     * types are checked by the caller.
     */
    @GET("/rest/dms/api/health/getHealthProfileByUserId")
    suspend fun getHealthProfileByUserId(@Query("userId") userId: String): BaseResponseBean<HashMap<String, Any>>


    /**
     * Pages the home card recipes, with paging and filter fields in the body map. Each entry is
     * parsed into the shared Recipe type from the common pojos package.
     */
    @POST("/rest/cook/api/cookbook/home/card-cookbook/page")
    suspend fun getFoodCardList(@Body map: HashMap<String, Any>): BaseResponseBean<List<Recipe>>

    /**
     * Uses the same path and the same body map as getAutomaticCookbookPage below, and only the
     * declared result type differs. The same server page can therefore be parsed as a List of
     * Recipe here or as HealthRecipe there, depending on which type the caller needs.
     */
    @POST("/rest/cook/api/cookbook/automatic-cookbook-page")
    suspend fun getPFoodList(@Body map: HashMap<String, Any>): BaseResponseBean<List<Recipe>>

    /**
     * Same endpoint as getPFoodList, but the data is parsed into an ArrayList of HealthRecipe. A
     * change to the request map for one call applies equally to the other.
     */
    @POST("/rest/cook/api/cookbook/automatic-cookbook-page")
    suspend fun getAutomaticCookbookPage(@Body map: HashMap<String, Any>): BaseResponseBean<ArrayList<HealthRecipe>>

    /**
     * Returns the photo search history as plain strings. searchPhotoHistoryClear is the only
     * matching removal call, and it clears the list as a whole.
     */
    @GET("/rest/dms/api/device-shoot/search/history")
    suspend fun getPhotoHistoryRecord(): BaseResponseBean<List<String>>

    /**
     * Takes no arguments, so it cannot target single entries. Each call clears the whole search
     * history that getPhotoHistoryRecord returns.
     */
    @DELETE("/rest/dms/api/device-shoot/search/history/clear")
    suspend fun searchPhotoHistoryClear(): BaseResponseBean<Any>

    /**
     * 美味厨房通过标签查询菜谱分页
     */
    @POST("/rest/cook/api/tagDevice/pageCookbooks")
    suspend fun classPageCookbooks(@Body map: HashMap<String, Any>): BaseResponseListBean<Recipe>


    /**
     * 根据16进制码请求  获取 rtspUrl\popularUrl
     */
    @POST("/rest/ipc/api/tutk/getTUTKCertificate")
    suspend fun getTUTKCertificate(@Body map: Map<String, String>): BaseResponseBean<String>

    /**
     * 开启拍照识别
     */
    @POST("/rest/ipc/api/video/start/food-image-recognition")
    suspend fun startRecognition(@Body map: Map<String, String>): BaseResponseBean<Int>

    /**
     * 开启拍照识别
     */
    @POST("/rest/ipc/api/video/start/food-image-recognition")
    suspend fun getRecordId(@Body map: Map<String, String>): BaseResponseBean<String>

    /**
     * 获取识别记录
     */
    @GET("/rest/ipc/api/cook/getRecord")
    suspend fun getRecord(@Query("recordId") recordId: String): BaseResponseBean<RecordBean>

    /**
     * 根据识别的食材查询菜谱
     */
    @POST("/rest/cook/api/cookbook/recognize/material/search/query")
    suspend fun getRecipeQuery(@Body map: HashMap<String, Any>): BaseResponseBean<ArrayList<HealthRecipe>?>

    /**
     * Requests upload credentials from the community service, with the request parameters in the
     * query map, and parses them into OssTokenBean. Callers need these credentials before they
     * upload a file to storage.
     */
    @GET("/rest/community/api/aio/file/sts-token")
    suspend fun getOssPostToken(@QueryMap map: HashMap<String, Any>): BaseResponseBean<OssTokenBean>

    /**
     * Fetches random recipes for one report task through a forwarding path, keyed by the taskId
     * query parameter. The items are parsed as AIRecRecipe, not Recipe, so they need their own
     * display mapping.
     */
    @GET("/rest/ai/api/cookery/forward/auth/api/four-diagnoses/report/cookbook/random/by/taskId")
    suspend fun getPulesFoodCardList(@Query("taskId") taskId: String): BaseResponseBean<List<AIRecRecipe>>

    /**
     * Asks whether today's check-in is done, through a forwarding path to the community service.
     * The response is parsed into CommunityForwardEnvelope instead of BaseResponseBean, so the
     * status and data fields must be read from that envelope's own layout.
     */
    @POST("/rest/community/forward/auth/api/v1/mini-app/user/check-in-record/today/is-check-in")
    suspend fun getTodayCheckIn(@Body map: HashMap<String, Any>): CommunityForwardEnvelope

    /** 社区签到：查询当前签到任务进度 */
    @GET("/rest/ums/api/task-points/getCheckInProgress")
    suspend fun getCheckInProgress(): JsonObject

    /**
     * Pages reply messages on recipe comments, with paging fields in the body map. Each reply is
     * parsed into CommentDetail.
     */
    @POST("/rest/message/api/msg/cookbookComment/reply/page")
    suspend fun getRecipeMessageList(@Body map: HashMap<String, Any>): BaseResponseBean<List<CommentDetail>>


    /**
     * Pages praise messages on recipe comments. The request and response types match
     * getRecipeMessageList, and only the path suffix differs, so both lists can be parsed with the
     * same bean.
     */
    @POST("/rest/message/api/msg/cookbookComment/praise/page")
    suspend fun getRecipeLikeMessageList(@Body map: HashMap<String, Any>): BaseResponseBean<List<CommentDetail>>

    // ============================== 音乐 ==============================

    @POST("/rest/ai/api/music/playlist/songs")
    suspend fun playlistSongs(@Body map: Map<String, String>): BaseResponseBean<PlaylistSongsResp>

    /**
     * Fetches the details of one playlist from a string-only body map and parses them into
     * RKNCMPlaylist. The playlist's song list comes from playlistSongs, which uses the same body
     * style.
     */
    @POST("/rest/ai/api/music/playlist/detail")
    suspend fun playlistDetail(@Body map: Map<String, String>): BaseResponseBean<RKNCMPlaylist>

    /**
     * Resolves the play URL of a single song. To resolve many songs in one request, use
     * getMusicPlayListUrl, which takes a typed PlayUrlReq instead of a string map.
     */
    @POST("/rest/ai/api/music/song/playurl")
    suspend fun getMusicPlayUrl(@Body map: Map<String, String>): BaseResponseBean<RKNCMPlayURL>

    /**
     * Batch form of getMusicPlayUrl. The body is a PlayUrlReq object, and the data is parsed into
     * PlayURLBatchReq.
     */
    @POST("/rest/ai/api/music/song/playurl/batch")
    suspend fun getMusicPlayListUrl(@Body map: PlayUrlReq): BaseResponseBean<PlayURLBatchReq>

    /**
     * Returns recommended playlists. It shares PlaylistPlayResp with recentlyHeard, so both lists
     * parse into the same structure.
     */
    @POST("/rest/ai/api/music/recommend/playlist")
    suspend fun recommendPlaylists(@Body map: Map<String, String>): BaseResponseBean<PlaylistPlayResp>

    /**
     * Returns the recently played list from a string-only body map. The result type is the same
     * PlaylistPlayResp as recommendPlaylists.
     */
    @POST("/rest/ai/api/music/recently-heard")
    suspend fun recentlyHeard(@Body map: Map<String, String>): BaseResponseBean<PlaylistPlayResp>

    // ============================== 开机广告 ==============================

    /**
     * 上报 App 启动事件
     */
    @POST("/rest/ads/api/app/launch")
    suspend fun reportAppLaunch(@Body map: Map<String, String>): BaseResponseBean<AppLaunchData>

    // ============================== 社区 ==============================

    /**
     * 广场页面 全部话题
     */
    @GET("/rest/community/api/aio/topic/page")
    suspend fun getTopicList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostTopicBean>>

    /**
     * 广场页面 我的(收藏的)话题
     */
    @GET("/rest/community/api/aio/topic/collect/page")
    suspend fun getTopicCollectList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostTopicBean>>

    /** 我收藏的菜谱（分页） */
    @GET("/rest/cook/api/cookbook/collect/page")
    suspend fun getCollectCookbookList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<Recipe>>

    /** 我收藏的菜谱专题（分页） */
    @GET("/rest/cook/api/theme/collect/page")
    suspend fun getCollectThemeList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<RecipeTheme>>

    /**
     * 广场页面 热门话题
     */
    @GET("/rest/community/api/aio/topic/hot/page")
    suspend fun getHotTopicList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostTopicBean>>

    /**
     * 单个话题详情
     */
    @GET("/rest/community/api/aio/topic/{id}")
    suspend fun getTopicDetail(@Path("id") id: String, @QueryMap map: HashMap<String, Any>): BaseResponseBean<PostTopicBean>

    /**
     * 收藏/取消收藏话题（type, topicId）
     */
    @POST("/rest/community/api/aio/topic/collect")
    suspend fun getTopicCollect(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 已收藏的话题数量
     */
    @GET("/rest/community/api/aio/topic/collect/count")
    suspend fun getTopicCollectCount(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Int>

    /**
     * 社区 banner 广告区
     */
    @GET("/rest/community/api/aio/banner/list")
    suspend fun getFriendBanner(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<FriendBannerBean>>

    /**
     * 话题下的帖子列表
     */
    @GET("/rest/community/api/aio/post/page-by-topic")
    suspend fun getPostListByTopic(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostBean>>

    /**
     * 帖子列表
     */
    @GET("/rest/community/api/aio/post/page")
    suspend fun getPostList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostBean>>

    /**
     * 推荐帖子；filter 为列表，故放在 body 中
     */
    @POST("/rest/community/api/aio/post/recommend")
    suspend fun getRecommendPost(@Body map: HashMap<String, Any>): BaseResponseBean<List<PostBean>>

    /**
     * 点赞/取消点赞（postId, feedback）
     */
    @POST("/rest/community/api/aio/post/praise")
    suspend fun getPostPraise(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 发布帖子
     */
    @POST("/rest/community/api/aio/post")
    suspend fun getPostAdd(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 按帖子内容获取可供发布的菜谱列表
     */
    @POST("/rest/community/api/aio/post/cookbook")
    suspend fun getPostAddFood(@Body map: HashMap<String, Any>): BaseResponseBean<PostAddFood>

    /**
     * 删除帖子
     */
    @DELETE("/rest/community/api/aio/post/{postId}")
    suspend fun deletePost(@Path("postId") postId: String): BaseResponseBean<Any>

    /**
     * 用户信息；userId 为空时不带该参数，查询当前用户
     */
    @GET("/rest/community/api/aio/user/info")
    suspend fun getPostPersonInfo(@Query("userId") userId: String?, @QueryMap map: HashMap<String, Any>): BaseResponseBean<PostUser>

    @GET("/rest/community/api/aio/user/info")
    suspend fun getPostPersonInfo(@QueryMap map: HashMap<String, Any>): BaseResponseBean<PostUser>

    /**
     * 用户的帖子列表；userId 为空时不带该参数，查询当前用户
     */
    @GET("/rest/community/api/aio/post/page-by-user")
    suspend fun getPostListByUserId(@Query("userId") userId: String?, @QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostBean>>

    /**
     * Map-only overload of the user post list. Retrofit leaves out a null userId in the overload
     * above, so that version called with null sends the same request as this one, and the current
     * user's posts are returned.
     */
    @GET("/rest/community/api/aio/post/page-by-user")
    suspend fun getPostListByUserId(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostBean>>

    /**
     * 查是自己还是别人（aioUserId）
     */
    @GET("/rest/community/api/aio/user/is-myself")
    suspend fun isMyselfByPostUserId(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Boolean>

    /**
     * 是否内部用户
     */
    @GET("/rest/community/api/aio/user/is-inner")
    suspend fun isInnerUser(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Boolean>

    /**
     * 关注用户
     */
    @POST("/rest/community/api/aio/user/follow/{userId}")
    suspend fun getFollowPerson(@Path("userId") userId: String, @Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 取消关注
     */
    @POST("/rest/community/api/aio/user/unfollow/{userId}")
    suspend fun getUnFollowPerson(@Path("userId") userId: String, @Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 粉丝列表
     */
    @GET("/rest/community/api/aio/user/fans/page")
    suspend fun getPostPersonFansList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostUser>>

    /**
     * 关注列表
     */
    @GET("/rest/community/api/aio/user/follows/page")
    suspend fun getPostPersonFollowsList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<PostUser>>

    /**
     * 移除粉丝
     */
    @DELETE("/rest/community/api/aio/user/fans/{userId}")
    suspend fun deleteFans(@Path("userId") userId: String): BaseResponseBean<Any>

    /**
     * 屏蔽用户
     */
    @POST("/rest/community/api/aio/block/user/{userId}")
    suspend fun blockUser(@Path("userId") userId: String): BaseResponseBean<Any>

    /**
     * 解除屏蔽用户
     */
    @DELETE("/rest/community/api/aio/block/user/{userId}")
    suspend fun unBlockUser(@Path("userId") userId: String): BaseResponseBean<Any>

    /**
     * 屏蔽帖子
     */
    @POST("/rest/community/api/aio/block/post/{postId}")
    suspend fun blockPost(@Path("postId") postId: String): BaseResponseBean<Any>

    /**
     * 推荐圈子(圈子页面 列表第一个)
     */
    @GET("/rest/community/api/aio/circle/recommend")
    suspend fun getFirstPageRecommend(): BaseResponseBean<CircleBean>

    /**
     * 圈子列表
     */
    @GET("/rest/community/api/aio/circle/page")
    suspend fun getCircleList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<CircleBean>>

    /**
     * 圈子详情（id）
     */
    @GET("/rest/community/api/aio/circle/detail")
    suspend fun getCircleDetail(@QueryMap map: HashMap<String, Any>): BaseResponseBean<CircleBean>

    /**
     * 加入/退出圈子（id）；data 为加入后的状态
     */
    @POST("/rest/community/api/aio/circle/join")
    suspend fun joinCircle(@Body map: HashMap<String, Any>): BaseResponseBean<Boolean>

    /**
     * 当前用户创建的圈子
     */
    @GET("/rest/community/api/aio/circle/created")
    suspend fun getUserCircleList(): BaseResponseBean<List<CircleBean>>

    /**
     * 当前用户加入的圈子
     */
    @GET("/rest/community/api/aio/circle/joined")
    suspend fun getUserJoinCircleList(): BaseResponseBean<List<CircleBean>>

    /**
     * 用户收藏相册数量（路径同 UserInfoApi.getCollectAlbumCount）
     */
    @POST("/rest/cook/api/cookbook/collectAlbumCount")
    suspend fun collectAlbumCount(@Body map: HashMap<String, Any>): BaseResponseBean<MyCountBean>

    // ============================== 语音助手 ==============================

    /**
     * 语音推荐语列表
     */
    @GET("/rest/ai/api/speech/recommend/list")
    suspend fun getSpeechList(@QueryMap map: HashMap<String, Any>): BaseResponseBean<List<String>>

    /**
     * 保存语音对话记录（chatContent）
     */
    @POST("/rest/ai/api/speech/record")
    suspend fun saveSpeechRecord(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * 语音对话历史分页
     */
    @GET("/rest/ai/api/speech/record/page")
    suspend fun getSpeechHistoryList(@QueryMap map: HashMap<String, Any>): BaseResponseListBean<SpeechMessageBean>

    /**
     * 添加 dui 设备与家庭的关系（familyId, duiDeviceId, requestSource）
     */
    @POST("/rest/dms/api/dui/bind-device")
    suspend fun bindDuiDeviceId(@Body map: HashMap<String, Any>): BaseResponseBean<Any>

    /**
     * DUI 预热模式值（modeName, dt）
     */
    @GET("/rest/dms/api/dui/pre-hot-mode")
    suspend fun getPreHotModeValue(@QueryMap map: HashMap<String, Any>): BaseResponseBean<Int>

    /**
     * DUI 设备配置（dc, dt）
     */
    @GET("/rest/dms/api/dui/config")
    suspend fun getAppDuiConfigInfo(@QueryMap map: HashMap<String, Any>): BaseResponseBean<DuiDeviceConfig>
}

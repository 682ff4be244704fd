/*
 * Declares the Retrofit endpoints the app calls on its own cloud, grouped by the service prefix of
 * each path: ops, ads, ums, message, cook, dms, iot and ai. Each method only builds a Call, and no
 * request leaves until a caller runs execute or enqueue on it; a Call runs once, and a clone is
 * needed to send it again. Most bodies are loose maps whose keys are chosen at the call sites, so
 * the field contract for those endpoints lives there and not here. A few endpoints take typed
 * request objects or device-type lists instead. Responses decode either into a dedicated bean or
 * into the common RCReponse type.
 */
package com.valmebex.common.io.cloud;

import com.elsaria.plat.pojos.RCReponse;
import com.valmebex.common.iot.AiGcRecipeBean;
import com.valmebex.common.iot.AiOffH5Bean;
import com.valmebex.common.iot.AsrTokenBean;
import com.valmebex.common.iot.CameraRouteBean;
import com.valmebex.common.iot.CameraRouteRequest;
import com.valmebex.common.iot.FrontPackageResourceBean;
import com.valmebex.common.iot.FrontPackageResourceRequest;
import com.valmebex.common.iot.HealthProfileBean;
import com.valmebex.common.iot.IotDeviceShadowBean;
import com.valmebex.common.iot.IotOffH5Bean;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.pojos.CookeryKeywordJumpBean;
import com.valmebex.common.pojos.DeliciousRecordListBean;
import com.valmebex.common.pojos.DeliciousWeekStatisticBean;
import com.valmebex.common.pojos.DemoContentBean;
import com.valmebex.common.pojos.WidgetMealRecommendsBean;
import com.valmebex.roki.ncm.music.model.NcmPlayReportRequest;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's own cloud endpoints behind RokiRestHelper. Paths start with /rest/, which
 * AppClientPathInterceptor sends to /appclient/rest/... on the wire.
 */
public interface IRokiRestService {

    // ---- statistics, ads, user ----
    @POST("/rest/ops/api/data/statistics")
    Call<RCReponse> getDataStatistics(@Body Map<String, Object> body);

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value in the
     * map, so callers must leave absent filters out of the map.
     */
    @GET("/rest/ops/api/banner/list")
    Call<Reponses.BannerResponseBean> getBanner(@QueryMap Map<String, Object> query);

    @GET("/rest/ads/api/app/advert/drop-down/list")
    Call<Reponses.AppAdvertDropDownListResponses> getAppAdvertDropDownList();

    @GET("/rest/ums/api/user/wish")
    Call<Reponses.WishResponse> getWish();

    @POST("/rest/ums/api/scan/login")
    Call<Reponses.ScanQRLoginResponse> getScanQRLogin(@Body Map<String, Object> body);

    @POST("/rest/ums/api/oaid/report")
    Call<RCReponse> upOaid(@Body Map<String, Object> body);

    @POST("/rest/dms/api/troubleshooting/log")
    Call<RCReponse> upReport(@Body Map<String, Object> body);

    /**
     * Paired with endLiveActivity below: both post a caller-built map and decode a
     * BooleanResponse.
     */
    @POST("/rest/message/api/live-activity/report-user-token")
    Call<Reponses.BooleanResponse> reportLiveActivityUserToken(@Body Map<String, Object> body);

    @POST("/rest/message/api/live-activity/end")
    Call<Reponses.BooleanResponse> endLiveActivity(@Body Map<String, Object> body);

    // ---- recipes ----
    @GET("/rest/cook/api/cookbook/getCookbookById")
    Call<Reponses.CookbookResponse> getCookbookById(@Query("id") long id, @Query("guid") String guid,
                                                   @Query("bd") String bd, @Query("actid") String actid);

    /**
     * themeId is written into the {themeId} segment, URL-encoded; lang, count and axis are sent as
     * query parameters, and a null lang drops that parameter.
     */
    @GET("/rest/cook/api/cookbook/theme/{themeId}")
    Call<Reponses.CookbooksResponse> getCookBookByThemeId(@Path("themeId") int themeId, @Query("lang") String lang,
                                                          @Query("count") long count, @Query("axis") int axis);

    /**
     * The cookbook id travels in the path and the device types to check travel in the body; the v2
     * call below takes the same inputs but decodes a DeviceEnableResponse.
     */
    @POST("/rest/cook/api/cookbook/get-cook-sutability/{cookbookId}")
    Call<Reponses.DeviceSupportResponse> getDeviceIsSupport(@Path("cookbookId") String cookbookId, @Body List<String> deviceTypes);

    @POST("/rest/cook/api/cookbook/get-cook-sutability/v2/{cookbookId}")
    Call<Reponses.DeviceEnableResponse> getDeviceEnableV2(@Path("cookbookId") String cookbookId, @Body List<String> deviceTypes);

    @POST("/rest/cook/api/cookbook/device-filter-classify-list")
    Call<Reponses.DeviceFilterClassifyListResponse> getPRecipeCategory(@Body Map<String, Object> body);

    @GET("/rest/cook/api/tag/group/list")
    Call<Reponses.RecipeClassifyResponse> getRecipeClassify();

    /**
     * Passes cookbook and device as query parameters; getHumidityCookParamP below posts a map
     * instead, yet decodes the same HumidityResponse type.
     */
    @GET("/rest/cook/api/cookbook/humidity/get-cook-param")
    Call<Reponses.HumidityResponse> getHumidityCookParam(@Query("cookbookId") long cookbookId, @Query("deviceGuid") String guid);

    @POST("/rest/cook/api/cookbook/plevel/get-cook-param")
    Call<Reponses.HumidityResponse> getHumidityCookParamP(@Body Map<String, Object> body);

    @GET("/rest/cook/api/cookbook/humidity/curve")
    Call<Reponses.HumidityCureResult> getHumidityCure(@Query("deviceGuid") String guid);

    @GET("/rest/cook/api/cookbook/plevel/prepare-family-img")
    Call<Reponses.HealthRecipeShutInfoResult> getPrepareFamilyImg(@Query("deviceGuid") String guid);

    @POST("/rest/cook/api/cookbook/oxy-sense/doneness-evaluation")
    Call<RCReponse> oxySenseDonenessEvaluation(@Body Map<String, Object> body);

    /**
     * These parameterless GETs decode straight into their own beans rather than a Reponses type.
     */
    @GET("/rest/cook/api/demo/content")
    Call<DemoContentBean> getDemoContent();

    @GET("/rest/cook/api/cookbook/widget/meal-recommends")
    Call<WidgetMealRecommendsBean> getWidgetMealRecommends();

    @GET("/rest/cook/api/delicious-record/week-statistic")
    Call<DeliciousWeekStatisticBean> getDeliciousWeekStatistic();

    @GET("/rest/cook/api/delicious-record/list")
    Call<DeliciousRecordListBean> getDeliciousRecordList();

    /**
     * Both AIGC calls decode AiGcRecipeBean: this one posts a map, the next reads by the id placed
     * in the path.
     */
    @POST("/rest/cook/api/aigc/cookbook/generate")
    Call<AiGcRecipeBean> generateAigcId(@Body Map<String, Object> body);

    @GET("/rest/cook/api/aigc/cookbook/{aigcCookbookId}")
    Call<AiGcRecipeBean> generateAigc(@Path("aigcCookbookId") String aigcCookbookId);

    /**
     * Seven query parameters: any String left null is dropped from the URL, while cookbookId, a
     * primitive long, is always sent.
     */
    @GET("/rest/cook/api/cookbook/steps")
    Call<Reponses.CookStepsResponse> getCookBookSteps(@Query("cookbookId") long cookbookId, @Query("dc") String dc,
                                                      @Query("dp") String dp, @Query("dt") String dt,
                                                      @Query("standardWeight") String standardWeight,
                                                      @Query("targetWeight") String targetWeight,
                                                      @Query("integrationDeviceType") String integrationDeviceType);

    /**
     * Uses the same cookbookId, dc and dp query keys as getCookBookSteps.
     */
    @GET("/rest/cook/api/cookbook/cavity")
    Call<Reponses.CavityResponse> getCavityByCookbookIdAndPlatCode(@Query("cookbookId") long cookbookId,
                                                                   @Query("dc") String dc, @Query("dp") String dp);

    @POST("/rest/cook/api/cookbook/collect")
    Call<Reponses.CollectStatusRespone> collectCookbook(@Body Map<String, Object> body);

    /**
     * pageNo and pageSize are ints and so always sent; scene is omitted when null.
     */
    @GET("/rest/cook/api/theme/page")
    Call<Reponses.RecipeThemesResponse> getThemeRecipes(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                        @Query("scene") String scene);

    /**
     * A DELETE with no body; the album id becomes the last path segment.
     */
    @DELETE("/rest/cook/api/album/{id}")
    Call<RCReponse> removeCookAlbum(@Path("id") long albumId);

    @POST("/rest/cook/api/cookbook/food-image-recognition")
    Call<Reponses.StringMapResponse> foodImageRecognition(@Body Map<String, Object> body);

    // ---- cooking curves and multi-step recipes ----
    @GET("/rest/cook/api/curve/query")
    Call<Reponses.CookingCurveQueryRes> cookingCurveQuery(@Query("curveCookbookId") String curveCookbookId, @Query("deviceGuid") String guid);

    @POST("/rest/cook/api/curve/save")
    Call<Reponses.CookingCurveSaveRes> cookingCurveSave(@Body Map<String, Object> body);

    @POST("/rest/cook/api/curve/updateCurveState")
    Call<RCReponse> cookingCurveUpdateCurveState(@Body Map<String, Object> body);

    /**
     * userId is a String, so a null one removes the userId parameter; the paging ints are always
     * sent.
     */
    @GET("/rest/cook/api/multi/step/page")
    Call<Reponses.MultiRecipeResponse> getMultiRecipe(@Query("userId") String userId, @Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize, @Query("deviceType") String dt);

    /**
     * Takes a typed Requests.saveMultiRecipeRequest, which the converter serializes as the whole
     * body.
     */
    @POST("/rest/cook/api/multi/step/save")
    Call<RCReponse> saveMultiRecipe(@Body Requests.saveMultiRecipeRequest request);

    /**
     * The id here is an int, unlike the long id of removeCookAlbum.
     */
    @DELETE("/rest/cook/api/multi/step/delete/{id}")
    Call<RCReponse> deleteMultiRecipe(@Path("id") int id);

    // ---- devices ----
    @GET("/rest/dms/api/device/function/top4")
    Call<Reponses.GetRecipeTop4Response> getRecipeTop4(@Query("userId") String userId, @Query("deviceGuid") String guid,
                                                       @Query("dc") String dc, @Query("dt") String dt);

    /**
     * No leading slash: Retrofit resolves this path against the base URL's own path rather than
     * the host root, so a base URL that has a path segment changes where the request lands.
     */
    @GET("rest/dms/api/device-type/getByCode")
    Call<Reponses.IsIotDeviceBean> getDeviceTypeByCode(@QueryMap Map<String, Object> query);

    @POST("/rest/dms/api/device-type/network/list")
    Call<Reponses.DeviceGroupListResponse> getNetworkDeviceInfo(@Body Map<String, Object> body);

    /**
     * Same body and response type as getNetworkDeviceInfo; only the path differs.
     */
    @POST("/rest/dms/api/device-type/network/list-by-sys")
    Call<Reponses.DeviceGroupListResponse> getNetworkDeviceInfoBySys(@Body Map<String, Object> body);

    @GET("/rest/dms/api/device-type/wifi-frequency")
    Call<Reponses.WifiFrequencyResponse> getWifiFrequency(@Query("deviceType") String dt);

    /**
     * Relative path without a leading slash, resolved like getDeviceTypeByCode.
     */
    @POST("rest/dms/api/device/v1/networking/token")
    Call<Reponses.BleNetworkingResponse> getNetworkToken(@Body Map<String, Object> body);

    /**
     * Also relative; its BleNetworkingStateResponse type is shared with getIotDeviceNetBindState.
     */
    @POST("rest/dms/api/device/v1/networking/status")
    Call<Reponses.BleNetworkingStateResponse> checkDeviceNetworkingStatus(@Body Map<String, Object> body);

    @GET("/rest/dms/api/family/pairing/generate")
    Call<Reponses.FamilyGenerateResponse> getFamilyGenerate(@Query("familyId") String familyId);

    @POST("/rest/dms/api/device/discharge/status")
    Call<Reponses.DischargeStatusBean> getDischargeStatus(@Body Map<String, Object> body);

    /**
     * Decodes the same DischargeStatusBean as the status query above.
     */
    @POST("/rest/dms/api/device/discharge/control")
    Call<Reponses.DischargeStatusBean> dischargeControl(@Body Map<String, Object> body);

    @POST("/rest/dms/api/instruc/collect")
    Call<RCReponse> setCollectOfInstruct(@Body Map<String, Object> body);

    /**
     * Posts a list of device type codes and decodes a single IotOffH5Bean for the whole list.
     */
    @POST("/rest/dms/api/app/iot/version/latest")
    Call<IotOffH5Bean> getIotOffH5(@Body List<String> deviceTypes);

    @GET("/rest/dms/api/app/cookery/version/latest")
    Call<AiOffH5Bean> getAiOffH5();

    @GET("/rest/dms/api/health/pulse-record/count")
    Call<HealthProfileBean> getHealthProfileCount();

    // ---- IoT platform ----
    @POST("/rest/iot/api/device/function/set")
    Call<RCReponse> setIotDeviceFunction(@Body Map<String, Object> body);

    /**
     * Same map-body shape and RCReponse result as setIotDeviceFunction above.
     */
    @POST("/rest/iot/api/device/property/set")
    Call<RCReponse> setIotDeviceProperty(@Body Map<String, Object> body);

    /**
     * The caller's guid is sent under the query key deviceId.
     */
    @GET("/rest/iot/api/device/property/get")
    Call<IotPropertiesBean> getIotDeviceProperty(@Query("deviceId") String guid);

    @POST("/rest/iot/api/device/shadow")
    Call<IotDeviceShadowBean> getIotDeviceShadow(@Body Map<String, Object> body);

    /**
     * Relative path, resolved against the base URL's path like the other paths without a leading
     * slash.
     */
    @POST("rest/iot/api/device/info/state")
    Call<Reponses.DeviceOnlineStateBean> getIotDeviceOnlineState(@Body Map<String, Object> body);

    /**
     * Relative path; the guid is again sent as deviceId.
     */
    @GET("rest/iot/api/device/netBind/id")
    Call<Reponses.IotDeviceInfoBean> getIotDeviceNetBindId(@Query("deviceId") String guid);

    /**
     * Relative path; netBindId is a String, so a null value omits it from the URL.
     */
    @GET("rest/iot/api/device/netBind/state")
    Call<Reponses.BleNetworkingStateResponse> getIotDeviceNetBindState(@Query("netBindId") String netBindId);

    // ---- AI, speech, music, front packages ----
    @GET("/rest/ai/api/asr/token")
    Call<AsrTokenBean> getAsrToken();

    /**
     * time goes in the query as a string; a null value drops the parameter.
     */
    @GET("/rest/ai/api/cookery/llm/post/mouthpiece")
    Call<Reponses.AIPrompt> getAIPrompt(@Query("time") String time);

    /**
     * Takes a typed CameraRouteRequest body instead of a map.
     */
    @POST("/rest/ai/api/camera/route")
    Call<CameraRouteBean> cameraRoute(@Body CameraRouteRequest request);

    @GET("/rest/ai/api/cookery/keyword-jump/config")
    Call<CookeryKeywordJumpBean> getCookeryKeywordJump();

    /**
     * Typed FrontPackageResourceRequest body; the result decodes into FrontPackageResourceBean.
     */
    @POST("/rest/ai/api/front-package/resource")
    Call<FrontPackageResourceBean> getFrontPackageResource(@Body FrontPackageResourceRequest request);

    /**
     * Unlike getBanner, this map is typed String to String; its entries must still be non-null.
     */
    @GET("/rest/ai/api/music/song/playurl")
    Call<Reponses.MusicDetailInfo> getMusicPlayUrl(@QueryMap Map<String, String> query);

    /**
     * Posts a typed NcmPlayReportRequest and decodes the common RCReponse type.
     */
    @POST("/rest/ai/api/music/play/report")
    Call<RCReponse> reportPlayInfo(@Body NcmPlayReportRequest request);
}

/*
 * Declares the platform's cloud endpoints as a Retrofit interface. Each method builds one HTTP
 * call from its annotations, taking the path from the verb annotation, query parameters from
 * @Query, path segments from @Path and the JSON body from @Body, and returns a Call that the
 * caller runs with execute or enqueue. Replies decode into the Reponses types, RCReponse or
 * TimeLineJsonBean through the field names that @SerializedName gives them. A call enqueued with
 * RCRetrofitCallback or RCRetrofitCallbackWithVoid counts both an HTTP error and an RCReponse
 * whose isSuccess is false as a failure. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL and drops any path the base URL carries.
 */
package com.elsaria.plat.io.cloud;

import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.TimeLineJsonBean;
import com.elsaria.plat.pojos.device.Payload;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The platform's cloud API (app, account, device, heater and pot services), used by CloudHelper.
 */
public interface ICloudService {

    // app
    @POST("/rest/ums/api/app/guid")
    Call<Reponses.GetAppIdReponse> getAppId(@Body Requests.GetAppIdRequest req);

    /**
     * Bind and unbind take the same AppUserGuidRequest pair and reply with a bare RCReponse, so
     * success or failure is all the caller learns.
     */
    @POST("/rest/ums/api/app/bind-user")
    Call<RCReponse> bindAppGuidAndUser(@Body Requests.AppUserGuidRequest req);

    @POST("/rest/ums/api/app/unbind-user")
    Call<RCReponse> unbindAppGuidAndUser(@Body Requests.AppUserGuidRequest req);

    /**
     * With the one-argument AppTypeRequest constructor, deviceType stays null and only appType
     * carries a value.
     */
    @POST("/rest/dms/api/app/version/latest")
    Call<Reponses.CheckAppVerReponse> checkAppVersion(@Body Requests.AppTypeRequest req);

    @POST("/rest/ops/api/app/log/report")
    Call<RCReponse> reportLog(@Body Requests.ReportLogRequest req);

    /**
     * The before and after calls below share ChatGetRequest and ChatGetReponse and differ only in
     * their path; send replies with its own type, which holds the same msgList field.
     */
    @POST("/rest/ums/api/chat/send")
    Call<Reponses.ChatSendReponse> sendChatMsg(@Body Requests.ChatSendRequest req);

    @POST("/rest/ums/api/chat/before")
    Call<Reponses.ChatGetReponse> getChatBefore(@Body Requests.ChatGetRequest req);

    @POST("/rest/ums/api/chat/after")
    Call<Reponses.ChatGetReponse> getChatAfter(@Body Requests.ChatGetRequest req);

    // account
    @POST("/rest/ums/api/user/existed")
    Call<Reponses.IsExistedResponse> isExisted(@Body Requests.AccountRequest req);

    @GET("/rest/ums/api/third/access-token")
    Call<Reponses.GetThirdAccessTokenReponse> getThirdAccessToken(@Query("type") String type, @Query("code") String code);

    /**
     * Decodes into IsFirstLoginResponse, so this reply also exposes LoginReponse's user and tgt
     * fields, which stay null if the server omits them.
     */
    @GET("/rest/ums/api/third/phone-bound")
    Call<Reponses.IsFirstLoginResponse> isBindSjhm(@Query("username") String username, @Query("countryCode") String countryCode,
                                                   @Query("openId") String openId);

    /**
     * Login and refresh take a free-form Gson JsonObject body, so the caller picks the keys. The
     * reply must be checked with SessionAuthResponse.isSessionSuccess, because RCRetrofitCallback
     * tests only isSuccess and would pass a reply whose code is an error.
     */
    @POST("/rest/auth/api/auth/app/login")
    Call<Reponses.SessionAuthResponse> sessionLogin(@Body JsonObject body);

    @POST("/rest/auth/api/auth/app/refresh")
    Call<Reponses.SessionAuthResponse> sessionRefresh(@Body JsonObject body);

    /**
     * Takes no arguments, so Retrofit sends this POST with an empty body.
     */
    @POST("/rest/auth/api/auth/app/logout")
    Call<Reponses.SessionAuthResponse> sessionLogout();

    @GET("/rest/ums/api/user/first-login")
    Call<Reponses.IsFirstLoginResponse> isFirstLogin();

    @GET("/rest/ums/api/user/oauth")
    Call<Reponses.LoginReponse> getOauth();

    /**
     * Although this is a POST, phone, country code and verify code travel as URL query parameters,
     * not in a body.
     */
    @POST("/rest/ums/api/user/unregister")
    Call<RCReponse> unregistByPhone(@Query("phone") String phone, @Query("countryCode") String countryCode,
                                    @Query("verifyCode") String verifyCode);

    @POST("/rest/ums/api/user/logout")
    Call<RCReponse> logout(@Body Requests.LogoutRequest req);

    /**
     * getUser2 and getDevices both take UserRequest, whose sn stays null unless the two-argument
     * constructor was used.
     */
    @POST("/rest/ums/api/user/get")
    Call<Reponses.GetUserReponse> getUser2(@Body Requests.UserRequest req);

    @POST("/rest/ums/api/user/phone/bind")
    Call<RCReponse> bindNewPhone(@Body Requests.BindNewPhoneRequest req);

    @POST("/rest/ums/api/user/update")
    Call<RCReponse> updateUser(@Body Requests.UpdateUserRequest req);

    @POST("/rest/ums/api/user/figure/update")
    Call<Reponses.UpdateFigureReponse> updateFigure(@Body Requests.UpdateFigureRequest req);

    @POST("/rest/ums/api/verify-code/send")
    Call<Reponses.GetVerifyCodeReponse> getVerifyCode(@Body Requests.GetVerifyCodeRequest req);

    /**
     * The raw HashMap body is written as one JSON object of its entries, with no compile-time
     * check on key or value types.
     */
    @POST("/rest/ums/api/verify-code/check")
    Call<RCReponse> checkVerifyCode(@Body HashMap params);

    @POST("/rest/ums/api/user/password/reset")
    Call<RCReponse> resetPasswordByPhone(@Body Requests.ResetPwdByPhoneRequest req);

    @POST("/rest/ums/api/third/bind")
    Call<Reponses.GetUserReponse> bind3rd(@Body Requests.Bind3rdRequest req);

    @POST("/rest/ums/api/third/unbind")
    Call<RCReponse> unbind3rd(@Body Requests.Unbind3rdRequest req);

    /**
     * DELETE calls here carry their arguments only as query parameters; a null id is left out of
     * the URL.
     */
    @DELETE("/rest/ums/api/address/deleteMyAddress")
    Call<RCReponse> deleteMyAddress(@Query("id") Integer id);

    @GET("/rest/dms/api/health/fetch-profile")
    Call<Reponses.FamilyHealthRecordBean> fetchProfile();

    // recipes
    @GET("/rest/cook/api/tagDevice/listTagGroupByDeviceAndScene")
    Call<Reponses.ListTagGroupBean> listTagGroupByDeviceAndScene(@Query("deviceType") String deviceType,
                                                                 @Query("scene") String scene);

    /**
     * The page to fetch travels inside DeviceDetailCookbooks, and the GetDeviceRecipes reply
     * reports totalPage.
     */
    @POST("/rest/cook/api/cookbook/device-detail/page")
    Call<Reponses.GetDeviceRecipes> getCookbooksForDeviceDetail(@Body Requests.DeviceDetailCookbooks req);

    @GET("/rest/cook/api/cookbook/mode/list")
    Call<Reponses.GetListMode> getListModeByPlatformCode(@Query("platformCode") String code);

    /**
     * The query key on the wire is deviceGuid, as the annotation says, even though the Java
     * parameter is named sn.
     */
    @GET("/rest/cook/api/cookbook/recipe-id")
    Call<Reponses.GetRecipeIdBean> getRecipeId(@Query("deviceGuid") String sn, @Query("recipeId") String recipeId);

    // devices
    @POST("/rest/dms/api/device/function/report")
    Call<Reponses.GetReportResponse> getReportCode(@Body Requests.ReportCodeRequest req);

    /**
     * lookup-code and cooker-code share LookUpCodeRequest and GetLookUpResponse, whose data stays
     * an unparsed JsonElement.
     */
    @POST("/rest/dms/api/device/lookup-code")
    Call<Reponses.GetLookUpResponse> getLookUpCode(@Body Requests.LookUpCodeRequest req);

    @POST("/rest/dms/api/device/cooker-code")
    Call<Reponses.GetLookUpResponse> getCookerCode3(@Body Requests.LookUpCodeRequest req);

    @POST("/rest/dms/api/device/consumables/check")
    Call<Reponses.GetCheckResponse> getCheck(@Body Requests.CheckRequest req);

    /**
     * Retrofit URL-encodes uid before it replaces {uid}, and throws while building the request if
     * uid is null; queryRecord below follows the same rule.
     */
    @POST("/rest/dms/api/device/record/{uid}")
    Call<Reponses.SubmitResponse> submitRecord(@Path("uid") String uid, @Body Requests.SubmitRequest req);

    @POST("/rest/dms/api/device/record/query/{uid}")
    Call<Reponses.QueryResponse> queryRecord(@Path("uid") String uid, @Body Requests.QueryRequest req);

    @POST("/rest/dms/api/device/list")
    Call<Reponses.GetDevicesResponse> getDevices(@Body Requests.UserRequest req);

    /**
     * Family list and family detail both key on the userId query but decode into a list and a
     * single family respectively.
     */
    @GET("/rest/dms/api/family/list")
    Call<Reponses.HomeFamilyBeanResponse> getFamilyList(@Query("userId") String userId);

    @GET("/rest/dms/api/family/detail")
    Call<Reponses.FamilyDetailBeanResponse> getFamilyDetail(@Query("userId") String userId);

    @POST("/rest/dms/api/device/get")
    Call<Reponses.GetDevicePesponse> getDeviceById(@Body Requests.GuidRequest req);

    @POST("/rest/dms/api/device/get-by-sn")
    Call<Reponses.GetDevicePesponse> getDeviceBySn(@Body Requests.GetDeviceBySnRequest req);

    /**
     * Bind and unbind reply with a bare RCReponse, so no device data comes back.
     */
    @POST("/rest/dms/api/device/bind")
    Call<RCReponse> bindDevice(@Body Requests.BindDeviceRequest req);

    @POST("/rest/dms/api/device/unbind")
    Call<RCReponse> unbindDevice(@Body Requests.UnbindDeviceRequest req);

    @POST("/rest/dms/api/device/users")
    Call<Reponses.GetDeviceUsersResponse> getDeviceUsers(@Body Requests.UserGuidRequest req);

    @POST("/rest/dms/api/device-configuration/get")
    Call<Reponses.DeviceResponse> getDeviceByParams(@Body Requests.DeviceByParamsRequest req);

    @POST("/rest/dms/api/device-type/list")
    Call<Reponses.DeviceTypeResponse> getAllDeviceType(@Body Requests.DeviceTypeRequest req);

    @GET("/rest/dms/api/device-error/list")
    Call<Reponses.ErrorInfoResponse> getAllDeviceErrorInfo();

    /**
     * eventType is a primitive int and is always sent, 0 included, while a null subDeviceType is
     * dropped from the query.
     */
    @GET("/rest/dms/api/device-alarm/message")
    Call<Reponses.AlarmMessageResponse> getAlarmMessage(@Query("deviceCategory") String deviceCategory,
                                                        @Query("alarmCode") String alarmCode,
                                                        @Query("eventType") int eventType,
                                                        @Query("subDeviceType") Integer subDeviceType);

    @GET("/rest/dms/api/device/linkage")
    Call<Reponses.QueryDeviceReact> getQueryDeviceReact(@Query("deviceGuid") String deviceGuid);

    /**
     * The map body becomes one JSON object whose keys are the map's keys and whose values are the
     * serialized Payload objects; an empty map sends {}.
     */
    @POST("/rest/dms/api/device/linkage/{deviceGuid}")
    Call<Reponses.SetDeviceLinkage> setDeviceLinkage(@Path("deviceGuid") String deviceGuid, @Body Map<String, Payload> payloads);

    @POST("/rest/dms/api/device/consumables/list")
    Call<Reponses.ConsumablesResponse> getConsumablesListInfo(@Body Requests.DeviceByParamsConsumables req);

    @POST("/rest/dms/api/device/consumables/purchase-url")
    Call<Reponses.PurchaseUrlResponse> getPurchaseUrl(@Body Requests.GetPurchaseUrlRequest req);

    @GET("/rest/dms/api/device/history")
    Call<Reponses.GetHistoryDataResponse> getHistoryData(@Query("deviceGuid") String deviceGuid);

    /**
     * Decodes straight into TimeLineJsonBean rather than a Reponses type.
     */
    @GET("/rest/dms/api/device/working/last-media")
    Call<TimeLineJsonBean> getWorkingLastMedia(@Query("userGuid") String userGuid);

    // smart pot
    @POST("/rest/dms/api/pot/sync")
    Call<RCReponse> setPotSync(@Query("deviceGuid") String deviceGuid);

    /**
     * Setting a pot favourite replies with only RCReponse; the slot is chosen by
     * PostPotPCookRequest.orderNo.
     */
    @POST("/rest/cook/api/pot/p-cookbook/set")
    Call<RCReponse> postPotPCook(@Body Requests.PostPotPCookRequest req);

    /**
     * pageIndex and pageSize are ints and always sent, while a null keyword is omitted from the
     * URL.
     */
    @GET("/rest/cook/api/pot/p-cookbook/page")
    Call<Reponses.PotPCookBean> getPotPCookPage(@Query("deviceGuid") String deviceGuid, @Query("pageIndex") int pageIndex,
                                                @Query("pageSize") int pageSize, @Query("keyword") String keyword);

    /**
     * Returns the same PotPCookBean shape as the paged call but takes no paging or keyword
     * parameters.
     */
    @GET("/rest/cook/api/pot/p-cookbook/set-list")
    Call<Reponses.PotPCookBean> getPotPSetCookPage(@Query("deviceGuid") String deviceGuid);

    // water heater
    @GET("/rest/dms/api/heater/diy-mode/list")
    Call<Reponses.HeaterDIYModeListBean> getHeaterDIYModeList(@Query("deviceGuid") String deviceGuid);

    /**
     * The mode id and user id go as query parameters; a null id or userId is dropped from the URL.
     */
    @DELETE("/rest/dms/api/heater/diy-mode")
    Call<RCReponse> deleteHeaterDIYMode(@Query("id") Integer id, @Query("userId") String userId);

    @GET("/rest/dms/api/heater/diy-mode/used")
    Call<Reponses.GetHeaterDIYUsedMode> getHeaterDIYModeUsed(@Query("deviceGuid") String deviceGuid);

    /**
     * The order list decodes one entry per reservation, with daysOfWeek as a string. Delete,
     * status change and the week query below decode HeaterOrderModeBean instead, grouped by an int
     * daysOfWeek.
     */
    @GET("/rest/dms/api/heater/zero-cold/order/list")
    Call<Reponses.GetHeaterZeroColdOrderlistBean> getHeaterZeroColdOrderlist(@Query("deviceGuid") String deviceGuid);

    @DELETE("/rest/dms/api/heater/zero-cold/order")
    Call<Reponses.HeaterOrderModeBean> deleteHeaterZeroColdOrder(@Query("id") Integer id, @Query("userId") String userId);

    @POST("/rest/dms/api/heater/zero-cold/order/status")
    Call<Reponses.HeaterOrderModeBean> setStatusHeaterOrderMode(@Body Requests.setStatusHeaterOrderModeReq req);

    /**
     * Declared as a GET despite the method name, with only the device guid as a query parameter.
     */
    @GET("/rest/dms/api/heater/zero-cold/order/week")
    Call<Reponses.HeaterOrderModeBean> sendDataHeaterZeroColdOrder(@Query("deviceGuid") String deviceGuid);
}

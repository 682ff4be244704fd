/*
 * Defines the request bodies that ICloudService sends, which Retrofit's converter turns into JSON
 * under their @SerializedName keys. Every class extends AbsPostRequest, and each one except
 * DeviceTypeRequest has a constructor that only copies its arguments into public fields. A request
 * is therefore complete once built, and its fields can still be changed before it is sent. Unset
 * object fields are null, and Gson's default settings leave those out of the JSON. Primitive ints,
 * longs and booleans are always written, as 0 or false when the caller has nothing else, and a
 * transient field is never written at all.
 */
package com.elsaria.plat.io.cloud;

import com.elsaria.plat.pojos.AbsPostRequest;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Request bodies of the platform cloud API (ICloudService).
 */
public class Requests {

    /**
     * Sends the app's id, type, name and version as given; any of them left null is dropped under
     * Gson's default settings.
     */
    public static class GetAppIdRequest extends AbsPostRequest {
        @SerializedName("appId")
        public String appId;
        @SerializedName("appType")
        public String appType;
        @SerializedName("appName")
        public String appName;
        @SerializedName("appVersion")
        public String appVersion;

        public GetAppIdRequest(String appId, String appType, String appName, String appVersion) {
            this.appId = appId;
            this.appType = appType;
            this.appName = appName;
            this.appVersion = appVersion;
        }
    }

    /**
     * Shared by the bind-user and unbind-user paths, so the same guid pair serves both calls.
     */
    public static class AppUserGuidRequest extends AbsPostRequest {
        @SerializedName("appGuid")
        public String appGuid;
        @SerializedName("userGuid")
        public String userGuid;

        public AppUserGuidRequest(String appGuid, String userGuid) {
            this.appGuid = appGuid;
            this.userGuid = userGuid;
        }
    }

    public static class AppTypeRequest extends AbsPostRequest {
        @SerializedName("appType")
        public String appType;
        @SerializedName("deviceType")
        public String deviceType;

        /**
         * This constructor leaves deviceType null, so the body carries only appType under Gson's
         * default settings; the two-argument form below sets both.
         */
        public AppTypeRequest(String appType) {
            this.appType = appType;
        }

        public AppTypeRequest(String appType, String deviceType) {
            this.appType = appType;
            this.deviceType = deviceType;
        }
    }

    public static class ReportLogRequest extends AbsPostRequest {
        @SerializedName("logType")
        public String logType;
        @SerializedName("appVersion")
        public String appVersion;
        /**
         * logLevel is an int and is always written, so a caller without a level sends 0.
         */
        @SerializedName("logLevel")
        public int logLevel;
        @SerializedName("information")
        public String information;

        public ReportLogRequest(String logType, String appVersion, int logLevel, String information) {
            this.logType = logType;
            this.appVersion = appVersion;
            this.logLevel = logLevel;
            this.information = information;
        }
    }

    public static class ChatSendRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("msg")
        public String msg;

        public ChatSendRequest(String userId, String msg) {
            this.userId = userId;
            this.msg = msg;
        }
    }

    public static class ChatGetRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        /**
         * time is a java.util.Date, written in whatever date format the Gson instance is set up
         * with; count is an int and is always sent, 0 included.
         */
        @SerializedName("time")
        public Date time;
        @SerializedName("count")
        public int count;

        public ChatGetRequest(String userId, Date time, int count) {
            this.userId = userId;
            this.time = time;
            this.count = count;
        }
    }

    /**
     * Carries only the account string that the existed check looks up.
     */
    public static class AccountRequest extends AbsPostRequest {
        @SerializedName("account")
        public String account;

        public AccountRequest(String account) {
            this.account = account;
        }
    }

    public static class LogoutRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;

        public LogoutRequest(String userId) {
            this.userId = userId;
        }
    }

    public static class UserRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        /**
         * sn is set only by the two-argument constructor; with UserRequest(userId) it stays null
         * and is left out under Gson's default settings.
         */
        @SerializedName("sn")
        public String sn;

        public UserRequest(String userId) {
            this.userId = userId;
        }

        public UserRequest(String userId, String sn) {
            this.userId = userId;
            this.sn = sn;
        }
    }

    public static class BindNewPhoneRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("phone")
        public String phone;
        @SerializedName("verifyCode")
        public String verifyCode;

        public BindNewPhoneRequest(String userId, String phone, String verifyCode) {
            this.userId = userId;
            this.phone = phone;
            this.verifyCode = verifyCode;
        }
    }

    public static class UpdateUserRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("sex")
        public String sex;
        @SerializedName("describe")
        public String describe;
        /**
         * gender is a primitive boolean and is always written, separately from the sex string. A
         * caller updating only the name therefore still sends gender, as false unless it passes
         * true.
         */
        @SerializedName("gender")
        public boolean gender;
        /**
         * unreadMsgCount is a string in the JSON, not a number, and verifyCode below travels in
         * the same body as the profile fields.
         */
        @SerializedName("unreadMsgCount")
        public String unreadMsgCount;
        @SerializedName("verifyCode")
        public String verifyCode;

        public UpdateUserRequest(String userId, String name, String sex, String describe, boolean gender,
                                 String unreadMsgCount, String verifyCode) {
            this.userId = userId;
            this.name = name;
            this.sex = sex;
            this.describe = describe;
            this.gender = gender;
            this.unreadMsgCount = unreadMsgCount;
            this.verifyCode = verifyCode;
        }
    }

    /**
     * figure is sent as one string; the resulting figureUrl comes back in UpdateFigureReponse.
     */
    public static class UpdateFigureRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("figure")
        public String figure;

        public UpdateFigureRequest(String userId, String figure) {
            this.userId = userId;
            this.figure = figure;
        }
    }

    /**
     * Carries only the phone; this body has no country code field, unlike the unregistByPhone
     * query.
     */
    public static class GetVerifyCodeRequest extends AbsPostRequest {
        @SerializedName("phone")
        public String phone;

        public GetVerifyCodeRequest(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Phone, verify code and new password go together in one body.
     */
    public static class ResetPwdByPhoneRequest extends AbsPostRequest {
        @SerializedName("phone")
        public String phone;
        @SerializedName("verifyCode")
        public String verifyCode;
        @SerializedName("password")
        public String password;

        public ResetPwdByPhoneRequest(String phone, String verifyCode, String password) {
            this.phone = phone;
            this.verifyCode = verifyCode;
            this.password = password;
        }
    }

    /**
     * thirdType, appType, openId, name and type are all strings copied in constructor order, so a
     * swapped pair of arguments compiles and is sent unnoticed.
     */
    public static class Bind3rdRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("thirdType")
        public String thirdType;
        @SerializedName("appType")
        public String appType;
        @SerializedName("openId")
        public String openId;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;

        public Bind3rdRequest(String userId, String thirdType, String appType, String openId, String name, String type) {
            this.userId = userId;
            this.thirdType = thirdType;
            this.appType = appType;
            this.openId = openId;
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Names only the user and the thirdType to unbind.
     */
    public static class Unbind3rdRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("thirdType")
        public String thirdType;

        public Unbind3rdRequest(String userId, String thirdType) {
            this.userId = userId;
            this.thirdType = thirdType;
        }
    }

    /** Page of a device's recipes, filtered by tags and mode. */
    public static class DeviceDetailCookbooks extends AbsPostRequest {
        /**
         * dc and dp are sent as given under their own names.
         */
        @SerializedName("dc")
        public String dc;
        @SerializedName("dp")
        public String dp;
        /**
         * The tag id lists are written as JSON arrays. A null list is left out under Gson's
         * default settings, while an empty list is sent as [].
         */
        @SerializedName("firstTagIds")
        public List<Integer> firstTagIds;
        @SerializedName("secondTagIds")
        public List<Integer> secondTagIds;
        @SerializedName("mode")
        public String mode;
        @SerializedName("pageIndex")
        public int pageIndex;
        /**
         * pageSize is always written. The transient totalPage below is skipped by Gson, so it is
         * never sent and never filled from a reply; its value has to come from elsewhere, such as
         * GetDeviceRecipes.totalPage.
         */
        @SerializedName("pageSize")
        public int pageSize;
        /** Pages the last reply reported; kept by the app. */
        public transient int totalPage;

        /**
         * Takes seven arguments of mixed types in fixed order. The two lists are stored by
         * reference, so a change the caller makes to them before sending shows up in the body.
         */
        public DeviceDetailCookbooks(String dc, String dp, List<Integer> firstTagIds, List<Integer> secondTagIds,
                                     String mode, int pageIndex, int pageSize) {
            this.dc = dc;
            this.dp = dp;
            this.firstTagIds = firstTagIds;
            this.secondTagIds = secondTagIds;
            this.mode = mode;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }
    }

    /**
     * Reports a function code for one device; all four fields are strings.
     */
    public static class ReportCodeRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceGuid")
        public String deviceGuid;
        @SerializedName("reportCode")
        public String reportCode;
        @SerializedName("deviceCategory")
        public String deviceCategory;

        public ReportCodeRequest(String userId, String deviceGuid, String reportCode, String deviceCategory) {
            this.userId = userId;
            this.deviceGuid = deviceGuid;
            this.reportCode = reportCode;
            this.deviceCategory = deviceCategory;
        }
    }

    /**
     * Used by both the lookup-code and the cooker-code endpoints.
     */
    public static class LookUpCodeRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceCode")
        public String deviceCode;
        @SerializedName("code")
        public String code;

        public LookUpCodeRequest(String userId, String deviceCode, String code) {
            this.userId = userId;
            this.deviceCode = deviceCode;
            this.code = code;
        }
    }

    public static class CheckRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceTypeCode")
        public String deviceTypeCode;

        public CheckRequest(String userId, String deviceTypeCode) {
            this.userId = userId;
            this.deviceTypeCode = deviceTypeCode;
        }
    }

    public static class SubmitRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceTypeCode")
        public String deviceTypeCode;
        @SerializedName("alias")
        public String alias;
        /**
         * ts is a string and is sent as given. SubmitRequest goes out together with the uid path
         * segment of submitRecord.
         */
        @SerializedName("ts")
        public String ts;

        public SubmitRequest(String userId, String deviceTypeCode, String alias, String ts) {
            this.userId = userId;
            this.deviceTypeCode = deviceTypeCode;
            this.alias = alias;
            this.ts = ts;
        }
    }

    /**
     * Pairs with the same uid path segment in queryRecord and asks by user and device type code.
     */
    public static class QueryRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceTypeCode")
        public String deviceTypeCode;

        public QueryRequest(String userId, String deviceTypeCode) {
            this.userId = userId;
            this.deviceTypeCode = deviceTypeCode;
        }
    }

    /**
     * guid names the device that device/get fetches.
     */
    public static class GuidRequest extends AbsPostRequest {
        @SerializedName("guid")
        public String guid;

        public GuidRequest(String guid) {
            this.guid = guid;
        }
    }

    /**
     * The sn counterpart of GuidRequest, used by get-by-sn.
     */
    public static class GetDeviceBySnRequest extends AbsPostRequest {
        @SerializedName("sn")
        public String sn;

        public GetDeviceBySnRequest(String sn) {
            this.sn = sn;
        }
    }

    public static class BindDeviceRequest extends AbsPostRequest {
        @SerializedName("account")
        public String account;
        @SerializedName("deviceGuid")
        public String deviceGuid;
        @SerializedName("userGuid")
        public String userGuid;
        /**
         * isOwner and bindWay are primitives and always written, so a caller passing false and 0
         * sends those values rather than leaving the fields out.
         */
        @SerializedName("isOwner")
        public boolean isOwner;
        @SerializedName("name")
        public String name;
        @SerializedName("bindWay")
        public int bindWay;

        public BindDeviceRequest(String account, String deviceGuid, String userGuid, boolean isOwner, String name, int bindWay) {
            this.account = account;
            this.deviceGuid = deviceGuid;
            this.userGuid = userGuid;
            this.isOwner = isOwner;
            this.name = name;
            this.bindWay = bindWay;
        }
    }

    /**
     * Names the account, device and user, but has no owner flag or bind way.
     */
    public static class UnbindDeviceRequest extends AbsPostRequest {
        @SerializedName("account")
        public String account;
        @SerializedName("deviceGuid")
        public String deviceGuid;
        @SerializedName("userGuid")
        public String userGuid;

        public UnbindDeviceRequest(String account, String deviceGuid, String userGuid) {
            this.account = account;
            this.deviceGuid = deviceGuid;
            this.userGuid = userGuid;
        }
    }

    /**
     * Sent to device/users with both the user and the device guid.
     */
    public static class UserGuidRequest extends AbsPostRequest {
        @SerializedName("userGuid")
        public String userGuid;
        @SerializedName("deviceGuid")
        public String deviceGuid;

        public UserGuidRequest(String userGuid, String deviceGuid) {
            this.userGuid = userGuid;
            this.deviceGuid = deviceGuid;
        }
    }

    /**
     * alias and value go as plain strings alongside the user and device type.
     */
    public static class DeviceByParamsRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("deviceType")
        public String deviceType;
        @SerializedName("alias")
        public String alias;
        @SerializedName("value")
        public String value;

        public DeviceByParamsRequest(String userId, String deviceType, String alias, String value) {
            this.userId = userId;
            this.deviceType = deviceType;
            this.alias = alias;
            this.value = value;
        }
    }

    /** Asks for the whole device type dictionary. */
    public static class DeviceTypeRequest extends AbsPostRequest {
    }

    /**
     * Unlike DeviceByParamsRequest, this request names the device by sn and has no value field.
     */
    public static class DeviceByParamsConsumables extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        @SerializedName("sn")
        public String sn;
        @SerializedName("alias")
        public String alias;

        public DeviceByParamsConsumables(String userId, String sn, String alias) {
            this.userId = userId;
            this.sn = sn;
            this.alias = alias;
        }
    }

    public static class GetPurchaseUrlRequest extends AbsPostRequest {
        @SerializedName("userId")
        public String userId;
        /**
         * id is a primitive long, so it is always written, as 0 if the caller has none.
         */
        @SerializedName("id")
        public long id;

        public GetPurchaseUrlRequest(String userId, long id) {
            this.userId = userId;
            this.id = id;
        }
    }

    /** Sets a recipe into one favourite slot of a smart pot. */
    public static class PostPotPCookRequest extends AbsPostRequest {
        /**
         * cookbookId is a boxed Long and may be null, in which case Gson's default settings leave
         * it out; orderNo is an int and is always sent.
         */
        @SerializedName("cookbookId")
        public Long cookbookId;
        @SerializedName("deviceGuid")
        public String deviceGuid;
        @SerializedName("orderNo")
        public int orderNo;

        public PostPotPCookRequest(Long cookbookId, String deviceGuid, int orderNo) {
            this.cookbookId = cookbookId;
            this.deviceGuid = deviceGuid;
            this.orderNo = orderNo;
        }
    }

    /**
     * id is a primitive int. A PayloadDTO id from GetHeaterZeroColdOrderlistBean is an Integer, so
     * it must be non-null before it is passed in, or unboxing throws a NullPointerException.
     */
    public static class setStatusHeaterOrderModeReq extends AbsPostRequest {
        @SerializedName("deviceGuid")
        public String deviceGuid;
        @SerializedName("id")
        public int id;
        @SerializedName("status")
        public int status;
        @SerializedName("userId")
        public String userId;

        /**
         * Arguments run deviceGuid, id, status, userId. Because id and status are both ints,
         * swapping them compiles but sends the wrong values.
         */
        public setStatusHeaterOrderModeReq(String deviceGuid, int id, int status, String userId) {
            this.deviceGuid = deviceGuid;
            this.id = id;
            this.status = status;
            this.userId = userId;
        }
    }
}

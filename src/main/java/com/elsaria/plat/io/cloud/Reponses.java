/*
 * Holds the reply types that ICloudService decodes each endpoint into, with JSON keys named by
 * @SerializedName. Each top-level reply type extends RCReponse, directly or through DataResponse
 * or LoginReponse, so every reply carries the result fields that RCRetrofitCallback tests with
 * isSuccess before a subclass sees the body. The nested classes add only the payload of their
 * endpoints, and some carry their own DTO classes for list entries. DataResponse and its empty
 * subclasses keep the payload as an unparsed JsonElement, with the subclass only marking the
 * endpoint. A field missing from the JSON stays null for objects and 0 or false for primitives.
 */
package com.elsaria.plat.io.cloud;

import com.elsaria.plat.pojos.AppVersionInfo;
import com.elsaria.plat.pojos.ChatMsg;
import com.elsaria.plat.pojos.HomeFamilyBean;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.DeviceRecipesBean;
import com.elsaria.plat.pojos.device.ListTagGroupItemBean;
import com.elsaria.plat.pojos.device.ModelMap;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.plat.session.SessionTokenData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valmebex.roki.ui.alarm.AlarmMessageData;

import java.io.Serializable;
import java.util.List;

/**
 * Replies of the platform cloud API (ICloudService).
 */
public class Reponses {

    public static class GetAppIdReponse extends RCReponse {
        @SerializedName("appGuid")
        public String appGuid;
    }

    public static class CheckAppVerReponse extends RCReponse {
        @SerializedName("ver")
        public AppVersionInfo ver;
    }

    /**
     * The send and get replies have the same msgList payload of ChatMsg; they are separate types
     * so that each endpoint has its own return type.
     */
    public static class ChatSendReponse extends RCReponse {
        @SerializedName("msgList")
        public List<ChatMsg> msgList;
    }

    public static class ChatGetReponse extends RCReponse {
        @SerializedName("msgList")
        public List<ChatMsg> msgList;
    }

    /**
     * existed is a primitive, so a reply without the field reads as false.
     */
    public static class IsExistedResponse extends RCReponse {
        @SerializedName("existed")
        public boolean existed;
    }

    public static class GetThirdAccessTokenReponse extends RCReponse {
        @SerializedName("accessToken")
        public String accessToken;
        @SerializedName("openId")
        public String openId;
    }

    /**
     * Also serves isFirstLogin and isBindSjhm through the empty IsFirstLoginResponse subclass;
     * user and tgt stay null when a reply leaves them out.
     */
    public static class LoginReponse extends RCReponse {
        @SerializedName("user")
        public User user;
        @SerializedName("tgt")
        public String tgt;
    }

    public static class IsFirstLoginResponse extends LoginReponse {
    }

    /**
     * Reply type of sessionLogin, sessionRefresh and sessionLogout; data carries the
     * SessionTokenData.
     */
    public static class SessionAuthResponse extends RCReponse {
        /** Session result code: 0 or 200 is success. */
        @SerializedName("code")
        public int code;
        @SerializedName("data")
        public SessionTokenData data;

        /**
         * Both checks must pass. A reply whose RCReponse part reports success but whose code is
         * 401 gives false, and so does code 200 with isSuccess false. Because code is an int, a
         * reply without it reads as 0 and passes this half of the test.
         */
        public boolean isSessionSuccess() {
            return isSuccess() && (code == 0 || code == 200);
        }
    }

    public static class GetUserReponse extends RCReponse {
        @SerializedName("user")
        public User user;
    }

    public static class UpdateFigureReponse extends RCReponse {
        @SerializedName("figureUrl")
        public String figureUrl;
    }

    public static class GetVerifyCodeReponse extends RCReponse {
        @SerializedName("verifyCode")
        public String verifyCode;
    }

    public static class ListTagGroupBean extends RCReponse {
        @SerializedName("tagGroups")
        public List<ListTagGroupItemBean> tagGroups;
    }

    /**
     * totalPage is the page count the server reports; a missing field leaves 0.
     */
    public static class GetDeviceRecipes extends RCReponse {
        @SerializedName("recipes")
        public List<DeviceRecipesBean> recipes;
        @SerializedName("totalPage")
        public int totalPage;
    }

    public static class GetListMode extends RCReponse {
        /**
         * The Java field is named Keys but maps to the JSON key keys; Gson goes by the annotation,
         * not the field name.
         */
        @SerializedName("keys")
        public List<String> Keys;
    }

    /** Data replies whose content the app passes on as they are. */
    public static class DataResponse extends RCReponse {
        /**
         * Gson keeps data as a JSON tree without binding it to a type; a reply with no data field
         * leaves it null.
         */
        @SerializedName("data")
        public JsonElement data;
    }

    /**
     * These empty subclasses add no fields; each one exists only so that its endpoint has a return
     * type of its own.
     */
    public static class GetReportResponse extends DataResponse {
    }

    public static class GetLookUpResponse extends DataResponse {
    }

    public static class GetCheckResponse extends DataResponse {
    }

    public static class SubmitResponse extends DataResponse {
    }

    public static class QueryResponse extends DataResponse {
    }

    public static class GetDevicesResponse extends RCReponse {
        @SerializedName("devices")
        public List<DeviceInfo> devices;
    }

    /**
     * data is a list here but a single HomeFamilyBean in FamilyDetailBeanResponse, although both
     * use the JSON key data.
     */
    public static class HomeFamilyBeanResponse extends RCReponse {
        @SerializedName("data")
        public List<HomeFamilyBean> data;
    }

    public static class FamilyDetailBeanResponse extends RCReponse {
        @SerializedName("data")
        public HomeFamilyBean data;
    }

    public static class GetDevicePesponse extends RCReponse {
        @SerializedName("device")
        public DeviceInfo device;
    }

    public static class GetDeviceUsersResponse extends RCReponse {
        @SerializedName("users")
        public List<User> users;
    }

    /** The function configuration of a device type. */
    public static class DeviceResponse extends RCReponse implements Serializable {
        @SerializedName("version")
        public String version;
        @SerializedName("viewBackgroundImg")
        public String viewBackgroundImg;
        @SerializedName("modelMap")
        public ModelMap modelMap;
    }

    public static class DeviceTypeResponse extends RCReponse {
        @SerializedName("deviceTypes")
        public List<DeviceType> deviceTypes;
    }

    public static class ErrorInfoResponse extends DataResponse {
    }

    /**
     * Unlike the DataResponse types, data here is bound to the alarm message type rather than kept
     * as a JsonElement.
     */
    public static class AlarmMessageResponse extends RCReponse {
        @SerializedName("data")
        public AlarmMessageData data;
    }

    public static class QueryDeviceReact extends DataResponse {
    }

    public static class SetDeviceLinkage extends DataResponse {
    }

    public static class ConsumablesResponse extends DataResponse {
    }

    public static class PurchaseUrlResponse extends RCReponse {
        @SerializedName("url")
        public String url;
    }

    public static class GetHistoryDataResponse extends DataResponse {
    }

    /** The favourite recipes set on a smart pot. */
    public static class PotPCookBean extends RCReponse {
        /**
         * Both pot recipe endpoints fill this list under the key datas.
         */
        @SerializedName("datas")
        public List<DatasDTO> datas;

        public static class DatasDTO implements Serializable {
            @SerializedName("id")
            public Long id;
            @SerializedName("cookbookId")
            public Long cookbookId;
            @SerializedName("name")
            public String name;
            @SerializedName("cookbookName")
            public String cookbookName;
            @SerializedName("cookbookImgCover")
            public String cookbookImgCover;
            /**
             * orderNo is the slot number, the same one PostPotPCookRequest sends. grounding and
             * headId are boxed, so missing values stay null rather than false or 0.
             */
            @SerializedName("orderNo")
            public Integer orderNo;
            @SerializedName("grounding")
            public Boolean grounding;
            @SerializedName("headId")
            public Integer headId;
            @SerializedName("curveCookbookId")
            public Long curveCookbookId;
            @SerializedName("originCurveId")
            public Long originCurveId;
            /**
             * The three curve parameter fields arrive as strings and are kept exactly as received.
             */
            @SerializedName("temperatureCurveParams")
            public String temperatureCurveParams;
            @SerializedName("smartPanModeCurveParams")
            public String smartPanModeCurveParams;
            @SerializedName("curveStageParams")
            public String curveStageParams;
            @SerializedName("curveStepList")
            public List<CurveStepListDTO> curveStepList;
            /** Whether the recipe has been sent to the pot; kept by the app. */
            public boolean isSent;

            public static class CurveStepListDTO implements Serializable {
                @SerializedName("markName")
                public String markName;
                @SerializedName("markTemp")
                public String markTemp;
                @SerializedName("markTime")
                public String markTime;

                /**
                 * Returns the markTime string as received, without parsing it.
                 */
                public String getMarkTime() {
                    return markTime;
                }
            }
        }
    }

    /** The water heater's own modes. */
    public static class HeaterDIYModeListBean extends RCReponse {
        /**
         * payload is a list here, while GetHeaterDIYUsedMode reuses PayloadDTO for a single object
         * under the same key.
         */
        @SerializedName("payload")
        public List<PayloadDTO> payload;

        public static class PayloadDTO implements Serializable {
            @SerializedName("id")
            public Integer id;
            @SerializedName("name")
            public String name;
            /**
             * temperature and waterYield are ints, so missing values read as 0, whereas a missing
             * id stays null.
             */
            @SerializedName("temperature")
            public int temperature;
            @SerializedName("waterYield")
            public int waterYield;
        }
    }

    public static class GetHeaterDIYUsedMode extends RCReponse {
        @SerializedName("payload")
        public HeaterDIYModeListBean.PayloadDTO payload;
    }

    /** Zero-cold-water reservations of a water heater, as single orders. */
    public static class GetHeaterZeroColdOrderlistBean extends RCReponse {
        @SerializedName("payload")
        public List<PayloadDTO> payload;

        public static class PayloadDTO implements Serializable {
            @SerializedName("id")
            public Integer id;
            /**
             * status is an int read as sent; setStatusHeaterOrderModeReq sends a field of the same
             * name back.
             */
            @SerializedName("status")
            public int status;
            @SerializedName("startTime")
            public String startTime;
            @SerializedName("endTime")
            public String endTime;
            /**
             * daysOfWeek is a string here but an int in HeaterOrderModeBean.PayloadDTO, so the two
             * reply shapes cannot be swapped.
             */
            @SerializedName("daysOfWeek")
            public String daysOfWeek;
        }
    }

    /** Zero-cold-water reservations of a water heater, grouped by day of week. */
    public static class HeaterOrderModeBean extends RCReponse {
        @SerializedName("payload")
        public List<PayloadDTO> payload;

        /**
         * Each entry groups the reservations of one daysOfWeek value into reservationList.
         */
        public static class PayloadDTO implements Serializable {
            @SerializedName("daysOfWeek")
            public int daysOfWeek;
            @SerializedName("reservationList")
            public List<ReservationListDTO> reservationList;

            public static class ReservationListDTO implements Serializable {
                @SerializedName("startTime")
                public String startTime;
                @SerializedName("endTime")
                public String endTime;
            }
        }
    }

    public static class FamilyHealthRecordBean extends RCReponse {
        /**
         * Typed as Object, so Gson fills it with its generic maps, lists, strings, doubles or
         * booleans rather than a bound type.
         */
        @SerializedName("data")
        public Object data;
    }

    /**
     * Another empty DataResponse, used as the reply type of getRecipeId.
     */
    public static class GetRecipeIdBean extends DataResponse {
    }
}

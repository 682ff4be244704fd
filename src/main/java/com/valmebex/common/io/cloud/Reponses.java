package com.valmebex.common.io.cloud;

import com.clj.fastble.data.BleDevice;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;
import com.elsaria.plat.pojos.RCReponse;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.DeviceFilterClassifyGroupBean;
import com.valmebex.common.pojos.DeviceGroupList;
import com.valmebex.common.pojos.FunctionsTop4;
import com.valmebex.common.pojos.Group;
import com.valmebex.common.pojos.HumidityBean;
import com.valmebex.common.pojos.ImageMaturityDto;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.Recipe3rd;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.common.pojos.WishBean;
import com.valmebex.roki.ncm.music.model.RKNCMPlayURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Response beans of the app's own cloud calls (RokiRestHelper). The envelope fields rc/msg come from RCReponse.
 */
public class Reponses {

    public static class CookbooksResponse extends RCReponse {
        @SerializedName(value = "cookbooks", alternate = {"data"})
        public List<Recipe> cookbooks;
        public List<Recipe3rd> cookbooks3rd;
    }

    public static class CookbookResponse extends RCReponse {
        @SerializedName(value = "cookbook", alternate = {"data"})
        public Recipe cookbook;
    }

    public static class CookStepsResponse extends RCReponse {
        public ArrayList<CookStep> data;
    }

    public static class CavityResponse extends RCReponse {
        public List<Integer> data;
    }

    public static class RecipeThemesResponse extends RCReponse {
        public List<RecipeTheme> data;
    }

    public static class StringMapResponse extends RCReponse {
        public LinkedHashMap<String, String> data; // keeps the cloud's order (recognition: most confident first)
    }

    public static class CollectStatusRespone extends RCReponse {
        public String status;
        public String message;
    }

    public static class BannerResponseBean extends RCReponse {
        public List<BannerBean> data;
    }

    public static class AppAdvertDropDownListResponses extends RCReponse {
        @SerializedName(value = "images", alternate = {"data"})
        public JsonArray images;
    }

    public static class WishResponse extends RCReponse {
        public WishBean data;
    }

    public static class AIPrompt extends RCReponse {
        @SerializedName(value = "promptDetail", alternate = {"data"})
        public PromptDetail promptDetail;

        public static class PromptDetail {
            public String prefix;
            public String speech;
        }
    }

    public static class GetRecipeTop4Response extends RCReponse {
        @SerializedName("data")
        public List<FunctionsTop4> mFunctionCode;
    }

    public static class CookingCurveQueryRes extends RCReponse {
        @SerializedName(value = "payload", alternate = {"data"})
        public com.elsaria.plat.io.cloud.Reponses.PotPCookBean.DatasDTO payload;
    }

    public static class CookingCurveSaveRes extends RCReponse {
        @SerializedName(value = "payload", alternate = {"data"})
        public long payload;
    }

    public static class DeviceEnableItem {
        public String deviceType;
        public Integer suitability;
        public Boolean aiType;
        public Long plevelCookbookId;
    }

    public static class DeviceEnableResponse extends RCReponse {
        public List<DeviceEnableItem> data;
    }

    public static class DeviceSupportResponse extends RCReponse {
        public HashMap<String, Integer> data;
    }

    public static class DeviceGroupListResponse extends RCReponse {
        public List<DeviceGroupList> data;
    }

    public static class DeviceFilterClassifyListResponse extends RCReponse {
        public List<DeviceFilterClassifyGroupBean> data;
    }

    public static class RecipeClassifyResponse extends RCReponse {
        public List<Group> data;
    }

    public static class BooleanResponse extends RCReponse {
        public Boolean data;
    }

    public static class DeviceOnlineStateBean extends RCReponse {
        public List<DataDTO> data;

        public static class DataDTO {
            public String deviceId;
            public Integer status;

            public Integer getStatus() {
                return status;
            }
        }
    }

    public static class IotDeviceInfoBean extends RCReponse {
        public DataDTO data;

        public static class DataDTO {
            public String id;
        }
    }

    public static class BleNetworkingResponse extends RCReponse {
        public String data;
    }

    public static class BleNetworkingStateResponse extends RCReponse {
        public StateData data;

        public static class StateData {
            public int state;
        }
    }

    public static class IsIotDeviceBean extends RCReponse {
        public IsIotDeviceBeanData data;

        public static class IsIotDeviceBeanData {
            private String name;
            private String displayType;
            private String categoryName;
            private Integer deviceSource;
            private String mac;
            public String bluetoothSearchImage;
            public String authImgUrl;
            public String authWordImg;
            /** The scanned device this entry was looked up for; not part of the reply. */
            public transient BleDevice bleDevice;

            public String getName() {
                return name;
            }

            public String getDisplayType() {
                return displayType;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public Integer getDeviceSource() {
                return deviceSource;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }
        }
    }

    public static class DischargeStatusBean extends RCReponse {
        public DischargeData data;

        public static class DischargeData {
            public String dischargeStatus;
        }
    }

    public static class FamilyGenerateResponse extends RCReponse {
        @SerializedName("data")
        public FamilyGenerateData familyGenerateData;
    }

    public static class FamilyGenerateData {
        public String pairingId;
    }

    public static class WifiFrequencyResponse extends RCReponse {
        @SerializedName("data")
        public FrequencyData frequencyData;

        public static class FrequencyData {
            public int wifiFrequency;
        }
    }

    public static class ScanQRLoginResponse extends RCReponse {
    }

    public static class HumidityResponse extends RCReponse {
        public HumidityData data;

        public static class HumidityData {
            public String cookbookName;
            public HumidityBean humidityBean;
            public ImageMaturityDto imageMaturityDto;
            public DeviceFunctionAddDto deviceFunctionAddDto;
            public IngredientsSpecDto ingredientsSpecDto;
        }

        public static class DeviceFunctionAddDto {
            private String functionParams;

            public String getFunctionParams() {
                return functionParams;
            }
        }

        public static class IngredientsSpecDto {
            public Integer needWater;
        }
    }

    public static class HealthRecipeShutInfo implements Serializable {
        public String imagePrepareFamily;
        public String cookbookName;
        public long cookbookId;
        public long cookProtoVal;
    }

    public static class HealthRecipeShutInfoResult extends RCReponse {
        @SerializedName("data")
        public HealthRecipeShutInfo healthRecipeShutInfo;
    }

    public static class HumidityCureResult extends RCReponse {
        @SerializedName("data")
        public Curve curve;

        public static class Curve {
            public String ripenessCurveParams;
        }
    }

    public static class MusicDetailInfo extends RCReponse {
        public RKNCMPlayURL data;
    }

    public static class MsgSettingInfo extends RCReponse {
        @SerializedName(value = "settingDataArray", alternate = {"data"})
        public List<SettingData> settingDataArray;

        public static class SettingData {
            public String scene;
            public boolean notifyEnabled;
        }
    }

    public static class SetMsgSettingInfo extends RCReponse {
    }

    public static class PopupInfoDetail {
        public int popupId;
        public String imageUrl;
        public int imageWidth;
        public int imageHeight;
        public String jumpUrl;
    }

    public static class MultiRecipeResponse extends RCReponse {
        @SerializedName(value = "datas", alternate = {"data"})
        public List<multiRecipeList> datas;
    }

    /** A saved multi-step recipe: its steps run one after another on the steam oven. */
    public static class multiRecipeList implements Serializable {
        public long id;
        public String name;
        public String deviceGuid;
        public List<saveMultiRecipeList> multiStepDtoList;
    }

    public static class saveMultiRecipeList implements Serializable {
        public String modelCode;
        public String modelName;
        public String temperature;
        public String downTemperature;
        public String steamQuantity;
        public String time;
        /** Microwave power level; 0 for a step without microwave. */
        public int power;

        /** The stored step time as a number, 0 when missing. */
        public int getTime() {
            try {
                return Integer.parseInt(time.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Step time in minutes for the device with this guid. Microwave steps are kept in seconds and are
         * rounded up to whole minutes; other steps are already minutes.
         */
        public int getTime(String guid) {
            int t = getTime();
            return power != 0 ? (t + 59) / 60 : t;
        }
    }
}

package com.valmebex.common.io.cloud;

import java.util.List;

/**
 * Request bodies of the app's own cloud calls.
 */
public class Requests {

    public static class saveMultiRecipeRequest {
        public String userId;
        public String name;
        public String deviceGuid;
        public List<saveMultiRecipeList> multiStepDtoList;
    }

    public static class saveMultiRecipeList {
        public String no;
        public String modelCode;
        public String modelName;
        public String temperature;
        public String downTemperature;
        public String steamQuantity;
        public String time;
    }

    public static class MsgSettingRequest {
        public String scene;
        public boolean notifyEnabled;

        public MsgSettingRequest(String scene, boolean notifyEnabled) {
            this.scene = scene;
            this.notifyEnabled = notifyEnabled;
        }
    }
}

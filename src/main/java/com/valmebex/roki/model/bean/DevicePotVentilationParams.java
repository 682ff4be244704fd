package com.valmebex.roki.model.bean;

/**
 * Gson shape of the pot's fan-drying (ventilation) function's functionParams:
 * {"param":{"desc":{"value":…}}}, the text shown under the function.
 */
public class DevicePotVentilationParams {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        private ValueBean desc;

        public ValueBean getDesc() {
            return desc;
        }
    }

    /** A text entry: its type and value. */
    public static class ValueBean {
        private String paramType;
        private String value;

        public String getValue() {
            return value;
        }
    }
}

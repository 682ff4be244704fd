package com.valmebex.roki.model.bean;

/**
 * Gson shape of a hood linkage switch's functionParams (hood with stove or steam oven):
 * {"param":{"title":{"value":…},"dec":{"value":…}}}, the folded title and the description.
 */
public class RikaSteamLinkageParams {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        private ValueBean title;
        private ValueBean dec;

        public ValueBean getTitle() {
            return title;
        }

        public ValueBean getDec() {
            return dec;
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

package com.valmebex.roki.model.bean;

/**
 * Gson shape of the voice kit's firmware version file (KC306.json / KM310.json): the newest
 * version as value[.minor][.patch] and the text describing the update.
 */
public class HidKitUpdateBean {

    private VersionBean version;
    private DescBean desc;

    public VersionBean getVersion() {
        return version;
    }

    public DescBean getDesc() {
        return desc;
    }

    public static class VersionBean {
        private String value;
        private String minor;
        private String patch;

        public String getValue() {
            return value;
        }

        public String getMinor() {
            return minor;
        }

        public String getPatch() {
            return patch;
        }
    }

    public static class DescBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}

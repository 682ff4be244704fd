/*
 * One device type offered for networking, filled from JSON into the public fields; each getter
 * returns its field unchanged, and iconUrl has no getter, so callers read it directly.
 */
package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A device type offered for networking: names, pictures and how it is provisioned.
 */
public class DeviceItemList implements Serializable {
    public String name;
    public String dt;
    public String dp;
    public String displayType;
    public String iconUrl;
    public String netImgUrl;
    public String netTips;
    public String netAccess;

    /**
     * The getters return the raw fields, so any of them is null when the JSON lacked that key.
     */
    public String getName() {
        return name;
    }

    public String getDt() {
        return dt;
    }

    public String getDp() {
        return dp;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getNetImgUrl() {
        return netImgUrl;
    }

    public String getNetTips() {
        return netTips;
    }

    public String getNetAccess() {
        return netAccess;
    }
}

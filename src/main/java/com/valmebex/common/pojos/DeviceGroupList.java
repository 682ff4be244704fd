/*
 * A device category read from JSON, whose device list may arrive under any of three names and is
 * read back through getDeviceItemLists.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A device category offered for networking, with its device types.
 */
public class DeviceGroupList implements Serializable {
    public String dc;
    public String name;
    public String configVideo;
    public String suiteImageWhite;
    /**
     * Gson fills this field from js_deviceItemLists, deviceItemLists or deviceList, whichever the
     * JSON carries.
     */
    @SerializedName(value = "js_deviceItemLists", alternate = {"deviceItemLists", "deviceList"})
    public List<DeviceItemList> js_deviceItemLists;

    public List<DeviceItemList> getDeviceItemLists() {
        return js_deviceItemLists;
    }
}

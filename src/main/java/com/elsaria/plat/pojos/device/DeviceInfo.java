/*
 * Represents a device that may have child devices: it reuses every field of SubDeviceInfo and adds
 * a subDevices list read from the JSON key of that name. The list starts empty, so addSubDevice
 * can append right after construction. The three-argument constructor sets guid and bid through
 * the superclass before setting ownerId.
 */
package com.elsaria.plat.pojos.device;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 子设备和设备 的说明
 * 首先，任何设备都可以叫做设备，这个“设备”是设备的统称
 * 场景1：如果你有一个基础款的智能设备，它没有子设备，也是一个设备
 * 场景2：如果一个设备连接了其他子设备，它就变成了父设备，它下面会有若干个子设备，
 *       子设备都挂载在这个父设备上。
 */
public class DeviceInfo extends SubDeviceInfo implements Serializable {

    /**
     * 子设备列表
     */
    @SerializedName("subDevices")
    public List<SubDeviceInfo> subDevices = Lists.newArrayList();

    public DeviceInfo() {
        super();
    }

    public DeviceInfo(String guid, String bid, String ownerId) {
        super(guid, bid);
        this.ownerId = ownerId;
    }

    /**
     * Appends in call order with no duplicate or null check, and does not set the child's
     * parentDeviceInfo, so callers that need that back link must set it themselves.
     */
    public void addSubDevice(SubDeviceInfo deviceInfo) {
        subDevices.add(deviceInfo);
    }

    @Override
    public String toString() {
        // A child that is a plain SubDeviceInfo prints through SubDeviceInfo.toString, which shows
        // its own parentDeviceInfo only as present or null, so listing children does not recurse
        // back into this parent. _params goes through Arrays.toString, so its elements are printed
        // rather than the array's identity.
        return "DeviceInfo{" +
                "subDevices=" + subDevices +
                ", parentDeviceInfo=" + parentDeviceInfo +
                ", ownerId='" + ownerId + '\'' +
                ", groupId=" + groupId +
                ", mac='" + mac + '\'' +
                ", status=" + status +
                ", guid='" + guid + '\'' +
                ", name='" + name + '\'' +
                ", bid='" + bid + '\'' +
                ", ver='" + ver + '\'' +
                ", isConnected=" + isConnected +
                ", dc='" + dc + '\'' +
                ", dp='" + dp + '\'' +
                ", dt='" + dt + '\'' +
                ", displayType='" + displayType + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", deviceTypeIconUrl='" + deviceTypeIconUrl + '\'' +
                ", functions=" + functions +
                ", curveSupport=" + curveSupport +
                ", adCode='" + adCode + '\'' +
                ", productBook=" + productBook +
                ", deviceSource=" + deviceSource +
                ", lowPower=" + lowPower +
                ", cardType=" + cardType +
                ", userCardType='" + userCardType + '\'' +
                ", mainFunctions=" + mainFunctions +
                ", runRecordDto=" + runRecordDto +
                ", allModes=" + allModes +
                ", allCookbooks=" + allCookbooks +
                ", cx=" + cx +
                ", _params=" + Arrays.toString(_params) +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}

/*
 * Describes one device as parsed from JSON: each annotated field takes the value of the named key,
 * and primitive fields keep 0 or false when a key is absent. The guid is the key returned by
 * getID, and name backs both getName and setName. A device may point to its parent through
 * parentDeviceInfo, which carries no @SerializedName. DeviceInfo extends this type and adds the
 * list of children.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsKeyPojo;
import com.elsaria.pojos.IJsonPojo;

import java.io.Serializable;
import java.util.List;

public class SubDeviceInfo extends AbsKeyPojo<String> implements IJsonPojo, Serializable {
    /** 父容器设备 **/
    public DeviceInfo parentDeviceInfo;

    /**
     * 所有者ID
     */
    @SerializedName("ownerId")
    public String ownerId;

    /**
     * A primitive long, so a device whose JSON has no groupId key reads as group 0.
     */
    @SerializedName("groupId")
    public long groupId; //用于显示所在组位置

    @SerializedName("mac")
    public String mac;

    @SerializedName("guid")
    public String guid;

    @SerializedName("name")
    public String name;

    @SerializedName("bid")
    public String bid;

    @SerializedName("ver")
    public String ver;

    /**
     * A primitive int, so a missing status key reads as 0, which cannot be told apart from a
     * status of 0 that was actually sent.
     */
    @SerializedName("status")
    public int status;

    public boolean isConnected;

    /** 子设备参数 **/
    @SerializedName("dc")
    public String dc;

    /** 子设备产品名称 **/
    @SerializedName("dp")
    public String dp;

    /** 子设备设备类型 **/
    @SerializedName("dt")
    public String dt;

    @SerializedName("displayType")
    public String displayType;

    @SerializedName("categoryName")
    public String categoryName;

    /**
     * The JSON key is mainImage while the field is named deviceMainIconUrl, so code uses the field
     * name and the JSON uses the key; changing the annotation changes which key is read.
     */
    @SerializedName("mainImage")
    public String deviceMainIconUrl;

    @SerializedName("oldDevice")
    public boolean oldDevice;

    @SerializedName("deviceTypeIconUrl")
    public String deviceTypeIconUrl;

    /** 设备功能ID **/
    @SerializedName("functions")
    public List<String> functions;

    /** 是否支持曲线 **/
    @SerializedName("curveSupport")
    public Boolean curveSupport;

    /** 是否支持远程协助 */
    @SerializedName("remoteAuthFunction")
    public boolean remoteAuthFunction;

    /** 设备所在区域码 **/
    @SerializedName("adCode")
    public String adCode;

    /** 产品书 **/
    @SerializedName("productBook")
    public Boolean productBook;

    /** 设备来源，1 表示 IOT SSE 设备 */
    @SerializedName("deviceSource")
    public int deviceSource;

    @SerializedName("shiShenControllable")
    public boolean shiShenControllable;

    /** 设备是否属于低功耗设备 */
    @SerializedName("lowPower")
    public boolean lowPower;

    /**
     * 设备名片类型
     */
    @SerializedName("cardType")
    public int cardType;

    @SerializedName("userCardType")
    public String userCardType;

    @SerializedName("mainFunctions")
    public List<DeviceConfigurationFunctions> mainFunctions;

    @SerializedName("runRecordDto")
    public RunRecordDto runRecordDto;

    @SerializedName("allModes")
    public DeviceConfigurationFunctions allModes;

    @SerializedName("allCookbooks")
    public DeviceConfigurationFunctions allCookbooks;

    /**
     * Unlike allCookbooks, which holds a single DeviceConfigurationFunctions, this key maps to a
     * list of them.
     */
    @SerializedName("allCookbookList")
    public List<DeviceConfigurationFunctions> allCookbookList;
    /**
     * 是否是IOT SSE设备
     */
    public boolean isIotSseDevice() {
        // Only the exact value 1 counts: the default 0 from a missing deviceSource key, or any
        // other number, gives false.
        return deviceSource == 1;
    }

    public SubDeviceInfo(){

    }

    /**
     * Runs the no-arg constructor first and then sets only guid and bid, so every other field
     * keeps its default; for example, status is 0 and name is null.
     */
    public SubDeviceInfo(String guid, String bid) {
        this();
        this.guid = guid;
        this.bid = bid;
    }

    public String getDisplayType() {
        return displayType;
    }

    /**
     * The guid serves as the key, so two objects with the same guid report the same ID even if
     * their other fields differ.
     */
    @Override
    public String getID() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getDc() {
        return dc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDp() {
        return dp;
    }

    public String getDt() {
        return dt;
    }

    /**
     * oldDevice, remoteAuthFunction, shiShenControllable, deviceMainIconUrl and allCookbookList
     * are left out of this text. parentDeviceInfo is only marked as present or null, not printed
     * in full.
     */
    @Override
    public String toString() {
        // Printing the parent only as present or null keeps this method from calling
        // DeviceInfo.toString on the parent. That call would list the parent's subDevices and, if
        // this object is among them, come back here without end.
        return "SubDeviceInfo{" +
                "parentDeviceInfo=" + (parentDeviceInfo != null ? "present" : "null") +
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
                '}';
    }
}

/*
 * Gson model of one family (home), with its counts, icon, default flag and the device and member
 * lists, each read from the JSON key of the same name. Callers can only read the fields, except
 * familyName, which also has a setter. The two lists are typed List<Object>, so Gson fills them
 * with its generic maps, lists and numbers rather than typed device or user objects.
 */
package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A family (home) of the user, with its members and devices.
 */
public class HomeFamilyBean extends AbsPojo implements Serializable {

    @SerializedName("familyId")
    private String familyId;
    @SerializedName("familyName")
    private String familyName;
    @SerializedName("address")
    private String address;
    @SerializedName("administrator")
    private String administrator;
    /**
     * Both timestamps stay raw longs exactly as the cloud sends them and are not converted here.
     */
    @SerializedName("createDatetime")
    private long createDatetime;
    @SerializedName("updateDatetime")
    private long updateDatetime;
    /**
     * Both counts come from their own JSON keys and are not derived from the two lists, so they
     * need not match the lists' sizes.
     */
    @SerializedName("deviceCount")
    private int deviceCount;
    @SerializedName("memberCount")
    private int memberCount;
    @SerializedName("icon")
    private String icon;
    @SerializedName("isDefault")
    private boolean isDefault;
    @SerializedName("familyDeviceList")
    private List<Object> familyDeviceList;
    @SerializedName("familyUserList")
    private List<Object> familyUserList;

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAddress() {
        return address;
    }

    public String getAdministrator() {
        return administrator;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public long getUpdateDatetime() {
        return updateDatetime;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Under JavaBeans naming this getter exposes a property called isDefault.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public List<Object> getFamilyDeviceList() {
        // Returns the stored list itself, or null when the key was absent, so callers must check
        // for null before iterating.
        return familyDeviceList;
    }

    public List<Object> getFamilyUserList() {
        return familyUserList;
    }
}

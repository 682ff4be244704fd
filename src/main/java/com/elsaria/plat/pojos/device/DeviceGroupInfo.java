/*
 * Carries a device group's id and name, read by Gson from the keys id and name and exposed through
 * getID and getName. To pass through an Android Parcel it is written as id then name, and CREATOR
 * rebuilds it through the private constructor, which reads the fields back in that same order.
 */
package com.elsaria.plat.pojos.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsKeyPojo;

public class DeviceGroupInfo extends AbsKeyPojo<Long> implements Parcelable{

    @SerializedName("id")
    public Long id;
    @SerializedName("name")
    public String name;



    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong, so a null id is written and read back as null;
        // the read side in the private constructor must keep this field order.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    public DeviceGroupInfo() {
    }

    private DeviceGroupInfo(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DeviceGroupInfo> CREATOR = new Parcelable.Creator<DeviceGroupInfo>() {
        @Override
        public DeviceGroupInfo createFromParcel(Parcel source) {
            return new DeviceGroupInfo(source);
        }

        @Override
        public DeviceGroupInfo[] newArray(int size) {
            return new DeviceGroupInfo[size];
        }
    };
}

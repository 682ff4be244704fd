package com.elsaria.plat.pojos.dictionary;

import com.elsaria.pojos.AbsKeyPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A device type of the cloud dictionary; its id is the 5-character type code that starts the
 * guids of its devices.
 */
public class DeviceType extends AbsKeyPojo<String> implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}

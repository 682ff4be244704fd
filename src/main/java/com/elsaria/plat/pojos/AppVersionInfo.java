/*
 * Gson model of the newest app release. Each field is read from the JSON key of the same name, and
 * a key missing from the reply leaves the Java default (0, null or false).
 */
package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The newest app release: its version, download url and notes.
 */
public class AppVersionInfo extends AbsPojo implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("desc")
    public String desc;
    @SerializedName("forceUpgrade")
    public boolean forceUpgrade;
}

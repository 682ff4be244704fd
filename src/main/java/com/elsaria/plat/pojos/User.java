package com.elsaria.plat.pojos;

import com.elsaria.pojos.AbsPojo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account of the logged-in user as the cloud keeps it.
 */
public class User extends AbsPojo implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("empName")
    public String empName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("figureUrl")
    public String figureUrl;
    /** "1" male, "2" female, as the edit-info page sends it with updateUser. */
    @SerializedName("sex")
    public String sex;
    @SerializedName("describe")
    public String describe;
    /** Birthday as epoch millis; null when not given. */
    @SerializedName("birthday")
    public Long birthday;
    @SerializedName("hasPassword")
    public boolean hasPassword;
    /** Whether a NetEase cloud-music account is bound, with its nick name and avatar. */
    @SerializedName("ncmBound")
    public boolean ncmBound;
    @SerializedName("ncmNickName")
    public String ncmNickName;
    @SerializedName("ncmAvatarUrl")
    public String ncmAvatarUrl;
    /** Login ticket handed out with the user by the OAuth call. */
    @SerializedName("TGT")
    public String TGT;

    public boolean hasPassword() {
        return hasPassword;
    }
}

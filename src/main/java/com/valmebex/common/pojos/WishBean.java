/*
 * Holds a Gson-mapped wish entry with user, cover and recipe details. It is Serializable so it can
 * be passed whole between components.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishBean implements Serializable {

    /**
     * Boxed Integer and Long fields stay null when the JSON leaves them out, so callers must check
     * for null before unboxing.
     */
    @SerializedName("id")
    public Integer id;
    @SerializedName("userId")
    public Long userId;
    /**
     * The field and its JSON key share the same spelling; both must change together.
     */
    @SerializedName("wishConetnt")
    public String wishConetnt;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("imgCover11")
    public String imgCover11;
    @SerializedName("title")
    public String title;
    @SerializedName("cookbookId")
    public Integer cookbookId;


}

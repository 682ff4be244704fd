/*
 * Mall entry with id, url, title and portrait url, built on AbsPojo. isShow is an int, not a
 * boolean, so callers compare it with a number.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class MallManagement extends AbsPojo {
    @SerializedName("id")
    public long id;
    @SerializedName("url")
    public String url;
    @SerializedName("isShow")
    public int isShow;
    @SerializedName("title")
    public String title;
    @SerializedName("portraitUrl")
    public String portraitUrl;
}

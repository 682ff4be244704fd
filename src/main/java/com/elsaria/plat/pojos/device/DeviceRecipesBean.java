/*
 * Gson-mapped recipe summary with cover images, counts, difficulty, time needed and flags; boxed
 * types stay null when a JSON key is absent instead of reading as zero or false.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;

public class DeviceRecipesBean {


    /**
     * Fields typed Object hold whatever Gson builds for the JSON value, such as a map, list,
     * string or number, so callers must check the type before casting.
     */
    @SerializedName("collectCount")
    public Object collectCount;
    @SerializedName("difficulty")
    public Integer difficulty;
    @SerializedName("grounding")
    public Boolean grounding;
    @SerializedName("id")
    public Long id;
    @SerializedName("imgCover11")
    public String imgCover11;
    @SerializedName("imgCover169")
    public String imgCover169;
    @SerializedName("introduction")
    public Object introduction;
    @SerializedName("isCollected")
    public Boolean isCollected;
    @SerializedName("cookbookType")
    public Object cookbookType;
    @SerializedName("name")
    public String name;
    @SerializedName("needTime")
    public Integer needTime;
    @SerializedName("viewCount")
    public Integer viewCount;
    @SerializedName("deviceCategoryList")
    public Object deviceCategoryList;
    @SerializedName("video")
    public Object video;



}

/*
 * Holds one Gson-mapped record of tags filtered by device type and scene. It also carries the
 * paging values and the view count.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class TagsByDeviceAndSceneBean {
    @SerializedName("id")
    public long id;

    @SerializedName("platformCode")
    public String platformCode;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("scene")
    public String scene;

    @SerializedName("tagId")
    public int tagId;

    @SerializedName("tagName")
    public String tagName;

    /**
     * pageSize and pageIndex travel with the record, so the same shape can describe a paged query.
     */
    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("pageIndex")
    public int pageIndex;

    @SerializedName("userId")
    public String userId;

    /**
     * Kept as a String rather than a number, so it holds whatever text the JSON supplies.
     */
    @SerializedName("viewsCount")
    public String viewsCount;
}

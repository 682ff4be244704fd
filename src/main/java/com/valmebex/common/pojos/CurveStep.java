/*
 * Describes one step of a curve cookbook as Gson decodes it from JSON. It also tells a multi-item
 * list adapter which item layout the step needs.
 */
package com.valmebex.common.pojos;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.elsaria.utils.StringUtils;

import java.io.Serializable;

public class CurveStep implements Serializable, MultiItemEntity {
    /**
     * These codes are what getItemType returns, so each value must match a layout registered with
     * the adapter.
     */
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;


    @SerializedName("analytic")
    public String analytic;
    @SerializedName("curveCookbookId")
    public int curveCookbookId;
    @SerializedName("curveStageParams")
    public String curveStageParams;
    @SerializedName("curveStepId")
    public int curveStepId;
    @SerializedName("description")
    public String description;
    @SerializedName("imageUrl")
    public String imageUrl;//步骤默认图片
    @SerializedName("markName")
    public String markName;
    @SerializedName("markTemp")//菜谱当前温度
    public int markTemp;
    @SerializedName("markTime")
    public String markTime;
    @SerializedName("no")
    public int no;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("voiceUrl")
    public String voiceUrl;

    @Override
    public int getItemType() {
        // When StringUtils.isBlank reports videoUrl as blank, the step is IMAGE (1). Otherwise it
        // is VIDEO (2), whatever imageUrl holds.
        if (StringUtils.isBlank(videoUrl)) {
            return IMAGE;
        }
        return VIDEO;
    }
}

/*
 * Describes a temperature-curve cookbook as read from JSON. Unlike its sibling store classes it
 * has no ORMLite annotations, so only Gson fills it, and getID exposes curveCookbookId as the key.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;
import java.util.List;

public class RecipeCurverBean extends AbsStorePojo<Long> implements Serializable {
    @SerializedName("curveCookbookId")
    public long curveCookbookId;
    @SerializedName("formulaType")
    public String formulaType;
    @SerializedName("name")
    public String name;
    @SerializedName("needTime")
    public String needTime;
    @SerializedName("platformCodes")
    public List<String> platformCodes;
    /**
     * These parameter fields hold strings exactly as received; nothing here parses them, so
     * callers that need the values must decode them.
     */
    @SerializedName("temperatureCurveParams")
    public String temperatureCurveParams;
    @SerializedName("smartPanModeCurveParams")
    public String smartPanModeCurveParams;
    @SerializedName("stirFlag")
    public boolean stirFlag;
    @SerializedName("curveSettingParams")
    public String curveSettingParams;
    @SerializedName("curveStageParams")
    public String curveStageParams;
    @SerializedName("deviceGuid")
    public String deviceGuid;


    /**
     * The JSON key is curveStepList while the field is curveSteps; only the annotation ties them
     * together.
     */
    @SerializedName("curveStepList")
    public List<CurveStep> curveSteps;


    @SerializedName("deviceCategoryList")
    public List<RecipeDevice> deviceCategoryList;


    @Override
    public Long getID() {
        return curveCookbookId;
    }

    @Override
    public String getName() {
        return name;
    }
}

/*
 * Gson-mapped layout of a model's function groups: main, left or up, right or down, other, hidden
 * and background. Three slots share OtherFunc, so they have one shape.
 */
package com.elsaria.plat.pojos.device;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsPojo;

public class ModelMap extends AbsPojo {

    @SerializedName("mainFunc")
    public MainFunc mainFunc;
    @SerializedName("rightOrDownFunc")
    public OtherFunc rightOrDownFunc;
    @SerializedName("leftOrUpFunc")
    public OtherFunc leftOrUpFunc;
    @SerializedName("backgroundFunc")
    public BackgroundFunc backgroundFunc;
    @SerializedName("otherFunc")
    public OtherFunc otherFunc;
    @SerializedName("hideFunc")
    public HideFunc hideFunc;


}

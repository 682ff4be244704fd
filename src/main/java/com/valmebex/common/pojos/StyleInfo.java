/*
 * Id and display name of one style, read from the keys styleId and styleName.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class StyleInfo {
    @SerializedName("styleId")
    public int styleId;

    @SerializedName("styleName")
    public String styleName;
}

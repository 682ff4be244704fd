/*
 * Links a device category to a cookbook. getID returns cookbookId rather than categoryCode, so
 * several categories attached to the same cookbook report the same ID.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;

public class RecipeDevice extends AbsStorePojo<String> implements Serializable {
    @SerializedName("categoryCode")
    public String categoryCode;
    @SerializedName("cookbookId")
    public String cookbookId;
    @SerializedName("categoryName")
    public String categoryName;

    @Override
    public String getID() {
        return cookbookId;
    }

    @Override
    public String getName() {
        return categoryName;
    }
}

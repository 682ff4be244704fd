/*
 * Holds one category with code, name, description and image, plus nested categories of the same
 * type, so the data forms a tree. Serializable lets a whole tree pass through Java serialization.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Categories implements Serializable {

    /**
     * Depth is limited only by the data; the list is null when the key is absent.
     */
    @SerializedName("alterNativeCategories")
    public List<Categories> alterNativeCategories;

    @SerializedName("categoryCode")
    public String categoryCode;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("desc")
    public String desc;
    @SerializedName("imgUrl")
    public String imgUrl;

}

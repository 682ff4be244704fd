/*
 * Gson target for one image entry with description, image, content and a numeric type. Only
 * content has a getter; the other fields are package-private.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

public class Images {
    @SerializedName("description")
    String description;

    @SerializedName("image")
    String image;

    @SerializedName("content")
    String content;

    @SerializedName("type")
    int type;

    public String getContent() {
        return content;
    }
}

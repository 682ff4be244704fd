package com.valmebex.roki.ui.bean3;

import com.google.gson.annotations.SerializedName;

/**
 * The image host's "?x-oss-process=image/info" reply: each entry holds its value as text.
 */
public class ImageDetail {
    @SerializedName("ImageHeight")
    public Item imageHeight;
    @SerializedName("ImageWidth")
    public Item imageWidth;

    public static class Item {
        public String value;
    }
}

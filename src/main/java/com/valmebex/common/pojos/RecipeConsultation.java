/*
 * Describes one consultation article, mapped from JSON by Gson and cached as an ORMLite row keyed
 * by id. getName returns the title, so code that lists stored items by name shows the article
 * heading.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;

public class RecipeConsultation extends AbsStorePojo<Long> implements Serializable {
    @SerializedName("id")
    @DatabaseField(id = true)
    public long id;
    @SerializedName("title")
    @DatabaseField
    public String title;
    @SerializedName("description")
    @DatabaseField
    public String description;
    @SerializedName("imageUrl")
    @DatabaseField
    public String imageUrl;
    @SerializedName("contentUrl")
    @DatabaseField
    public String contentUrl;
    /**
     * sortNo, topFlag and insertTime are kept as the raw strings from JSON; no numeric or date
     * parsing happens in this class.
     */
    @SerializedName("sortNo")
    @DatabaseField
    public String sortNo;
    @SerializedName("topFlag")
    @DatabaseField
    public String topFlag;
    @SerializedName("insertTime")
    @DatabaseField
    public String insertTime;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return title;
    }

}

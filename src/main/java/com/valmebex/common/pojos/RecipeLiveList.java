/*
 * Describes one live or video recipe entry from JSON and stores it as an ORMLite row. The JSON key
 * ckCode fills id, which is saved in a column named id and serves as the table key.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

public class RecipeLiveList extends AbsStorePojo<Long> {
    @SerializedName("ckCode")
    @DatabaseField(id = true, columnName = "id")
    public long id;
    @SerializedName("name")
    @DatabaseField
    public String name;
    @SerializedName("desc")
    @DatabaseField
    public String desc;
    @SerializedName("imgUrl")
    @DatabaseField
    public String imgUrl;
    @SerializedName("uri")
    @DatabaseField
    public String uri;
    @SerializedName("videoId")
    @DatabaseField
    public String videoId;
    /**
     * The annotation value must match the JSON key exactly as spelled, or Gson leaves this field
     * null.
     */
    @SerializedName("acessToken")
    @DatabaseField
    public String acessToken;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}

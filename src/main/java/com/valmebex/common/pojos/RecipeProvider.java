/*
 * A recipe provider, with id, name and logo URL, that is read by Gson and stored by ORMLite with
 * id as the primary key returned by getID.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

public class RecipeProvider extends AbsStorePojo<Long> {
    @SerializedName("id")
    @DatabaseField(id = true)
    public long id;
    @SerializedName("name")
    @DatabaseField
    public String name;
    @SerializedName("logoUrl")
    @DatabaseField
    public String logoUrl;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}

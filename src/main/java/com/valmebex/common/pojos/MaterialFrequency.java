/*
 * Stores a material with its use count. ORMLite keys rows by id, and getID boxes that long into a
 * Long for the store key. frequency has no SerializedName, so Gson maps it by its field name.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

public class MaterialFrequency extends AbsStorePojo<Long> {

    @SerializedName("id")
    @DatabaseField(id = true)
    public long id;

    @SerializedName("name")
    @DatabaseField
    public String name;

    @DatabaseField
    public int frequency;

    @Override
    public Long getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

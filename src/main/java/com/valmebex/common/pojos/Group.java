/*
 * A recipe category group read from JSON and stored with OrmLite; only id and name are database
 * columns, so the tags and the selection flag live in memory only.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

import java.util.List;

/**
 * A recipe category group with its tags.
 */
public class Group extends AbsStorePojo<Long> {

    /**
     * Not generated: the server's id is the primary key.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    public long id;

    @SerializedName("name")
    @DatabaseField
    public String name;

    @SerializedName("tagDtoList")
    public List<Tag> tagDtoList;

    /** Picked in the category list. */
    public transient boolean selected;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}

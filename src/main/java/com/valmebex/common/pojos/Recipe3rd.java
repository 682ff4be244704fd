/*
 * A third-party recipe with the same stored columns as Recipe: the id key, the name and the today,
 * favorite and recommend flags.
 */
package com.valmebex.common.pojos;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A third-party recipe, stored beside Recipe in the local database.
 */
public class Recipe3rd extends AbsRecipe implements Serializable {

    /**
     * The key is taken from the data, not generated by the database.
     */
    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public boolean isToday;

    @DatabaseField
    public boolean isFavority;

    @DatabaseField
    public boolean isRecommend;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}

/*
 * Wraps one dc string that serves as both the ID and the name of this stored item. categoryName
 * has no annotation, so Gson maps it by its field name.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;

public class Dc extends AbsStorePojo<String> implements Serializable {
    @SerializedName("dc")
    public String dc;

    public String categoryName;

    @Override
    public String getName() {
        return dc;
    }

    @Override
    public String getID() {
        return dc;
    }

    public String getDc() {
        return dc;
    }

}

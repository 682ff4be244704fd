/*
 * Keeps one stored configuration record, keyed by a string id and carrying an integer version that
 * also serves as its display name.
 */
package com.valmebex.common.pojos;

import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

public class SysCfg extends AbsStorePojo<String> {


    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public int version;


    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return String.valueOf(this.version);
    }
}

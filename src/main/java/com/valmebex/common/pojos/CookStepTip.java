package com.valmebex.common.pojos;

import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

import java.io.Serializable;

/**
 * A tip of a cook step; its materials (CookStepTipMaterial) point back to it.
 */
public class CookStepTip extends AbsStorePojo<Long> implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return null;
    }
}

package com.elsaria.pojos;

import com.elsaria.IKeyName;

/**
 * A pojo known by a key and a name. Subclasses whose name is derived from other fields keep the
 * name read-only.
 */
public abstract class AbsKeyPojo<ID> extends AbsPojo implements IKeyName<ID> {

    @Override
    public void setName(String name) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has a read-only name");
    }
}

// Stand-in for LitePal's LitePalSupport: a model whose fields are stored as one row of its table.
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {
    private long baseObjId;
    private transient final Set<String> toDefault = new HashSet<>();

    protected long getBaseObjId() { return baseObjId; }

    /** Inserts this object, or rewrites its row if it was saved or loaded before. */
    public boolean save() { return LitePal.saveAll(Collections.singletonList(this)); }

    /** Makes the next update write this field too, though it holds its default (0, false or null). */
    public void setToDefault(String fieldName) { toDefault.add(fieldName); }

    /** Writes this object's non-default field values, and those named by setToDefault, into the row with the given id. */
    public int update(long id) { return LitePal.update(getClass(), LitePal.values(this, false, toDefault), id); }
}

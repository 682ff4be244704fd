// Stand-in for LitePal's LitePalSupport: a model whose fields are stored as one row of its table.
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.Collections;

public class LitePalSupport {
    private long baseObjId;

    protected long getBaseObjId() { return baseObjId; }

    /** Inserts this object, or rewrites its row if it was saved or loaded before. */
    public boolean save() { return LitePal.saveAll(Collections.singletonList(this)); }

    /** Writes this object's non-default field values into the row with the given id. */
    public int update(long id) { return LitePal.update(getClass(), LitePal.values(this, false), id); }
}

/*
 * Stores each link between a tag and a third-party recipe as its own row, which lets one tag cover
 * many recipes and one recipe carry many tags.
 */
package com.valmebex.common.pojos;

import com.j256.ormlite.field.DatabaseField;
import com.elsaria.pojos.AbsStorePojo;

/**
 * 外网菜谱和标签关系的存储
 */
public class Tag_Recipe3rd extends AbsStorePojo<Long> {
    /**
     * Column names are exposed as constants so queries can filter on these join columns by name.
     */
    public static final String COLUMN_TAG_ID = "tag_id";
    public static final String COLUMN_BOOK_ID = "book_id";

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * A foreign field without auto-refresh, so a loaded row holds a Tag with only its id filled
     * in.
     */
    @DatabaseField(columnName = COLUMN_TAG_ID, foreign = true)
    protected Tag tag;

    @DatabaseField(columnName = COLUMN_BOOK_ID, foreign = true)
    protected Recipe3rd book;

    public Tag_Recipe3rd() {
    }

    public Tag_Recipe3rd(Tag tag, Recipe3rd recipe) {
        this.tag = tag;
        this.book = recipe;
    }

    @Override
    public Long getID() {
        return this.id;
    }

    @Override
    public String getName() {
        return String.valueOf(this.id);
    }
}

/*
 * Holds one recommended recipe as public mutable fields: id, texts, cover image references,
 * counters, usage type and two boolean flags, with no logic.
 */
package com.valmebex.common.pojos;

public class AIRecRecipe {
    public long id;

    public String name;

    public String introduction;

    public String cookbookType;

    public String createUser;

    public String imgCover11;

    public String imgCover169;

    public int collectCount;

    public int viewCount;

    public int usageType;

    public boolean grounding;

    public boolean isCollected;
}

package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A recipe theme (a curated set of recipes).
 */
public class RecipeTheme implements Serializable {
    public Long id;
    public String name;
    public String subName;
    public String imageUrl;
    public int containCookNum;
    public boolean grounding;
}

package com.valmebex.roki.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.common.pojos.RecipeTheme;

/**
 * A row of the topic / recipe theme lists: a picture (content is its URL) or a recipe theme; the
 * item type picks the row layout (e.g. 1 footer, 2 topic picture, 3 search result, 5 collected
 * theme). Only the payload given to the constructor is set.
 */
public class TopicMultipleItem implements MultiItemEntity {

    private final int itemType;
    private String content;
    private RecipeTheme recipeTheme;

    public TopicMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public TopicMultipleItem(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    public TopicMultipleItem(int itemType, RecipeTheme recipeTheme) {
        this.itemType = itemType;
        this.recipeTheme = recipeTheme;
    }

    public String getContent() {
        return content;
    }

    public RecipeTheme getRecipeTheme() {
        return recipeTheme;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

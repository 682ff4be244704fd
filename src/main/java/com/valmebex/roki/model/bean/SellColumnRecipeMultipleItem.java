/*
 * Wraps one row for a multi-type list adapter. The item type decides which view the adapter uses.
 * The payload is either a recommended cookbook entry or a whole column item, depending on which
 * constructor ran.
 */
package com.valmebex.roki.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.common.pojos.RecipeSellColumnItem;

public class SellColumnRecipeMultipleItem implements MultiItemEntity {

    public static final int IMG_RECIPE_MSG_TEXT = 5;
    public static final int IMG_THEME_RECIPE_MSG_TEXT = 6;
    public static final int IMG_RECIPE_EMPTY = 7;


    /**
     * This is fixed at construction and returned unchanged by getItemType. Of the two payload
     * fields, only the one passed to the chosen constructor is set; the other stays null.
     */
    private final int itemType;
    private RecipeSellColumnItem.RecommendCookbookListDTO recommendCookbookLis;
    private RecipeSellColumnItem item;

    public SellColumnRecipeMultipleItem(int itemType, RecipeSellColumnItem.RecommendCookbookListDTO recommendCookbookLis) {
        this.itemType = itemType;
        this.recommendCookbookLis = recommendCookbookLis;
    }

    public SellColumnRecipeMultipleItem(int itemType, RecipeSellColumnItem item) {
        this.itemType = itemType;
        this.item = item;
    }

    public RecipeSellColumnItem.RecommendCookbookListDTO getRecommendCookbookLis() {
        return recommendCookbookLis;
    }


    public RecipeSellColumnItem getItem() {
        return item;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

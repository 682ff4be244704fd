/*
 * One row of the home recipe list: a recipe card (type 5) or a recipe theme card (type 6).
 */
package com.valmebex.roki.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeTheme;

public class ThemeRecipeMultipleItem implements MultiItemEntity {

    private final int itemType;
    private Recipe recipe;
    private RecipeTheme recipeTheme;

    public ThemeRecipeMultipleItem(int itemType, Recipe recipe) {
        this.itemType = itemType;
        this.recipe = recipe;
    }

    public ThemeRecipeMultipleItem(int itemType, RecipeTheme recipeTheme) {
        this.itemType = itemType;
        this.recipeTheme = recipeTheme;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public RecipeTheme getRecipeTheme() {
        return recipeTheme;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

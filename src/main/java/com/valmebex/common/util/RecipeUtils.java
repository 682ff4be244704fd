package com.valmebex.common.util;

import android.text.TextUtils;

import com.valmebex.common.pojos.Recipe;

/**
 * Recipe display helpers.
 */
public class RecipeUtils {

    /** The recipe's cover: the 1:1 cover when it has one, else its image. */
    public static String getRecipeImgUrl(Recipe recipe) {
        if (recipe == null) return null;
        return !TextUtils.isEmpty(recipe.imgCover11) ? recipe.imgCover11 : recipe.image;
    }
}

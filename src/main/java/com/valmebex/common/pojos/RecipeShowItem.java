/*
 * Wraps the JSON albums array as a list of RecipeShow, which is null if the key is absent.
 */
package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipeShowItem {

    @SerializedName("albums")
    public List<RecipeShow> recipeShows;
}

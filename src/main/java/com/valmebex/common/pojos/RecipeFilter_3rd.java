/*
 * Same pairing as RecipeFilter but for a Recipe3rd; each instance gets its own zeroed array.
 */
package com.valmebex.common.pojos;

public class RecipeFilter_3rd {
    public Recipe3rd recipe_3rd;//第三方菜谱数据
    public int[] filter_recipe = {0, 0, 0, 0};//第三方菜谱统计
}

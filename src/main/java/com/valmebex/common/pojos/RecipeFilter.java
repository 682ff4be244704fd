/*
 * Pairs a Recipe with a four-slot int array that starts at all zeros.
 */
package com.valmebex.common.pojos;

public class RecipeFilter {
    public Recipe recipe;//菜谱数据
    public int[] filter_recipe = {0, 0, 0, 0};//第三方菜谱统计
}

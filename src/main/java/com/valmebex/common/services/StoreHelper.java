/*
 * Builds cookbook responses from the local store. Each public method runs the same equality lookup
 * on two recipe classes, Recipe and Recipe3rd, and packs both result lists into a fresh
 * CookbooksResponse.
 */
package com.valmebex.common.services;

import com.elsaria.dao.DaoHelper;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.Recipe3rd;

import java.util.List;

public class StoreHelper {
    private static final String TAG = "dao";

    public static Reponses.CookbooksResponse getTodayList() {
        // The same field name and value are queried on both classes, so renaming a flag on one
        // entity class means renaming it on the other as well.
        List<Recipe> recipes = DaoHelper.getWhereEq(Recipe.class, "isToday", true);
        List<Recipe3rd> recipes3rds = DaoHelper.getWhereEq(Recipe3rd.class, "isToday", true);
        // Each call builds a new response, and the two lists are assigned as returned, with no
        // merging or sorting between them.
        Reponses.CookbooksResponse response = new Reponses.CookbooksResponse();
        response.cookbooks = recipes;
        response.cookbooks3rd = recipes3rds;
        return response;
    }

    public static Reponses.CookbooksResponse getFavorityList() {
        List<Recipe> recipes = DaoHelper.getWhereEq(Recipe.class, "isFavority", true);
        List<Recipe3rd> recipes3rds = DaoHelper.getWhereEq(Recipe3rd.class, "isFavority", true);
        Reponses.CookbooksResponse response = new Reponses.CookbooksResponse();
        response.cookbooks = recipes;
        response.cookbooks3rd = recipes3rds;
        return response;
    }

    public static Reponses.CookbooksResponse getRecommendList() {
        List<Recipe> recipes = DaoHelper.getWhereEq(Recipe.class, "isRecommend", true);
        List<Recipe3rd> recipes3rds = DaoHelper.getWhereEq(Recipe3rd.class, "isRecommend", true);
        Reponses.CookbooksResponse response = new Reponses.CookbooksResponse();
        response.cookbooks = recipes;
        response.cookbooks3rd = recipes3rds;
        return response;
    }


    public static Reponses.CookbooksResponse searchByName(String name) {
        // Uses the same equality lookup as the flag lists, with the given string in place of true,
        // so the results are whatever that lookup returns for this exact value.
        List<Recipe> recipes = DaoHelper.getWhereEq(Recipe.class, "name", name);
        List<Recipe3rd> recipes3rds = DaoHelper.getWhereEq(Recipe3rd.class, "name", name);
        Reponses.CookbooksResponse response = new Reponses.CookbooksResponse();
        response.cookbooks = recipes;
        response.cookbooks3rd = recipes3rds;
        return response;
    }
}

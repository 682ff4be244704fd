package com.valmebex.common.services;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.RecipeTheme;

import java.util.HashMap;
import java.util.List;

/**
 * The user's recipe actions: favorites, themes, cooking albums and food recognition.
 */
public class CookbookManager {

    private static CookbookManager instance;

    public static synchronized CookbookManager getInstance() {
        if (instance == null) {
            instance = new CookbookManager();
        }
        return instance;
    }

    /** Adds (collect true) or removes a favorite recipe; the reply's status is "1" when it is now a favorite. */
    public void addFavorityCookbooks(boolean collect, long cookbookId, Callback<Reponses.CollectStatusRespone> callback) {
        RokiRestHelper.collectCookbook(cookbookId, collect, callback);
    }

    /** One page of the recipe themes of a scene. */
    public void getThemeRecipes(int pageNo, int pageSize, String scene, Callback<List<RecipeTheme>> callback) {
        RokiRestHelper.getThemeRecipes(pageNo, pageSize, scene, callback);
    }

    public void removeCookAlbum(long albumId, VoidCallback callback) {
        RokiRestHelper.removeCookAlbum(albumId, callback);
    }

    /** Recognizes the food in an uploaded photo; the reply maps result keys to values. */
    public void foodImageRecognition(String imageUrl, Callback<HashMap<String, String>> callback) {
        RokiRestHelper.foodImageRecognition(imageUrl, callback);
    }
}

package com.valmebex.common.pojos;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.elsaria.plat.Plat;

import java.io.Serializable;
import java.util.List;

/**
 * A cloud recipe (cookbook) as the recipe APIs return it. Recipes kept on the phone (today, favorite,
 * recommended) are stored in the local database.
 */
public class Recipe extends AbsRecipe implements Serializable {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public boolean isToday;

    @DatabaseField
    public boolean isFavority;

    @DatabaseField
    public boolean isRecommend;

    public String image;
    public String imgCover11;
    public String introduction;
    public String pageUrl;
    public String video;
    public String aigcCookbookId;
    public String cookbookType;
    public String imagePrepareFamily;
    public int difficulty;
    /** Cooking time in seconds. */
    public int needTime;
    public int cookingMethod;
    public int viewCount;
    public int collectCount;
    public boolean collected;

    public void setIsCollected(boolean collected) {
        this.collected = collected;
    }
    /** On sale; a missing value counts as on sale. */
    public Boolean grounding;

    @SerializedName(value = "js_dcs", alternate = {"dcs"})
    public List<Dc> js_dcs;
    @SerializedName(value = "js_cookSteps", alternate = {"steps", "cookSteps"})
    public List<CookStep> js_cookSteps;
    public List<Material> materials;
    public List<Material> condimentDtoList;
    public List<RecipeDevice> deviceCategoryList;
    public List<RecipeDevice> deviceCategoryRelationList;
    public List<CookbookPlatforms> cookbookPlatformsList;
    public RecipeCurverBean curveCookbookDto;
    public List<RecipeCurverBean> curveCookbookList;
    public List<String> userFigureList;
    public List<String> labelList;

    public String nutritionAnalysis;
    public NutritionGroupBasicBean baseNutritionMap;
    public NutritionGroupBasicBean totalBaseNutritionMap;
    public List<NutritionBean> specialNutritionList;
    public List<NutritionBean> totalSpecialNutritionList;
    public List<NutritionTagBean> nutritionTagRespDtoList;

    /** Details were loaded (the list APIs return only a summary). */
    public boolean hasDetail;
    /** Cover height divided by width, 0 when unknown. */
    public float length_width;

    /** A recipe material or condiment with its weights. */
    public static class Material implements Serializable {
        public long materialId;
        public String name;
        public String standardWeight;
        public String popularWeight;
        public String standardUnit;
        public String popularUnit;
        public String maxStandardWeight;
        public String minStandardWeight;
        /** 1 marks a main ingredient. */
        public int mainType;

        public String getStandardUnit() {
            return standardUnit;
        }

        public String getPopularUnit() {
            return popularUnit;
        }
    }

    @Override
    public Long getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCookbookType() {
        return cookbookType;
    }

    public boolean getGrounding() {
        return grounding == null || grounding;
    }

    public String getVideo() {
        return video;
    }

    public List<Dc> getJs_dcs() {
        return js_dcs;
    }

    /** The recipe's H5 page without the viewer's user id. */
    public String getViewUrlNoUser() {
        return Plat.serverOpt.getH5Url() + "/recipe-agent/index.html#/recipe-sdk?cookbookId=" + id;
    }

    /** The recipe's H5 page for the signed-in user. */
    public String getViewUrl() {
        return getViewUrlNoUser() + "&userId=" + Plat.accountService.getCurrentUserId();
    }
}

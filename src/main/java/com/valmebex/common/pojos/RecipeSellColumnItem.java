/*
 * Represents one recommendation column together with the cookbooks listed under it. It is
 * Gson-mapped and serves as a list-adapter entry through MultiItemEntity. Numeric fields use boxed
 * types, so a JSON key that is missing leaves them null rather than 0, and callers must check for
 * null before unboxing.
 */
package com.valmebex.common.pojos;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class RecipeSellColumnItem implements Serializable, MultiItemEntity {
    /**
     * View-type codes for the adapter; this class itself only ever reports ITEM_RECIPE.
     */
    public static final int ITEM_RECIPE = 0;
    public static final int ITEM_MORE = 1;
    public static final int ITEM_ROKI_TELL = 2;
    @SerializedName("id")
    @DatabaseField
    public Integer id;
    @SerializedName("title")
    @DatabaseField
    public String title;
    @SerializedName("secondTitle")
    @DatabaseField
    public String secondTitle;
    @SerializedName("sortNo")
    @DatabaseField
    public Integer sortNo;
    @SerializedName("groundingDateTime")
    @DatabaseField
    public Long groundingDateTime;
    @SerializedName("groundingStatus")
    @DatabaseField
    public Integer groundingStatus;
    @SerializedName("recommendCookbookList")
    @DatabaseField
    public List<RecommendCookbookListDTO> recommendCookbookList;


    /**
     * Always returns 0 (ITEM_RECIPE). Any ITEM_MORE or ITEM_ROKI_TELL entries must come from
     * another MultiItemEntity.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * One cookbook inside the column's recommendCookbookList. Like the outer class it uses boxed
     * types, so missing JSON values stay null.
     */
    public static class RecommendCookbookListDTO {

        @SerializedName("recommendId")
        @DatabaseField
        public Integer recommendId;
        @SerializedName("id")
        @DatabaseField
        public Long id;
        @SerializedName("sortNo")
        @DatabaseField
        public Integer sortNo;
        @SerializedName("name")
        @DatabaseField
        public String name;
        @SerializedName("cookbookType")
        @DatabaseField
        public String cookbookType;
        @SerializedName("introduction")
        @DatabaseField
        public String introduction;
        @SerializedName("viewCount")
        @DatabaseField
        public Integer viewCount;
        @SerializedName("collectCount")
        @DatabaseField
        public Integer collectCount;
        /**
         * An Integer here, while RecipeCurverBean keeps needTime as a String, so the two cannot be
         * assigned to each other directly.
         */
        @SerializedName("needTime")
        @DatabaseField
        public Integer needTime;
        @SerializedName("isCollected")
        @DatabaseField
        public Boolean isCollected;
        @SerializedName("grounding")
        @DatabaseField
        public Boolean grounding;
        @SerializedName("video")
        @DatabaseField
        public String video;
        @SerializedName("imgCover11")
        @DatabaseField
        public String imgCover11;
        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a String for a
         * string, a Double for a number, or a map for an object. Callers must check the runtime
         * type before using it.
         */
        @SerializedName("imgCover169")
        @DatabaseField
        public Object imgCover169;
        /**
         * Reuses RecipeDevice, so the cookbook's device categories take the same form as in
         * RecipeCurverBean.
         */
        @SerializedName("deviceCategoryList")
        @DatabaseField
        public List<RecipeDevice> deviceCategoryList;

    }
}

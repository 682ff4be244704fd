/*
 * Marks one row of a multi-type health list with its view type and carries the data that type
 * needs. The constructor chosen fixes the type and decides which fields are filled; the other
 * fields stay null. getItemType returns that fixed type so the list adapter can pick a layout.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceAndSceneBean;

import java.util.List;

public class HealthMsgItem implements MultiItemEntity {
    // 知识
    public List<BannerBean> bannerData;
    public BannerBean bannerBean;
    public Context context;
    public FragmentManager fragmentManager;

    // 主题
    public List<RecipeTheme> recipeThemes;
    /**
     * Type codes returned by getItemType; HEALTH_KNOW_FOOT marks the more-link footer of the
     * knowledge list.
     */
    public static final int HEALTH_KNOW = 1;
    public static final int FAMILY_HEALTH = 2;
    public static final int HEALTH_THEME = 3;
    public static final int HEALTH_RECIPE = 4;
    public static final int HEALTH_KNOW_FOOT = 11;  // 知识列表更多

    //家庭健康
    public List<CrowdCookbookBean> mealssData;

    // 推荐更多
    public String text = "查看更多";

    // 推荐的设备
    public List<DeviceAndSceneBean> listByDeviceAndScene;

    // 知识
    public HealthMsgItem(List<BannerBean> bannerData) {
        this.itemType = HEALTH_KNOW;
        this.bannerData = bannerData;
    }

    // 更多
    public HealthMsgItem(BannerBean bannerBean, String text) {
        // A null bean makes a footer row of type HEALTH_KNOW_FOOT, and a non-null bean makes a
        // single knowledge row of type HEALTH_KNOW. The text replaces the default label in both
        // cases, even when it is null.
        if (bannerBean == null) {
            this.itemType = HEALTH_KNOW_FOOT;
        } else {
            this.itemType = HEALTH_KNOW;
        }
        this.bannerBean = bannerBean;
        this.text = text;
    }

    // 家庭健康
    public HealthMsgItem(List<CrowdCookbookBean> mealssData, int itemType) {
        this.itemType = FAMILY_HEALTH;
        this.mealssData = mealssData;
    }

    // 主题
    public HealthMsgItem(List<RecipeTheme> bannerBeanList, boolean theme) {
        // The boolean keeps this signature apart from the List<BannerBean> constructor, because
        // both list types erase to the same type.
        this.itemType = HEALTH_THEME;
        this.recipeThemes = bannerBeanList;
    }

    // 推荐设备控制面板
    public HealthMsgItem(List<DeviceAndSceneBean> listByDeviceAndScene, Context context) {
        // This overload and the FragmentManager overload both give HEALTH_RECIPE; they differ only
        // in which of the two fields is set.
        this.itemType = HEALTH_RECIPE;
        this.listByDeviceAndScene = listByDeviceAndScene;
        this.context = context;
    }

    // 推荐设备控制面板
    public HealthMsgItem(List<DeviceAndSceneBean> listByDeviceAndScene, FragmentManager fragmentManager) {
        this.itemType = HEALTH_RECIPE;
        this.listByDeviceAndScene = listByDeviceAndScene;
        this.fragmentManager = fragmentManager;
    }


    /**
     * Set exactly once, by whichever constructor runs.
     */
    private final int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

}

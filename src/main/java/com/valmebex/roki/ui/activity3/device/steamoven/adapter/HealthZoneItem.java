/*
 * A multi-type list entry that can only be built as a HEALTH_KNOW row holding a banner list;
 * getItemType returns the type fixed at construction.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.common.pojos.RecipeTheme;

import java.util.List;

public class HealthZoneItem implements MultiItemEntity {

    public List<BannerBean> bannerData;
    public List<RecipeTheme> recipeThemes;

    public static final int HEALTH_KNOW = 1;
    public HealthZoneItem( List<BannerBean> bannerData) {
        this.itemType = HEALTH_KNOW;
        this.bannerData = bannerData;
    }

    public static final int HEALTH_THEME = 3;

    private final int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}

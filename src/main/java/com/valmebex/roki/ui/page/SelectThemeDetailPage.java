package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.ui.activity3.ActivityWebViewPage;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;

/**
 * Recipe theme page (page key "SelectThemeDetailPage"): the food channel's H5 theme page of the
 * theme given as "Theme" (ThemeType 1) or as its "Id" (ThemeType 3), with the H5 bridges of
 * ActivityWebViewPage.
 */
public class SelectThemeDetailPage extends ActivityWebViewPage {

    private static final String THEME_ROUTE = "#/topic/detail";

    /** The food channel's page of the theme, or null when the channel has no URL yet. */
    public static String getThemeUrl(long themeId) {
        return foodChannelUrl(THEME_ROUTE + "?id=" + themeId);
    }

    /** The food channel's page at route ("#/..."), or null when the channel has no URL yet. */
    public static String foodChannelUrl(String route) {
        String base = DebugH5OnlineOverride.applyFood(
                FrontPackageResourceHelper.resolveOnlineUrl(FrontPackageResourceHelper.KEY_FOOD_CHANNEL));
        if (TextUtils.isEmpty(base)) return null;
        int hash = base.indexOf('#');
        return (hash >= 0 ? base.substring(0, hash) : base) + route;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        long themeId = args.getLong("Id");
        Object theme = args.getSerializable("Theme");
        if (theme instanceof RecipeTheme && ((RecipeTheme) theme).id != null) {
            themeId = ((RecipeTheme) theme).id;
        }
        args.putBoolean("show_title", false);
        String url = getThemeUrl(themeId);
        if (url != null) {
            args.putString("url", url);
            super.initData();
            return;
        }
        // Opened before the app has fetched the food channel's address: fetch it, then load.
        long id = themeId;
        FrontPackageResourceHelper.fetchThen(FrontPackageResourceHelper.KEY_FOOD_CHANNEL, () -> {
            String fetched = getThemeUrl(id);
            if (fetched != null && getView() != null) {
                args.putString("url", fetched);
                SelectThemeDetailPage.super.initData();
            }
        });
    }
}

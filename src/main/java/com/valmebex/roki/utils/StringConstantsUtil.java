/*
 * Builds the H5 page URLs and opens them. getRecipeUrl first takes the online package address,
 * falls back to the server's H5 host plus a fixed route, lets the debug override replace that, and
 * then appends one id. Every jumpToAiRecipeH5 overload ends in the five-argument one, which hands
 * its arguments to H5RecipeJumpHelper against the top Activity.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.plat.Plat;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper;
import com.valmebex.roki.ui.page.SelectThemeDetailPage;

/** Addresses of the H5 front packages (recipe, theme, food diary) and the jumps to them. */
public final class StringConstantsUtil {

    /**
     * This route is used only when no online recipe address is known, and its '#' means appended
     * queries end up inside the hash route.
     */
    private static final String RECIPE_PATH = "/recipe-agent/index.html#/recipe-sdk";

    private StringConstantsUtil() {
    }

    /** The recipe page of a cookbook id, or of an AI-made cookbook when the id is not positive. */
    public static String getRecipeUrl(Long cookbookId, String aigcCookbookId) {
        String base = FrontPackageResourceHelper.resolveOnlineUrl(FrontPackageResourceHelper.KEY_RECIPE_AGENT);
        if (TextUtils.isEmpty(base)) {
            base = Plat.serverOpt.getH5Url() + RECIPE_PATH;
        }
        // The override runs after the fallback, so it receives whichever base was chosen.
        base = DebugH5OnlineOverride.applyRecipe(base);
        // cookbookId takes priority. A null, zero or negative id falls back to aigcCookbookId, and
        // when neither is usable the bare base is returned.
        if (cookbookId != null && cookbookId > 0) {
            return appendQuery(base, "cookbookId", String.valueOf(cookbookId));
        }
        if (!TextUtils.isEmpty(aigcCookbookId)) {
            return appendQuery(base, "aigcCookbookId", aigcCookbookId);
        }
        return base;
    }

    public static String getFoodDiaryUrl() {
        return FrontPackageResourceHelper.resolveOnlineUrl(FrontPackageResourceHelper.KEY_FOOD_DIARY);
    }

    /**
     * Chooses '?' or '&' by looking only at the text from the first '#' onward. For example,
     * "h/index.html?v=1#/recipe-sdk" has no '?' after the '#', so it becomes
     * "h/index.html?v=1#/recipe-sdk?cookbookId=5".
     */
    private static String appendQuery(String url, String key, String value) {
        int hash = url.indexOf('#');
        String route = hash >= 0 ? url.substring(hash) : url;
        return url + (route.contains("?") ? "&" : "?") + key + "=" + value;
    }

    public static void jumpToAiRecipeH5(Long cookbookId, String aigcCookbookId) {
        jumpToAiRecipeH5(cookbookId, aigcCookbookId, null, null, null);
    }

    public static void jumpToAiRecipeH5(Long cookbookId, String aigcCookbookId, String aiPageFrom) {
        jumpToAiRecipeH5(cookbookId, aigcCookbookId, aiPageFrom, null, null);
    }

    /** For message beans that carry the recipe id as an int. */
    public static void jumpToAiRecipeH5(int cookbookId, String aigcCookbookId, String aiPageFrom) {
        // Widening int to long keeps the value, so this ends up in the same jump as the Long
        // overloads.
        jumpToAiRecipeH5((long) cookbookId, aigcCookbookId, aiPageFrom);
    }

    public static void jumpToAiRecipeH5(Long cookbookId, String aigcCookbookId, String aiPageFrom, String deviceGuid) {
        jumpToAiRecipeH5(cookbookId, aigcCookbookId, aiPageFrom, deviceGuid, null);
    }

    /** Opens the recipe H5 page from the top screen. */
    public static void jumpToAiRecipeH5(Long cookbookId, String aigcCookbookId, String aiPageFrom,
                                        String deviceGuid, String activityType) {
        // When no Activity is on top, the jump is silently dropped.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        H5RecipeJumpHelper.JumpParams params = new H5RecipeJumpHelper.JumpParams();
        params.cookbookId = cookbookId;
        params.aigcCookbookId = aigcCookbookId;
        params.aiPageFrom = aiPageFrom;
        params.deviceGuid = deviceGuid;
        params.activityType = activityType;
        H5RecipeJumpHelper.jumpToRecipeH5(activity, params);
    }

    public static void jumpToThemeDetailH5(Context context, long themeId) {
        jumpToThemeDetailH5(context, themeId, false);
    }

    /**
     * Opens the food channel's theme page, once the channel's address is known (fetched first on a
     * fresh install); isFromWel marks a page opened from the splash.
     */
    public static void jumpToThemeDetailH5(Context context, long themeId, boolean isFromWel) {
        // The URL is read inside the callback passed to fetchThen, and a null theme URL ends the
        // jump without opening anything.
        FrontPackageResourceHelper.fetchThen(FrontPackageResourceHelper.KEY_FOOD_CHANNEL, () -> {
            String url = SelectThemeDetailPage.getThemeUrl(themeId);
            if (url == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("show_title", false);
            if (isFromWel) {
                bundle.putBoolean("isFromWel", true);
            }
            ActivityWebViewLauncher.start(context, bundle);
        });
    }
}

/*
 * Decides whether each of the four H5 modules loads its online dev build. It also rewrites that
 * module's URL to match. Each module has a persisted flag, but a flag only takes effect while
 * DebugEnvFloatHelper reports debug mode as enabled. The apply methods take the normal URL and
 * return either that URL unchanged or a dev version of it: the fixed AI_DEV_URL for AI, and a host
 * and path rewrite for food and recipe. The is*Url checks recognise module URLs by substrings in
 * the path.
 */
package com.valmebex.roki.ui.helper3;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.elsaria.events.BaseEventBean;
import com.elsaria.utils.EventUtils;

/**
 * 调试模式：AI / 食物频道 / 控菜 / 饮食日记 使用各自线上 dev 地址。
 */
public final class DebugH5OnlineOverride {

    /** 线上开发环境 H5 域名 */
    public static final String DEV_HOST = "https://dev-h5.vendor.example";

    public static final String AI_DEV_URL =
            DEV_HOST + "/roki-agent-dev/page/index.html#/chat";

    public static final String FOOD_DEV_URL =
            DEV_HOST + "/foodChannelDev/index.html#/home";

    public static final String RECIPE_DEV_URL =
            "https://dev-h5.vendor.example/recipe-agentDev/index.html#/recipe-sdk";

    public static final String DIARY_DEV_URL =
            DEV_HOST + "/foodDiaryDev/index.html#/home";

    public static final String SP_KEY_AI = "DebugH5AiDev";

    public static final String SP_KEY_FOOD = "DebugH5FoodDev";

    public static final String SP_KEY_RECIPE = "DebugH5RecipeDev";

    public static final String SP_KEY_DIARY = "DebugH5DiaryDev";

    private DebugH5OnlineOverride() {
    }

    /**
     * Both conditions must hold; a flag stored as true reads as false while debug mode is off.
     */
    public static boolean isAiDev() {
        return enabled() && SPUtils.getInstance().getBoolean(SP_KEY_AI, false);
    }

    public static boolean isFoodDev() {
        return enabled() && SPUtils.getInstance().getBoolean(SP_KEY_FOOD, false);
    }

    public static boolean isRecipeDev() {
        return enabled() && SPUtils.getInstance().getBoolean(SP_KEY_RECIPE, false);
    }

    public static boolean isDiaryDev() {
        return enabled() && SPUtils.getInstance().getBoolean(SP_KEY_DIARY, false);
    }

    /**
     * The setters store the flag even when debug mode is off, so it comes back into effect when
     * debug mode is enabled again.
     */
    public static void setAiDev(boolean on) {
        SPUtils.getInstance().put(SP_KEY_AI, on);
    }

    public static void setFoodDev(boolean on) {
        SPUtils.getInstance().put(SP_KEY_FOOD, on);
    }

    public static void setRecipeDev(boolean on) {
        SPUtils.getInstance().put(SP_KEY_RECIPE, on);
    }

    public static void setDiaryDev(boolean on) {
        SPUtils.getInstance().put(SP_KEY_DIARY, on);
    }

    /**
     * 切开关后通知页面重新加载。
     */
    public static void notifyPagesReload() {
        EventUtils.postEvent(new BaseEventBean(119, null));
    }

    public static String applyAi(String url) {
        // The AI override ignores the incoming URL and its query or fragment completely, even when
        // it is null or a file: URL.
        if (isAiDev()) {
            return AI_DEV_URL;
        }
        return url;
    }

    public static String applyFood(String url) {
        // The gates are, in order: the food flag is on, the URL is not empty and not file:, and
        // the URL belongs to the food channel. Failing any gate returns the URL unchanged.
        if (!isFoodDev() || !shouldRewrite(url)) {
            return url;
        }
        if (!isFoodChannelUrl(url)) {
            return url;
        }
        String u = replaceHostToDev(url);
        if (u.contains("/foodChannelDev/")) {
            return u;
        }
        // The backup path is replaced first, so that "/foodChannel/backup/index.html" becomes
        // "/foodChannelDev/index.html" and not "/foodChannelDev/backup/index.html".
        return u.replace("/foodChannel/backup/", "/foodChannelDev/").replace("/foodChannel/", "/foodChannelDev/");
    }

    /**
     * recipe-sdk 地址改写到线上开发环境。
     */
    public static String applyRecipe(String url) {
        if (!isRecipeDev() || !shouldRewrite(url)) {
            return url;
        }
        if (!isRecipeSdkUrl(url)) {
            return url;
        }
        String u = replaceHostToDev(url);
        // A URL that already points at recipe-agentDev only has its host changed, so running the
        // rewrite again gives the same result.
        if (u.contains("/recipe-agentDev/")) {
            return u;
        }
        // The backup prefix is handled before the plain prefix for the same reason as in
        // applyFood; both path spellings end up as "/recipe-agentDev/".
        if (u.contains("/recipe-agent/backup/")) {
            u = u.replace("/recipe-agent/backup/", "/recipe-agentDev/");
        }
        if (u.contains("/recipe-agent/")) {
            u = u.replace("/recipe-agent/", "/recipe-agentDev/");
        }
        if (u.contains("/recipeAgent/")) {
            u = u.replace("/recipeAgent/", "/recipe-agentDev/");
        }
        return u;
    }

    public static boolean isRecipeSdkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean channel = url.contains("/recipe-agent/")
                || url.contains("/recipe-agentDev/")
                || url.contains("/recipeAgent/");
        // The URL must contain both one of the recipe-agent path spellings and "recipe-sdk"
        // somewhere in it.
        return channel && url.contains("recipe-sdk");
    }

    public static boolean isRokiAgentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This matches the agent segment followed by "/", "?" or "#", or at the end of the URL, so
        // a longer segment such as "/roki-agentX" does not match.
        return url.contains("/roki-agent/")
                || url.contains("/roki-agent-dev/")
                || url.contains("/roki-agent?")
                || url.contains("/roki-agent#")
                || url.endsWith("/roki-agent");
    }

    public static boolean isFoodChannelUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Because this is a prefix test, "/foodChannelDev" URLs also count as food-channel URLs.
        return url.contains("/foodChannel") || url.contains("/food-channel");
    }

    public static boolean isFoodDiaryUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("/foodDiary") || url.contains("/food-diary") || url.contains("/foodDiaryDev");
    }

    public static boolean isAiAgentUrl(String url) {
        // Looser than isRokiAgentUrl: any text that starts with "/roki-agent" matches.
        return !TextUtils.isEmpty(url) && url.contains("/roki-agent");
    }

    /** 食物频道主题详情页 */
    public static boolean isThemeDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isFoodChannelUrl(url) && url.contains("#/topic/detail");
    }

    /** 食物频道「从链接导入食谱」页 */
    public static boolean isFoodImportUrl(String url) {
        // No empty check is needed here because isFoodChannelUrl already returns false for null or
        // empty input.
        return isFoodChannelUrl(url) && url.contains("recipe/import");
    }

    public static boolean shouldForceRecipeOnline(String url) {
        // This uses the same three gates as applyRecipe, so it is true exactly when applyRecipe
        // would rewrite the URL.
        return isRecipeDev() && shouldRewrite(url) && isRecipeSdkUrl(url);
    }

    private static boolean enabled() {
        return DebugEnvFloatHelper.isEnabled();
    }

    private static boolean shouldRewrite(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Local file: pages are never rewritten.
        return !url.startsWith("file:");
    }

    /**
     * Both the https and http forms of the host map to DEV_HOST, so an http URL comes out as
     * https.
     */
    private static String replaceHostToDev(String url) {
        return url
                .replace("https://h5.vendor.example", DEV_HOST)
                .replace("http://h5.vendor.example", DEV_HOST);
    }
}

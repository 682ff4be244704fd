/*
 * Persists the recipe ids of an SDK recipe H5 page to preferences and later reopens that page from
 * them. saveIfRecipePage merges ids from the URL with the launch extras, applying extras last so
 * they win. It writes only when a cookbook id or aigc id is present. restoreIfNeeded reads the
 * values back and hands them to H5RecipeJumpHelper.jumpToRecipeH5, but only when no live
 * ActivityWebViewActivity exists. In storage, absence is a cookbook id of 0 or a removed string
 * key; in JumpParams, absence is null.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper.JumpParams;

/**
 * SDK 菜谱页的 cookbookId / aigcCookbookId 等参数本地持久化，
 * 以及 {@link #restoreIfNeeded(Activity)} 时重新打开 {@link ActivityWebViewActivity}。
 */
public final class H5RecipeRestoreHelper {

    private static final String TAG = "H5RecipeRestore";

    /**
     * Save, read and clear must all cover these same six keys, or a leftover value would mix into
     * a later restore.
     */
    private static final String SP_COOKBOOK_ID = "h5_recipe_restore_cookbook_id";
    private static final String SP_AIGC_ID = "h5_recipe_restore_aigc_id";
    private static final String SP_CARD_TYPE = "h5_recipe_restore_card_type";
    private static final String SP_CHAT_HISTORY_ID = "h5_recipe_restore_chat_history_id";
    private static final String SP_DISH_ID = "h5_recipe_restore_dish_id";
    private static final String SP_PAGE_FROM = "h5_recipe_restore_page_from";

    private H5RecipeRestoreHelper() {}

    /** 是否为 SDK 菜谱页 URL */
    public static boolean isRecipeDetailH5(String url) {
        return DebugH5OnlineOverride.isRecipeSdkUrl(url);
    }

    /**
     * URL 为菜谱页且带有菜谱 id 时写入；否则不动旧值。
     */
    public static void saveIfRecipePage(String effectiveUrl, Bundle extras) {
        // Leaving early on other URLs keeps the ids of the last recipe page stored while the user
        // browses elsewhere.
        if (!isRecipeDetailH5(effectiveUrl)) {
            return;
        }
        H5RecipeJumpHelper.JumpParams params = new H5RecipeJumpHelper.JumpParams();
        applyUrlIds(params, effectiveUrl);
        // Because extras are applied second, a non-empty extra overrides the URL value; for
        // example, URL cookbookId 12 with extras cookbookId 34 saves 34.
        applyBundleIds(params, extras);

        if (!hasRecipeId(params)) {
            LogUtils.d(TAG, "skip save: no cookbookId / aigcCookbookId");
            return;
        }

        // A missing cookbook id is written as 0, which read() treats as absent, so an aigc-only
        // save replaces an earlier cookbook id instead of keeping it.
        PreferenceUtils.setLong(SP_COOKBOOK_ID, params.cookbookId == null ? 0L : params.cookbookId);
        // Empty strings remove their key, so a field from a previous recipe cannot survive into
        // this record.
        writeString(SP_AIGC_ID, params.aigcCookbookId);
        writeString(SP_CARD_TYPE, params.recipeCardType);
        writeString(SP_CHAT_HISTORY_ID, params.aiMenuChatHistoryId);
        writeString(SP_DISH_ID, params.aiMenuDishId);
        writeString(SP_PAGE_FROM, params.aiPageFrom);

        LogUtils.d(TAG, "saved cookbookId=" + params.cookbookId + " aigcCookbookId=" + params.aigcCookbookId);
    }

    /**
     * 仅当 URL 为菜谱页时清除已保存的参数。
     */
    public static void clearIfRecipePage(String effectiveUrl) {
        if (!isRecipeDetailH5(effectiveUrl)) {
            return;
        }
        clear();
    }

    public static void clear() {
        PreferenceUtils.remove(SP_COOKBOOK_ID);
        PreferenceUtils.remove(SP_AIGC_ID);
        PreferenceUtils.remove(SP_CARD_TYPE);
        PreferenceUtils.remove(SP_CHAT_HISTORY_ID);
        PreferenceUtils.remove(SP_DISH_ID);
        PreferenceUtils.remove(SP_PAGE_FROM);
        LogUtils.d(TAG, "cleared");
    }

    /**
     * 栈中没有未结束的 {@link ActivityWebViewActivity} 时，按已保存的 id 重新打开菜谱 H5。
     */
    public static void restoreIfNeeded(Activity activity) {
        // A finishing activity cannot start the jump, so restore is skipped.
        if (activity.isFinishing()) {
            return;
        }
        // A live web view activity means the page is still open; restoring would stack a second
        // copy.
        for (Activity a : ActivityUtils.getActivityList()) {
            if (a instanceof ActivityWebViewActivity && !a.isFinishing()) {
                LogUtils.d(TAG, "skip restore: ActivityWebViewActivity already in stack");
                return;
            }
        }
        JumpParams params = read();
        // Nothing is saved or everything was cleared, so there is nothing to reopen.
        if (!hasRecipeId(params)) {
            return;
        }
        LogUtils.d(TAG, "restore cookbookId=" + params.cookbookId + " aigcCookbookId=" + params.aigcCookbookId);
        H5RecipeJumpHelper.jumpToRecipeH5(activity, params);
    }

    private static JumpParams read() {
        JumpParams p = new JumpParams();
        long id = PreferenceUtils.getLong(SP_COOKBOOK_ID, 0L);
        // Only positive ids count, matching the 0 written by saveIfRecipePage for a missing id.
        if (id > 0) {
            p.cookbookId = id;
        }
        // Empty maps to null so the fields match the null-for-absent state that save started from.
        p.aigcCookbookId = emptyToNull(PreferenceUtils.getString(SP_AIGC_ID, ""));
        p.recipeCardType = emptyToNull(PreferenceUtils.getString(SP_CARD_TYPE, ""));
        p.aiMenuChatHistoryId = emptyToNull(PreferenceUtils.getString(SP_CHAT_HISTORY_ID, ""));
        p.aiMenuDishId = emptyToNull(PreferenceUtils.getString(SP_DISH_ID, ""));
        p.aiPageFrom = emptyToNull(PreferenceUtils.getString(SP_PAGE_FROM, ""));
        return p;
    }

    private static void applyUrlIds(JumpParams p, String url) {
        // Ids are parsed into a throwaway builder object; only a positive cookbook id or a
        // non-empty aigc id is copied, so a URL without ids leaves p unchanged.
        H5DeviceInfoBuilder.Params tmp = H5DeviceInfoBuilder.Params.base();
        H5DeviceInfoBuilder.applyRecipeIdsFromUrl(tmp, url);
        if (tmp.cookbookId != null && tmp.cookbookId > 0) {
            p.cookbookId = tmp.cookbookId;
        }
        if (!TextUtils.isEmpty(tmp.aigcCookbookId)) {
            p.aigcCookbookId = tmp.aigcCookbookId;
        }
    }

    private static void applyBundleIds(JumpParams p, Bundle b) {
        if (b == null) {
            return;
        }
        long cb = b.getLong("cookbookId", 0L);
        if (cb <= 0) {
            cb = b.getLong("cookbookId", 0L);
        }
        // Zero or negative extras leave any id taken from the URL in place.
        if (cb > 0) {
            p.cookbookId = cb;
        }
        String aigc = firstNonEmpty(b.getString("aigcCookbookId"), b.getString("aigcCookbookId"));
        if (!TextUtils.isEmpty(aigc)) {
            p.aigcCookbookId = aigc;
        }
        String cardType = b.getString("recipeCardType");
        if (!TextUtils.isEmpty(cardType)) {
            p.recipeCardType = cardType;
        }
        String chatHistoryId = b.getString("aiMenuChatHistoryId");
        if (!TextUtils.isEmpty(chatHistoryId)) {
            p.aiMenuChatHistoryId = chatHistoryId;
        }
        String dishId = b.getString("aiMenuDishId");
        if (!TextUtils.isEmpty(dishId)) {
            p.aiMenuDishId = dishId;
        }
        // The extras key aiMenuPageFrom feeds the aiPageFrom field, which is stored under
        // SP_PAGE_FROM.
        String pageFrom = b.getString("aiMenuPageFrom");
        if (!TextUtils.isEmpty(pageFrom)) {
            p.aiPageFrom = pageFrom;
        }
    }

    private static boolean hasRecipeId(JumpParams p) {
        if (p == null) {
            return false;
        }
        // Either id is enough on its own; a null params object counts as having none.
        return (p.cookbookId != null && p.cookbookId > 0)
                || !TextUtils.isEmpty(p.aigcCookbookId);
    }

    private static void writeString(String key, String value) {
        // Null or empty removes the key, so read() gets its "" default and maps it back to null.
        if (TextUtils.isEmpty(value)) {
            PreferenceUtils.remove(key);
        } else {
            PreferenceUtils.setString(key, value);
        }
    }

    private static String emptyToNull(String v) {
        return TextUtils.isEmpty(v) ? null : v;
    }

    private static String firstNonEmpty(String a, String b) {
        if (!TextUtils.isEmpty(a)) return a;
        // Returns a when it is non-empty, otherwise b, or null when both are empty.
        return TextUtils.isEmpty(b) ? null : b;
    }
}

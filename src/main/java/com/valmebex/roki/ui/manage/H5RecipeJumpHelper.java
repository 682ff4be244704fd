/*
 * Turns recipe jump data, given as JSON (a skipInfo object or a bridge message), into an activity
 * launch: either the native recipe detail screen or a WebView screen loading the recipe page.
 * parseJumpParams turns the JSON into JumpParams. jumpToRecipeH5 builds the URL and, through
 * applyToBundle, writes the params into a Bundle under the BUNDLE_ keys. applyToDeviceInfoParams
 * reads such a Bundle back into H5DeviceInfoBuilder.Params using the same keys.
 * Food-identification cards take a separate path to a fixed web page.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.utils.StringConstantsUtil;

import java.util.Objects;

import org.json.JSONObject;

/**
 * @note   菜谱 skipInfo、bridge 消息的跳转解析
 */
public final class H5RecipeJumpHelper {

    /**
     * Used both by applyToBundle and by applyToDeviceInfoParams; a key changed on one side breaks
     * the round trip.
     */
    public static final String BUNDLE_ACTIVITY_TYPE = "activityType";
    public static final String BUNDLE_AIGC_COOKBOOK_ID = "aigcCookbookId";
    public static final String BUNDLE_AI_MENU_CHAT_HISTORY_ID = "aiMenuChatHistoryId";
    public static final String BUNDLE_AI_MENU_DISH_ID = "aiMenuDishId";
    public static final String BUNDLE_AI_PAGE_FROM = "aiMenuPageFrom";
    public static final String BUNDLE_COOKBOOK_ID = "cookbookId";
    public static final String BUNDLE_DEVICE_GUID = "deviceGuid";
    public static final String BUNDLE_RECIPE_CARD_TYPE = "recipeCardType";

    /**
     * Mutable holder in which null means absent. parseJumpParams sets aigcCookbookId only when it
     * finds no positive numeric id, so the two ids are normally alternatives.
     */
    public static final class JumpParams {
        public Long cookbookId;
        public String aigcCookbookId;
        public String recipeCardType;
        public String aiMenuChatHistoryId;
        public String aiMenuDishId;
        public String aiPageFrom;
        public String activityType;
        public String deviceGuid;
    }

    private H5RecipeJumpHelper() {
    }

    /**
     * 解析 skipInfo，在 native / H5 之间选择跳转方式。
     */
    public static void jumpFromSkipAppRecipeDetail(Activity activity,
                                                   JSONObject skipInfo,
                                                   String deviceGuid,
                                                   String pageFrom) {
        // type wins over cookType; with type empty and cookType "PCook", the native path is still
        // chosen.
        String cookType = firstNonEmpty(skipInfo.optString("type"), skipInfo.optString("cookType"));
        boolean isPcook = "PCook".equals(cookType);
        boolean aiMenuFlowEnabled = "RTLJ".equals(pageFrom);
        
        // cookbookId is tried before id here, the reverse of parseJumpParams. With no positive id
        // under either key, nothing is launched.
        Long cookbookId = parseId(skipInfo.opt("cookbookId"));
        if (cookbookId == null) {
            cookbookId = parseId(skipInfo.opt("id"));
        }
        if (cookbookId == null) {
            return;
        }

        // A PCook card, or the "RTLJ" page source, opens the native screen and skips
        // parseJumpParams.
        if (isPcook || aiMenuFlowEnabled) {
            jumpToNativeRecipeDetail(activity, cookbookId, deviceGuid, skipInfo, isPcook);
            return;
        }

        // Values found in the JSON take precedence; the id resolved above and the caller's
        // deviceGuid only fill gaps.
        JumpParams params = parseJumpParams(skipInfo);
        if (params.cookbookId == null) {
            params.cookbookId = cookbookId;
        }
        if (TextUtils.isEmpty(params.deviceGuid) && !TextUtils.isEmpty(deviceGuid)) {
            params.deviceGuid = deviceGuid;
        }
        jumpToRecipeH5(activity, params);
    }

    /**
     * Unlike the skipInfo path, nothing checks for an id: a message without one still opens the
     * web screen, with whatever ids parseJumpParams found.
     */
    public static void jumpFromBridge(Activity activity, JSONObject data) {
        String cookType = firstNonEmpty(data.optString("type"), data.optString("cookType"));
        if ("foodIdentificationCard".equals(cookType)) {
            jumpFoodIdentification(activity, data);
            return;
        }

        JumpParams params = parseJumpParams(data);
        jumpToRecipeH5(activity, params);
    }

    public static JumpParams parseJumpParams(JSONObject data) {
        JumpParams params = new JumpParams();
        params.recipeCardType = firstNonEmpty(data.optString("type"), data.optString("cookType"));
        params.aiMenuChatHistoryId = optNonEmptyString(data, "aiMenuChatHistoryId");
        params.aiMenuDishId = optNonEmptyString(data, "aiMenuDishId");
        params.activityType = optNonEmptyString(data, "activityType");
        // Lookup order is deviceGuid, then devGuid, then deviceId; the first non-empty one wins.
        params.deviceGuid = firstNonEmpty(
                optNonEmptyString(data, "deviceGuid"),
                firstNonEmpty(optNonEmptyString(data, "devGuid"), optNonEmptyString(data, "deviceId")));

        Long cookbookId = parseId(data.opt("id"));
        if (cookbookId == null) {
            cookbookId = parseId(data.opt("cookbookId"));
        }
        // A positive numeric id suppresses aigcCookbookId entirely, so a message carrying both
        // forwards only the number.
        if (cookbookId != null && cookbookId > 0) {
            params.cookbookId = cookbookId;
        } else {
            params.aigcCookbookId = optNonEmptyString(data, "aigcCookbookId");
        }
        return params;
    }

    private static void jumpToNativeRecipeDetail(Activity activity,
                                                 long recipeId,
                                                 String deviceGuid,
                                                 JSONObject data,
                                                 boolean isPcook) {
        Intent intent = new Intent(activity, RecipeDetailActivity.class);
        // recipeId is always positive here, because both callers pass an id that parseId accepted.
        intent.putExtra("Id", recipeId);
        intent.putExtra("isShow", true);
        if (!TextUtils.isEmpty(deviceGuid)) {
            intent.putExtra("guid", deviceGuid);
        }
        String activityId = optNonEmptyString(data, "activityId");
        if (!TextUtils.isEmpty(activityId)) {
            intent.putExtra("activityId", activityId);
        }
        // For PCook, isShow is overwritten to false and requiresCooking defaults to false. An
        // explicit requiresCooking below still overrides this: "1" gives true and any other
        // non-empty value gives false.
        if (isPcook) {
            intent.putExtra("isShow", false);
            intent.putExtra("requiresCooking", false);
        }

        String requiresCooking = optNonEmptyString(data, "requiresCooking");
        if (!TextUtils.isEmpty(requiresCooking)) {
            intent.putExtra("requiresCooking", Objects.equals(requiresCooking, "1"));
        }
        // Boolean.parseBoolean gives true only for "true" in any case, so "1" yields false.
        String isNeedCountDown = optNonEmptyString(data, "isNeedCountDown");
        if (!TextUtils.isEmpty(isNeedCountDown)) {
            intent.putExtra("isNeedCountDown", Boolean.parseBoolean(isNeedCountDown));
        }

        activity.startActivity(intent);
    }

    public static void jumpToRecipeH5(Activity activity, JumpParams params) {
        jumpToRecipeH5(activity, params, false);
    }

    public static void jumpToRecipeH5(Activity activity,
                                      JumpParams params,
                                      boolean isFromWel) {
        Intent intent = new Intent(activity, ActivityWebViewActivity.class);
        Bundle bundle = new Bundle();
        // Which of the two ids is null decides the page that getRecipeUrl returns.
        String urlPath = StringConstantsUtil.getRecipeUrl(params.cookbookId, params.aigcCookbookId);
        if (!TextUtils.isEmpty(params.activityType)) {
            // activityType goes into the query after the hash, where the page route reads it.
            urlPath = appendHashQuery(urlPath, "activityType", params.activityType);
        }
        bundle.putString("url", urlPath);
        bundle.putBoolean("show_title", false);
        bundle.putBoolean("useCookbookOfflineH5", true);
        if (isFromWel) {
            bundle.putBoolean("isFromWel", true);
        }
        applyToBundle(bundle, params);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    public static void applyToBundle(Bundle bundle, JumpParams params) {
        // Only positive ids and non-empty strings are written, so a reader gets the Bundle's
        // default (0 or null) for an absent field.
        if (params.cookbookId != null && params.cookbookId > 0) {
            bundle.putLong(BUNDLE_COOKBOOK_ID, params.cookbookId);
        }
        putStringIfPresent(bundle, BUNDLE_AIGC_COOKBOOK_ID, params.aigcCookbookId);
        putStringIfPresent(bundle, BUNDLE_RECIPE_CARD_TYPE, params.recipeCardType);
        putStringIfPresent(bundle, BUNDLE_AI_MENU_CHAT_HISTORY_ID, params.aiMenuChatHistoryId);
        putStringIfPresent(bundle, BUNDLE_AI_MENU_DISH_ID, params.aiMenuDishId);
        putStringIfPresent(bundle, BUNDLE_AI_PAGE_FROM, params.aiPageFrom);
        putStringIfPresent(bundle, BUNDLE_ACTIVITY_TYPE, params.activityType);
        putStringIfPresent(bundle, BUNDLE_DEVICE_GUID, params.deviceGuid);
    }

    /**
     * Only non-empty Bundle values overwrite params, so values already in params survive
     * otherwise. A null Bundle changes nothing.
     */
    public static void applyToDeviceInfoParams(H5DeviceInfoBuilder.Params params,
                                               Bundle bundle) {
        if (bundle == null) {
            return;
        }
        long cookbookId = bundle.getLong(BUNDLE_COOKBOOK_ID, 0L);
        if (cookbookId > 0) {
            params.cookbookId = cookbookId;
        }
        String aigcCookbookId = bundle.getString(BUNDLE_AIGC_COOKBOOK_ID);
        if (!TextUtils.isEmpty(aigcCookbookId)) {
            params.aigcCookbookId = aigcCookbookId;
        }
        String recipeCardType = bundle.getString(BUNDLE_RECIPE_CARD_TYPE);
        if (!TextUtils.isEmpty(recipeCardType)) {
            params.recipeCardType = recipeCardType;
        }
        String aiMenuChatHistoryId = bundle.getString(BUNDLE_AI_MENU_CHAT_HISTORY_ID);
        if (!TextUtils.isEmpty(aiMenuChatHistoryId)) {
            params.aiMenuChatHistoryId = aiMenuChatHistoryId;
        }
        String aiMenuDishId = bundle.getString(BUNDLE_AI_MENU_DISH_ID);
        if (!TextUtils.isEmpty(aiMenuDishId)) {
            params.aiMenuDishId = aiMenuDishId;
        }
        // Stored under BUNDLE_AI_PAGE_FROM but written to params.pageFrom.
        String pageFrom = bundle.getString(BUNDLE_AI_PAGE_FROM);
        if (!TextUtils.isEmpty(pageFrom)) {
            params.pageFrom = pageFrom;
        }
        String activityType = bundle.getString(BUNDLE_ACTIVITY_TYPE);
        if (!TextUtils.isEmpty(activityType)) {
            params.activityType = activityType;
        }
        // The device id is filled only when params has none, trying the deviceGuid key, then
        // devGuid, then deviceId.
        if (TextUtils.isEmpty(params.deviceId)) {
            String deviceGuid = bundle.getString(BUNDLE_DEVICE_GUID);
            if (TextUtils.isEmpty(deviceGuid)) {
                deviceGuid = bundle.getString("devGuid");
            }
            if (TextUtils.isEmpty(deviceGuid)) {
                deviceGuid = bundle.getString("deviceId");
            }
            if (!TextUtils.isEmpty(deviceGuid)) {
                params.deviceId = deviceGuid;
            }
        }
    }

    /**
     * Needs a positive id. The IsTestHost preference picks the test or the production host, and
     * the id becomes the foodId query parameter.
     */
    private static void jumpFoodIdentification(Activity activity, JSONObject data) {
        Long foodId = parseId(data.opt("id"));
        if (foodId == null || foodId <= 0) {
            return;
        }
        Intent intent = new Intent(activity, ActivityWebViewActivity.class);
        Bundle bundle = new Bundle();
        boolean isTest = SPUtils.getInstance().getBoolean("IsTestHost", false);
        String baseUrl = isTest ? "https://cookery-test.example" : "https://cookery.example";
        bundle.putString("url", baseUrl + "/food-identification?foodId=" + foodId);
        bundle.putString("H5Key", "common_act");
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Only positive ids pass: 42 and " 42 " give 42, while 0, -3, "abc", "" and JSON null give
     * null. A decimal number is truncated, so 3.7 gives 3.
     */
    private static Long parseId(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            long longValue = ((Number) value).longValue();
            return longValue > 0 ? longValue : null;
        }
        String text = String.valueOf(value).trim();
        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
            return null;
        }
        try {
            long parsed = Long.parseLong(text);
            return parsed > 0 ? parsed : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Maps an empty value to null so that firstNonEmpty and the TextUtils checks treat missing and
     * empty alike.
     */
    private static String optNonEmptyString(JSONObject data, String name) {
        String value = data.optString(name);
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Returns null, never "", when both values are empty.
     */
    private static String firstNonEmpty(String primary, String fallback) {
        if (!TextUtils.isEmpty(primary)) {
            return primary;
        }
        return TextUtils.isEmpty(fallback) ? null : fallback;
    }

    private static void putStringIfPresent(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }

    /**
     * With no '#', "?name=value" is appended. "page#/detail?x=1" gets "&activityType=v" and
     * "page#/detail" gets "?activityType=v". The value is URI-encoded, so "a b" becomes "a%20b".
     */
    private static String appendHashQuery(String url, String name, String value) {
        String encodedValue = Uri.encode(value);
        int hashIndex = url.indexOf('#');
        if (hashIndex < 0) {
            return url + "?" + name + "=" + encodedValue;
        }

        String hashContent = url.substring(hashIndex + 1);
        if (hashContent.contains("?")) {
            return url + "&" + name + "=" + encodedValue;
        }
        return url + "?" + name + "=" + encodedValue;
    }
}

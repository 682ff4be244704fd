/*
 * Builds the JSON string handed to H5 pages describing the app, user, device and recipe context.
 * Callers fill a Params object through a factory (fromBundle, fromIotDevice, fromIotGlass,
 * minimal) or chained setters, then call toJson. toJson writes standard fields, device fields,
 * Bundle and Intent extras, recipe ids, extra fields and trace context in a fixed order;
 * JSONObject.put replaces existing keys, so a later write wins. applyRecipeIdsFromUrl fills recipe
 * fields from a page URL query, and offlineTraceToJson emits only the offlineTrace object. Any
 * JSONException collapses the result to "{}".
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.AccountService;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.utils.api.VersionUtils;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.utils.InstructWebHelper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装发送给 H5 的设备信息 JSON。
 */
public final class H5DeviceInfoBuilder {

    private H5DeviceInfoBuilder() {}

    /** 当前登录用户是否已绑定网易云音乐 */
    static boolean currentNeteaseMusicAuth() {
        AccountService accountService = Plat.accountService;
        // A missing account service counts as not bound instead of throwing.
        if (accountService == null) {
            return false;
        }
        User user = Plat.accountService.getCurrentUser();
        return user != null && user.ncmBound;
    }

    /** JSON 组装入参。 */
    public static final class Params {
        public String deviceId;
        public String deviceType;
        public String deviceCategory;
        public String deviceName;
        public String phoneIp;
        public Bundle deviceExtras;
        public Activity activityForIntentExtras;

        public String familyName;
        public String categoryName;
        public String displayType;
        public String deviceVersion;

        public Long cookbookId;
        /** 对应 H5 字段 {@code aigcCookbookId} */
        public String aigcCookbookId;
        /** AI 食谱卡片类型，输出为 H5 字段 {@code type} */
        public String recipeCardType;
        /** 对应 H5 字段 {@code aiMenuChatHistoryId} */
        public String aiMenuChatHistoryId;
        /** 对应 H5 字段 {@code aiMenuDishId} */
        public String aiMenuDishId;
        public String eBookTitle;
        /**
         * 非空时覆盖输出的 {@code familyId}（仅登录态生效）。
         */
        public String familyId;

        /**
         * 页面跳转来源标题，透传给 H5 的 {@code pageFrom} 字段。
         */
        public String pageFrom;
        /** 设备跳转前端埋点 {@code activityType} */
        public String activityType;
        /**
         * 是否生成完整公共字段。默认 true；最小化设备信息不需要应用信息等公共字段时传 false。
         */
        public boolean includeStandardFields = true;
        /** 额外合并字段 */
        public JSONObject extraFields;

        public static Params base() {
            return new Params();
        }

        /**
         * 从 Bundle 组装：设备附加信息、食谱相关 id、eBookTitle、familyId。
         */
        public static Params fromBundle(Bundle deviceInfoBundle) {
            Params p = base();
            p.deviceExtras = deviceInfoBundle;
            // toJson reads the binding again from the current user when serialising, so this value
            // reflects the state at construction only.
            p.neteaseMusicAuth = currentNeteaseMusicAuth();
            if (deviceInfoBundle != null) {
                // The URL is parsed first so that the explicit Bundle values below override it.
                // Example: url "...?cookbookId=5" with Bundle cookbookId 9 gives 9. If the Bundle
                // holds cookbookId 0, the 5 from the URL is kept.
                applyRecipeIdsFromUrl(p, deviceInfoBundle.getString("url"));
                // The default 0 and the > 0 check mean a missing or non-positive Bundle id never
                // clears an id taken from the URL.
                long cookbookId = deviceInfoBundle.getLong("cookbookId", 0L);
                if (cookbookId > 0) {
                    p.cookbookId = cookbookId;
                }
                String aigcCookbookId = deviceInfoBundle.getString("aigcCookbookId");
                if (!TextUtils.isEmpty(aigcCookbookId)) {
                    p.aigcCookbookId = aigcCookbookId;
                }
                H5RecipeJumpHelper.applyToDeviceInfoParams(p, deviceInfoBundle);
                applyEBookTitle(p, deviceInfoBundle);
                // familyId：Bundle 中非空时覆盖，登录态下由 putStandardFields 输出。
                String familyId = deviceInfoBundle.getString("familyId");
                if (!TextUtils.isEmpty(familyId)) {
                    p.familyId = familyId;
                }
            }
            return p;
        }

        /**
         * The display type comes from the Bundle, or is parsed from its url when that is empty. No
         * title is set when neither yields one, which leaves eBookTitle out of the JSON.
         */
        private static void applyEBookTitle(Params p, Bundle bundle) {
            String categoryName = bundle.getString("deviceCategoryName");
            String displayType = bundle.getString("displayType");
            if (TextUtils.isEmpty(displayType)) {
                displayType = InstructWebHelper.parseDeviceTypeFromUrl(
                        bundle.getString("url"));
            }
            if (!TextUtils.isEmpty(displayType)) {
                p.eBookTitle = InstructWebHelper.buildEBookTitle(categoryName, displayType);
            }
        }

        /** 最小 JSON：不带应用信息等公共字段 */
        public static Params minimal(String deviceId) {
            // Skips the standard fields, but toJson still adds userId separately for this case.
            Params p = new Params();
            p.includeStandardFields = false;
            p.deviceId = deviceId;
            return p;
        }

        /**
         * 设备卡片字段集：deviceId / deviceType / deviceCategory / deviceName。
         */
        public static Params fromIotDevice(String deviceGuid, IDevice device) {
            Params p = base();
            p.deviceId = deviceGuid;
            p.neteaseMusicAuth = currentNeteaseMusicAuth();
            if (device != null) {
                p.deviceType = device.getDt();
                p.deviceCategory = device.getDc();
                p.deviceName = device.getHomeDeviceName();
            }
            return p;
        }

        /**
         * 在设备卡片字段之上带 phoneIp，以及家庭名、品类名、展示类型、设备版本。
         */
        public static Params fromIotGlass(String guid, IDevice device, String phoneIp) {
            // familyName is the current family from FamilyHelp, not a device property. With a null
            // device, only deviceId and phoneIp are filled.
            Params p = base();
            p.deviceId = guid;
            p.phoneIp = phoneIp;
            p.neteaseMusicAuth = currentNeteaseMusicAuth();
            if (device != null) {
                p.deviceType = device.getDt();
                p.deviceCategory = device.getDc();
                p.deviceName = device.getHomeDeviceName();
                p.familyName = FamilyHelp.getFamilyName();
                p.categoryName = device.getCategoryName();
                p.displayType = device.getDispalyType();
                p.deviceVersion = device.getVersion();
            }
            return p;
        }

        public Params deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Params deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Params deviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
            return this;
        }

        public Params deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Params activityForIntentExtras(Activity activity) {
            this.activityForIntentExtras = activity;
            return this;
        }

        /** 网易云是否已绑定账号。默认 false，由工厂方法按登录态填充。 */
        public boolean neteaseMusicAuth;
    }

    // ==================== 设备信息 JSON（装配来源） ====================

    /** POJO → JSON 字符串。失败返回 "{}" */
    @NonNull
    public static String toJson(@Nullable Params p) {
        return toJson(p, null);
    }

    /**
     * POJO → JSON 字符串；{@code offlineScene} 非空时在顶层附加 {@code offlineTrace}。
     */
    @NonNull
    public static String toJson(@Nullable Params p, @Nullable H5OfflineReporter.Scene offlineScene) {
        // A null Params is treated as defaults, so the output still carries the standard fields,
        // the manufacturer and neteaseMusicAuth.
        if (p == null) {
            p = Params.base();
        }
        try {
            JSONObject object = new JSONObject();

            if (p.includeStandardFields) {
                // Standard fields are written first, so a later key such as familyId in
                // extraFields or trace context replaces them.
                putStandardFields(object, p);
            }
            // 手机厂商
            object.put("deviceManufacturer", DeviceUtils.getManufacturer());
            putIfPresent(object, "deviceId",       p.deviceId);
            putIfPresent(object, "deviceGuid",     p.deviceId); // GUID 同 deviceId
            putIfPresent(object, "deviceType",     p.deviceType);
            putIfPresent(object, "deviceCategory", p.deviceCategory);
            putIfPresent(object, "deviceName",     p.deviceName);
            putIfPresent(object, "phoneIp",        p.phoneIp);

            // Evaluated against the current user at serialisation time; the Params field is not
            // read here.
            object.put("neteaseMusicAuth", currentNeteaseMusicAuth());

            if (p.deviceExtras != null) {
                // Non-empty Bundle values replace the deviceId, deviceGuid, deviceType and
                // deviceCategory already written from Params.
                putFromBundle(object, p.deviceExtras);
            }

            if (p.activityForIntentExtras != null) {
                putFromActivityIntent(object, p.activityForIntentExtras);
            }

            // 未生成公共字段时单独补 userId
            if (!p.includeStandardFields) {
                // This is the only user identity in minimal output; with standard fields on,
                // putStandardFields has already written it.
                object.put("userId", Plat.accountService.getCurrentUserId());
            }
            if (p.familyName != null) {
                object.put("familyName", p.familyName);
            }
            if (p.categoryName != null) {
                object.put("categoryName", p.categoryName);
            }
            if (p.displayType != null) {
                object.put("displayType", p.displayType);
            }
            if (p.deviceVersion != null) {
                object.put("deviceVersion", p.deviceVersion);
            }
            // The null check avoids unboxing a missing id. Non-positive ids are omitted from the
            // top level, unlike in bizContext.
            if (p.cookbookId != null && p.cookbookId > 0) {
                object.put("cookbookId", p.cookbookId);
            }
            putIfPresent(object, "aigcCookbookId",      p.aigcCookbookId);
            putIfPresent(object, "type",                p.recipeCardType);
            putIfPresent(object, "aiMenuChatHistoryId", p.aiMenuChatHistoryId);
            putIfPresent(object, "aiMenuDishId",        p.aiMenuDishId);
            putIfPresent(object, "eBookTitle",          p.eBookTitle);
            putIfPresent(object, "pageFrom",            p.pageFrom);
            putIfPresent(object, "activityType",        p.activityType);
            // Merged after every named field, so any key here overrides the value written above.
            // Trace context, written next, can still override it.
            mergeExtraFields(object, p.extraFields);

            // 注入客户端追踪上下文，空值跳过
            try {
                for (Map.Entry<String, String> e :
                        RokiTrace.INSTANCE.clientContextFields().entrySet()) {
                    if (e.getKey() == null || TextUtils.isEmpty(e.getValue())) {
                        continue;
                    }
                    object.put(e.getKey(), e.getValue());
                }
            } catch (Throwable ignore) {}

            if (offlineScene != null) {
                object.put("offlineTrace", buildOfflineTrace(offlineScene, p));
            }

            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * 仅生成离线包链路字段 JSON（{@code offlineTrace}）。
     */
    @NonNull
    public static String offlineTraceToJson(H5OfflineReporter.Scene scene, @Nullable Params p) {
        if (p == null) {
            p = Params.base();
        }
        try {
            return buildOfflineTrace(scene, p).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    @NonNull
    private static JSONObject buildOfflineTrace(
            H5OfflineReporter.Scene scene,
            @NonNull Params p
    ) throws JSONException {
        // The reporter's trace context string must be valid JSON. Otherwise JSONException reaches
        // the caller's handler and the result becomes "{}".
        JSONObject offlineTrace = new JSONObject(H5OfflineReporter.getTraceContextJson(scene, ""));
        offlineTrace.put("bizContext", buildBizContext(p));
        return offlineTrace;
    }

    @NonNull
    private static JSONObject buildBizContext(@NonNull Params p) throws JSONException {
        JSONObject bizContext = new JSONObject();
        // Unlike the top level, cookbookId is always present here, as 0 when missing or
        // non-positive.
        bizContext.put("cookbookId",
                p.cookbookId != null && p.cookbookId > 0 ? p.cookbookId : 0L);
        putIfPresent(bizContext, "aigcCookbookId", p.aigcCookbookId);
        putIfPresent(bizContext, "type", p.recipeCardType);
        putIfPresent(bizContext, "aiMenuChatHistoryId", p.aiMenuChatHistoryId);
        putIfPresent(bizContext, "aiMenuDishId", p.aiMenuDishId);
        putIfPresent(bizContext, "activityType", p.activityType);
        if (p.activityForIntentExtras != null) {
            putIfPresent(bizContext, "activityPage",
                    p.activityForIntentExtras.getIntent().getStringExtra("activityPage"));
        }
        if (p.deviceExtras != null) {
            putIfPresent(bizContext, "entryFrom", p.deviceExtras.getString("entryFrom"));
        }
        return bizContext;
    }

    // ==================== 内部组装 ====================

    private static void putStandardFields(JSONObject object, Params p) throws JSONException {
        object.put("appVersion",    VersionUtils.getFirstThreeVersionRegex(AppUtils.getAppVersionName()));
        object.put("appGuid",       Plat.appGuid != null ? Plat.appGuid : "");
        object.put("userId",        Plat.accountService.getCurrentUserId());
        // terminal and theme are fixed values on every call.
        object.put("terminal",      "android");
        object.put("theme",         "light");
        object.put("accessToken",   SessionTokenManager.getAccessTokenForH5());
        object.put("systemVersion", Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "");
        // 机型可能为 null，保证 deviceModel 始终为 String
        String deviceModel = DeviceUtils.getModel();
        object.put("deviceModel", deviceModel != null ? deviceModel : "");
        // BarUtils reports the status bar height in pixels.
        object.put("topSafeHeight", BarUtils.getStatusBarHeight());
        // familyId：已登录为当前家庭 id（Params 中非空时优先）；未登录 {@code ""}。
        String familyId = "";
        if (Plat.accountService.isLogon()) {
            familyId = FamilyHelp.getFamilyId();
            if (p != null && !TextUtils.isEmpty(p.familyId)) {
                familyId = p.familyId;
            }
        }
        object.put("familyId", familyId);
    }

    private static void putFromBundle(JSONObject object, Bundle extras) throws JSONException {
        putIfPresent(object, "deviceId",       extras.getString("deviceId"));
        String guid = extras.getString("deviceGuid");
        // deviceGuid falls back to the Bundle's deviceId when the Bundle has no guid. putIfPresent
        // still drops it if both are empty.
        putIfPresent(object, "deviceGuid",     TextUtils.isEmpty(guid)
                ? extras.getString("deviceId") : guid);
        putIfPresent(object, "deviceType",     extras.getString("deviceType"));
        putIfPresent(object, "deviceCategory", extras.getString("deviceCategory"));
    }

    private static void putFromActivityIntent(JSONObject object, Activity activity) throws JSONException {
        String cookappType = activity.getIntent().getStringExtra("COOKERY_APP_TYPE");
        if (!TextUtils.isEmpty(cookappType)) {
            object.put("COOKERY_APP_TYPE", cookappType);
        }
        String activityPage = activity.getIntent().getStringExtra("activityPage");
        if (!TextUtils.isEmpty(activityPage)) {
            object.put("activityPage", activityPage);
        }
        String cookbookName = activity.getIntent().getStringExtra("cookbookName");
        if (!TextUtils.isEmpty(cookbookName)) {
            Map<String, Object> cookbookMap = new HashMap<>();
            cookbookMap.put("name", cookbookName);
            // getLongExtra defaults to 0 when the Intent has no cookbookId, so recipeInfo can
            // carry id 0.
            cookbookMap.put("id", activity.getIntent().getLongExtra("cookbookId", 0L));
            object.put("recipeInfo", new JSONObject(cookbookMap));
        }
    }

    private static void putIfPresent(JSONObject object, String key, String value) throws JSONException {
        // TextUtils.isEmpty covers both null and "", so neither ever reaches the JSON.
        if (!TextUtils.isEmpty(value)) {
            object.put(key, value);
        }
    }

    private static void mergeExtraFields(JSONObject target, @Nullable JSONObject extraFields)
            throws JSONException {
        if (extraFields == null) {
            return;
        }
        Iterator<String> keys = extraFields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Existing keys in target are replaced, not merged.
            target.put(key, extraFields.get(key));
        }
    }

    /**
     * 从页面 {@code url} 的 query（hash 中的 query 优先）取食谱相关字段，只写入非空值。
     */
    public static void applyRecipeIdsFromUrl(Params p, String pageUrl) {
        // Only cookbookId, aigcCookbookId, familyId and activityType are read; other keys are
        // ignored. A repeated key overwrites an earlier one unless its value is rejected. Example:
        // "#/p?cookbookId=12&familyId=f1&cookbookId=abc" gives cookbookId 12, because "abc" fails
        // to parse, and familyId "f1".
        if (p == null || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        String query = extractQueryFromPageUrl(pageUrl);
        if (TextUtils.isEmpty(query)) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pairs with no '=' and pairs with an empty key, such as "=x".
            if (eq <= 0) {
                continue;
            }
            String key = decodeUrlParam(pair.substring(0, eq));
            // Splitting at the first '=' keeps later ones in the value: "a=b=c" gives value "b=c".
            String value = decodeUrlParam(pair.substring(eq + 1));
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if ("cookbookId".equals(key)) {
                try {
                    long id = Long.parseLong(value);
                    // Zero, negative and unparsable ids leave any earlier cookbookId untouched.
                    if (id > 0) {
                        p.cookbookId = id;
                    }
                } catch (NumberFormatException ignored) {
                }
            } else if ("aigcCookbookId".equals(key)) {
                p.aigcCookbookId = value;
            } else if ("familyId".equals(key)) {
                p.familyId = value;
            } else if ("activityType".equals(key)) {
                p.activityType = value;
            }
        }
    }

    private static String extractQueryFromPageUrl(String url) {
        // A query inside the hash wins: "h?a=1#/p?b=2" gives "b=2". Without '?' in the fragment,
        // the first '?' of the whole URL is used, so "h?a=1#frag" gives "a=1#frag".
        int hashIdx = url.indexOf('#');
        if (hashIdx >= 0) {
            String fragment = url.substring(hashIdx + 1);
            int qIdx = fragment.indexOf('?');
            if (qIdx >= 0) {
                return fragment.substring(qIdx + 1);
            }
        }
        int qIdx = url.indexOf('?');
        if (qIdx >= 0) {
            return url.substring(qIdx + 1);
        }
        return null;
    }

    private static String decodeUrlParam(String raw) {
        try {
            // URLDecoder turns '+' into a space. A malformed escape such as "%zz" throws, and the
            // raw text is returned instead.
            return URLDecoder.decode(raw, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return raw;
        }
    }
}

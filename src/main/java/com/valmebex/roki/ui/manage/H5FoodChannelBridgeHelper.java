/*
 * Registers the JSBridge handlers shared by the food channel web page and the AI recipe web page
 * on a BridgeWebView. Each handler turns H5 JSON into a native action: posting bus events, opening
 * CommonPageActivity pages for search and categories, dispatching banner clicks to
 * CarouselBannerClickHelper, or querying and requesting home-screen widgets. The two entry points
 * differ only in whether updateTabIconState is registered. Handlers capture the Activity passed at
 * registration, not the bridge's context. Malformed JSON is swallowed, and the handler falls back
 * to defaults.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elsaria.events.BaseEventBean;
import com.elsaria.utils.EventUtils;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.utils.CarouselBannerClickHelper;
import com.valmebex.roki.widget.HomeWidgetType;
import com.valmebex.roki.widget.WidgetPinHelper;
import com.valmebex.roki.widget.WidgetPlatformHelper;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONObject;

/**
 * 美食频道 / AI 食谱 Web 共用 JSBridge：
 * 底部 Tab 显隐、美食页跳转、Banner 原生分发、Search / Like、桌面小组件。
 */
public final class H5FoodChannelBridgeHelper {

    private H5FoodChannelBridgeHelper() {}

    /** 频道 Web，含底部 Tab 显隐协议。 */
    public static void register(BridgeWebView webView, Activity activity) {
        registerInternal(webView, activity, true);
    }

    /** AI 食谱 Web 复用同一套频道协议，不含底部 Tab 显隐协议。 */
    public static void registerForAiWeb(BridgeWebView webView, Activity activity) {
        registerInternal(webView, activity, false);
    }

    private static void registerInternal(
            BridgeWebView webView, Activity activity, boolean withTabIconProtocol) {
        // Nothing is registered when either argument is null.
        if (webView == null || activity == null) {
            return;
        }

        webView.addHandlerLocal("skipToFoodPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // Posts bus event code 6 with true; the data and callback are ignored and H5 gets
                // no reply.
                EventUtils.postEvent(new BaseEventBean(6, true));
            }
        });

        registerBannerLink(webView, activity);

        webView.addHandlerLocal("foodChannelSearch", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction fn) {
                handleSearch(activity, data);
            }
        });

        webView.addHandlerLocal("foodChannelLike", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction fn) {
                Bundle bd = new Bundle();
                // Opens the RecipeClassify page with an empty Bundle; the H5 data is not passed
                // on.
                CommonPageActivity.Companion.start(activity, "RecipeClassify", bd);
            }
        });

        webView.addHandlerLocal("isWidgetEntrySupported", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction fn) {
                if (fn != null) {
                    // Replies the strings "true" or "false", not a JSON object.
                    fn.onCallBack(WidgetPlatformHelper.isWidgetEntrySupported() ? "true" : "false");
                }
            }
        });

        webView.addHandlerLocal("openAddWidget", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction fn) {
                // The source defaults to banner_food. A scene of "mine" or "my", in any case,
                // switches it to banner_mine. Example: {"scene":"MY"} gives banner_mine. Bad JSON
                // keeps the default.
                String wSource = "banner_food";
                if (!TextUtils.isEmpty(data)) {
                    try {
                        String scene = new JSONObject(data).optString("scene");
                        if ("mine".equalsIgnoreCase(scene) || "my".equalsIgnoreCase(scene)) {
                            wSource = "banner_mine";
                        }
                    } catch (Exception ignore) {
                    }
                }
                // When no widget type is parsed, the delicious-record widget is requested instead.
                // H5 receives "true" whichever request was made.
                HomeWidgetType wt = WidgetPinHelper.parseTypeFromH5(data);
                if (wt != null) {
                    WidgetPinHelper.requestPinWidget(activity, wt, wSource);
                } else {
                    WidgetPinHelper.requestPinDeliciousRecordWidget(activity, wSource);
                }
                if (fn != null) {
                    fn.onCallBack("true");
                }
            }
        });

        if (withTabIconProtocol) {
            registerFoodTabIconState(webView);
        }
    }

    /** 频道 Banner 跳转 {@code foodChannelBannerLink}。 */
    public static void registerBannerLink(BridgeWebView webView, Activity activity) {
        if (webView == null || activity == null) {
            return;
        }
        webView.addHandlerLocal("foodChannelBannerLink", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                handleBannerLink(activity, data);
            }
        });
    }

    private static void registerFoodTabIconState(BridgeWebView webView) {
        webView.addHandlerLocal("updateTabIconState", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // Defaults to showing the tab when data is empty, unparsable or lacks "show".
                // Example: {"show":false} posts event 11 with false.
                boolean show = true;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("show")) {
                            show = json.optBoolean("show");
                        }
                    } catch (Exception ignore) {
                    }
                }
                EventUtils.postEvent(new BaseEventBean(11, show));
            }
        });
    }

    private static void handleBannerLink(Activity activity, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Each argument takes the first usable value among alternative keys. Example:
            // {"h5Url":"u","Id":"7"} passes resource "u" and id "7". A missing linkAction becomes
            // 0, and missing strings become "".
            CarouselBannerClickHelper.open(
                    activity, json.optInt("linkAction"),
                    firstNonEmpty(json.optString("resource"), json.optString("h5Url")),
                    firstNonEmpty(json.optString("id"), json.optString("Id"), json.optString("resourceId")),
                    firstNonEmpty(json.optString("title"), json.optString("forwardTitle")),
                    json.optString("forwardImageUrl"), json.optString("secondTitle"));
        } catch (Exception ignore) {
        }
    }

    private static void handleSearch(Activity activity, String data) {
        Bundle bd = new Bundle();
        // The search page always gets statistics type "9" and the H5 result flag, even when no
        // keyword is given.
        bd.putString("RecipeDataStatisticsType", "9");
        bd.putBoolean("useH5SearchResult", true);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // keyword is preferred over defaultSearchWord; with neither, KEY_WORD is not set.
                String word = firstNonEmpty(json.optString("keyword"), json.optString("defaultSearchWord"));
                if (!TextUtils.isEmpty(word)) {
                    bd.putString("KEY_WORD", word);
                }
            } catch (Exception ignore) {
            }
        }
        CommonPageActivity.Companion.start(activity, "RecipeSearch2", bd);
    }

    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            // Also skips the literal text "null", which optString can return for a JSON null
            // value.
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                return value;
            }
        }
        // Returns "" when every value is empty or "null", so callers never get null.
        return "";
    }
}

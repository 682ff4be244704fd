/*
 * Connects speech recognition to a local web page. start checks login, makes sure RECORD_AUDIO is
 * granted (through a bottom dialog and then the system request), gets an app key and token from
 * the server or the cache, starts the AliAsrHelper singleton and sends each recognized text to the
 * page through the getSpeechToText bridge handler. The credentials live in static fields.
 * Concurrent requests share one network fetch and queue their follow-up runnables until it
 * returns. prefetch can fill the cache early, and release stops recognition, frees the helper and
 * clears the cache.
 */
package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.AsrTokenBean;
import com.valmebex.common.iot.AsrTokenBeanData;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.aliasr.AliAsrHelper;
import com.smallbuer.jsbridge.core.BridgeWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 与本地 h5 之间沟通的语音服务
 */
public final class H5NativeAliAsrHelper {

    private static final String TAG = "H5NativeAliAsr";

    /** App Key/Token 提前过期缓冲（避免边界失效） */
    private static final long EXPIRE_BUFFER_MS = TimeUnit.MINUTES.toMillis(1);

    /** expireTime 解析失败时的本地默认有效期 */
    private static final long DEFAULT_TTL_MS = TimeUnit.HOURS.toMillis(1);

    /**
     * Guards the cache fields, the fetch flag and the queue while they are updated; isCacheValid
     * and the getters read the fields without it.
     */
    private static final Object TOKEN_LOCK = new Object();
    private static String cachedAppKey;
    private static String cachedToken;
    /**
     * Absolute expiry in epoch milliseconds; 0 means nothing is cached, and isCacheValid treats
     * that as expired.
     */
    private static long expireAtMillis;
    /**
     * True while one getAsrToken request is in flight, so later callers only queue their runnable
     * and send no second request.
     */
    private static boolean fetchingToken;
    /**
     * Runnables waiting for the fetch in flight; they are drained after a response, and dropped on
     * failure or clear.
     */
    private static final List<Runnable> pendingAfterToken = new ArrayList<>();

    private H5NativeAliAsrHelper() {
    }

    public static void prefetch() {
        if (!Plat.accountService.isLogon()) {
            Log.d(TAG, "prefetch skipped: not logged in");
            return;
        }
        if (isCacheValid()) {
            return;
        }
        fetchTokenIfNeeded(null);
    }

    /**
     * Unlike prefetch, a valid cache runs afterReady at once on the caller's thread; otherwise it
     * runs after a successful fetch. When logged out, afterReady is dropped and never runs.
     */
    public static void ensureCredentials(Runnable afterReady) {
        if (!Plat.accountService.isLogon()) {
            Log.d(TAG, "ensureCredentials skipped: not logged in");
            return;
        }
        fetchTokenIfNeeded(afterReady);
    }

    /**
     * Returns the last stored value with no expiry check; it is null before the first successful
     * fetch and after release.
     */
    public static String getCachedAppKey() {
        return cachedAppKey;
    }

    public static String getCachedToken() {
        return cachedToken;
    }

    public static void start(Activity activity, BridgeWebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        if (!Plat.accountService.isLogon()) {
            Log.d(TAG, "start skipped: not logged in");
            return;
        }
        // Order: permission first, then credentials, then listening. If permission is refused, no
        // token is fetched.
        ensureRecordPermission(activity, () -> {
            Runnable startListening = () -> {
                // This may run after a network round trip, so an activity that is finishing by
                // then gets no recognition started.
                if (activity.isFinishing()) {
                    return;
                }
                // The cache fields are read when the runnable runs, not captured earlier, so a
                // fetch that just finished supplies its values.
                startListening(activity, webView, cachedAppKey, cachedToken);
            };
            if (isCacheValid()) {
                startListening.run();
            } else {
                fetchTokenIfNeeded(startListening);
            }
        });
    }

    /**
     * Runs onGranted synchronously when RECORD_AUDIO is already granted. Otherwise it first shows
     * an explanation dialog and asks the system only after the user confirms; cancelling the
     * dialog leaves onGranted unrun.
     */
    private static void ensureRecordPermission(Activity activity, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }

        DialogType_UserUtils dialogType = new DialogType_UserUtils(activity);
        dialogType.bottomMessageDialog(
                new BottomMessageDialogBean(null, "需开启麦克风权限,用于智能语音功能", null, "去开启"),
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onCancal() {
                    }

                    @Override
                    public void onComplete() {
                        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                                .callback((isAllGranted, permissionsGranted, permissionsDenied, permissionsDeniedForever) -> {
                                    if (isAllGranted) {
                                        onGranted.run();
                                    } else {
                                        ToastUtils.show("需要您需开启麦克风权限");
                                        // On denial the user gets a toast and the app's settings
                                        // page; onGranted does not run.
                                        AppUtils.launchAppDetailsSettings();
                                    }
                                })
                                .request();
                    }
                });
    }

    public static void stop() {
        AliAsrHelper.getInstance().stopDialogForWeb();
    }

    /**
     * After this the cache is empty, so the next start must fetch a new token.
     */
    public static void release() {
        stop();
        AliAsrHelper.getInstance().release();
        clearTokenCache();
    }

    private static void fetchTokenIfNeeded(Runnable afterReady) {
        if (!Plat.accountService.isLogon()) {
            Log.d(TAG, "getAsrToken skipped: not logged in");
            return;
        }

        // Checking the cache, queueing the runnable and claiming the fetch flag happen in one
        // locked block, so two callers cannot both start a request. With a valid cache, afterReady
        // runs at once while the lock is held.
        synchronized (TOKEN_LOCK) {
            if (isCacheValid()) {
                if (afterReady != null) {
                    afterReady.run();
                }
                return;
            }
            if (afterReady != null) {
                pendingAfterToken.add(afterReady);
            }
            if (fetchingToken) {
                return;
            }
            fetchingToken = true;
        }

        RokiRestHelper.getAsrToken(new Callback<AsrTokenBean>() {
            @Override
            public void onSuccess(AsrTokenBean asrTokenBean) {
                List<Runnable> callbacks;
                synchronized (TOKEN_LOCK) {
                    fetchingToken = false;

                    AsrTokenBeanData data = asrTokenBean != null
                            ? asrTokenBean.getData()
                            : null;
                    // If the response has no data, app key or token, the cache keeps its earlier
                    // values and the flag is still cleared.
                    if (data == null) {
                        Log.d(TAG, "getAsrToken: empty data");
                    } else {
                        String appKey = data.getAppKey();
                        String token = data.getToken();
                        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token)) {
                            Log.d(TAG, "getAsrToken: missing appKey or token");
                        } else {
                            cachedAppKey = appKey;
                            cachedToken = token;
                            expireAtMillis = parseExpireAtMillis(data.getExpireTime());
                            Log.d(TAG, "getAsrToken cached, expireAt=" + expireAtMillis);
                        }
                    }
                    // The queue is copied and emptied inside the lock, and the copies run outside
                    // it. They run only if the cache is valid; otherwise they are discarded.
                    callbacks = new ArrayList<>(pendingAfterToken);
                    pendingAfterToken.clear();
                }

                if (isCacheValid()) {
                    for (Runnable runnable : callbacks) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Every queued runnable is dropped, so a pending start never begins listening.
                // Resetting the flag lets the next call start a new fetch.
                synchronized (TOKEN_LOCK) {
                        fetchingToken = false;
                        pendingAfterToken.clear();
                }
                Log.d(TAG, "getAsrToken failed: " + t);
            }
        });
    }


    /**
     * Builds, for example, {"text":"hi","isFinal":false}; null text becomes "" so the page always
     * receives a string.
     */
    private static String buildSpeechToTextPayload(String text, boolean isFinal) {
        JsonObject json = new JsonObject();
        json.addProperty("text", text == null ? "" : text);
        json.addProperty("isFinal", isFinal);
        return json.toString();
    }

    private static void startListening(Activity activity,
                                       BridgeWebView webView,
                                       String appKey,
                                       String token) {
        AliAsrHelper asrHelper = AliAsrHelper.getInstance();
        // The listener is set before init so results reach the page. Each result is posted to the
        // UI thread because the WebView bridge call must run there, and the page's reply is
        // ignored.
        asrHelper.setWebResultListener((text, isFinal) -> activity.runOnUiThread(() ->
                webView.callHandler("getSpeechToText",
                        buildSpeechToTextPayload(text, isFinal),
                        value -> {
                        })));
        // If init or startDialog fails, the listener is cleared so no later result is routed to
        // this page.
        if (!asrHelper.init(activity, appKey, token)) {
            asrHelper.clearWebResultListener();
            return;
        }
        if (!asrHelper.startDialog()) {
            asrHelper.clearWebResultListener();
        }
    }

    private static boolean isCacheValid() {
        // Valid only when both values are non-empty and more than EXPIRE_BUFFER_MS is left: with
        // expiry at T, the cache counts as expired from T minus one minute.
        return !TextUtils.isEmpty(cachedAppKey)
                && !TextUtils.isEmpty(cachedToken)
                && System.currentTimeMillis() < expireAtMillis - EXPIRE_BUFFER_MS;
    }

    private static void clearTokenCache() {
        synchronized (TOKEN_LOCK) {
            cachedAppKey = null;
            cachedToken = null;
            expireAtMillis = 0;
            // Resetting the flag and the queue too means the next request starts a new fetch.
            fetchingToken = false;
            pendingAfterToken.clear();
        }
    }

    /**
     * 解析 token expireTime；若服务端不返回 expireTime，按本地约 1 小时有效期处理。
     */
    private static long parseExpireAtMillis(String expireTime) {
        // A missing value gives one hour from now.
        if (TextUtils.isEmpty(expireTime)) {
            return System.currentTimeMillis() + DEFAULT_TTL_MS;
        }
        String value = expireTime.trim();
        try {
            // Numbers below 10^12 are seconds and are scaled: 1700000000 becomes 1700000000000 ms;
            // larger numbers are used as milliseconds.
            long parsed = Long.parseLong(value);
            // 秒级时间戳与毫秒级时间戳区分
            return parsed < 1_000_000_000_000L ? parsed * 1000L : parsed;
        } catch (NumberFormatException ignored) {
            // 继续按字符串解析
        }
        try {
            // Non-numeric text is parsed with the pattern yyyy-MM-dd HH:mm:ss; if that fails too,
            // expiry falls back to one hour from now.
            return DateUtil.string2Date(value, "yyyy-MM-dd HH:mm:ss").getTime();
        } catch (Exception ignored) {
            Log.d(TAG, "parse expireTime failed: " + value);
            return System.currentTimeMillis() + DEFAULT_TTL_MS;
        }
    }
}

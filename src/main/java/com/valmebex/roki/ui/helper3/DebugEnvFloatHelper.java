/*
 * Shows a debug float on each resumed activity when the build passes the version check, with a
 * chip menu for switching between the test and production host, weak-network simulation,
 * diagnostic log toggles and links to debug pages. init registers lifecycle callbacks once, in the
 * main process only. Resume attaches the float into the activity's content FrameLayout, and pause
 * or destroy detaches it. The toggle button's position is kept in static fields so the next
 * activity pins the float at the same spot. A long press hides the float and starts an
 * accelerometer listener, and a strong enough shake re-attaches it to the last resumed activity.
 * All state is static and shared across activities; the TTS/ASR preview helpers refresh
 * DebugToolsActivity rows when called from it.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.services.AccountService;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.safe.signv2.SignKeyManager;
import com.elsaria.services.CrashLogService;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;
import com.valmebex.roki.ui.dialog.MainNPSDialog;
import com.valmebex.roki.ui.helper3.http.WeakNetworkConfig;
import com.valmebex.roki.ui.helper3.http.WeakNetworkMode;
import com.valmebex.roki.ui.manage.H5KitchenMotionHelper;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.WebViewSurfaceDiagConfig;
import com.valmebex.roki.utils.aliasr.AliAsrHelper;
import com.valmebex.roki.utils.aliasr.CookAliAsrSession;
import com.valmebex.roki.utils.speech.SseTtsPlayer;
import com.umeng.commonsdk.utils.UMUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 调试悬浮（仅调试版本号生效）
 * <p>
 * 负责：构建 chip 菜单 + 正测环境切换 + 摇一摇显隐。
 * 独立功能子页统一跳转到 {@link DebugToolsActivity}。
 * <p>
 * {@link #SP_KEY_TEST_HOST} 存于默认 SPUtils 文件，为测试/正式环境开关；
 * 调试版首次读取时由 {@link #applyDefaultEnvIfNeeded()} 写入默认值 true。
 * </p>
 */
public final class DebugEnvFloatHelper {

    /**
     * 菜单项：动作按钮。
     */
    public interface MenuAction {
        String text();

        /**
         * toggleView is the whole inflated float, not just the toggle button, so implementations
         * can find the menu and toggle chip inside it.
         */
        void onClick(Activity activity, View toggleView);

        /** 图标资源；为 0 时不显示图标 */
        default int iconRes() {
            return 0;
        }

        /** 状态角标背景 */
        int backgroundRes();

        /** 状态文案，空则不显示状态角标 */
        default String status() {
            return "";
        }
    }

    /** 测试/正式环境开关的 SP key */
    public static final String SP_KEY_TEST_HOST = "IsTestHost";

    /** 摇一摇触发阈值（重力加速度倍数，过滤正常拿手机的晃动） */
    private static final float SHAKE_G_FORCE = 2.4f;
    /** 两次摇一摇触发的最小间隔 */
    private static final long SHAKE_SLOP_MS = 800;

    /**
     * Raw pixels, not dp. They serve both as the initial layout-param margins and as the default
     * target in pinFloatToSavedPosition.
     */
    private static final int EDGE_MARGIN_PX = 24;
    private static final int TOP_MARGIN_PX = 360;

    /** 用于在 FrameLayout 中识别悬浮 view */
    private static final Object VIEW_TAG = new Object();

    /**
     * Set once init passes its checks, so later init calls are no-ops.
     */
    private static boolean sInited;
    /**
     * Set by switchEnvAndRelaunch and never cleared here, so further switches and the switch
     * dialog stay blocked until the app relaunches.
     */
    private static boolean sSwitching;
    /**
     * Used to get the sensor service and as the condition for the main-looper fallback when
     * restoring the float.
     */
    private static Application sApp;

    // ====== 摇一摇显隐状态 ======
    private static boolean sUserHidden;
    /**
     * Timestamp of the last accepted shake, used to debounce restores by SHAKE_SLOP_MS.
     */
    private static long sLastShakeMs;
    /**
     * Non-null from the first startShakeListen onward; stopShakeListen clears only the listener.
     */
    private static SensorManager sSensorManager;
    /**
     * Non-null while shake listening is registered; startShakeListen treats non-null as already
     * running.
     */
    private static SensorEventListener sShakeListener;
    /**
     * Updated on every resume and never cleared on pause, so it may point to a paused activity
     * until the next resume.
     */
    private static WeakReference<Activity> sResumedActivity;
    /**
     * Stays false until the first pin, so rememberFloatPosition does not save coordinates from the
     * gravity-based layout before pinning.
     */
    private static boolean sHasPinnedPosition;
    /**
     * Saved coordinates are of the toggle button (float x plus toggle left) in root coordinates,
     * so the button stays put when the menu changes the float's width; null until first saved.
     */
    private static Float sSavedX;
    private static Float sSavedY;
    /**
     * Last matched phrase and last unmatched recognized text from the debug ASR session, read by
     * aliAsrStatus and the accessors below.
     */
    private static String sDebugAsrLastPhrase = "";
    private static String sDebugAsrLastRaw = "";
    /**
     * Created lazily on first ASR preview and then reused for later previews.
     */
    private static CookAliAsrSession sDebugCookAsr;

    private DebugEnvFloatHelper() {
    }

    public static void init(Application app) {
        // Returns early when disabled, already initialized, or given a null app.
        if (!isEnabled() || sInited || app == null) {
            return;
        }
        // 仅主进程挂载
        if (!UMUtils.isMainProgress(app)) {
            return;
        }
        // Marked before any setup so a re-entrant or repeated call cannot register a second set of
        // callbacks.
        sInited = true;
        sApp = app;

        WebViewSurfaceDiagConfig.restore();
        WebViewSurfaceDiagConfig.installProcessLifecycle(app);

        // WebView 远程调试
        applyWebContentsDebuggingIfNeeded();
        // 恢复弱网模拟设置
        WeakNetworkConfig.restore();

        // 本地 crash 日志附带当前页面调试快照
        CrashLogService.getInstance().setExtraInfoProvider(() -> {
            // The crash snapshot uses whatever activity was last resumed, which may be null if it
            // was collected.
            Activity a = sResumedActivity == null ? null : sResumedActivity.get();
            return DebugInfoDump.toPlainTextSnapshot(a);
        });

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recorded before attaching so refreshMenu and shake restore use this activity
                // even while the float is hidden.
                sResumedActivity = new WeakReference<>(activity);
                if (!sUserHidden) {
                    // attach 幂等，避免出现重复浮窗
                    attach(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Detaching on pause saves the position, so the next activity's float appears at
                // the same spot.
                detach(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Also detaches on destroy; detach is a no-op when no tagged float is present.
                detach(activity);
            }
        });
    }

    // ====== 显隐判断 ======

    public static boolean isEnabled() {
        // The whole debug float, remote debugging and default test-host writing all hinge on this
        // version check.
        return hasVersionSuffix();
    }

    /**
     * 是否开启 Chrome DevTools 远程调试。
     */
    public static boolean shouldEnableWebContentsDebugging() {
        return isEnabled();
    }

    public static void applyWebContentsDebuggingIfNeeded() {
        if (shouldEnableWebContentsDebugging()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * 判断当前是否为调试版（versionName 含至少三个 "."）。
     */
    public static boolean hasVersionSuffix() {
        // The versionName is checked by splitting on dots; a name needs at least four parts to
        // count as a debug build.
        String versionName = "6.5.2";
        if (TextUtils.isEmpty(versionName)) {
            return false;
        }
        String[] cleaned = versionName.split("\\.");
        return cleaned.length >= 4;
    }

    public static boolean isTestHost() {
        applyDefaultEnvIfNeeded();
        // The default false only takes effect when nothing has been written, since enabled builds
        // have already written true above.
        return SPUtils.getInstance().getBoolean(SP_KEY_TEST_HOST, false);
    }

    /**
     * 调试版首次调用时写入 {@link #SP_KEY_TEST_HOST}=true；
     * 已写入过则不覆盖。非调试版不写入。
     */
    public static void applyDefaultEnvIfNeeded() {
        if (!isEnabled()) {
            return;
        }
        try {
            SPUtils sp = SPUtils.getInstance();
            // A stored value, whether true or false, is never overwritten, so a user's earlier
            // switch persists across launches.
            if (sp.contains(SP_KEY_TEST_HOST)) {
                return;
            }
            // Exceptions from SharedPreferences access are swallowed, leaving the key unset.
            sp.put(SP_KEY_TEST_HOST, true);
        } catch (Throwable ignored) {
            // 忽略异常
        }
    }

    // ====== 环境切换 ======

    public static void switchEnvAndRelaunch() {
        // Guards against double taps while a relaunch is pending.
        if (sSwitching) {
            return;
        }
        sSwitching = true;

        boolean testHost = isTestHost();
        // Flips the stored flag before clearing session data, so the relaunched process reads the
        // new environment.
        SPUtils.getInstance().put(SP_KEY_TEST_HOST, !testHost);
        // 清除当前登录态与签名凭据
        try {
            // If clearing through AccountService throws, only session tokens are cleared as a
            // fallback.
            AccountService.getInstance().clearLocalLoginState();
        } catch (Exception e) {
            SessionTokenManager.clear();
        }
        // Signing credentials are cleared as well.
        SignKeyManager.clearCachedCredentialsForEnvSwitch(null);

        // 环境切换后重置前端包资源地址
        FrontPackageResourceHelper.clearAllOnlineUrls();
        // 清空上一环境的登录快照
        DebugInfoDump.clearLastPasswordLogin();

        ToastUtils.showLong(testHost ? "切换到正式环境,等待重启应用" : "切换到测试环境，等待重启应用");
        // The 800 ms delay lets the toast appear before the app is relaunched.
        new Handler(Looper.getMainLooper()).postDelayed(() -> AppUtils.relaunchApp(true), 800);
    }

    // ====== 菜单 ======

    public static List<MenuAction> buildMenuActions() {
        // Rebuilt each time the menu is bound, so status texts and badge backgrounds reflect the
        // current settings. Order is environment, weak network, two log toggles, then navigation
        // items.
        List<MenuAction> list = new ArrayList<>();
        list.add(new MenuAction() {
            @Override
            public String text() {
                return "环境";
            }

            @Override
            public String status() {
                // Reads SharedPreferences on each call; isTestHost is also called from
                // backgroundRes.
                return isTestHost() ? "测试" : "正式";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_env;
            }

            @Override
            public int backgroundRes() {
                return isTestHost()
                        ? R.drawable.bg_debug_env_test
                        : R.drawable.bg_debug_env_prod;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                showSwitchEnvDialog(activity);
            }
        });

        list.add(new MenuAction() {
            @Override
            public String text() {
                return "弱网";
            }

            @Override
            public String status() {
                // Both the label and the badge colour come from the current WeakNetworkConfig
                // mode.
                return WeakNetworkConfig.getMode().label;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_signal;
            }

            @Override
            public int backgroundRes() {
                return WeakNetworkConfig.getMode().isActive()
                        ? R.drawable.bg_debug_weak_net_on
                        : R.drawable.bg_debug_weak_net_off;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                showWeakNetworkDialog(activity, toggleView);
            }
        });

        // 开关型项：点击即切换
        list.add(new MenuAction() {
            @Override
            public String text() {
                return "HTTP日志";
            }

            @Override
            public String status() {
                return WebViewSurfaceDiagConfig.isHttpLogEnabled() ? "开" : "关";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_inspect;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                // The chip click has already started collapsing the menu, but the menu stays
                // VISIBLE until the fade ends, so refreshMenu still rebuilds the chips with the
                // new status.
                WebViewSurfaceDiagConfig.toggleHttpLog();
                ToastUtils.show(WebViewSurfaceDiagConfig.isHttpLogEnabled()
                        ? "HTTP 接口日志已开启"
                        : "HTTP 接口日志已关闭（Flutter Dio 需重启 App）");
                refreshMenu(toggleView);
            }
        });

        list.add(new MenuAction() {
            @Override
            public String text() {
                return "WebView白屏";
            }

            @Override
            public String status() {
                return WebViewSurfaceDiagConfig.isSurfaceDiagVerbose() ? "开" : "关";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_web;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                // Same toggle-then-refresh pattern as the HTTP log item.
                WebViewSurfaceDiagConfig.toggleSurfaceDiagVerbose();
                ToastUtils.show(WebViewSurfaceDiagConfig.isSurfaceDiagVerbose()
                        ? "WvSurfaceDiag 日志已开启"
                        : "WvSurfaceDiag 日志已关闭");
                refreshMenu(toggleView);
            }
        });

        // 以下导航类按钮进独立页面
        list.add(new MenuAction() {
            // No status override, so the badge is hidden and backgroundRes goes unused for this
            // chip.
            @Override
            public String text() {
                return "排查信息";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_inspect;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                DebugInfoPanel.show(activity);
            }
        });

        list.add(new MenuAction() {
            @Override
            public String text() {
                return "颠锅调试";
            }

            @Override
            public String status() {
                return "打开";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_web;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                // The motion flag is enabled before the URL is built so the debug query can be
                // appended to it.
                H5KitchenMotionHelper.setDebugMotionEnabled(true);
                String url = H5KitchenMotionHelper.appendDebugMotionQueryIfNeeded(
                        "https://h5.example/test/threejs/index.html");
                ActivityWebViewLauncher.start(activity, url, "折叠厨房");
            }
        });

        list.add(new MenuAction() {
            @Override
            public String text() {
                return "H5信息";
            }

            @Override
            public String status() {
                return "当前";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_web;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                DebugInfoPanel.showH5(activity);
            }
        });

        list.add(new MenuAction() {
            @Override
            public String text() {
                return "UI功能";
            }

            @Override
            public String status() {
                return "中转";
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_debug_web;
            }

            @Override
            public int backgroundRes() {
                return R.drawable.bg_debug_info;
            }

            @Override
            public void onClick(Activity activity, View toggleView) {
                // Opens the page where the NPS, TTS and ASR previews below are used.
                DebugToolsActivity.show(activity);
            }
        });

        return list;
    }

    // ====== NPS / SSE TTS / Ali ASR 调试 ======

    static String sseTtsStatus() {
        // Speaking takes precedence; otherwise the player's last status string "failed" or
        // "finished" maps to a label, and any other value shows the default.
        SseTtsPlayer player = SpeechManager.getInstance().getSseTtsPlayer();
        if (player.isSpeaking()) {
            return "播报中";
        }
        String last = player.getLastStatus();
        if ("failed".equals(last)) {
            return "失败";
        }
        if ("finished".equals(last)) {
            return "完成";
        }
        return "试听";
    }

    static String aliAsrStatus() {
        // While listening: the latest phrase, then the raw text, each cut to 4 chars after "停·".
        // When idle: the phrase cut to 6 chars, then an error-prefixed runtime status shows
        // failure, else the default.
        boolean cookListening = sDebugCookAsr != null && sDebugCookAsr.isListening();
        if (cookListening) {
            if (!TextUtils.isEmpty(sDebugAsrLastPhrase)) {
                return "停·" + truncateStatus(sDebugAsrLastPhrase, 4);
            }
            if (!TextUtils.isEmpty(sDebugAsrLastRaw)) {
                return "停·" + truncateStatus(sDebugAsrLastRaw, 4);
            }
            return "点击停";
        }
        if (!TextUtils.isEmpty(sDebugAsrLastPhrase)) {
            return truncateStatus(sDebugAsrLastPhrase, 6);
        }
        String runtime = AliAsrHelper.getInstance().getLastCookStatus();
        if (runtime != null
                && (runtime.startsWith("error")
                || runtime.startsWith("start_failed")
                || runtime.startsWith("mic_error"))) {
            return "失败";
        }
        return "开听";
    }

    /**
     * Strips both full-width and ASCII periods before measuring; for example "打开灯光。" becomes
     * "打开灯光", which is 4 chars and is returned whole for max 6. An input of "你好世界啊" with max 4
     * becomes "你好世界".
     */
    private static String truncateStatus(String s, int max) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String cleaned = s.replace("。", "").replace(".", "").trim();
        if (cleaned.length() <= max) {
            return cleaned;
        }
        return cleaned.substring(0, max);
    }

    /**
     * Finishing activities are skipped so the dialog is not shown on a dying window.
     */
    static void showNpsPreview(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        MainNPSDialog dialog = new MainNPSDialog(activity);
        // The listener only toasts the chosen resource id; the preview has no other effect.
        dialog.setListener((resId, title) -> ToastUtils.showShort("NPS " + resId));
        dialog.show();
    }

    static void previewSseTts(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        SpeechManager speech = SpeechManager.getInstance();
        // Acts as a toggle: while TTS is speaking, a tap stops it instead of starting another
        // request.
        if (speech.isTtsSpeaking()) {
            speech.stopSpeaking();
            ToastUtils.showShort("已停止 SSE TTS");
            refreshDebugToolsUi(activity);
            return;
        }
        ToastUtils.showShort("请求 SSE TTS…");
        speech.startSpeaking2(
                "老板电器语音合成调试，当前为网关 SSE TTS。",
                uuid -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // UI work is posted with runOnUiThread, and the finishing check above skips it
                    // once the activity is closing.
                    activity.runOnUiThread(() -> {
                        if (uuid != null && uuid.startsWith("失败")) {
                            ToastUtils.showShort(uuid);
                        } else {
                            ToastUtils.showShort(uuid == null ? "播报结束" : uuid);
                        }
                        refreshDebugToolsUi(activity);
                    });
                });
        // Refreshed immediately so the row can show the speaking state before the callback
        // arrives.
        refreshDebugToolsUi(activity);
    }

    static void previewAliAsr(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // ASR 需登录态
        if (!Plat.accountService.isLogon()) {
            ToastUtils.showShort("请先登录再试听 ASR");
            return;
        }
        // Acts as a toggle: a second tap while listening stops the session.
        if (sDebugCookAsr != null && sDebugCookAsr.isListening()) {
            sDebugCookAsr.stopListening();
            ToastUtils.showShort("已停止 Ali ASR");
            refreshDebugToolsUi(activity);
            return;
        }
        SpeechManager speech = SpeechManager.getInstance();
        // Any running TTS is stopped before listening starts.
        if (speech.isTtsSpeaking()) {
            speech.stopSpeaking();
        }
        if (sDebugCookAsr == null) {
            sDebugCookAsr = new CookAliAsrSession();
        }
        // Results are cleared so the status row does not show the previous run's text.
        sDebugAsrLastPhrase = "";
        sDebugAsrLastRaw = "";
        sDebugCookAsr.attach(
                activity,
                new CookAliAsrSession.Listener() {
                    @Override
                    public void onCookPhrase(String phrase) {
                        // A match clears the raw text, so aliAsrStatus shows the phrase rather
                        // than stale unmatched text.
                        sDebugAsrLastPhrase = phrase;
                        sDebugAsrLastRaw = "";
                        ToastUtils.showShort("命中 → " + phrase);
                        refreshDebugToolsUi(activity);
                    }

                    @Override
                    public void onNoMatch(String recognizedText) {
                        sDebugAsrLastRaw = recognizedText == null ? "" : recognizedText;
                        refreshDebugToolsUi(activity);
                    }
                });
        ToastUtils.showShort("Ali ASR 开听，再说点停止");
        // Listening starts only in the credentials callback; the check skips it if the activity
        // finished or the session is gone by then.
        H5NativeAliAsrHelper.ensureCredentials(() -> {
            if (activity.isFinishing() || sDebugCookAsr == null) {
                return;
            }
            sDebugCookAsr.startListening();
            refreshDebugToolsUi(activity);
        });
        refreshDebugToolsUi(activity);
    }

    /** 当前页为 DebugToolsActivity 时刷新其列表状态 */
    private static void refreshDebugToolsUi(Activity activity) {
        // Other activities ignore the refresh; only DebugToolsActivity has rows to update.
        if (activity instanceof DebugToolsActivity) {
            ((DebugToolsActivity) activity).refreshRows();
        }
    }

    static String debugAsrLastPhrase() {
        return sDebugAsrLastPhrase;
    }

    static String debugAsrLastRaw() {
        return sDebugAsrLastRaw;
    }

    static boolean debugAsrListening() {
        return sDebugCookAsr != null && sDebugCookAsr.isListening();
    }

    public static void jumpToFlutterRepairService() {
        DeviceAlarmPresenter.openServiceHall();
    }

    // ====== 内部：悬浮挂载 / 解绑 ======

    private static void attach(Activity activity) {
        // Also checks sUserHidden here, so a restore posted after a later hide does nothing.
        if (sUserHidden || activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout root = getContentRoot(activity);
        if (root == null) {
            return;
        }
        // 幂等：避免 Activity 生命周期执行重复触发导致重复浮窗
        if (findFloatView(root) != null) {
            return;
        }

        // Inflated with attachToRoot false so the root's LayoutParams type is used; it is then
        // added with explicit params below.
        View view = LayoutInflater.from(activity).inflate(R.layout.float_debug_env, root, false);
        view.setTag(VIEW_TAG);

        bindFloatView(activity, view);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-end gravity with margins is only the first placement; pinFloatToSavedPosition then
        // overrides it with setX/setY.
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.topMargin = TOP_MARGIN_PX;
        lp.rightMargin = EDGE_MARGIN_PX;

        root.addView(view, lp);
        // Re-pins only when the size changes, such as when the menu expands or collapses, so the
        // toggle button keeps its spot while the float grows.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                pinFloatToSavedPosition(v);
            }
        });
        // Positioning is deferred until layout gives the root and float real sizes.
        applyFloatPosition(view, root);
    }

    /**
     * For example, a float at x=500, y=360 with the toggle at left=120, top=0 saves (620, 360).
     */
    static void rememberFloatPosition(View view) {
        if (!sHasPinnedPosition || view == null) {
            return;
        }
        View toggle = view.findViewById(R.id.btn_debug_toggle);
        float x = view.getX();
        float y = view.getY();
        if (toggle != null) {
            x += toggle.getLeft();
            y += toggle.getTop();
        }
        sSavedX = x;
        sSavedY = y;
    }

    /**
     * Re-posts itself on each pass until root and float have non-zero size, and stops if the float
     * was removed or moved to another parent.
     */
    private static void applyFloatPosition(View view, ViewGroup root) {
        view.post(() -> {
            if (view.getParent() != root) {
                return;
            }
            if (root.getWidth() <= 0 || root.getHeight() <= 0 || view.getWidth() <= 0) {
                view.post(() -> applyFloatPosition(view, root));
                return;
            }
            pinFloatToSavedPosition(view);
            // Saving right after pinning keeps the stored coordinates in step with the clamped
            // position.
            rememberFloatPosition(view);
        });
    }

    /**
     * Inverse of rememberFloatPosition: a saved x of 620 with the toggle now at left=40 puts the
     * float at x=580. With nothing saved, a root width of 1080 and a float width of 300 give x=756
     * and y=360.
     */
    private static void pinFloatToSavedPosition(View view) {
        ViewGroup root = (ViewGroup) view.getParent();
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0 || view.getWidth() <= 0) {
            return;
        }
        View toggle = view.findViewById(R.id.btn_debug_toggle);
        float targetX;
        float targetY;
        if (sSavedX != null && sSavedY != null) {
            targetX = sSavedX;
            targetY = sSavedY;
            if (toggle != null) {
                targetX -= toggle.getLeft();
                targetY -= toggle.getTop();
            }
        } else {
            targetX = root.getWidth() - view.getWidth() - EDGE_MARGIN_PX;
            targetY = TOP_MARGIN_PX;
        }
        // Clamps the float inside the root; for example, a root height of 800 and a float height
        // of 500 cap y at 300.
        targetX = Math.max(0, Math.min(targetX, root.getWidth() - view.getWidth()));
        targetY = Math.max(0, Math.min(targetY, root.getHeight() - view.getHeight()));
        view.setX(targetX);
        view.setY(targetY);
        // From here on rememberFloatPosition is allowed to save coordinates.
        sHasPinnedPosition = true;
    }

    private static void detach(Activity activity) {
        FrameLayout root = getContentRoot(activity);
        if (root == null) {
            return;
        }
        View view = findFloatView(root);
        if (view != null) {
            // The position is saved before removal, while the float's x/y and child offsets are
            // still valid.
            rememberFloatPosition(view);
            root.removeView(view);
        }
    }

    private static void bindFloatView(Activity activity, View view) {
        View btnToggle = view.findViewById(R.id.btn_debug_toggle);
        LinearLayout llMenu = view.findViewById(R.id.ll_debug_menu);

        refreshToggleChip(view);
        // The menu starts collapsed each time a float is bound.
        llMenu.setVisibility(View.GONE);

        btnToggle.setOnClickListener(v -> {
            // Decided from the menu's visibility, which stays VISIBLE during the hide fade, so a
            // tap during the fade hides it again.
            boolean shouldShow = llMenu.getVisibility() != View.VISIBLE;
            if (shouldShow) {
                // Chips are rebuilt on each open so statuses are current.
                bindMenuActions(activity, view);
                showMenu(llMenu);
            } else {
                hideMenu(llMenu);
            }
            refreshToggleChip(view);
        });
        // 长按隐藏浮窗，摇一摇恢复
        btnToggle.setOnLongClickListener(v -> {
            hideFloatUntilShake(activity, view);
            return true;
        });
    }

    /**
     * Rebinds using the last resumed activity rather than the one the float was built for, and
     * does nothing if that reference is gone.
     */
    private static void refreshMenu(View toggleView) {
        Activity activity = sResumedActivity == null ? null : sResumedActivity.get();
        if (activity == null) {
            return;
        }
        View llMenu = toggleView.findViewById(R.id.ll_debug_menu);
        if (llMenu != null && llMenu.getVisibility() == View.VISIBLE) {
            bindMenuActions(activity, toggleView);
        }
        refreshToggleChip(toggleView);
    }

    private static void bindMenuActions(Activity activity, View toggleView) {
        LinearLayout llMenu = toggleView.findViewById(R.id.ll_debug_menu);
        // Clearing first stops repeated opens from stacking duplicate chips.
        llMenu.removeAllViews();

        List<MenuAction> actions = buildMenuActions();
        for (MenuAction action : actions) {
            View chip = LayoutInflater.from(activity)
                    .inflate(R.layout.float_debug_chip, llMenu, false);
            ImageView iv = chip.findViewById(R.id.iv_debug_action_icon);
            TextView tv = chip.findViewById(R.id.tv_debug_action_title);
            TextView st = chip.findViewById(R.id.tv_debug_action_status);

            tv.setText(action.text());
            if (action.iconRes() != 0) {
                iv.setImageResource(action.iconRes());
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }

            // An empty status hides the badge, so backgroundRes only applies when there is a
            // status.
            if (TextUtils.isEmpty(action.status())) {
                st.setVisibility(View.GONE);
            } else {
                st.setVisibility(View.VISIBLE);
                st.setText(action.status());
                st.setBackgroundResource(action.backgroundRes());
            }

            chip.setOnClickListener(v -> {
                // The menu is collapsed before the action runs, so actions that open dialogs or
                // pages leave it closing.
                collapseMenu(toggleView);
                action.onClick(activity, toggleView);
            });
            llMenu.addView(chip);
        }
    }

    /**
     * Cancels any running hide, whose end action would otherwise set the menu to GONE after this
     * show. It starts 8 dp above, transparent: for example, density 3 gives -24 px.
     */
    private static void showMenu(View llMenu) {
        llMenu.animate().cancel();
        llMenu.setVisibility(View.VISIBLE);
        float startY = llMenu.getResources().getDisplayMetrics().density * 8;
        llMenu.setAlpha(0f);
        llMenu.setTranslationY(-startY);
        llMenu.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(180)
                .start();
    }

    /**
     * The end action resets alpha and translation so the next show starts from a known state, and
     * skips the reset if the menu was detached.
     */
    private static void hideMenu(View llMenu) {
        llMenu.animate().cancel();
        float endY = llMenu.getResources().getDisplayMetrics().density * 6;
        llMenu.animate()
                .alpha(0f)
                .translationY(-endY)
                .setDuration(140)
                .withEndAction(() -> {
                    if (llMenu.getParent() == null) {
                        return;
                    }
                    llMenu.setVisibility(View.GONE);
                    llMenu.setAlpha(1f);
                    llMenu.setTranslationY(0f);
                    // The toggle is refreshed only after GONE is set, so its icon switches back
                    // from the close icon.
                    if (llMenu.getParent() instanceof View) {
                        refreshToggleChip((View) llMenu.getParent());
                    }
                })
                .start();
    }

    private static void collapseMenu(View toggleView) {
        View llMenu = toggleView.findViewById(R.id.ll_debug_menu);
        if (llMenu != null && llMenu.getVisibility() == View.VISIBLE) {
            hideMenu(llMenu);
        } else {
            refreshToggleChip(toggleView);
        }
    }

    /**
     * Label, background and tint follow the weak-network mode first and the host second; when the
     * menu is closed on the production host with no weak network, the button dims to 0.88 alpha.
     */
    private static void refreshToggleChip(View toggleView) {
        if (toggleView == null) {
            return;
        }
        View btnToggle = toggleView.findViewById(R.id.btn_debug_toggle);
        ImageView fabIcon = toggleView.findViewById(R.id.iv_debug_fab_icon);
        TextView tvToggle = toggleView.findViewById(R.id.tv_debug_toggle);
        View weakDot = toggleView.findViewById(R.id.v_debug_weak_dot);
        View llMenu = toggleView.findViewById(R.id.ll_debug_menu);
        // Returns early if the layout lacks the toggle or its label; the icon, dot and menu views
        // are optional.
        if (btnToggle == null || tvToggle == null) {
            return;
        }

        boolean isOpen = llMenu != null && llMenu.getVisibility() == View.VISIBLE;
        boolean isTestHost = isTestHost();
        boolean hasWeak = WeakNetworkConfig.getMode().isActive();
        String envLabel = isTestHost ? "测试环境" : "正式环境";
        if (hasWeak) {
            tvToggle.setText(envLabel + " · " + WeakNetworkConfig.getMode().label);
        } else {
            tvToggle.setText(envLabel);
        }
        // 弱网开启时使用弱网背景与颜色
        int strokeColor;
        // An active weak-network mode overrides the environment background and tint.
        if (hasWeak) {
            btnToggle.setBackgroundResource(R.drawable.bg_debug_fab_weak);
            strokeColor = 0xFFE1BEE7;
        } else {
            btnToggle.setBackgroundResource(isTestHost
                    ? R.drawable.bg_debug_fab_test
                    : R.drawable.bg_debug_fab_prod);
            strokeColor = isTestHost ? 0xFFFFCC80 : 0xFFD5DDE3;
        }
        tvToggle.setTextColor(strokeColor);
        if (fabIcon != null) {
            fabIcon.setImageResource(isOpen ? R.drawable.ic_debug_close : R.drawable.ic_debug_bug);
            fabIcon.setColorFilter(strokeColor);
        }
        if (weakDot != null) {
            // The weak-network dot is always hidden; weak mode is shown through the label and
            // background instead.
            weakDot.setVisibility(View.GONE);
        }
        // 菜单收起、正式环境且无弱网时半透明待机
        float alpha = isOpen || isTestHost || hasWeak ? 1f : 0.88f;
        btnToggle.setAlpha(alpha);
    }

    /**
     * No dialog is offered while a switch is already pending.
     */
    private static void showSwitchEnvDialog(Activity activity) {
        if (sSwitching) {
            return;
        }
        boolean isTestHost = isTestHost();
        String current = isTestHost ? "测试环境" : "正式环境";
        String target = isTestHost ? "正式环境" : "测试环境";
        DebugConfirmDialog.builder()
                .title("切换环境")
                .switchTo(current, target)
                .hint("切换后将清除登录态并重启应用。")
                .ok("切换并重启", DebugEnvFloatHelper::switchEnvAndRelaunch)
                .show(activity);
    }

    private static void showWeakNetworkDialog(Activity activity, View toggleView) {
        WeakNetworkMode current = WeakNetworkConfig.getMode();
        WeakNetworkMode[] modes = WeakNetworkMode.values();
        DebugConfirmDialog.builder()
                .title("弱网模拟")
                .hint("立即生效，点选即切换。")
                .choices(WeakNetworkMode.dialogLabels(), current.ordinal(), idx -> {
                    WeakNetworkMode mode = modes[idx];
                    WeakNetworkConfig.setMode(mode);
                    // Only the toggle chip is refreshed here; the menu has already collapsed.
                    refreshToggleChip(toggleView);
                    ToastUtils.showShort("弱网模拟：" + mode.dialogLabel);
                })
                .show(activity);
    }

    // ====== 摇一摇显隐 ======

    /** 隐藏浮窗 + 启动摇一摇监听，等待用户一摇手机将其恢复。 */
    private static void hideFloatUntilShake(Activity activity, View toggleView) {
        // The listener is started before hiding; if no accelerometer is available, the float stays
        // visible.
        if (!startShakeListen()) {
            // 传感器不可用时不隐藏，避免浮窗无法恢复
            ToastUtils.showShort("当前设备无法摇一摇恢复，取消隐藏");
            return;
        }
        // With this flag set, onResume skips attach in every activity until a shake clears it.
        sUserHidden = true;
        // Saved before removal so the restored float returns to the same spot.
        rememberFloatPosition(toggleView);
        // 从当前页面移除浮窗
        ViewGroup parent = toggleView == null ? null : (ViewGroup) toggleView.getParent();
        if (parent != null) {
            parent.removeView(toggleView);
        } else if (activity != null) {
            detach(activity);
        }
        ToastUtils.showLong("调试窗已隐藏，摇一摇恢复");
    }

    /**
     * Already registered means success, so repeated hides do not add listeners.
     */
    private static boolean startShakeListen() {
        if (sShakeListener != null) {
            return true;
        }
        Application app = sApp;
        if (app == null) {
            return false;
        }
        sSensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        if (sSensorManager == null) {
            return false;
        }
        Sensor accelerometer = sSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        sShakeListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Events are ignored unless the float is hidden, and malformed events with fewer
                // than three values are skipped.
                if (!sUserHidden || event == null || event.values == null || event.values.length < 3) {
                    return;
                }
                // Dividing by standard gravity gives g units, so a phone at rest reads about 1.
                // For example, values (0, 9.81, 20) give about 2.27 g, below the 2.4 threshold.
                float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
                float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
                float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
                // 取重力加速度模长，摇一摇时远超静态阈值
                float gForce = (float) Math.sqrt(gx * gx + gy * gy + gz * gz);
                if (gForce < SHAKE_G_FORCE) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Shakes within 800 ms of the last accepted one are dropped.
                if (now - sLastShakeMs < SHAKE_SLOP_MS) {
                    return;
                }
                sLastShakeMs = now;
                restoreFloatFromShake();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // Registered on the app-wide sensor manager, so listening continues across activity
        // changes until a restore.
        sSensorManager.registerListener(sShakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        return true;
    }

    private static void stopShakeListen() {
        if (sSensorManager != null && sShakeListener != null) {
            try {
                sSensorManager.unregisterListener(sShakeListener);
            } catch (Exception ignore) {
                // 忽略
            }
        }
        // Cleared even if unregistering threw, so the next startShakeListen registers afresh.
        sShakeListener = null;
    }

    private static void restoreFloatFromShake() {
        // The flag is cleared first because attach returns early while it is set.
        sUserHidden = false;
        stopShakeListen();
        Activity activity = sResumedActivity == null ? null : sResumedActivity.get();
        // The activity is captured now; if it finished before the task runs, only the toast is
        // shown.
        Runnable task = () -> {
            ToastUtils.showShort("已恢复调试窗");
            if (activity != null && !activity.isFinishing()) {
                attach(activity);
            }
        };
        // Runs through the activity's runOnUiThread when there is one, else posts to the main
        // looper when init has run.
        if (activity != null) {
            activity.runOnUiThread(task);
        } else if (sApp != null) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static FrameLayout getContentRoot(Activity activity) {
        try {
            // android.R.id.content holds the activity's content view; any exception, such as a
            // missing window, yields null and callers skip the work.
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares tags by identity with the private VIEW_TAG object, checking direct children only.
     */
    private static View findFloatView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (VIEW_TAG.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }
}

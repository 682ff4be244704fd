/*
 * Reacts to session failures reported by HTTP responses: 40101 triggers no action, and the other
 * logout codes show a debounced toast, clear local login state and open the login page on the main
 * thread. Static volatile flags, read together with SessionTokenManager's logout state, decide
 * whether generic failure toasts are hidden. They also let one forced logout run until
 * resetForceLogoutFlag, called from SessionTokenManager.save, re-arms it. The class also delays
 * opening login during cold start, detects 401s sent with an outdated Authorization, reports
 * malformed stored tokens, and runs remote logout before a main-thread callback.
 */
package com.elsaria.plat.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.services.AccountService;
import com.elsaria.utils.RBToast;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.WelcomeActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.utils.launchad.LaunchAdScheduler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 移动端 Session 与设备 RC 异常处理（40101 本地待机，其余强制下线） */
public final class SessionAuthHandler {

    private static final String TAG = "SessionAuth";
    /**
     * Minimum gap between two logout toasts; a second forced logout inside it still clears state
     * but shows no toast.
     */
    private static final long TIP_DEBOUNCE_MS = 2000L;
    private static final String FALLBACK_TIP = "登录已失效，请重新登录";

    /**
     * Toasts, the login page and logout callbacks are posted here so they run on the main thread
     * whatever thread calls in.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile long lastTipAt;
    /**
     * Set by tipAndLogout and kept true until resetForceLogoutFlag, so later logout codes and
     * generic 401 tips are ignored in the meantime.
     */
    private static volatile boolean forceLoggedOut;
    /**
     * True only while tipAndLogout is clearing state, blocking a second concurrent run.
     */
    private static volatile boolean clearing;
    /**
     * Set when opening login must wait for cold start; read and cleared once through
     * consumePendingOpenLogin.
     */
    private static volatile boolean pendingOpenLogin;

    private SessionAuthHandler() {}

    /**
     * Returns true for 40101 without doing anything and for the logout codes after starting the
     * forced logout; any other rc returns false.
     */
    public static boolean handleHttp401(int rc, String msg) {
        if (rc == SessionAuthConfig.RC_SESSION_EXPIRED) {
            return true;
        }
        if (SessionAuthConfig.isSessionLogoutRc(rc)) {
            handleUnauthorized(rc, msg);
            return true;
        }
        return false;
    }

    public static boolean shouldSkipGeneric401Tip() {
        return forceLoggedOut || SessionTokenManager.isUserLoggingOut();
    }

    /** 登录 Session 已失效时的业务失败，不弹「请重新登录」toast */
    public static boolean shouldSkipFailureToast(Throwable t) {
        if (t == null) {
            return false;
        }
        return shouldSkipFailureToast(t.getMessage());
    }

    /**
     * 登录过期静默：① 已处理 forceLoggedOut ② 用户正在登出 ③ 本地已未登录。
     */
    public static boolean shouldSkipFailureToast(String msg) {
        // The message must first match a known session-failure phrase; then the toast is hidden
        // after a forced logout, during a user logout, or when the account is no longer logged on.
        if (!isSessionFailureMessage(msg)) {
            return false;
        }
        if (shouldSkipGeneric401Tip()) {
            return true;
        }
        // If the login check throws, the account is treated as logged on and the toast is shown.
        try {
            return !AccountService.getInstance().isLogon();
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 是否属于「旧 Session / 本轮尚未上报新 Token」的 401，应丢弃重试而非再次触发退出。
     * 当前 Authorization 为空时不算 stale。
     */
    public static boolean isStaleUnauthorized(String authorizationHeaderAtSend) {
        // Example: current "Bearer A" and sent "Bearer B" gives true; sent empty gives true; an
        // empty current header always gives false.
        String current = SessionTokenManager.getAuthorizationHeader();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        if (TextUtils.isEmpty(authorizationHeaderAtSend)) {
            return true;
        }
        return !authorizationHeaderAtSend.equals(current);
    }

    public static boolean isSessionFailureMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        // Any one of these phrases anywhere in the message is enough.
        return msg.contains("请重新登录")
                || msg.contains("登录已失效")
                || msg.contains("强制下线")
                || msg.contains("暂未登录")
                || msg.contains("token已经过期")
                || msg.contains("Session不存在");
    }

    public static void resetForceLogoutFlag() {
        forceLoggedOut = false;
        pendingOpenLogin = false;
    }

    /** 取走延后打开登录页的标记 */
    public static boolean consumePendingOpenLogin() {
        // Under the class lock, so of several concurrent callers only one receives true for each
        // deferred request.
        synchronized (SessionAuthHandler.class) {
            if (!pendingOpenLogin) {
                return false;
            }
            pendingOpenLogin = false;
            return true;
        }
    }

    public static void handleUnauthorized(int rc, String msg) {
        // 40103 also logs the stored token prefixes before logging out; any rc other than the
        // three logout codes is ignored.
        if (rc == SessionAuthConfig.RC_SESSION_EXPIRED) {
            return;
        }
        if (rc == SessionAuthConfig.RC_TOKEN_FORMAT) {
            reportTokenStorageBug(msg);
            tipAndLogout(msg);
            return;
        }
        if (rc == SessionAuthConfig.RC_REFRESH_INVALID
                || rc == SessionAuthConfig.RC_SESSION_REVOKED) {
            tipAndLogout(msg);
        }
    }

    public static void tipAndLogout(String msg) {
        // A user-started logout already in progress means no forced logout and no toast.
        if (SessionTokenManager.isUserLoggingOut()) {
            return;
        }
        // Check-and-set under the class lock, so a burst of 401s produces one logout;
        // forceLoggedOut stays set afterwards while clearing is reset in finally.
        synchronized (SessionAuthHandler.class) {
            if (clearing || forceLoggedOut) {
                return;
            }
            clearing = true;
            forceLoggedOut = true;
        }
        try {
            // Tracing errors are swallowed so they cannot stop the logout.
            RokiTrace.INSTANCE.authForceLogout("tipAndLogout", msg, null);
        } catch (Throwable ignored) { }
        try {
            long now = System.currentTimeMillis();
            // Example: a toast at 0 ms, then a re-login and another forced logout at 1500 ms: the
            // second run clears state and opens login but shows no toast.
            if (now - lastTipAt >= TIP_DEBOUNCE_MS) {
                lastTipAt = now;
                // Null or empty msg falls back to the generic tip; the value is copied into a
                // final local for the lambda.
                final String tip = TextUtils.isEmpty(msg) ? FALLBACK_TIP : msg;
                MAIN.post(() -> RBToast.showLong(tip));
            }
            // Local state is cleared on the calling thread before the login page opens later on
            // the main thread.
            AccountService.getInstance().clearLocalLoginState();
            MAIN.post(() -> CmccLoginHelper.getInstance().toLogin());
        } finally {
            // clearing is reset even if clearing state throws; forceLoggedOut is not.
            clearing = false;
        }
    }

    /** 冷启动尚无主页面时延后打开登录页 */
    public static boolean tryDeferOpenLoginForColdStart() {
        // When deferred, nothing opens now; the caller relies on consumePendingOpenLogin being
        // checked later.
        if (!shouldDeferOpenLogin()) {
            return false;
        }
        synchronized (SessionAuthHandler.class) {
            pendingOpenLogin = true;
        }
        return true;
    }

    /**
     * Does not defer when a live MainActivity is on top, or when some other live non-welcome
     * activity is on top and either the splash ad is showing or a live MainActivity is in the
     * stack. It defers when the top activity is null, finishing or WelcomeActivity, when no such
     * MainActivity is found, and when any lookup throws.
     */
    private static boolean shouldDeferOpenLogin() {
        try {
            Activity top = ActivityUtils.getTopActivity();
            if (top instanceof MainActivity && !top.isFinishing()) {
                return false;
            }
            if (top != null && !top.isFinishing() && !(top instanceof WelcomeActivity)) {
                if (LaunchAdScheduler.isSplashShowing()) {
                    return false;
                }
                List<Activity> stack = ActivityUtils.getActivityList();
                if (stack != null && !stack.isEmpty()) {
                    for (Activity a : stack) {
                        if (a instanceof MainActivity && !a.isFinishing()) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable ignored) { }
        return true;
    }

    /** Token 格式异常：记录日志并上报友盟 */
    public static void reportTokenStorageBug(String msg) {
        // Only the first 8 characters of each token reach the log and report, through tokenPrefix.
        String access = SessionTokenManager.getAccessTokenRaw();
        String refresh = SessionTokenManager.getRefreshTokenRaw();
        String tag = "40103 token format error msg=" + (msg != null ? msg : "")
                + " accessPrefix=" + tokenPrefix(access)
                + " refreshPrefix=" + tokenPrefix(refresh);
        Log.e(TAG, tag);
        try {
            // The report is sent only once Plat.app is set; report errors are swallowed.
            if (Plat.app != null) {
                MobclickAgent.reportError(Plat.app, tag);
            }
        } catch (Throwable ignored) { }
    }

    private static String tokenPrefix(String token) {
        if (TextUtils.isEmpty(token)) {
            return "<empty>";
        }
        // Example: "sess_abcdef12" gives "sess_abc"; a token shorter than 8 is returned whole.
        return token.substring(0, Math.min(8, token.length()));
    }

    /**
     * Passing null makes the toast use the fallback tip.
     */
    public static void clearAndGoLogin() {
        tipAndLogout(null);
    }

    /** 退出后延迟 3 秒结束登出态，期间 isUserLoggingOut 仍为 true */
    public static void scheduleEndUserLogoutGracePeriod() {
        // The epoch is read before the snapshot is cleared. If a login save or a new
        // beginUserLogout raises the epoch within the 3 s, the delayed finish is skipped and a
        // newer logout is not ended early; meanwhile getAuthorizationHeader stops returning the
        // old token at once.
        final int armed = SessionTokenManager.getLogoutEpoch();
        SessionTokenManager.endUserLogout();
        MAIN.postDelayed(() -> SessionTokenManager.finishUserLogoutGracePeriod(armed), 3000L);
    }

    /** 先调远程 logout，成功或失败后在主线程执行 onDone */
    public static void logoutRemoteThenLocal(Runnable onDone) {
        // Success and failure both post onDone; the failure is not passed on, and a null onDone is
        // allowed.
        AccountService.getInstance().logout(new VoidCallback() {
            @Override
            public void onSuccess() {
                if (onDone != null) {
                    MAIN.post(onDone);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (onDone != null) {
                    MAIN.post(onDone);
                }
            }
        });
    }
}

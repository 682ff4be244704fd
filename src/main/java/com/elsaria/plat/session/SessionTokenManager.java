/*
 * Stores session tokens and user fields in preferences, builds the Authorization header, and
 * performs blocking refreshes serialized by REFRESH_LOCK. Logout state is made of userLoggingOut,
 * a header snapshot taken in beginUserLogout, and an epoch that both beginUserLogout and save
 * increment, so a delayed finishUserLogoutGracePeriod ends only the logout it was armed for. save
 * also re-arms SessionAuthHandler's forced-logout flag. The access and refresh tokens are stored
 * without a Bearer prefix, while the legacy sp_token is stored with one.
 */
package com.elsaria.plat.session;

import android.text.TextUtils;

import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.tls.RokiTrace;

/** 移动端 Session Token 持久化与刷新 */
public final class SessionTokenManager {

    /**
     * 24 h = 86,400,000 ms.
     */
    private static final long PROACTIVE_REFRESH_WINDOW_MS = 24 * 60 * 60 * 1000L;
    private static final Object REFRESH_LOCK = new Object();
    /**
     * Written only inside REFRESH_LOCK, but read without it in maybeRefreshProactively as a quick
     * skip.
     */
    private static volatile boolean refreshInProgress;

    /** 主动退出登录中：Header 仍滞留的 Token 不视为有效，只发 logout 时单独附带 */
    private static volatile boolean userLoggingOut;
    /** 退出时刻的 Authorization，登出期间供 getAuthorizationHeader 返回 */
    private static volatile String logoutAuthorizationSnapshot;
    /** 自增：每次登出/登录成功 +1，避免延迟结束登出态清掉新 Token */
    private static volatile int logoutEpoch;

    private SessionTokenManager() { }

    public static boolean isUserLoggingOut() {
        return userLoggingOut;
    }

    /** 退出前调用：进入登出态、保存当前 Authorization 并清除本地 Token */
    public static void beginUserLogout() {
        // The snapshot is taken before clear() because clear empties the stored token the header
        // is built from.
        logoutEpoch++;
        userLoggingOut = true;
        logoutAuthorizationSnapshot = getAuthorizationHeader();
        clear();
    }

    /** 供延迟 finishUserLogoutGracePeriod 核对 */
    public static int getLogoutEpoch() {
        return logoutEpoch;
    }

    /** 只清 logout 快照，不改 userLoggingOut */
    public static void endUserLogout() {
        logoutAuthorizationSnapshot = null;
    }

    /** 登出宽限期结束，epoch 一致时才退出登出态 */
    public static void finishUserLogoutGracePeriod() {
        // Passes the current epoch, so this variant always ends the logout state.
        finishUserLogoutGracePeriod(logoutEpoch);
    }

    public static void finishUserLogoutGracePeriod(int expectedEpoch) {
        // Example: armed at 5, then a login save raises the epoch to 6, so this call does nothing.
        if (expectedEpoch != logoutEpoch) {
            return;
        }
        userLoggingOut = false;
    }

    public static boolean isSessionToken() {
        String raw = getAccessTokenRaw();
        // Checks the stored value, which save keeps without Bearer, for the sess_ prefix.
        return !TextUtils.isEmpty(raw) && raw.startsWith("sess_");
    }

    public static boolean isRefreshInProgress() {
        return refreshInProgress;
    }

    public static String getAccessTokenRaw() {
        return PreferenceUtils.getString("sp_access_token", "");
    }

    public static String getRefreshTokenRaw() {
        return PreferenceUtils.getString("sp_refresh_token", "");
    }

    public static long getExpireAt() {
        return PreferenceUtils.getLong("sp_token_expire_at", 0L);
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public static long getSessionUserId() {
        String raw = PreferenceUtils.getString("sp_session_user_id", "");
        if (TextUtils.isEmpty(raw)) {
            return 0L;
        }
        try {
            return Long.parseLong(raw);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String getSessionUserName() {
        return PreferenceUtils.getString("sp_session_user_name", "");
    }

    public static boolean isNewUser() {
        return PreferenceUtils.getBool("sp_session_new_user", false);
    }

    /** H5 bridge 使用：优先 Session access，无则回退 sp_token */
    public static String getAccessTokenForH5() {
        String client = stripBearer(getAccessTokenRaw());
        if (!TextUtils.isEmpty(client)) {
            return client;
        }
        // During logout the legacy sp_token is not used as a fallback.
        if (userLoggingOut) {
            return "";
        }
        return stripBearer(PreferenceUtils.getString("sp_token", ""));
    }

    /** 去除 Bearer 前缀 */
    public static String stripBearerPrefix(String raw) {
        return stripBearer(raw);
    }

    /** 请求用 Authorization 值，Session Token 带 Bearer 前缀 */
    public static String getAuthorizationHeader() {
        // During logout, requests still get the token that was active when logout began.
        if (userLoggingOut && !TextUtils.isEmpty(logoutAuthorizationSnapshot)) {
            return logoutAuthorizationSnapshot;
        }
        String raw = getAccessTokenRaw();
        // With no session token the legacy sp_token is returned as stored; save writes it with
        // Bearer already added.
        if (TextUtils.isEmpty(raw)) {
            String legacy = PreferenceUtils.getString("sp_token", "");
            return TextUtils.isEmpty(legacy) ? "" : legacy;
        }
        // Example: "abc" becomes "Bearer abc"; "bearer abc" is returned unchanged.
        if (raw.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return raw;
        }
        return "Bearer " + raw;
    }

    public static void save(SessionTokenData data) {
        if (data == null) {
            return;
        }
        String access = stripBearer(data.accessToken);
        String refresh = stripBearer(data.refreshToken);
        long expireAt = 0L;
        // expiresIn is in seconds; example: 7200 gives now + 7,200,000 ms. Zero or negative
        // removes the stored expiry, which makes maybeRefreshProactively skip.
        if (data.expiresIn > 0) {
            expireAt = System.currentTimeMillis() + data.expiresIn * 1000L;
        }
        PreferenceUtils.setString("sp_access_token", access);
        PreferenceUtils.setString("sp_refresh_token", refresh);
        if (expireAt > 0) {
            PreferenceUtils.setLong("sp_token_expire_at", expireAt);
        } else {
            PreferenceUtils.remove("sp_token_expire_at");
        }
        // User id, name and new-user flag overwrite stored values only when present; otherwise
        // earlier values stay.
        if (data.userId > 0) {
            PreferenceUtils.setString("sp_session_user_id", String.valueOf(data.userId));
        }
        if (!TextUtils.isEmpty(data.userName)) {
            PreferenceUtils.setString("sp_session_user_name", data.userName);
        }
        if (data.newUser != null) {
            PreferenceUtils.setBool("sp_session_new_user", data.newUser);
        }
        // The legacy token mirrors the access token with Bearer, or becomes empty when there is
        // none.
        PreferenceUtils.setString("sp_token",
                TextUtils.isEmpty(access) ? "" : "Bearer " + access);
        // A successful save ends any logout state, makes pending grace-period callbacks stale
        // through the epoch, and re-arms forced logout.
        logoutEpoch++;
        logoutAuthorizationSnapshot = null;
        userLoggingOut = false;
        SessionAuthHandler.resetForceLogoutFlag();
    }

    /**
     * Logout flags and epoch are left alone; sp_token is set empty rather than removed.
     */
    public static void clear() {
        PreferenceUtils.remove("sp_access_token");
        PreferenceUtils.remove("sp_refresh_token");
        PreferenceUtils.remove("sp_token_expire_at");
        PreferenceUtils.remove("sp_session_user_id");
        PreferenceUtils.remove("sp_session_user_name");
        PreferenceUtils.remove("sp_session_new_user");
        PreferenceUtils.setString("sp_token", "");
    }

    /** 距离过期不足 24h 时阻塞刷新（调用方需保证非主线程） */
    public static void maybeRefreshProactively() {
        if (userLoggingOut || !isSessionToken()) {
            return;
        }
        if (refreshInProgress) {
            return;
        }
        long expireAt = getExpireAt();
        if (expireAt <= 0) {
            return;
        }
        // Example: expiry at now + 23 h is inside the window and refreshes on this thread; now +
        // 25 h does not.
        if (expireAt - System.currentTimeMillis() < PROACTIVE_REFRESH_WINDOW_MS) {
            refreshBlocking();
        }
    }

    /**
     * 阻塞刷新 Session token；已有刷新进行中时等待其结果。
     */
    public static boolean refreshBlocking() {
        // These checks run before the lock; the refresh token is read here so it can be compared
        // once the lock is held.
        if (userLoggingOut || !isSessionToken()) {
            return false;
        }
        String refresh = getRefreshTokenRaw();
        if (TextUtils.isEmpty(refresh)) {
            return false;
        }
        synchronized (REFRESH_LOCK) {
            if (refreshInProgress) {
                try {
                    REFRESH_LOCK.wait(15_000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
                return isSessionToken() && !TextUtils.isEmpty(getAccessTokenRaw());
            }
            // A refresh token that changed while this thread waited for the lock means another
            // refresh or a clear already happened, so no second call is made and the result is
            // read from storage.
            if (!refresh.equals(getRefreshTokenRaw())) {
                return isSessionToken() && !TextUtils.isEmpty(getAccessTokenRaw());
            }
            refreshInProgress = true;
            try {
                // The network call runs while REFRESH_LOCK is held, so other callers queue at the
                // synchronized block until it ends.
                SessionTokenData data = SessionAuthApi.refreshBlocking(refresh);
                if (data != null) {
                    // save raises the epoch and clears any logout state as well as storing the
                    // tokens.
                    save(data);
                    safeTraceAuthRefresh(true, "blocking", null);
                    REFRESH_LOCK.notifyAll();
                    return true;
                }
                safeTraceAuthRefresh(false, "blocking", "empty_data");
                REFRESH_LOCK.notifyAll();
            } catch (Exception e) {
                safeTraceAuthRefresh(false, "blocking", e.getMessage());
                REFRESH_LOCK.notifyAll();
            } catch (Throwable t) {
                REFRESH_LOCK.notifyAll();
                throw t;
            } finally {
                refreshInProgress = false;
            }
            // Any failure returns false and leaves the stored tokens unchanged.
            return false;
        }
    }

    /**
     * Tracing errors are swallowed so they cannot change the refresh result.
     */
    private static void safeTraceAuthRefresh(boolean success, String source, String message) {
        try {
            RokiTrace.INSTANCE.authRefresh(success, source, message);
        } catch (Throwable ignored) { }
    }

    private static String stripBearer(String value) {
        // Same prefix rule as the request builder, but an empty value also gives "".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String v = value.trim();
        if (v.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return v.substring(7).trim();
        }
        return v;
    }
}

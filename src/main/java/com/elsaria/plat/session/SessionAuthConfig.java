/*
 * Holds the session auth endpoint paths and result codes, plus the checks the request layer uses
 * to decide which paths are auth calls, which codes force a logout, and whether a request carries
 * the Authorization header.
 */
package com.elsaria.plat.session;

/** Session 登录相关 path 与返回码策略 */
public final class SessionAuthConfig {

    /** SESSION_EXPIRED：仅本地待机 */
    public static final int RC_SESSION_EXPIRED = 40101;
    /** SESSION_REFRESH_INVALID */
    public static final int RC_REFRESH_INVALID = 40102;
    /** ACCESS_TOKEN_FORMAT_INVALID */
    public static final int RC_TOKEN_FORMAT = 40103;
    /** SESSION_REVOKED */
    public static final int RC_SESSION_REVOKED = 40104;

    public static final String PATH_LOGIN = "/rest/auth/api/auth/app/login";
    public static final String PATH_REFRESH = "/rest/auth/api/auth/app/refresh";
    public static final String PATH_LOGOUT = "/rest/auth/api/auth/app/logout";

    private SessionAuthConfig() {}

    public static boolean isSessionAuthPath(String path) {
        if (path == null) return false;
        return isSessionLoginPath(path)
                || isSessionRefreshPath(path)
                || isSessionLogoutPath(path);
    }

    public static boolean isSessionLoginPath(String path) {
        // Uses contains rather than equals, so a full URL with host or query string still matches
        // the path.
        return path != null && path.contains(PATH_LOGIN);
    }

    public static boolean isSessionRefreshPath(String path) {
        return path != null && path.contains(PATH_REFRESH);
    }

    public static boolean isSessionLogoutPath(String path) {
        return path != null && path.contains(PATH_LOGOUT);
    }

    /**
     * 40101 is not in this set; only the refresh-invalid, token-format and revoked codes count as
     * logout codes.
     */
    public static boolean isSessionLogoutRc(int rc) {
        return rc == RC_REFRESH_INVALID
                || rc == RC_TOKEN_FORMAT
                || rc == RC_SESSION_REVOKED;
    }

    /**
     * Checks run in order: a missing header always means false; login and refresh never carry it,
     * even during logout; and while the user is logging out only the logout path gets it. Example:
     * userLoggingOut true with a logout URL gives true, and with any other business path gives
     * false.
     */
    public static boolean shouldAttachAuthorization(String path, String authorizationHeader,
                                                     boolean userLoggingOut) {
        if (authorizationHeader == null || authorizationHeader.isEmpty()) {
            return false;
        }
        if (isSessionLoginPath(path) || isSessionRefreshPath(path)) {
            return false;
        }
        if (userLoggingOut) {
            return isSessionLogoutPath(path);
        }
        return true;
    }
}

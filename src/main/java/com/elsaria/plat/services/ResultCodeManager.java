package com.elsaria.plat.services;

import android.util.SparseArray;

import com.elsaria.plat.session.SessionAuthConfig;

/**
 * Result codes (rc) of the cloud API: 0 is success; known failure codes have a description.
 */
public class ResultCodeManager {

    public static final int RC_SUCCESS = 0;
    private static final ResultCodeManager instance = new ResultCodeManager();

    public static ResultCodeManager getInstance() {
        return instance;
    }

    public static boolean isSuccessRC(int rc) {
        return rc == RC_SUCCESS;
    }

    private final SparseArray<String> descriptions = new SparseArray<>();

    private ResultCodeManager() {
        descriptions.put(SessionAuthConfig.RC_SESSION_EXPIRED, "登录已失效，请重新登录");
        descriptions.put(SessionAuthConfig.RC_REFRESH_INVALID, "登录已失效，请重新登录");
        descriptions.put(SessionAuthConfig.RC_TOKEN_FORMAT, "登录已失效，请重新登录");
        descriptions.put(SessionAuthConfig.RC_SESSION_REVOKED, "登录已失效，请重新登录");
    }

    /** Description of rc, or null when none is known. */
    public String getDescription(int rc) {
        return descriptions.get(rc);
    }
}

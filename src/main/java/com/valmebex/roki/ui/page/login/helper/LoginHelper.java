package com.valmebex.roki.ui.page.login.helper;

import com.elsaria.plat.Plat;
import com.elsaria.plat.session.SessionTokenManager;

/** Login state shared with the H5 login bridge and the logout paths. */
public class LoginHelper {

    /**
     * Set by an H5 page that asked for login: after login the user returns to that page instead of
     * the home screen. Consumed by the login page.
     */
    public static boolean isReturnLastPage = false;

    private LoginHelper() {
    }

    /** Drops the session tokens and the logged-in user on this device. */
    public static void loginOutClearData() {
        SessionTokenManager.clear();
        Plat.accountService.clearLocalLoginState();
    }
}

/*
 * Exposes the business base URL from the platform server options, the same URL always ending in a
 * slash, and two fixed header strings.
 */
package com.elsaria.safe.signv2;

import com.elsaria.plat.Plat;

public final class SignFeatureSwitch {

    private SignFeatureSwitch() {
    }

    public static String resolveBusinessBaseUrl() {
        return Plat.serverOpt.getAppClientBaseUrl();
    }

    public static String resolveBusinessBaseUrlWithSlash() {
        String base = resolveBusinessBaseUrl();
        // Appends a slash only when one is missing, so "a" and "a/" both become "a/".
        return base.endsWith("/") ? base : base + "/";
    }

    public static String resolveAppId() {
        return "roki_app";
    }

    public static String resolveAppPlatform() {
        return "roki-android-app";
    }
}

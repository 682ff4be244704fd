/*
 * Cuts version strings to at most three numeric parts and builds the User-Agent text from them.
 */
package com.elsaria.utils.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {

    /**
     * Matches a leading number plus up to two dot-number groups, so "7.10" stays "7.10" and
     * "3.0.1-beta" gives "3.0.1".
     */
    private static final Pattern FIRST_THREE = Pattern.compile("^\\d+(\\.\\d+){0,2}");

    /** "6.2.1.5" gives "6.2.1"; text without a leading number is returned as is. */
    public static String getFirstThreeVersionRegex(String version) {
        if (version == null) return null;
        Matcher m = FIRST_THREE.matcher(version.trim());
        return m.find() ? m.group() : version;
    }

    public static String buildRokiUserAgent(String appVersion, String manufacturer, String model) {
        return "ROKI/" + getFirstThreeVersionRegex(appVersion) + "/(Android)/brandModel/" + manufacturer + "(" + model + ")";
    }
}

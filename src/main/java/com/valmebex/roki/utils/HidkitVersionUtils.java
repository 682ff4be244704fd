/*
 * Compares two dot-separated numeric version strings and returns true only when curVersion is
 * strictly greater than newVersion at the first shared part where they differ.
 */
package com.valmebex.roki.utils;

public class HidkitVersionUtils {
    public static boolean isHaveUpdate(String curVersion, String newVersion) {
        if (curVersion.contains(".")) {
            if (newVersion.contains(".")) {
                String[] curVersions = curVersion.split("\\.");
                String[] newVersions = newVersion.split("\\.");
                // Walks the parts both versions share, so extra parts of the longer one
                // are ignored. Any non-numeric part throws NumberFormatException.
                for (int j = 0; j < Math.min(curVersions.length, newVersions.length); j++) {
                    // Example: "2.10" against "2.9" ties at part 0, and at part 1 gives 10 - 9 >
                    // 0, so the result is true; numeric parsing keeps 10 above 9.
                    if ((Integer.parseInt(curVersions[j]) - Integer.parseInt(newVersions[j])) != 0) {
                        return (Integer.parseInt(curVersions[j]) - Integer.parseInt(newVersions[j])) > 0;
                    } else {
                        if (j == curVersions.length - 1) {
                            return false;
                        }
                    }
                }
            } else {
                // Only curVersion's first part is compared, so "3.1" against "2" gives true.
                String[] curVersions = curVersion.split("\\.");
                return Integer.parseInt(curVersions[0]) > Integer.parseInt(newVersion);
            }
        } else {
            if (newVersion.contains(".")) {
                return false;
            } else {
                return Integer.parseInt(curVersion) > Integer.parseInt(newVersion);
            }
        }
        return false;
    }
}

/*
 * Reads this app's own PackageInfo for its version name and code. It also builds intents that open
 * a package's settings page or the system installer.
 */
package com.elsaria.utils.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class PackageUtils {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app is querying its own package, so a lookup failure is rethrown as an unchecked
            // exception instead of a checked one.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return info(context).versionName;
    }

    public static int getAppVersionCode(Context context) {
        // Casting to int keeps only the low 32 bits of the long version code.
        return (int) info(context).getLongVersionCode();
    }

    public static int getVersionCode(Context context) {
        // Returns the same value as getAppVersionCode.
        return getAppVersionCode(context);
    }

    /** Opens the system settings page of the given package. */
    public static void startInstalledAppDetails(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings action takes a package Uri whose scheme-specific part is the package name.
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    /** Hands the downloaded APK to the system installer. */
    public static void installApk(Activity activity, Uri apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // The read grant lets the installer open a content Uri, and NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

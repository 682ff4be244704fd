/*
 * Reports Wi-Fi and location state and reads the connected network's SSID through WifiManager and
 * LocationManager.
 */
package com.elsaria.utils.api;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtils {

    private static WifiManager wifi(Context context) {
        // The application context keeps the long-lived system service from holding on to an
        // activity.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isEnabled(Context context) {
        WifiManager wm = wifi(context);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** SSID of the connected Wi-Fi without quotes, found through its network id; null if none. */
    @SuppressWarnings("MissingPermission")
    public static String getSSIDByNetworkId(Context context) {
        WifiManager wm = wifi(context);
        if (wm == null) return null;
        WifiInfo info = wm.getConnectionInfo();
        if (info == null) return null;
        String ssid = info.getSSID();
        // Searches the saved configurations for the connected network id. A match replaces the
        // SSID from WifiInfo with the saved one.
        List<WifiConfiguration> configs = wm.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (c.networkId == info.getNetworkId()) {
                    ssid = c.SSID;
                    break;
                }
            }
        }
        // UNKNOWN_SSID is what WifiInfo reports when the name cannot be read.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) return null;
        // SSIDs come wrapped in double quotes, which are removed here, so a quoted Home becomes
        // Home.
        return ssid.replace("\"", "");
    }
}

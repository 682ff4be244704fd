/*
 * Static helpers around WifiManager: they read the connected SSID, frequency and scan results,
 * classify security from a scan result's capabilities or a WifiConfiguration's key management, and
 * add, save, forget and connect networks. getWifiEncryptionType matches the connected SSID against
 * the scan results the system already holds and classifies the match with getEncrypt.
 * startScanWifi only requests a scan; getWifiList returns what is currently cached. connectWifi
 * builds a configuration from an SSID, password and type label, adds it and enables the matching
 * entry. Save and forget are reached by reflection on WifiManager methods that take an
 * ActionListener.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WifiEncryptionTypeDetector {

    public static final String TAG = "WifiEncryptionType"; // Log标识符

    // 判断wifi名称对应的加密类型
    public static String getWifiEncryptionType(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<ScanResult>();
        String SSID;
        if (wifiManager != null) {
            // getSSID returns the name in double quotes when it decodes as UTF-8, which is why
            // scan SSIDs are quoted before comparing below.
            SSID = wifiManager.getConnectionInfo().getSSID();
            List<ScanResult> scanResults = getWifiList(wifiManager);
            for (int i = 0; i < scanResults.size(); i++) {
                // Example: a scan SSID of Home becomes "\"Home\"" and matches getSSID's
                // "\"Home\""; the first matching entry wins, even if several access points share
                // the SSID.
                String tempSSID = "\"" + scanResults.get(i).SSID + "\"";
                if (tempSSID.equals(SSID)) {
                    return getEncrypt(wifiManager, scanResults.get(i));
                }
            }
        }
        // No WifiManager, or no scan result with the connected SSID, yields an empty string.
        return "";
    }

    public static boolean isWifi5GHz(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // No null checks: a null WifiManager here throws.
        WifiInfo wifiConnectionInfo = wifiManager.getConnectionInfo();
        int frequency = wifiConnectionInfo.getFrequency();
        // Threshold 5000 MHz: 2412 gives false and 5180 gives true; any frequency at or above 5000
        // counts.
        if (frequency >= 5000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bits are tested in order NONE, WPA_PSK, then WPA_EAP or IEEE8021X, and the first one set
     * decides the label.
     */
    private static String getEncryptionType(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
            return "Open";
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return "WPA";
        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return "WPA2";
        } else {
            return "Unknown";
        }
    }

    // 开始搜索 Wifi
    public static void startScanWifi(WifiManager wifiManager) {
        // Only requests a scan; results arrive later and are not returned here.
        if (wifiManager != null)
            wifiManager.startScan();
    }

    // 获取 Wifi 列表
    public static List<ScanResult> getWifiList(WifiManager wifiManager) {
        return wifiManager.getScanResults();
    }

    //save the wifi network configuration
    public static void saveNetworkByConfig(WifiManager wifiManager, WifiConfiguration config) {
        if (wifiManager == null) return;

        try {
            // Looks up save(WifiConfiguration, ActionListener) declared on the runtime WifiManager
            // class. Any failure, such as a missing method or denied access, is caught and
            // printed, so the call then does nothing visible to the caller.
            Method saveWifi = wifiManager.getClass().getDeclaredMethod("save", WifiConfiguration.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            if (saveWifi != null) {
                saveWifi.setAccessible(true);
                // A null listener means no completion callback is received.
                saveWifi.invoke(wifiManager, config, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //forget the specific wifi network
    public static void forgetNetwork(WifiManager wifiManager,int netId) {
        if (wifiManager == null) return;

        try {
            // Same reflective pattern for forget(int, ActionListener); any failure is printed and
            // swallowed.
            Method saveWifi = wifiManager.getClass().getDeclaredMethod("forget", int.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            if (saveWifi != null) {
                saveWifi.setAccessible(true);
                saveWifi.invoke(wifiManager, netId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean disconnectNetwork(WifiManager wifiManager) {
        if (wifiManager != null) {
            // Returns the platform's result, or false when there is no manager.
            return wifiManager.disconnect();
        }
        return false;
    }

    //get the current name of connecting wifi
    public static String getWiFiName(WifiManager wifiManager) {
        // Throws on a null manager; the SSID is returned in the same quoted form used in
        // getWifiEncryptionType.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    public static String getEncrypt(WifiManager mWifiManager, ScanResult scanResult) {
        // The fetch-failed label is returned when there is no manager or the capabilities string
        // is empty.
        String strEncrypt = "获取失败";
        if (mWifiManager != null) {
            String capabilities = scanResult.capabilities;
            if (!TextUtils.isEmpty(capabilities)) {
                // WPA is tested first, so "[WPA2-PSK-CCMP][ESS]" gives "WPA", "[WEP][ESS]" gives
                // "WEP", and "[ESS]" gives the no-password label.
                if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                    strEncrypt = "WPA";
                } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                    strEncrypt = "WEP";
                } else {
                    strEncrypt = "没密码";
                }
            }
        }
        return strEncrypt;
    }

    public static boolean openWifi(WifiManager mWifiManager) {
        boolean isWifiOpen = mWifiManager.isWifiEnabled();
        // setWifiEnabled is only attempted when Wi-Fi is off; its boolean result is returned.
        if (!isWifiOpen)
            isWifiOpen = mWifiManager.setWifiEnabled(true);
        return isWifiOpen;
    }

    public static void connectWifi(WifiManager mWifiManager, String SSID, String password, String Type) {
        final String newSSID = "\"" + SSID + "\"";
        // Both values are wrapped in quotes, the form WifiConfiguration expects for a text SSID
        // and a text key.
        final String newPassword = "\"" + password + "\"";
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = newSSID;
        // A null Type throws here. "WEP" and "WPA" match the labels getEncrypt produces; any other
        // value builds an open network.
        switch (Type) {
            case "WEP":
                // wep
                conf.wepKeys[0] = newPassword;
                // Key index 0 pairs with the key stored in wepKeys[0].
                conf.wepTxKeyIndex = conf.wepTxKeyIndex = 0;
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                break;
            case "WPA":
                // Only the pre-shared key is set; no key-management bit is set in this branch.
                conf.preSharedKey = newPassword;

                break;
            default:// open
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        // The configured network with the new netId is enabled, and other networks are disabled.
        // If adding failed, the first configured network whose quoted SSID matches is used. A null
        // list from getConfiguredNetworks would throw here.
        final int netId = mWifiManager.addNetwork(conf);
        final List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID != null) {
                if (existingConfig.SSID.equals(newSSID) && (netId == -1 || existingConfig.networkId == netId)) {
                    // The order is disconnect, enable the chosen network, then reconnect so
                    // association starts with that network.
                    mWifiManager.disconnect();
                    mWifiManager.enableNetwork(existingConfig.networkId, true);
                    mWifiManager.reconnect();
                    break;
                }
            }
        }

    }
}

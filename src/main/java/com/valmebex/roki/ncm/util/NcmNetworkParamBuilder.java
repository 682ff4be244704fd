/*
 * Builds the request body for starting authorisation. buildStartRequest sets the platform to
 * "android" and the device id from Plat.appGuid. It passes the app version name through
 * VersionUtils.getFirstThreeVersionRegex and adds a network label that resolveNetStatus works out
 * from the active network.
 */
package com.valmebex.roki.ncm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.elsaria.plat.Plat;
import com.elsaria.utils.api.VersionUtils;
import com.valmebex.roki.ncm.api.dto.NcmAuthStartRequest;

/**
 * 网易云授权起始请求参数工厂。
 *
 * <p>构建 {@link NcmAuthStartRequest}，包含 platform、deviceId、appVersion、netStatus。</p>
 */
public final class NcmNetworkParamBuilder {

    private NcmNetworkParamBuilder() {
    }

    /**
     * 构建 {@link NcmAuthStartRequest}，用于授权起始请求。
     *
     * @param context 用于获取系统网络信息
     * @return 结构化请求体
     */
    public static NcmAuthStartRequest buildStartRequest(Context context) {
        NcmAuthStartRequest request = new NcmAuthStartRequest(
                "android",
                Plat.appGuid,
                VersionUtils.getFirstThreeVersionRegex(AppUtils.getAppVersionName()),
                resolveNetStatus(context));

        NcmLog.d("buildStartRequest: platform=" + request.platform
                + ", deviceId=" + request.deviceId
                + ", appVersion=" + request.appVersion
                + ", netStatus=" + request.netStatus);

        return request;
    }

    /**
     * 根据系统网络信息判定当前网络制式。
     *
     * @param context 用于获取 ConnectivityManager
     * @return "wifi"/"4g"/"5g"/"3g"/"2g"
     */
    private static String resolveNetStatus(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no connectivity service, no active network or no connection, the label falls back
        // to "wifi" rather than failing.
        if (connectivityManager == null) {
            return "wifi";
        }

        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return "wifi";
        }

        int type = netInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }

        // Any non-Wi-Fi type goes on to the subtype checks, and an empty subtype name counts as
        // "4g".
        String subtypeName = netInfo.getSubtypeName();
        if (TextUtils.isEmpty(subtypeName)) {
            return "4g";
        }

        // Checks are substring matches in this order, so the first hit wins. "HSPA+" becomes
        // "hspa+" and gives "3g", "EDGE" gives "2g", and an unmatched name such as "CDMA - EvDo
        // rev. A" ends at the default "4g".
        String sub = subtypeName.toLowerCase();
        if (sub.contains("lte")) {
            return "4g";
        }
        if (sub.contains("nr") || sub.contains("5g")) {
            return "5g";
        }
        if (sub.contains("umts") || sub.contains("hspa") || sub.contains("3g")) {
            return "3g";
        }
        if (sub.contains("edge") || sub.contains("gprs") || sub.contains("2g")) {
            return "2g";
        }
        return "4g";
    }
}

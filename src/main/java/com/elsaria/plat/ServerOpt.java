package com.elsaria.plat;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Cloud addresses. One base host decides them all: the system property "elsaria.server" or,
 * failing that, the preference "ServerHost" (e.g. http://10.0.2.2:8080) serves REST, H5 and
 * downloads from that one origin; without it the "IsTestHost" switch picks the test or the
 * production hosts. The device broker is set the same way: "elsaria.mqtt", else the preference
 * "MqttHost" (e.g. tcp://10.0.2.2:1883), else the test or the production broker.
 */
public class ServerOpt {

    public static final String PROP_SERVER = "elsaria.server";
    public static final String PREF_SERVER = "ServerHost";
    public static final String PROP_MQTT = "elsaria.mqtt";
    public static final String PREF_MQTT = "MqttHost";

    static final String API_HOST = "https://api.vendor.example";
    static final String API_TEST_HOST = "https://api-test.vendor.example";
    static final String H5_HOST = "https://h5.vendor.example";
    static final String DOWNLOAD_HOST = "https://downloads.example";
    static final String MQTT_HOST = "tcp://mqtt.vendor.example:1883";
    static final String MQTT_TEST_HOST = "tcp://mqtt-test.vendor.example:1883";

    /** The base host given by the setting, without trailing slash; null when none is set. */
    private static String override() {
        String host = System.getProperty(PROP_SERVER);
        if (TextUtils.isEmpty(host)) {
            host = SPUtils.getInstance().getString(PREF_SERVER, "");
        }
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    private static boolean isTestHost() {
        return SPUtils.getInstance().getBoolean("IsTestHost", false);
    }

    /** Gateway host of the /rest/** API, without trailing slash. */
    public String getRestfulBaseUrl() {
        String host = override();
        if (host != null) {
            return host;
        }
        return isTestHost() ? API_TEST_HOST : API_HOST;
    }

    /** URI of the MQTT broker that carries the device frames. */
    public String getMqttUrl() {
        String host = System.getProperty(PROP_MQTT);
        if (TextUtils.isEmpty(host)) {
            host = SPUtils.getInstance().getString(PREF_MQTT, "");
        }
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        return isTestHost() ? MQTT_TEST_HOST : MQTT_HOST;
    }

    /** Base of the app-client API (paths are moved under /appclient by AppClientPathInterceptor). */
    public String getAppClientBaseUrl() {
        return getRestfulBaseUrl();
    }

    /** Root of the H5 pages, without trailing slash. */
    public String getH5Url() {
        String host = override();
        return host != null ? host : H5_HOST;
    }

    /** Folder of the KM310/KC306 kitchen-machine config files. */
    public String getKm310downloadUrl() {
        String host = override();
        return (host != null ? host : DOWNLOAD_HOST) + "/km310";
    }

    public String getUserNoticeUrl() {
        return getH5Url() + "/uniapp/uniapp-h5/index.html#/pages/userNotice/index";
    }

    public String getRegisterAgreementUrl() {
        return getH5Url() + "/uniapp/uniapp-h5/index.html#/pages/registerAgreement/index";
    }
}

package com.valmebex.roki.utils;

import com.elsaria.plat.Plat;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Device usage analytics. */
public final class ToolUtils {

    private ToolUtils() {
    }

    /** Records that on a device of type dt the action happened, under the analytics event. */
    public static void logEvent(String dt, String action, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", dt);
        params.put("action", action);
        MobclickAgent.onEventObject(Plat.app, event, params);
    }
}

package com.valmebex.common.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.elsaria.Callback;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.google.gson.Gson;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.DemoContentBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Demo content for showroom devices, from the cloud: a capability config that replaces the robic asset
 * config, and a mapping from recipe-name keywords to demo cookbook ids. The last reply is cached so it
 * applies from start-up.
 */
public class DemoContentManager {

    private static final String TAG = "DemoContentManager";
    private static final String SP_KEY = "demo_content_json";
    private static DemoContentManager instance;

    private volatile JSONObject capabilityJson;
    private volatile Map<String, Integer> recipeMapping = new HashMap<>();
    private boolean refreshed;

    public static synchronized DemoContentManager getInstance() {
        if (instance == null) {
            instance = new DemoContentManager();
        }
        instance.refreshOnce();
        return instance;
    }

    private DemoContentManager() {
        apply(SPUtils.getInstance().getString(SP_KEY, ""));
    }

    public JSONObject getCapabilityJson() {
        return capabilityJson;
    }

    public Map<String, Integer> getRecipeMapping() {
        return recipeMapping;
    }

    /** Fetches the content once per run, and only after the user accepted the privacy terms. */
    private synchronized void refreshOnce() {
        if (refreshed || PreferenceUtils.getBool("IsFirstUse1", true)) return;
        refreshed = true;
        RokiRestHelper.getDemoContent(new Callback<DemoContentBean>() {
            @Override
            public void onSuccess(DemoContentBean bean) {
                if (bean.getData() == null) return;
                String json = new Gson().toJson(bean.getData());
                SPUtils.getInstance().put(SP_KEY, json);
                apply(json);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.e(TAG, "refresh failed: " + t);
            }
        });
    }

    private void apply(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject data = new JSONObject(json);
            capabilityJson = toObject(data.opt("capabilityJson"));
            JSONObject recipes = toObject(data.opt("recipeJson"));
            Map<String, Integer> mapping = new HashMap<>();
            if (recipes != null) {
                for (Iterator<String> it = recipes.keys(); it.hasNext(); ) {
                    String keyword = it.next();
                    int id = recipes.optInt(keyword);
                    if (id > 0) mapping.put(keyword, id);
                }
            }
            recipeMapping = mapping;
        } catch (Exception e) {
            LogUtils.e(TAG, "bad demo content: " + e.getMessage());
        }
    }

    /** The value as a JSON object; the cloud sends it either as an object or as JSON text. */
    private static JSONObject toObject(Object value) throws Exception {
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof String && !((String) value).isEmpty()) return new JSONObject((String) value);
        return null;
    }
}

package com.valmebex.roki.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** JSON objects as maps (e.g. a curve's device parameters). */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The JSON object text as a map; an empty map for null or unparseable text. */
    public static Map<String, Object> getJson2Map(String json) {
        try {
            Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}

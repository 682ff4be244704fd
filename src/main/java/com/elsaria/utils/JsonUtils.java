/*
 * Wraps one shared Gson instance for mapping objects to and from JSON, and gives null-tolerant
 * readers for JsonObject fields. Each getter goes through get, which turns a missing object, a
 * missing key and a JSON null into Java null. The getter then also returns null when the element
 * has the wrong shape.
 */
package com.elsaria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T json2Pojo(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Takes generic types, such as the Type of a TypeToken for a List.
     */
    public static <T> T json2Pojo(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String pojo2Json(Object pojo) {
        return gson.toJson(pojo);
    }

    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }

    public static JsonObject parseObject(String json) {
        // Throws IllegalStateException when the text is valid JSON but not an object.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonElement get(JsonObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.get(key).isJsonNull()) return null;
        return obj.get(key);
    }

    public static JsonObject getJsonObject(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static String getString(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        if (e == null) return null;
        // A primitive gives its plain text, so the number 5 becomes "5". Objects and arrays come
        // back as JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static Integer getInteger(JsonObject obj, String key) {
        JsonElement e = get(obj, key);
        // A primitive that is not numeric, such as "abc", makes getAsInt throw
        // NumberFormatException instead of returning null.
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : null;
    }

    public static int getIntValue(JsonObject obj, String key, int defaultValue) {
        Integer v = getInteger(obj, key);
        // Falls back to defaultValue when getInteger gives null.
        return v != null ? v : defaultValue;
    }
}

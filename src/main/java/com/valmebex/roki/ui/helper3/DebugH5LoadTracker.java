/*
 * Holds the most recently recorded load URL for the AI, food, recipe and diary H5 modules in
 * static fields shared across threads. Setters store a trimmed value and getters return it, never
 * null.
 */
package com.valmebex.roki.ui.helper3;

import android.text.TextUtils;

/**
 * H5 模块加载地址记录（仅调试用）。
 */
public final class DebugH5LoadTracker {

    /**
     * volatile makes a value written on one thread visible to readers on other threads.
     */
    private static volatile String sAi = "";
    private static volatile String sFood = "";
    private static volatile String sRecipe = "";
    private static volatile String sDiary = "";

    private DebugH5LoadTracker() {
    }

    public static void setAi(String url) {
        sAi = normalize(url);
    }

    public static void setFood(String url) {
        sFood = normalize(url);
    }

    public static void setRecipe(String url) {
        sRecipe = normalize(url);
    }

    public static void setDiary(String url) {
        sDiary = normalize(url);
    }

    public static String ai() {
        return sAi;
    }

    public static String food() {
        return sFood;
    }

    public static String recipe() {
        return sRecipe;
    }

    public static String diary() {
        return sDiary;
    }

    /**
     * Null or empty becomes "", and anything else is trimmed.
     */
    private static String normalize(String url) {
        return TextUtils.isEmpty(url) ? "" : url.trim();
    }
}

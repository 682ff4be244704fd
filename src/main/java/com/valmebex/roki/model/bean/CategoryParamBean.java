package com.valmebex.roki.model.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson shape of a "more modes" function's {@code functionParams}: the mode ({@code param}) and,
 * under {@code otherSelected}, categories (e.g. food kinds) each with sections of temperature/time
 * settings. Gson fills param, otherSelected and the optional categoryArray/defaultCategory;
 * ModeTypeHelper then fills {@link #valueMap}, {@link #cateoryParamMap} (key: category + section
 * title) and the section titles.
 */
public class CategoryParamBean {

    private ParamBean param;
    private JsonObject otherSelected;
    @SerializedName("categoryArray")
    private List<String> categoryArray;
    @SerializedName("defaultCategory")
    private String defaultCategory;

    /** Value of each category, by category name. */
    public transient Map<String, Integer> valueMap = new LinkedHashMap<>();
    /** Settings of each section, by category name + section title. */
    public transient Map<String, ParamBean> cateoryParamMap = new LinkedHashMap<>();
    /** Section titles of each category, in order. */
    public transient Map<String, List<String>> subTitleMap = new LinkedHashMap<>();

    public CategoryParamBean() {
    }

    public ParamBean getParam() {
        return param;
    }

    /** The categories to read: the config's categoryArray, else the keys under otherSelected. */
    public List<String> getCategoryArray() {
        if (categoryArray != null && !categoryArray.isEmpty()) return categoryArray;
        List<String> keys = new ArrayList<>();
        if (otherSelected != null) keys.addAll(otherSelected.keySet());
        return keys;
    }

    /** The config's defaultCategory, else the first category; "" when there is none. */
    public String getDefaultCategory() {
        if (defaultCategory != null && !defaultCategory.isEmpty()) return defaultCategory;
        List<String> categories = getCategoryArray();
        return categories.isEmpty() ? "" : categories.get(0);
    }

    public void addSubTitle(String category, String title) {
        ensureMaps();
        List<String> titles = subTitleMap.get(category);
        if (titles == null) {
            titles = new ArrayList<>();
            subTitleMap.put(category, titles);
        }
        if (!titles.contains(title)) titles.add(title);
    }

    /** Section titles of category (empty when none). */
    public List<String> getSubTitles(String category) {
        ensureMaps();
        List<String> titles = subTitleMap.get(category);
        return titles == null ? new ArrayList<>() : titles;
    }

    private void ensureMaps() {
        if (valueMap == null) valueMap = new LinkedHashMap<>();
        if (cateoryParamMap == null) cateoryParamMap = new LinkedHashMap<>();
        if (subTitleMap == null) subTitleMap = new LinkedHashMap<>();
    }

    /** Settings: mode code, temperature and time choices ([min, max]) and their defaults. */
    public static class ParamBean {
        private ValueBean model;
        private ListBean setTemp;
        private ValueBean defaultSetTemp;
        private ListBean setTime;
        private ValueBean defaultSetTime;

        public ValueBean getModel() {
            return model;
        }

        public ListBean getSetTemp() {
            return setTemp;
        }

        public ValueBean getDefaultSetTemp() {
            return defaultSetTemp;
        }

        public ListBean getSetTime() {
            return setTime;
        }

        public ValueBean getDefaultSetTime() {
            return defaultSetTime;
        }
    }

    public static class ValueBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class ListBean {
        private List<Integer> value;

        public List<Integer> getValue() {
            return value;
        }
    }
}

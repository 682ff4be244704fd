package com.valmebex.roki.net.request.bean;

import java.io.Serializable;

/**
 * The cloud's detail reply for a curve recipe: data holds its id, name, cover, step list
 * (multiStep, a JSON array as text), device type name and time.
 */
public class RecipeDetailBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int id;
        private String name;
        private String coverImg;
        private String multiStep;
        private String deviceTypeName;
        private int time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getMultiStep() {
            return multiStep;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public int getTime() {
            return time;
        }
    }
}

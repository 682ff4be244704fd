/*
 * Holds the voice endpoint-detection settings: a resource path, a pause time, hw and a full-mode
 * flag. They are filled either through setters on a default instance or through the nested Builder
 * and create. getJsonConfig passes the whole instance to do_.a().a, so its output reflects
 * whatever the fields hold at the moment of the call.
 */
package com.quavador.libcomm.bean.vad;

import com.quavador.Ra.do_;

/**
 * VAD中端点检测自定义属性
 */

public class VadConfig {
    public String resBinPath;
    /**
     * The value 500 applies only to the no-argument constructor. The Builder's own pauseTime
     * starts at 0, so a VadConfig created from a Builder without setPauseTime gets 0, not 500.
     */
    public int pauseTime = 500;
    public int hw;

    public int getHw() {
        return hw;
    }

    public String getJsonConfig() {
        return do_.a().a(this);
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public String getResBinPath() {
        return resBinPath;
    }

    public boolean isUseFullMode() {
        return useFullMode;
    }

    public void setHw(int hw) {
        this.hw = hw;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setResBinPath(String resBinPath) {
        this.resBinPath = resBinPath;
    }

    public void setUseFullMode(boolean useFullMode) {
        this.useFullMode = useFullMode;
    }

    public boolean useFullMode = false;

    ////////////////////////////////////builder///////////////////////////////


    public VadConfig() {
    }

    /**
     * Copies all four builder fields, overwriting the field initializers, including pauseTime's
     * 500 and useFullMode's false.
     */
    public VadConfig(Builder builder) {
        pauseTime = builder.pauseTime;
        resBinPath = builder.resBinPath;
        useFullMode = builder.useFullMode;
        hw = builder.hw;
    }

    public static final class Builder {
        public String resBinPath;
        public int pauseTime;
        public boolean useFullMode;
        public int hw;

        public Builder() {
        }

        public VadConfig create() {
            return new VadConfig(this);
        }

        public Builder setHw(int hw) {
            this.hw = hw;
            return this;
        }

        public Builder setPauseTime(int val) {
            pauseTime = val;
            return this;
        }

        public Builder setResBinPath(String val) {
            resBinPath = val;
            return this;
        }

        public Builder setUseFullMode(boolean val) {
            useFullMode = val;
            return this;
        }
    }
}

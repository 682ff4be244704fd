package com.valmebex.roki.net.request.bean;

import java.io.Serializable;

/**
 * One step of a shared curve's modelParams JSON: mode name, upper temperature and time in seconds
 * (both as text, as the cloud sends them).
 */
public class MutilStepItem implements Serializable {
    private String modelName;
    private String upTemperature;
    private String time;

    public String getModelName() {
        return modelName;
    }

    public String getUpTemperature() {
        return upTemperature;
    }

    public String getTime() {
        return time;
    }
}

package com.valmebex.roki.model;

/** A mode's chosen temperature and time, as the wheels show them. */
public class NormalModeItemMsg {

    private String temperature;
    private String time;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

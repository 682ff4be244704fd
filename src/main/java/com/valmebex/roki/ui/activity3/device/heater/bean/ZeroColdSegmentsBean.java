package com.valmebex.roki.ui.activity3.device.heater.bean;

/**
 * Holds one time segment: a days-of-week string with a start and an end time, all kept as text.
 */
public class ZeroColdSegmentsBean {
    public String daysOfWeek;
    public String startTime;
    public String endTime;

    public ZeroColdSegmentsBean(String daysOfWeek, String startTime, String endTime) {
        this.daysOfWeek = daysOfWeek;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves all three fields null until they are assigned.
     */
    public ZeroColdSegmentsBean() {
    }
}

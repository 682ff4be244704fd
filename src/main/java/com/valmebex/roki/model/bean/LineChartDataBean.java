package com.valmebex.roki.model.bean;

import java.util.Objects;

/**
 * One point of a cooking curve: time in seconds (x), temperature (y), and for pot curves the
 * stove gear and control mode recorded at that time. {@code isDelete} is the mark the Douglas
 * thinning sets on points it drops (1 = drop).
 */
public class LineChartDataBean {
    public float xValue;
    public float yValue;
    public int gear;
    public int control;
    private int isDelete;

    public LineChartDataBean() {
    }

    public LineChartDataBean(float xValue, float yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public LineChartDataBean(float xValue, float yValue, int gear, int control) {
        this.xValue = xValue;
        this.yValue = yValue;
        this.gear = gear;
        this.control = control;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /** Points are equal when time, temperature, gear and mode are; the delete mark is ignored. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineChartDataBean)) return false;
        LineChartDataBean that = (LineChartDataBean) o;
        return Float.compare(that.xValue, xValue) == 0
                && Float.compare(that.yValue, yValue) == 0
                && gear == that.gear
                && control == that.control;
    }

    @Override
    public int hashCode() {
        return Objects.hash(xValue, yValue, gear, control);
    }

    @Override
    public String toString() {
        return "LineChartDataBean{x=" + xValue + ", y=" + yValue + ", gear=" + gear + ", control=" + control + '}';
    }
}

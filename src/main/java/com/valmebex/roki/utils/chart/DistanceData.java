package com.valmebex.roki.utils.chart;

/**
 * A point's index in the curve and its perpendicular distance to the current segment (Douglas).
 */
public class DistanceData {
    private final int index;
    private final double distance;

    public DistanceData(int index, double distance) {
        this.index = index;
        this.distance = distance;
    }

    public int getIndex() {
        return index;
    }

    public double getDistance() {
        return distance;
    }
}

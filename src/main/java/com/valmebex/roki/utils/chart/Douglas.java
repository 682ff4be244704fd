/*
 * Thins line chart points with the Douglas-Peucker method. For the line between the first and last
 * point, the farthest point in between becomes a split point if it lies at or beyond the
 * threshold; otherwise every point in between is flagged as deleted. The flags are set on the
 * caller's beans, and the list is held in a shared static field during a run. getDouglasData
 * repeats the thinning with the threshold grown by 10% each pass until at most 11 points remain.
 */
package com.valmebex.roki.utils.chart;

import com.blankj.utilcode.util.CollectionUtils;
import com.valmebex.roki.model.bean.LineChartDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 道格拉斯-普克算法抽稀数据
 */
public class Douglas {
    /**
     * Perpendicular distance below which intermediate points are dropped; getDouglasData raises
     * it while thinning and restores the initial value before returning.
     */
    private static double DISTANCE_THRESHOLD = 0.00001;

    /**
     * Set by toDilute and searched by markDeletePoints through indexOf, so runs must not
     * interleave.
     */
    private static List<LineChartDataBean> points = new ArrayList<>();

    private static void markDeletePoints(LineChartDataBean start, LineChartDataBean end) {
        double x1 = start.xValue;
        double y1 = start.yValue;
        double x2 = end.xValue;
        double y2 = end.yValue;
        double sqrt = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        // A, B and C describe the line through start and end, divided by its length, so the
        // expression below gives each point's perpendicular distance to it.
        double A = (x1 - x2) / sqrt;
        double B = (y2 - y1) / sqrt;
        double C = (y1 * x2 - x1 * y2) / sqrt;

        int startIndex = points.indexOf(start);
        int endIndex = points.indexOf(end);
        int index = startIndex + 1;
        if (endIndex == index) {
            return;
        }

        List<DistanceData> distanceDataList = new ArrayList<>();
        double sqrtAB = Math.pow(A, 2) + Math.pow(B, 2);
        for (int i = index; i < endIndex; i++) {
            double distance = Math.abs((A * points.get(i).yValue + B * points.get(i).xValue + C) / Math.sqrt(sqrtAB));
            distanceDataList.add(new DistanceData(i, distance));
        }
        double maxDistance = distanceDataList.stream().map(DistanceData::getDistance).max((o1, o2) -> o1.compareTo(o2)).isPresent()
                ? distanceDataList.stream().map(DistanceData::getDistance).max((o1, o2) -> o1.compareTo(o2)).get() : 0;
        if (maxDistance < DISTANCE_THRESHOLD) {
            for (int i = index; i < endIndex; i++) {
                points.get(i).setIsDelete(1);
            }
        } else {
            // On ties, the first, lowest-index point becomes the split.
            List<DistanceData> collect = distanceDataList.stream().filter(it -> it.getDistance() == maxDistance).collect(Collectors.toList());
            int mid = collect.get(0).getIndex();
            LineChartDataBean midPoint = points.get(mid);
            markDeletePoints(start, midPoint);
            markDeletePoints(midPoint, end);
        }
    }

    public static List<LineChartDataBean> toDilute(List<LineChartDataBean> waitFilterPoints) {
        points = waitFilterPoints;
        if (!CollectionUtils.isEmpty(points)) {
            LineChartDataBean firstPoint = points.get(0);
            LineChartDataBean lastPoint = points.get(points.size() - 1);
            markDeletePoints(firstPoint, lastPoint);
        }

        // The two endpoints are never flagged, and an empty input gives an empty result.
        return points.stream().filter(it -> it.getIsDelete() != 1).collect(Collectors.toList());
    }

    public static List<LineChartDataBean> getDouglasData(List<LineChartDataBean> lineChartDataBeans) {
        List<LineChartDataBean> douglasPoints = toDilute(lineChartDataBeans);
        // Beans flagged in earlier passes stay dropped, so each pass only thins the survivors
        // further.
        while (douglasPoints.size() > 11) {
            DISTANCE_THRESHOLD = DISTANCE_THRESHOLD * 1.1;
            douglasPoints = getDouglasData(douglasPoints);
        }
        DISTANCE_THRESHOLD = 0.00001;
        return douglasPoints;
    }

}

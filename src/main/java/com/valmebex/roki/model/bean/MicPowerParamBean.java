package com.valmebex.roki.model.bean;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MicPowerParamBean {
    /**
     * cmd : 2
     * desc : 不同菜谱不同步骤时间情况下， 蒸烤箱不同功率下的 时间配置，默认需要根据一定比例从最短时间，延长到最长时间。
     * micPowers : [1,2,3,4,5]
     * times : [{"maxTime":600,"minuteTime":{"defaultValue":6,"maxValue":30,"minValue":0,"step":5},"secTimes":{"defaultValue":30,"maxValue":50,"minValue":0,"step":15}},{"maxTime":3600,"minuteTime":{"defaultValue":60,"maxValue":96,"minValue":8,"step":12},"secTimes":{"defaultValue":30,"maxValue":50,"minValue":0,"step":15}}]
     */

    public int cmd;
    public String desc;
    public Integer[] micPowers;
    public SparseArray<MicPoserInfo> times;
    public int model;
    public int defaultMicPowerValue;

    public static class MicPoserInfo {

        /**
         * maxTime : 600
         * minuteTime : {"defaultValue":6,"maxValue":30,"minValue":0,"step":5}
         * secTimes : {"defaultValue":30,"maxValue":50,"minValue":0,"step":15}
         */

        public int maxTime;
        public TimeValueInfo minuteTime;
        public TimeValueInfo secTimes;

    }

    public static class TimeValueInfo {


        /**
         * defaultValue : 6
         * maxValue : 30
         * minValue : 0
         * step : 5
         */

        public int defaultValue;
        public int maxValue;
        public int minValue;
        public int step;

        /**
         * Lists every integer from minValue to maxValue inclusive, ignoring step; for min 0 and
         * max 30 that is 31 entries. Empty when maxValue is below minValue.
         */
        public List<Integer> getTimeList() {
            List<Integer> time = new ArrayList<>();
            for (int i = minValue; i <= maxValue; i++) {
                time.add(i);
            }
            return time;
        }

        /**
         * Index is counted in positions of getTimeList, so it lines up with that list for any
         * step. With default 6, min 0 and step 5 the index is 6.
         */
        public int getDefaultIndex() {
            // A zero step returns index 0.
            if (step == 0) {
                return 0;
            } else {
                int index;
                if (defaultValue > maxValue) {
                    index=maxValue-minValue;
                } else if (defaultValue < minValue) {
                    index=0;
                } else {
                    index = defaultValue - minValue;
                }

                // Clamps a negative index, which arises when maxValue is below minValue.
                return index>=0?index:0;
            }
        }
    }
}

package com.valmebex.roki.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of the {@code functionParams} of an oven's EXP mode (separate upper and lower
 * temperature), e.g. {@code {"param":{"model":{"value":"14"},"upTemp":{"value":[100,230]},
 * "upTempDefault":{"value":"180"},"downTemp":{"value":[100,230]},"downTempDefault":{"value":"180"},
 * "minute":{"value":[1,300]},"minuteDefault":{"value":"30"},"tempDiff":{"value":"30"}}}}.
 */
public class OvenExpParamBean implements Serializable {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean implements Serializable {
        private ValueBean model;
        private ValueBean desc;
        private ListBean upTemp;
        private ValueBean upTempDefault;
        private ListBean downTemp;
        private ValueBean downTempDefault;
        private ListBean minute;
        private ValueBean minuteDefault;
        /** Largest allowed difference between upper and lower temperature. */
        private ValueBean tempDiff;
        /** Temperature from which the difference rule applies. */
        private ValueBean tempStart;
        /** Lowest lower temperature. */
        private ValueBean tempMin;

        public ValueBean getModel() {
            return model;
        }

        public ValueBean getDesc() {
            return desc;
        }

        public ListBean getUpTemp() {
            return upTemp;
        }

        public ValueBean getUpTempDefault() {
            return upTempDefault;
        }

        public ListBean getDownTemp() {
            return downTemp;
        }

        public ValueBean getDownTempDefault() {
            return downTempDefault;
        }

        public ListBean getMinute() {
            return minute;
        }

        public ValueBean getMinuteDefault() {
            return minuteDefault;
        }

        public ValueBean getTempDiff() {
            return tempDiff;
        }

        public ValueBean getTempStart() {
            return tempStart;
        }

        public ValueBean getTempMin() {
            return tempMin;
        }

        /** Upper temperature choices [min, max(, step)]. */
        public List<Integer> getTopTempRange() {
            return upTemp == null ? null : upTemp.getValue();
        }

        /** Time choices in minutes [min, max(, step)]. */
        public List<Integer> getTimeRange() {
            return minute == null ? null : minute.getValue();
        }

        public String getTopTempDefaultValue() {
            return upTempDefault == null ? null : upTempDefault.getValue();
        }

        /** Default lower temperature, or null when the mode has none. */
        public String getBottomTempDefaultValue() {
            return downTempDefault == null ? null : downTempDefault.getValue();
        }

        public String getTimeDefaultValue() {
            return minuteDefault == null ? null : minuteDefault.getValue();
        }
    }

    public static class ValueBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ListBean implements Serializable {
        private List<Integer> value;

        public List<Integer> getValue() {
            return value;
        }

        public void setValue(List<Integer> value) {
            this.value = value;
        }
    }
}

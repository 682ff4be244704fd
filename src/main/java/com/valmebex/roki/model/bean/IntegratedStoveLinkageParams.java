/*
 * Holds a nested parameter set in which each entry pairs a paramType tag with a value.
 */
package com.valmebex.roki.model.bean;

import java.util.List;

public class IntegratedStoveLinkageParams {

    public ParamDTO param;

    public static class ParamDTO {
        public MinuteDefaultDTO title;
        public MinuteDefaultDTO desc;
        public MinuteDefaultDTO minuteDefault;
        public MinuteDTO minute;
        public MinuteDefaultDTO tips;

        public static class MinuteDefaultDTO {
            public String paramType;
            public String value;
        }

        /**
         * Only minute uses this shape: its value is a list of integers rather than a single
         * string.
         */
        public static class MinuteDTO {
            public String paramType;
            public List<Integer> value;
        }
    }
}

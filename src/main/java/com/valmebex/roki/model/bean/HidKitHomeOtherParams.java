package com.valmebex.roki.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of the voice kit's (HidKit) "other function" {@code functionParams}: its steps, each with tag, name and
 * description as value entries.
 */
public class HidKitHomeOtherParams implements Serializable {

    private List<StepsBean> steps;

    public List<StepsBean> getSteps() {
        return steps;
    }

    public static class StepsBean implements Serializable {
        private ValueBean tag;
        private ValueBean name;
        private ValueBean desc;

        public ValueBean getTag() {
            return tag;
        }

        public ValueBean getName() {
            return name;
        }

        public ValueBean getDesc() {
            return desc;
        }
    }

    public static class ValueBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }
    }
}

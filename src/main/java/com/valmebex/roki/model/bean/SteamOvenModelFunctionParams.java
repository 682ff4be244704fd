package com.valmebex.roki.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson shape of a steam oven function's {@code functionParams} (device configuration): the mode
 * code and, per setting, its default and its list of choices, e.g.
 * {@code {"deepMicrowave":0,"param":{"model":{"value":"2"},"setTemp":{"value":[35,100]},
 * "defaultSetTemp":{"value":"100"},"setTime":{"value":[1,90]},"defaultSetTime":{"value":"20"}}}}.
 */
public class SteamOvenModelFunctionParams implements Serializable {

    /** 1 when the mode is the deep microwave combination. */
    private int deepMicrowave;
    private ParamBean param;

    public int getDeepMicrowave() {
        return deepMicrowave;
    }

    public void setDeepMicrowave(int deepMicrowave) {
        this.deepMicrowave = deepMicrowave;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean implements Serializable {
        private ValueBean model;
        private ListBean setTemp;
        private ValueBean defaultSetTemp;
        private ListBean setTime;
        private ValueBean defaultSetTime;
        private ListBean setWeight;
        private ValueBean defaultSetWeight;
        private TitleListBean setSteam;
        private ValueBean defaultSetSteam;

        public ValueBean getModel() {
            return model;
        }

        public ListBean getSetTemp() {
            return setTemp;
        }

        public ValueBean getDefaultSetTemp() {
            return defaultSetTemp;
        }

        public ListBean getSetTime() {
            return setTime;
        }

        public ValueBean getDefaultSetTime() {
            return defaultSetTime;
        }

        public ListBean getSetWeight() {
            return setWeight;
        }

        public ValueBean getDefaultSetWeight() {
            return defaultSetWeight;
        }

        public TitleListBean getSetSteam() {
            return setSteam;
        }

        public ValueBean getDefaultSetSteam() {
            return defaultSetSteam;
        }
    }

    /** A single value kept as a string. */
    public static class ValueBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** Choices of a setting: usually [min, max] or [min, max, step]. */
    public static class ListBean implements Serializable {
        private List<Integer> value;

        public List<Integer> getValue() {
            return value;
        }

        public void setValue(List<Integer> value) {
            this.value = value;
        }
    }

    /** Steam levels and their titles (e.g. 1,2,3 → 小,中,大). */
    public static class TitleListBean extends ListBean {
        private List<String> title;

        public List<String> getTitle() {
            return title;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }
    }
}

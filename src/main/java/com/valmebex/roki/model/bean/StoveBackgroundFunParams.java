package com.valmebex.roki.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson shape of a stove head's {@code functionParams} in the device background config:
 * {@code param} maps gear numbers "0"…"9" to their labels (e.g. "5" → {"value":"大火"}), and
 * {@code temp} maps pot temperature states to ranges, e.g.
 * {@code {"empty":{"value":"0-60"},"热锅":{"value":"60-150"}}} ("empty" is the dry pot state).
 */
public class StoveBackgroundFunParams {

    public String support;
    public Slot title;
    private Param param;
    private Map<String, Slot> temp;

    public Param getParam() {
        return param;
    }

    public Map<String, Slot> getTemp() {
        return temp;
    }

    /** A label entry: its type and text (or, under temp, its "min-max" range). */
    public static class Slot {
        public String paramType;
        public String value;
    }

    /** Gear labels by gear number. */
    public static class Param {
        @SerializedName("0")
        private Slot _$0;
        @SerializedName("1")
        private Slot _$1;
        @SerializedName("2")
        private Slot _$2;
        @SerializedName("3")
        private Slot _$3;
        @SerializedName("4")
        private Slot _$4;
        @SerializedName("5")
        private Slot _$5;
        @SerializedName("6")
        private Slot _$6;
        @SerializedName("7")
        private Slot _$7;
        @SerializedName("8")
        private Slot _$8;
        @SerializedName("9")
        private Slot _$9;

        public Slot get_$0() { return _$0; }
        public Slot get_$1() { return _$1; }
        public Slot get_$2() { return _$2; }
        public Slot get_$3() { return _$3; }
        public Slot get_$4() { return _$4; }
        public Slot get_$5() { return _$5; }
        public Slot get_$6() { return _$6; }
        public Slot get_$7() { return _$7; }
        public Slot get_$8() { return _$8; }
        public Slot get_$9() { return _$9; }

        /** The label slot of gear level (0–9), or null. */
        public Slot get(int level) {
            switch (level) {
                case 0: return _$0;
                case 1: return _$1;
                case 2: return _$2;
                case 3: return _$3;
                case 4: return _$4;
                case 5: return _$5;
                case 6: return _$6;
                case 7: return _$7;
                case 8: return _$8;
                case 9: return _$9;
                default: return null;
            }
        }
    }
}

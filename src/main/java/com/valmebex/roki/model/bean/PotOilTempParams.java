package com.valmebex.roki.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of the smart pot's temperature-controlled cooking: the stages of a recorded curve
 * sent back to the stove/pot, and the function parameters (oil temperature tips) of the pot's
 * device config.
 */
public class PotOilTempParams implements Serializable {

    /**
     * One stage of a pot curve: duration or start time in seconds (as the parser gives it), target
     * temperature, stove control mode and gear. gear stays null until a gear is known.
     */
    public static class SetPotCurveStageParams implements Serializable {
        public int time;
        public Integer temp;
        public Integer control;
        public Integer gear;

        public SetPotCurveStageParams() {
        }

        public SetPotCurveStageParams(int time, int temp, int control) {
            this.time = time;
            this.temp = temp;
            this.control = control;
        }

        public SetPotCurveStageParams(int time, int temp, int control, int gear) {
            this(time, temp, control);
            this.gear = gear;
        }

        @Override
        public String toString() {
            return "SetPotCurveStageParams{time=" + time + ", temp=" + temp + ", control=" + control + ", gear=" + gear + '}';
        }
    }

    /** functionParams of the oil temperature function: tip texts by temperature range. */
    public static class FunctionParamsBean implements Serializable {
        public List<TipsBean> tips;
    }

    /** A half-open temperature range [min, max) and the tip shown for it. */
    public static class TipsBean implements Serializable {
        public float min;
        public float max;
        public String tips;
    }
}

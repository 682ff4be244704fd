/*
 * Carries one power-level entry for a recipe step, with all three values set at once by its
 * constructor.
 */
package com.valmebex.roki.model.bean;

/**
 * 微蒸烤智能菜谱，步骤中功率档位信息
 */
public class CookElectricStepBean {

    /**
     * 步骤中的某个时间
     */
    public int stepTime;
    /**
     * 这个步骤中对应的档位
     */
    public int electricModel;
    /**
     * 这步骤中 档位对应的时间情况
     */
    public int electricTime;

    /**
     * All three arguments are plain ints in field order, so swapping two of them still compiles.
     */
    public CookElectricStepBean(int stepTime, int electricModel, int electricTime) {
        this.stepTime = stepTime;
        this.electricModel = electricModel;
        this.electricTime = electricTime;
    }
}

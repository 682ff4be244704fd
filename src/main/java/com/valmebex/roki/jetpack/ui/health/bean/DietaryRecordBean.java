/*
 * Plain holder of public, nullable fields for diet, exercise and target values, with no logic of
 * its own.
 */
package com.valmebex.roki.jetpack.ui.health.bean;

public class DietaryRecordBean {

    public Integer availIngestedValue;
    public Integer targetValue;
    public Integer exerciseValue;
    public Integer dietaryValue;
    public Integer hkBind;
    public Double hkValue;

}

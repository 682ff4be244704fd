// Stand-in for HMS Health Kit's com.huawei.hms.hihealth.data.DataType (not served).
package com.huawei.hms.hihealth.data;

public class DataType {
    public static final DataType DT_CONTINUOUS_STEPS_DELTA = new DataType("com.huawei.continuous.steps.delta");
    public static final DataType DT_CONTINUOUS_CALORIES_BURNT = new DataType("com.huawei.continuous.calories.burnt");
    public final String name;

    public DataType(String name) {
        this.name = name;
    }
}

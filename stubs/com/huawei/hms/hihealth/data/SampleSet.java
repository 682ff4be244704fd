// Stand-in for HMS Health Kit's com.huawei.hms.hihealth.data.SampleSet (not served): the samples of one data type.
package com.huawei.hms.hihealth.data;

public class SampleSet {
    public final DataType dataType;

    public SampleSet(DataType dataType) {
        this.dataType = dataType;
    }
}

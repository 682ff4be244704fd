// Stand-in for HMS Health Kit's com.huawei.hms.hihealth.DataController (not served). Without HMS Core on the
// device every read fails with SERVICE_MISSING, as the real kit does there.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SampleSet;

import java.util.List;

public class DataController {
    public Task<List<SampleSet>> readTodaySummation(List<DataType> dataTypes) {
        return new Task<>(null, new ApiException(ApiException.SERVICE_MISSING, "HMS Core not available"));
    }
}

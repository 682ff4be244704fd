// Stand-in for HMS Account Kit's com.huawei.hms.support.account.service.AccountAuthService (not served). Without HMS
// Core on the device there is no authorization to cancel: the task fails with SERVICE_MISSING.
package com.huawei.hms.support.account.service;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class AccountAuthService {
    public Task<Void> cancelAuthorization() {
        return new Task<>(null, new ApiException(ApiException.SERVICE_MISSING, "HMS Core not available"));
    }
}

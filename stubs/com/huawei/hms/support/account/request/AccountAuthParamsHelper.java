// Stand-in for HMS Account Kit's com.huawei.hms.support.account.request.AccountAuthParamsHelper (not served).
package com.huawei.hms.support.account.request;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParamsHelper {
    private boolean accessToken;
    private List scopes = new ArrayList();

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List scopes) {
        this.scopes = scopes;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken, scopes);
    }
}

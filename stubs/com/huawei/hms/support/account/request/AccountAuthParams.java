// Stand-in for HMS Account Kit's com.huawei.hms.support.account.request.AccountAuthParams (not served).
package com.huawei.hms.support.account.request;

import java.util.List;

public class AccountAuthParams {
    public final boolean accessToken;
    public final List scopes;

    AccountAuthParams(boolean accessToken, List scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes;
    }
}

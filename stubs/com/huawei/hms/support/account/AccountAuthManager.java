// Stand-in for HMS Account Kit's com.huawei.hms.support.account.AccountAuthManager (not served).
package com.huawei.hms.support.account;

import android.content.Context;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /**
     * Context and params are ignored here, unlike Account Kit.
     */
    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }
}

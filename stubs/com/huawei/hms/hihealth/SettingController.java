// Stand-in for HMS Health Kit's com.huawei.hms.hihealth.SettingController (not served): authorization goes to the
// Huawei OAuth page in a browser.
package com.huawei.hms.hihealth;

import android.content.Intent;
import android.net.Uri;

public class SettingController {
    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://oauth-login.cloud.huawei.com/oauth2/v3/authorize?response_type=code&scope="
                + Uri.encode(String.join(" ", scopes))));
    }
}

// Stand-in for HMS Health Kit's entry com.huawei.hms.hihealth.HuaweiHiHealth (not served).
package com.huawei.hms.hihealth;

import android.content.Context;

public class HuaweiHiHealth {
    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    public static DataController getDataController(Context context) {
        return new DataController();
    }
}

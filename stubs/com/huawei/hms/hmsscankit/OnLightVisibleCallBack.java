// Stand-in for HMS Scan Kit's com.huawei.hms.hmsscankit.OnLightVisibleCallBack (not served).
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}

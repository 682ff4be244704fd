/*
 * Holds three public string fields, each null until a caller assigns it.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class BindBleDeviceParam extends BaseParam {
    public String familyId;
    public String serialNo;
    public String deviceType;


}

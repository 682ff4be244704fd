/*
 * Pairs adCode with deviceGuid, both set through the only constructor, whose two String parameters
 * compile even if swapped.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class UpdateDeviceInfoParam extends BaseParam{
    public String adCode;
    public String deviceGuid;

    public UpdateDeviceInfoParam(String adCode, String deviceGuid) {
        this.adCode = adCode;
        this.deviceGuid = deviceGuid;
    }
}

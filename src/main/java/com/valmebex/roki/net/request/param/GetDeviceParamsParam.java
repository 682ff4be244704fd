/*
 * Bundles three strings set by its only constructor, so each instance is built with all three,
 * though null values pass through unchecked.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class GetDeviceParamsParam extends BaseParam {
    public String userId;
    public String deviceType;
    public String deviceCategory;

    public GetDeviceParamsParam(String userId, String deviceType, String deviceCategory) {
        this.userId = userId;
        this.deviceType = deviceType;
        this.deviceCategory = deviceCategory;
    }
}

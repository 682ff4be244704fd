/*
 * Request parameter that sets a collect flag for one device type.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseParam;

public class SetCollectInstructParam extends BaseParam {


    public boolean collectStatus;
    public String deviceType;


    /**
     * The argument order is deviceType first, then collectStatus.
     */
    public SetCollectInstructParam(String deviceType, boolean collectStatus) {
        this.deviceType = deviceType;
        this.collectStatus = collectStatus;
    }
}

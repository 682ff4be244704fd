/*
 * Holds a linkage configuration of source and target devices plus three boolean switches
 * defaulting to false; linkType starts at 3 unless overwritten.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

/**
 * 设置联动配置
 */
public class SetLinkageConfigParam extends BaseParam {
    /**
     * 联动类型
     */
    public int linkType = 3;
    /**
     * 设备ID
     */
    public String deviceGuid;
    /**
     * 目标设备ID
     */
    public String targetGuid;
    /**
     * 目标设备名称
     */
    public String targetDeviceName;
    /**
     * 是否启用
     */
    public boolean enabled;

    public boolean doorOpenEnabled;

    public boolean holidayModeEnabled;
}

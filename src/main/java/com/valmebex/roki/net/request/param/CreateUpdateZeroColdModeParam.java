/*
 * Six public fields set directly by callers; times and weekdays are plain strings with no checking
 * here.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class CreateUpdateZeroColdModeParam extends BaseParam {
    public String userId;
    public String deviceGuid;
    public Integer id;
    public String daysOfWeek;
    public String startTime;
    public String endTime;
}

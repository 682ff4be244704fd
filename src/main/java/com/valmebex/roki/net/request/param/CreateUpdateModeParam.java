/*
 * Six public fields; the boxed Integer ones stay null, not zero, when left unset.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class CreateUpdateModeParam extends BaseParam {
    public String userId;
    public String deviceGuid;
    public String name;
    public Integer temperature;
    public Integer waterYield;
    public Integer id;

}

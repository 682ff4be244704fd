package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class DishNoticeSwithParam extends BaseParam {
    /**
     * userId
     */
    public String userId;
    /**
     * deviceGuid
     */
    public String deviceGuid;
    /**
     * rinse : true
     * dishLiquid : true
     * salt : true
     */

    public boolean rinse;
    /**
     * Plain booleans default to false, so any switch the caller does not set is sent as off.
     */
    public boolean dishLiquid;
    public boolean salt;

}

/*
 * Holds query fields; the int type defaults to 0 while every string starts null.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class DishHistoryDataParam extends BaseParam {

    public String deviceGuid;
    public String et;
    public String queryDate;
    public String st;
    public int type;

}

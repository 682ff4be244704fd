/*
 * Bean whose payload reuses the DishNoticeSwithParam request type, so both directions share one
 * shape.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.request.param.DishNoticeSwithParam;

public class DishNotiSwConfig extends BaseBean {

    public DishNoticeSwithParam payload;
}

/*
 * Bean whose data field carries a single string value.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;

public class DeviceDefultNameBean extends BaseBean {

    public String data;
}

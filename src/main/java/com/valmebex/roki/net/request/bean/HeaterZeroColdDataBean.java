/*
 * Bean whose payload is one boxed Integer, null when the key is missing.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;

public class HeaterZeroColdDataBean extends BaseBean {

    public Integer payload;

}

/*
 * Bean whose payload reuses the SetLinkageConfigParam request type as its shape.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.request.param.SetLinkageConfigParam;

public class LinkageConfig extends BaseBean {

    public SetLinkageConfigParam payload;
}

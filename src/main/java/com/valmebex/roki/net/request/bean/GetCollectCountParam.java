/*
 * Request parameter carrying only a user id, set through its single constructor.
 */
package com.valmebex.roki.net.request.bean;

import com.valmebex.roki.net.base.BaseParam;

public class GetCollectCountParam extends BaseParam {

    public GetCollectCountParam(String userId) {
        this.userId = userId;
    }

    public String userId;

}

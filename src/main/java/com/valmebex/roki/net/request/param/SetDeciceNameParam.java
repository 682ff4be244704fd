/*
 * Four strings set by the only constructor; since all are String, swapped arguments still compile,
 * so callers must keep its exact order.
 */
package com.valmebex.roki.net.request.param;

import com.valmebex.roki.net.base.BaseParam;

public class SetDeciceNameParam extends BaseParam {

    public String userId;
    public String guid;
    public String name;
    public String familyId;

    public SetDeciceNameParam(String userId, String guid, String name, String familyId) {
        this.userId = userId;
        this.guid = guid;
        this.name = name;
        this.familyId = familyId;
    }
}

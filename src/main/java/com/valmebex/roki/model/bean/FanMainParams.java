package com.valmebex.roki.model.bean;

import java.io.Serializable;

/**
 * Gson shape of a range hood main function's {@code functionParams} (integrated stove fan gears):
 * {@code {"param":{"power":{"paramType":"...","value":"2"}}}} — the gear the function sets, as a
 * string.
 */
public class FanMainParams implements Serializable {
    public ParamBean param;

    public static class ParamBean implements Serializable {
        public PowerBean power;
    }

    public static class PowerBean implements Serializable {
        public String paramType;
        public String value;
    }
}

package com.valmebex.roki.model.bean;

import java.io.Serializable;

/**
 * Gson shape of a range hood function's {@code functionParams} (gears, kitchen cleaning):
 * {@code {"param":{"power":{"value":2}}}} — the fan level the function sets.
 */
public class FanKitchenCleanParams implements Serializable {
    public ParamBean param;

    public static class ParamBean implements Serializable {
        public PowerBean power;
    }

    public static class PowerBean implements Serializable {
        public String paramType;
        /** Fan level, compared with the hood's level. */
        public int value;
    }
}

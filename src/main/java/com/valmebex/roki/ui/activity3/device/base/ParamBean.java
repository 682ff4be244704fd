package com.valmebex.roki.ui.activity3.device.base;

/**
 * The "order" block of a device function's functionParams JSON: which tab (module) it sits on and its place there.
 */
public class ParamBean {

    public OrderBean order;

    public static class OrderBean {
        public int module;
        public int order;
    }
}

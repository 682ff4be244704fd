/*
 * Holds a list of described, ordered functions together with a separate order value, all as plain
 * public fields.
 */
package com.valmebex.roki.ui.activity3.device.fan.bean;

import java.util.List;

public class LinkageBean {
    public List<Function> function;
    public Order order;

    public static class Function {
        public int order;
        public String des;
    }

    public static class Order {
        public int order;
    }
}

package com.valmebex.roki.ui.activity3.device.base;

/**
 * The "yxgn" (hood-dishwasher linkage) block of the dishwasher's linkage function's functionParams
 * JSON: its description text and the linked functions it offers.
 */
public class DishLinkParamBean {

    public YxgnBean yxgn;

    public static class YxgnBean {
        public String content;
        public FuncBean func;
    }

    /** Linked functions; opendoor (open the door after the wash) is absent when the device lacks it. */
    public static class FuncBean {
        public Object opendoor;
    }
}

package com.valmebex.roki.ui.activity3.device.base.adapter.bean;

/** One key/value of a work page's top row, with its unit ("℃", "min", "s") and an extra line. */
public class WorkModeBean {
    public String key;
    public String value;
    public String unit;
    public String aux;
    /** For unit "s": show the value (whole seconds) formatted as a duration. */
    public boolean autoFormat;
}

/*
 * Holds the Chinese labels for Monday through Sunday as shared string constants, which are
 * implicitly static and final.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

public interface SerilizerParam {
    String weekOne = "周一";
    String weekTwo = "周二";
    String weekThree = "周三";
    String weekFour = "周四";
    String weekFive = "周五";
    String weekSix = "周六";
    String weekSun = "周日";
}

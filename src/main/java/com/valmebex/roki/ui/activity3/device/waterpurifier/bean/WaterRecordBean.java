/*
 * Plain holder with no serialization annotations: a double total, two strings and an int.
 */
package com.valmebex.roki.ui.activity3.device.waterpurifier.bean;

public class WaterRecordBean {

    public double waterTotal;
    public String temp;
    public String tempColor;
    public int tempValue;

}

package com.valmebex.roki.model.bean;

/**
 * A gas sensor function card: icon resource, title and description.
 */
public class GasParamsTemp {
    public int img;
    public String title;
    public String desc;
}

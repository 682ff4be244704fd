package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A user's own oven program: mode, temperature and minutes.
 */
public class DiyCookbookList implements Serializable {
    public String name;
    public String modeCode;
    public int temp;
    public int minute;
}

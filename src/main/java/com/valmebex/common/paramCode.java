package com.valmebex.common;

import java.io.Serializable;

/**
 * One cooking parameter of a recipe step: its code (e.g. "stoveGear"), display name and value.
 */
public class paramCode implements Serializable {
    public String code;
    public String codeName;
    public int value;
    public String valueName;
}

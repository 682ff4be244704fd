/*
 * Pairs a function code with an int, mapped by field name.
 */
package com.elsaria.plat.pojos.device;

public class FunctionMore {

    public String functionCode;
    public int number;
}

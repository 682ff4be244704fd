/*
 * Same two fields as FunctionMore: a function code and an int.
 */
package com.elsaria.plat.pojos.device;

public class FunctionTop3 {
    public String functionCode;
    public int number;
}

/*
 * Water amount codes as short constants; None is 0xff and the others count up from 0x01.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

public interface WaterPurifierModel {

	public static short None = (short) 0xff;
	public static short One_Kettel = (short) 0x01;
	public static short Half_Kettel = (short) 0x02;
	public static short One_Third_Kettel = (short) 0x03;
}

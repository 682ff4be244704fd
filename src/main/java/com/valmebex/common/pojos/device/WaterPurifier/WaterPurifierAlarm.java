/*
 * Alarm code constants; interface fields are implicitly final, so these values cannot be
 * reassigned.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

public interface WaterPurifierAlarm {

	public static short Kettel_Ok = (short) 0x00ff;
	public static short Filter_Fail = (short) 0x02;
	public static short Water_Leak = (short) 0x03;
	public static short Water_Making = (short) 0x04;
	public static short Water_None = (short) 0x05;
}

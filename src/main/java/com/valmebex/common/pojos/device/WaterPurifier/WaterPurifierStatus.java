/*
 * Work state codes as short constants, None being 0xff and Wait 0x00; Wash (0x04) is declared
 * after AlarmStatus (0x05), so compare by value.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

public interface WaterPurifierStatus {

	public static short None = (short) 0xff;
	public static short Off = (short) 0x01;           // 关机
	public static short On = (short) 0x02;                // 开机
	public static short Purify = (short) 0x03;    // 净水
	public static short AlarmStatus = (short) 0x05;       // 报警中
	public static short Wash = (short) 0x04;        // 冲洗
	public static short Wait = (short) 0x00;            // 待机

}

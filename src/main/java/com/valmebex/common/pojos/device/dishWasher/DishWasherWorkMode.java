/*
 * Defines the dishwasher work modes as short codes numbered 0 to 10. Interface fields are
 * implicitly public, static and final, so these codes act as shared constants.
 */
package com.valmebex.common.pojos.device.dishWasher;

/**
 * 洗碗机工作模式（/ 0：无模式 1：强劲洗 2：日常洗 3：节能洗 4：快速洗 5：智能洗 6:晶蕾洗 7：排水 8：自检 9:风干 10:风干等待）
 *
 */

public interface DishWasherWorkMode {
	short Modeless = 0;   //无模式
	short StrongWash = 1; //强劲洗
	short DailyWash = 2;  //日常洗
	short EnergyWash = 3; //节能洗
	short FastWash = 4;   //快速洗
	short IntelligentWash = 5; //智能洗
	short CrystalWash = 6; //晶蕾洗
	short Drain = 7; //排水
	short SelfTest = 8; //自检
	short Ventilation = 9; //风干
	short VentilationWait = 10; //风干等待
}

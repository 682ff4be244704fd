/*
 * Numeric keys for power, work, light and water-tank control, plus keys from 100 upward for the
 * steam section, mode, temperature and time. The numbers 1 to 8 in the comments are list
 * positions, not the key values.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOnePowerStatusNew {

    //1 电源控制
    short powerCtrlKey = 2;
    //2 工作控制
    short workCtrlKey = 4;
    //3 灯控
    short lightSwitchKey = 8;
    //4 水箱更换
    short SteameOvenWaterChangesKey = 11;
    //5 蒸汽段号
    short sectionNumberKey = 100;
    //6 蒸汽功能模式
    short setSteamModeSendKey = 101;
    //7 蒸汽模式相应温度
    short setSteamTemptureSendKey = 102;
    //8 蒸汽时间模式
    short setSteamTimeSendKey = 104;

}

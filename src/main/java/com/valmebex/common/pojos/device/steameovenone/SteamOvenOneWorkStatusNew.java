/*
 * Newer work-state codes 0 to 6. Their values match SteamOvenOnePowerOnStatusNew: preheat is 2,
 * working is 4 and finish is 6 in both.
 */
package com.valmebex.common.pojos.device.steameovenone;

public class SteamOvenOneWorkStatusNew {

    //未开机
    public static short NoWorkState = 0;
    //预约
    public static short Order = 1;
    //预热中
    public static short PreHeat = 2;
    //预热暂停
    public static short preHeatPause = 3;
    //工作中
    public static short Working = 4;
    //工作暂停
    public static short Pause = 5;
    //完成
    public static short FINISH = 6;

}

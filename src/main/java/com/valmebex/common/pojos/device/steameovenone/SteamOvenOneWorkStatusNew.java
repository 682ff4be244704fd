/*
 * Newer work-state codes 0 to 6. Their values match SteamOvenOnePowerOnStatusNew: preheat is 2,
 * working is 4 and finish is 6 in both.
 */
package com.valmebex.common.pojos.device.steameovenone;

public class SteamOvenOneWorkStatusNew {

    //未开机
    public static int NoWorkState = 0;
    //预约
    public static int Order = 1;
    //预热中
    public static int PreHeat = 2;
    //预热暂停
    public static int preHeatPause = 3;
    //工作中
    public static int Working = 4;
    //工作暂停
    public static int Pause = 5;
    //完成
    public static int FINISH = 6;

}

/*
 * Run-state codes for the newer protocol. Several names share one value: Open, PreWork and
 * waitForWork are all 1, and Working and rerun are both 4. A switch statement can use only one of
 * those names per value.
 */
package com.valmebex.common.pojos.device.steameovenone;

public interface SteamOvenOnePowerOnStatusNew {

    short noWork = 0;
    //0 未开机、关机
    short Off = 0;
    //1 待机
    short Open = 1;
    //1 预约-----> = waitForWork
    short PreWork = 1;
    short waitForWork = 1;
    //2 暂停
    short pause = 2;
    // 2 预热中
    short preWorkHeat = 2;
    // 3 预热暂停
    short preWorkHeatPause = 3;
    // 4 工作中
    short Working = 4;
    // 4 重新运行
    short rerun = 4;
    // 5 工作暂停 蒸汽弹出
    short workPauseSteam = 5;
    // 6 完成
    short finish = 6;
    // 6 增加时间
    short addTimeStaus = 6;
    // 7 本机自检
    short checkSelf = 7;
}

/*
 * Declares short status codes 0 through 10 for an oven's state. Wait and PreSetting have no label
 * comment.
 */
package com.valmebex.common.pojos.device.Oven;

public interface OvenStatus {

    short Wait = 0;
    short Off = 1;  //关机
    short On = 2;   //待机
    short Pause = 3;   //暂停
    short Working = 4; //工作
    short SelfTest = 5; //自检
    short AlarmStatus = 6; //警报
    short Order = 7;   //预约
    short PreSetting = 8;
    short PreHeat = 9;   //预热
    short complete = 10;   //完成
}

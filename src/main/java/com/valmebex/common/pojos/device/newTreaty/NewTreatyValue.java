package com.valmebex.common.pojos.device.newTreaty;

/**
 * 设备上报的值转换成对应的字段
 * 常用的 0 1 2 3 的 powerctrl powerState
 * */

public interface NewTreatyValue {
    /*电源状态提醒    开机   */
    short powerStateValue_On = 2;
    /*等待*/
    short powerStateValue_Await = 1;
    /*电源状态提醒    关机*/
    short powerStateValue_Off = 0;
    /*故障*/
    short powerStateValue_Fault = 3;
    /*test*/
    short powerStateValue_Test = 10;

    /*电源控制 值*/
    short powerCtrlValue_On = 1;

    /*电源控制	值*/
    short powerCtrlValue_Off = 0;
}

/*
 * Fault codes reported by appliances as short values: zero means no fault, and the others name
 * sensor, fan, communication, water level, keypad or heating faults on particular appliance
 * models.
 */
package com.valmebex.common.pojos.device.newTreaty;

/**
 * @Description:各个电器的故障码和故障码内容
 */

public interface NewTreatyFaultCode {
    short noFault = 0;
    /*MC07式样储蒸量不正确*/
    short steamOvenOrderFault = 1;
    /*上温度传感器故障*/
    short upTempeSensorFault = 2;
    /*下温度传感器故障*/
    short downTempeSensorFault = 3;
    /*EC57式样主控板散热风扇故障*/
    short coolingFanFault = 4;
    /*通信故障*/
    short communicationFault = 5;
    /*IM15式样液位传感器故障*/
    short waterLevelSensorFault = 6;
    /*IM15式样按键触摸传感器故障*/
    short keyBoardSensorFault = 7;
    /*OM10式样中温蒸加热管高温报警故障*/
    short highTemperatureAlarmFault = 8;
    /*增熵器电热管温度异常*/
    short abnormalTemperatureHeatingFault = 9;
}

package com.valmebex.common.pojos.device.newTreaty;

/**
 * 功能说明:
 * 与设备的上报事件码进行通信，定义事件码是什么在那个设备
 */

public interface NewTreatyEventCode {
    /*启动工作*/
    short startWork = 1;
    /*暂停工作*/
    short suspendWork = 2;
    /*继续工作*/
    short continueWork = 3;
    /*完成工作*/
    short completeWork = 4;
    /*结束工作*/
    short finishWork = 5;
    /*预约工作*/
    short orderWork = 6;
    /*部件结束提醒*/
    short partEndReminder = 7;
    /*缺水提醒*/
    short waterShortageReminder = 8;
    /*除垢提醒*/
    short descalingReminder = 9;
    /*增压器电热管温度异常提醒*/
    short addSteamReminder = 10;
    /*门控提醒*/
    short doorControlReminder = 11;
}

package com.elsaria.plat;

import com.elsaria.io.msgs.IMsg;

/**
 * Receives the device messages that answer no request of the app (status reports, alarms, events).
 */
public interface INoticeReceiver {

    void onReceivedMsg(IMsg msg);
}

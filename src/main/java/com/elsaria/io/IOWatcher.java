/*
 * Listener that an IONode notifies of each received message and of every open or close of its
 * connection.
 */
package com.elsaria.io;

import com.elsaria.io.msgs.IMsg;

public interface IOWatcher {

    void onMsgReceived(IMsg msg);

    void onConnectionChanged(boolean isOpened);

}

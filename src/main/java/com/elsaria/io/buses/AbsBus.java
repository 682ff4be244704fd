package com.elsaria.io.buses;

import com.elsaria.io.IOWatcher;
import com.elsaria.io.msgs.IMsg;

/**
 * Base of the buses: keeps the watcher and tells it of messages and connection changes.
 */
public abstract class AbsBus implements IBus {

    protected IOWatcher watcher;
    protected volatile boolean isConnected;

    @Override
    public void setWatcher(IOWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    protected void onMsgReceived(IMsg msg) {
        if (watcher != null) watcher.onMsgReceived(msg);
    }

    protected void onConnectionChanged(boolean isOpened) {
        if (isConnected == isOpened) return;
        isConnected = isOpened;
        if (watcher != null) watcher.onConnectionChanged(isOpened);
    }
}

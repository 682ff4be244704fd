/*
 * Contract for an I/O endpoint that opens, closes and sends asynchronously, with each operation
 * reporting completion through its callback. Incoming messages and connection changes go to the
 * watcher that was set, and isConnected answers synchronously.
 */
package com.elsaria.io;

import com.elsaria.IDispose;
import com.elsaria.Initialization;
import com.elsaria.VoidCallback;
import com.elsaria.io.msgs.IMsg;

public interface IONode extends Initialization, IDispose {

    void send(IMsg msg, VoidCallback callback);

    void open(VoidCallback callback);

    void close(VoidCallback callback);

    boolean isConnected();

    void setWatcher(IOWatcher watcher);

}

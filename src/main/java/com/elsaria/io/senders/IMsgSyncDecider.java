/*
 * Strategy that supplies the sync timeout and an integer key for pairing a message with its
 * counterpart.
 */
package com.elsaria.io.senders;

import com.elsaria.io.msgs.IMsg;

public interface IMsgSyncDecider {

    long getSyncTimeout();

    int getPairsKey(IMsg msg);

}

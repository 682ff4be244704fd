package com.valmebex.common.io.device;

import com.elsaria.io.msgs.IMsg;
import com.elsaria.io.senders.IMsgSyncDecider;

/**
 * Pairs a device reply with its request: replies carry the request's message id plus one
 * (190 query -> 191 status, 192 set -> 193 reply, 146 -> 147 ...), so both map to the request id.
 */
public class RokiMsgSyncDecider implements IMsgSyncDecider {

    private static final long SYNC_TIMEOUT = 5000;

    @Override
    public long getSyncTimeout() {
        return SYNC_TIMEOUT;
    }

    @Override
    public int getPairsKey(IMsg msg) {
        int id = msg.getID();
        return id % 2 == 0 ? id : id - 1;
    }
}

package com.valmebex.roki.utils.ota;

/**
 * Outcome of each OTA chunk written by BlueConnectHelper.
 */
public interface BlueCmdSendListener {

    /** result 0 = the chunk was taken; progress is the chunk's offset in the file. */
    void sendCmdChange(int result, int progress);

    /** The device's answer (or 1 when nothing could be sent) for the chunk at offset. */
    default void sendResult(int result, int offset) {
        sendCmdChange(result, offset);
    }
}

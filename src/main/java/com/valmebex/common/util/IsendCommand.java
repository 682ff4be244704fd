/*
 * Lifecycle callbacks a command sender implements for pre-send, start, pause, restart and finish.
 */
package com.valmebex.common.util;

public interface IsendCommand {
    void onPreSend();
    void onStart();
    void onPause();
    void onRestart();
    void onFinish();
}

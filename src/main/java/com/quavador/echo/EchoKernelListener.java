/*
 * Base listener for echo-cancellation output whose callbacks are empty by default, so subclasses
 * override only the buffers they need; AGC output goes to onVoipBufferReceived unless
 * onAgcDataReceived is overridden.
 */
package com.quavador.echo;

import com.quavador.lite.BaseListener;

/**
 * 回声消除引擎监听
 */
public abstract class EchoKernelListener implements BaseListener {

    /**
     * 回声消除后输出的音频Buffer
     *
     * @param b 回声消除Buffer
     */
    public void onVoipBufferReceived(byte[] b) {
    }

    /**
     * 只经过软件回声消除的音频Buffer
     *
     * @param b 只经过软件回声消除的Buffer
     */
    public void onResultBufferReceived(byte[] b) {
    }

    /**
     * AGC输出的音频Buffer，默认转交给{@link #onVoipBufferReceived(byte[])}
     *
     * @param b AGC输出的Buffer
     */
    public void onAgcDataReceived(byte[] b) {
        onVoipBufferReceived(b);
    }

}

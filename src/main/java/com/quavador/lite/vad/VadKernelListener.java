/*
 * Extends KernelListener with callbacks for RMS level changes, start and end events, raw byte
 * buffers and string results.
 */
package com.quavador.lite.vad;

import com.quavador.kernel.KernelListener;

public interface VadKernelListener extends KernelListener {
    void onRmsChanged(float rmsdb);

    void onVadStart();

    void onVadEnd();

    void onBufferReceived(byte[] buffer);

    void onResults(String buffer);
}

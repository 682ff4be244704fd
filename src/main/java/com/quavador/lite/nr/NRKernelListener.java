/*
 * Adds to KernelListener a callback that receives a byte buffer with a length count.
 */
package com.quavador.lite.nr;

import com.quavador.kernel.KernelListener;

public interface NRKernelListener extends KernelListener {
    void onBufferReceived(byte[] buffer, int length);
}

// Stand-in for the speech SDK's com.quavador.kernel.KernelListener: base of kernel listeners.
package com.quavador.kernel;

public interface KernelListener {
}

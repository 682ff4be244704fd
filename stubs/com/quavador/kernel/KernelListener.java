// Stand-in for the speech SDK's com.quavador.kernel.KernelListener (not in the first commit): base of kernel listeners.
package com.quavador.kernel;

public interface KernelListener {
}

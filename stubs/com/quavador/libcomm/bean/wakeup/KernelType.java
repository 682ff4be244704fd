// Stand-in for the speech SDK's com.quavador.libcomm.bean.wakeup.KernelType.
package com.quavador.libcomm.bean.wakeup;

public enum KernelType { TYPE_WAKEUP }

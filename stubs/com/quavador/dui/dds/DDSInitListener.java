// Stand-in for the speech SDK's com.quavador.dui.dds.DDSInitListener.
package com.quavador.dui.dds;

public interface DDSInitListener {
    void onInitComplete(boolean isFull);

    void onError(int what, String msg);
}

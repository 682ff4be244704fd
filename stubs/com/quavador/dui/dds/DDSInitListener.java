// Stand-in for the speech SDK's com.quavador.dui.dds.DDSInitListener (not in the first commit).
package com.quavador.dui.dds;

public interface DDSInitListener {
    void onInitComplete(boolean isFull);

    void onError(int what, String msg);
}

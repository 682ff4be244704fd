// Stand-in for the speech SDK's com.quavador.dui.dds.DDSAuthListener.
package com.quavador.dui.dds;

public interface DDSAuthListener {
    void onAuthSuccess();

    void onAuthFailed(String errId, String error);
}

// Stand-in for the speech SDK's com.quavador.export.listeners.AICloudVprintListener.
package com.quavador.export.listeners;

import com.quavador.AIError;

public interface AICloudVprintListener {
    void onInit(int status, String msg);

    void onRegister(int state, String json);

    void onVerifyHttp(int state, String json);

    void onVerifyWS(String json);

    void onUnregister(int state, String json);

    void onError(AIError error);

    void onQueryResult(String json);
}

// Stand-in for the speech SDK's com.quavador.dui.dds.agent.MessageObserver.
package com.quavador.dui.dds.agent;

public interface MessageObserver {
    void onMessage(String topic, String message);
}

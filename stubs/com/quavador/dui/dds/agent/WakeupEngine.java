// Stand-in for the speech SDK's com.quavador.dui.dds.agent.WakeupEngine.
package com.quavador.dui.dds.agent;

public class WakeupEngine {
    public boolean enabled = true;

    public void disableWakeup() {
        enabled = false;
    }
}

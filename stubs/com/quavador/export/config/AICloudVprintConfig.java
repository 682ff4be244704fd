// Stand-in for the speech SDK's com.quavador.export.config.AICloudVprintConfig (not in the first commit).
package com.quavador.export.config;

public class AICloudVprintConfig {
    public enum Mode { TEXT_NO_RELATED_SHORT_TIME }

    public Mode mode;

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}

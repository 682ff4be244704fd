// Stand-in for the speech SDK's com.quavador.export.config.AICloudVprintConfig.
package com.quavador.export.config;

public class AICloudVprintConfig {
    public enum Mode { TEXT_NO_RELATED_SHORT_TIME }

    public Mode mode;

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}

// Stand-in for the speech SDK's cloud voiceprint engine com.quavador.export.engines2.AICloudVprintEngine.
// There is no voiceprint service here: init reports failure and each request ends in onError.
package com.quavador.export.engines2;

import com.quavador.AIError;
import com.quavador.export.config.AICloudVprintConfig;
import com.quavador.export.intent.AICloudVprintIntent;
import com.quavador.export.listeners.AICloudVprintListener;

public class AICloudVprintEngine {
    private static final String UNAVAILABLE = "声纹服务不可用";
    private AICloudVprintListener listener;

    public static AICloudVprintEngine createInstance() {
        return new AICloudVprintEngine();
    }

    public void init(AICloudVprintConfig config, AICloudVprintListener listener) {
        this.listener = listener;
        listener.onInit(-1, UNAVAILABLE);
    }

    public void unregister(AICloudVprintIntent intent) {
        if (listener != null) listener.onError(new AIError(-1, UNAVAILABLE));
    }

    public void query(AICloudVprintIntent intent) {
        if (listener != null) listener.onError(new AIError(-1, UNAVAILABLE));
    }

    public void destroy() {
        listener = null;
    }
}

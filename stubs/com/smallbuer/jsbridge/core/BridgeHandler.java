// Stand-in for com.smallbuer.jsbridge.core.BridgeHandler (JsBridge library): a native handler called from JS by name.
package com.smallbuer.jsbridge.core;

import android.content.Context;

public interface BridgeHandler {
    void handler(Context context, String data, CallBackFunction function);
}

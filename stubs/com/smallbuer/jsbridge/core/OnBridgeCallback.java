// Stand-in for com.smallbuer.jsbridge.core.OnBridgeCallback (JsBridge library): answer of a JS handler called from native.
package com.smallbuer.jsbridge.core;

public interface OnBridgeCallback {
    void onCallBack(String data);
}

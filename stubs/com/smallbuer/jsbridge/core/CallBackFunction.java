// Stand-in for com.smallbuer.jsbridge.core.CallBackFunction (JsBridge library): native handler's answer to JS.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction extends OnBridgeCallback {
}

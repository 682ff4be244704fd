// Stand-in for com.smallbuer.jsbridge.core.BridgeWebView (JsBridge library): WebView with named native handlers for JS (window.WebViewJavascriptBridge.send(name, data, callbackId) -> _onNativeAnswer(callbackId, answer)) and native calls into JS (_handleMessageFromNative(name, data, callbackId) -> response(callbackId, answer)).
package com.smallbuer.jsbridge.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs named native handlers for JavaScript and calls into JavaScript, but injects no bridge
 * script into the page, unlike the library, which loads its own WebViewJavascriptBridge script;
 * the window.WebViewJavascriptBridge&& guard in js() makes every call into JS do nothing unless
 * the page defines that object itself.
 */
public class BridgeWebView extends WebView {
    private static final String JS = "WebViewJavascriptBridge";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, OnBridgeCallback> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId;

    public BridgeWebView(Context context) { super(context); init(); }

    public BridgeWebView(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String name, String data, String callbackId) {
                main.post(() -> dispatch(name, data, callbackId));
            }

            @JavascriptInterface
            public void response(String callbackId, String data) {
                main.post(() -> {
                    OnBridgeCallback cb = callbacks.remove(callbackId);
                    if (cb != null) cb.onCallBack(data);
                });
            }
        }, JS + "Native");
    }

    private void dispatch(String name, String data, String callbackId) {
        if (Bridge.INSTANCE.log) Log.d(JS, "H5->native " + name + " " + data);
        BridgeHandler h = handlers.get(name);
        if (h == null) return;
        h.handler(getContext(), data, answer -> {
            if (callbackId != null) js("_onNativeAnswer", JSONObject.quote(callbackId), JSONObject.quote(answer));
        });
    }

    public void addHandlerLocal(String handlerName, BridgeHandler handler) {
        if (handler == null) handlers.remove(handlerName);
        else handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data, OnBridgeCallback callBack) {
        if (Bridge.INSTANCE.log) Log.d(JS, "native->H5 " + handlerName + " " + data);
        String id = null;
        if (callBack != null) {
            id = "native_" + (++nextId);
            callbacks.put(id, callBack);
        }
        js("_handleMessageFromNative", JSONObject.quote(handlerName),
                JSONObject.quote(data == null ? "" : data.toString()), id == null ? "null" : JSONObject.quote(id));
    }

    private void js(String fn, String... args) {
        String call = "window." + JS + "&&" + JS + "." + fn + "(" + String.join(",", args) + ")";
        main.post(() -> evaluateJavascript(call, null));
    }
}

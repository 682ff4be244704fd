/*
 * Extends the jsbridge WebView so that clearCache calls made while the superclass constructor runs
 * are ignored, and then restores the default cache mode. Each constructor passes the context
 * through beforeInit, which sets a thread-local flag before super() starts; afterInit clears the
 * flag once super() returns, and clearCache checks it. The class also logs window visibility and
 * touch dispatch under an optional label. It wraps registered bridge handlers and native-to-page
 * calls so each call and its callback are traced with elapsed time.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.valmebex.roki.utils.WebViewSurfaceDiagLog;
import com.valmebex.roki.utils.WebViewTouchDebugHelper;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.smallbuer.jsbridge.core.OnBridgeCallback;

/**
 * 项目统一 WebView：继承 jsbridge {@link BridgeWebView}。
 * <p>
 * 初始化期间跳过 {@link android.webkit.WebView#clearCache(boolean)}；
 * 构造完成后恢复默认 {@link WebSettings#setCacheMode(int)}。
 */
public class RokiBridgeWebView extends BridgeWebView {

    /**
     * A thread-local flag, so construction on one thread does not affect another. It holds TRUE
     * only between beforeInit and afterInit.
     */
    private static final ThreadLocal<Boolean> SKIP_INIT_CLEAR_CACHE = new ThreadLocal<>();

    /**
     * Optional tag attached to diagnostic logs; when it is empty, bridge tracing falls back to the
     * hosting Activity's simple name.
     */
    private String touchDebugLabel;

    public RokiBridgeWebView(Context context) {
        // beforeInit runs as an argument to super(), which lets it execute before the superclass
        // constructor body.
        super(beforeInit(context));
        afterInit();
    }

    public RokiBridgeWebView(Context context, AttributeSet attrs) {
        super(beforeInit(context), attrs);
        afterInit();
    }

    public RokiBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(beforeInit(context), attrs, defStyleAttr);
        afterInit();
    }

    public void setTouchDebugLabel(String touchDebugLabel) {
        this.touchDebugLabel = touchDebugLabel;
    }

    public String getTouchDebugLabel() {
        return touchDebugLabel;
    }

    /**
     * Returns the context unchanged; it exists only to set the flag.
     */
    private static Context beforeInit(Context context) {
        SKIP_INIT_CLEAR_CACHE.set(Boolean.TRUE);
        return context;
    }

    private void afterInit() {
        // Removes the value instead of setting false so nothing lingers on the thread. The cache
        // mode is then reset after the superclass init.
        SKIP_INIT_CLEAR_CACHE.remove();
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        WebViewSurfaceDiagLog.logWebView(
                "windowVisibility=" + visibilityName(visibility),
                this,
                touchDebugLabel);
    }

    /**
     * Known constants get a name plus the numeric value, so 8 becomes "GONE(8)"; any other value
     * is printed as a bare number.
     */
    private static String visibilityName(int visibility) {
        if (visibility == View.GONE) {
            return "GONE(8)";
        }
        if (visibility == View.INVISIBLE) {
            return "INVISIBLE(4)";
        }
        if (visibility == View.VISIBLE) {
            return "VISIBLE(0)";
        }
        return String.valueOf(visibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logged before being passed on, so every event is seen, including ones the WebView later
        // consumes.
        WebViewTouchDebugHelper.onDispatchTouch(touchDebugLabel, this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        // Skips only while the construction flag is TRUE; at other times calls pass through.
        if (Boolean.TRUE.equals(SKIP_INIT_CLEAR_CACHE.get())) {
            return;
        }
        super.clearCache(includeDiskFiles);
    }

    /**
     * 包装注册的本地处理器，记录 H5→原生调用；若传入 callback 则包装以记录原生→H5 结果回传。
     */
    @Override
    public void addHandlerLocal(final String handlerName, final BridgeHandler handler) {
        // A null handler is registered as-is, without wrapping.
        if (handler == null) {
            super.addHandlerLocal(handlerName, null);
            return;
        }
        super.addHandlerLocal(handlerName, new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callback) {
                final long startMs = SystemClock.elapsedRealtime();
                // The trace label falls back to the Activity name. The debug log separately
                // receives the raw touchDebugLabel along with the Activity name.
                final String label = !TextUtils.isEmpty(touchDebugLabel) ? touchDebugLabel : resolveActivityName(context);
                // The URL is captured at call time, so the callback trace reports the page that
                // made the call.
                final String url = getUrl();
                final String activityName = resolveActivityName(context);
                H5BridgeDebugLog.logJsBridge(handlerName, data, touchDebugLabel, activityName, url);
                CallBackFunction wrappedCallback = callback == null ? null : new CallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        // Measured from handler entry to the callback: a start at 1000 ms and a
                        // callback at 1250 ms gives 250.
                        long durationMs = SystemClock.elapsedRealtime() - startMs;
                        // Tracing failures are swallowed so the result still reaches the page.
                        try {
                            H5BridgeTlsTrace.reportCallback(handlerName, result, label, url, durationMs, false);
                        } catch (Throwable ignored) {
                            // 上报异常不影响 H5 回调
                        }
                        callback.onCallBack(result);
                    }
                };
                // When the page passed no callback, null is forwarded.
                handler.handler(context, data, wrappedCallback != null ? wrappedCallback : callback);
            }
        });
    }

    @Override
    public void callHandler(String handlerName, Object data, OnBridgeCallback callBack) {
        // The start time is taken before sending, so the duration includes the page's processing
        // time.
        final long startMs = SystemClock.elapsedRealtime();
        final String label = !TextUtils.isEmpty(touchDebugLabel) ? touchDebugLabel : resolveActivityName(getContext());
        final String url = getUrl();
        try {
            H5BridgeTlsTrace.reportNativeToH5(handlerName, data, label, url);
        } catch (Throwable ignored) {
        }
        OnBridgeCallback wrapped = callBack == null ? null : new OnBridgeCallback() {
            @Override
            public void onCallBack(String value) {
                long durationMs = SystemClock.elapsedRealtime() - startMs;
                try {
                    // The final true marks a native-to-page callback, while handler replies pass
                    // false.
                    H5BridgeTlsTrace.reportCallback(handlerName, value, label, url, durationMs, true);
                } catch (Throwable ignored) {
                }
                callBack.onCallBack(value);
            }
        };
        super.callHandler(handlerName, data, wrapped != null ? wrapped : callBack);
    }

    /**
     * Tries the given context first, then the view's own context, and returns null if neither
     * wraps an Activity.
     */
    private String resolveActivityName(Context context) {
        Activity activity = unwrapActivity(context);
        if (activity == null) {
            activity = unwrapActivity(getContext());
        }
        return activity == null ? null : activity.getClass().getSimpleName();
    }

    /**
     * Walks the base-context chain until it finds an Activity, and returns null at the first
     * context that is not a ContextWrapper.
     */
    private static Activity unwrapActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}

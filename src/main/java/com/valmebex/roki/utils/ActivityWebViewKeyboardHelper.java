package com.valmebex.roki.utils;

import android.app.Activity;

import com.smallbuer.jsbridge.core.BridgeWebView;

/**
 * Soft keyboard handling of a full-screen H5 page: the page is lifted above the keyboard (see
 * H5KeyboardHeightHelper), measured against the window's content; after a rotation the measuring
 * starts again.
 */
public final class ActivityWebViewKeyboardHelper {

    private ActivityWebViewKeyboardHelper() {
    }

    public static Session attach(Activity activity, BridgeWebView webView) {
        return new Session(activity, webView);
    }

    public static final class Session {
        private final Activity activity;
        private final BridgeWebView webView;
        private H5KeyboardHeightHelper.Session inner;

        private Session(Activity activity, BridgeWebView webView) {
            this.activity = activity;
            this.webView = webView;
            inner = start();
        }

        private H5KeyboardHeightHelper.Session start() {
            return H5KeyboardHeightHelper.attach(activity, activity.findViewById(android.R.id.content), webView,
                    () -> !activity.isFinishing());
        }

        public void onConfigurationChanged() {
            release();
            inner = start();
        }

        public void release() {
            if (inner != null) {
                inner.release();
                inner = null;
            }
        }
    }
}

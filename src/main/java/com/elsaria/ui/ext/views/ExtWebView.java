/*
 * Wraps every WebViewClient set on this view in a Forwarder. The Forwarder passes page events on
 * to the app's client and reports load errors to the Callback. Once an empty view is bound, the
 * forwarder is in turn wrapped by WebViewEmptyHelper.wrap. appClient holds the last unwrapped
 * client the app set, so bindEmptyView can rebuild the chain with the empty view included. Page
 * titles reach the Callback through the WebChromeClient that setCallback installs.
 */
package com.elsaria.ui.ext.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmebex.roki.utils.WebViewEmptyHelper;

/**
 * WebView with an empty/error view: loads are checked against the network first, page errors
 * show the empty view, whose retry runs the given action. Title and errors go to a Callback.
 */
public class ExtWebView extends WebView {

    public interface Callback {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedTitle(WebView view, String title);
    }

    private Callback callback;
    private View emptyView;
    private WebViewClient appClient;

    public ExtWebView(Context context) {
        super(context);
    }

    public ExtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any WebChromeClient set earlier, and the new client forwards only page titles.
     */
    public void setCallback(final Callback callback) {
        this.callback = callback;
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) {
                    callback.onReceivedTitle(view, title);
                }
            }
        });
    }

    /** Uses emptyView for failed loads; its retry runs onRetry. */
    public void bindEmptyView(View emptyView, Runnable onRetry) {
        this.emptyView = emptyView;
        WebViewEmptyHelper.setupEmptyViewClick(getContext(), emptyView, onRetry);
        // Sets the stored app client again, which may be null, so that a client set before binding
        // also gets the empty-view wrapper.
        setWebViewClient(appClient);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Keeps the unwrapped client so that a later bindEmptyView can wrap it again.
        appClient = client;
        WebViewClient forwarding = new Forwarder(client);
        // With no empty view bound, the forwarder is installed directly.
        super.setWebViewClient(emptyView != null ? WebViewEmptyHelper.wrap(emptyView, this, forwarding) : forwarding);
    }

    /** Loads url when the network allows, else shows the empty view. */
    public void loadUrlWithNetworkCheck(String url) {
        // loadUrl runs only when prepareLoad returns true. The emptyView field is passed even if
        // no empty view was bound.
        if (WebViewEmptyHelper.prepareLoad(getContext(), emptyView, this, url)) {
            loadUrl(url);
        }
    }

    /** Passes the calls to the app's client (if any) and errors to the callback. */
    private class Forwarder extends WebViewClient {
        /**
         * May be null. Callbacks not overridden in this class get WebViewClient's defaults and are
         * not forwarded to this client.
         */
        private final WebViewClient client;

        Forwarder(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no app client, this returns false and the WebView loads the url itself.
            return client != null && client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Without an app client, the base WebViewClient makes the decision.
            return client != null ? client.shouldOverrideUrlLoading(view, request)
                    : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            if (client != null) {
                client.onReceivedHttpError(view, request, response);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Forwarder is an inner class, so it reads the current callback field, and a callback
            // set later still receives errors.
            if (callback != null) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}

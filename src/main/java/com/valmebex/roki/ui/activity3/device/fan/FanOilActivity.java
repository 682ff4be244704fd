/*
 * Shows a web page for one device function. dealData sets the title and URL from
 * deviceConfigurationFunction, installs clients, and starts loading. It uses webView, so initView
 * must already have run. A progress dialog runs from each page start until that page finishes.
 */
package com.valmebex.roki.ui.activity3.device.fan;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.ui.ext.views.ExtWebView;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.utils.WebViewEmptyHelper;

public final class FanOilActivity extends DeviceBaseFuntionActivity {

    private ExtWebView webView;
    private String url;

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void dealData() {

        setTitle(deviceConfigurationFunction.functionName);
        // The address comes from the function's subViewName. It is kept in a field so the
        // empty-view retry reloads the same page.
        url = deviceConfigurationFunction.subViewName;
        // When the empty view is triggered, the retry calls loadUrl directly, skipping the network
        // check used for the first load.
        webView.bindEmptyView(WebViewEmptyHelper.findEmptyView(this), () -> webView.loadUrl(url));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress dialog is turned on here and off in onPageFinished, so each started
                // page load is paired with a finish.
                ProgressDialogHelper.setRunning(FanOilActivity.this, true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogHelper.setRunning(FanOilActivity.this, false);
            }
        });
        webView.loadUrlWithNetworkCheck(url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_oil;
    }



}

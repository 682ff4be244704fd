/*
 * Shows a web page for an OAuth-style authorisation and returns the authorisation code to the
 * calling activity. start launches it for a result with the request code taken from
 * HealthDataAuthActivity. initData applies the shared web settings, clears any earlier OAuth
 * session, and installs a client that watches for the redirect carrying the code. When that code
 * arrives, the activity sets RESULT_OK with the code and closes. The same loader call is used for
 * the first load and for the retry from the empty view.
 */
package com.valmebex.roki.ui.activity3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elsaria.ui.ext.views.ExtWebView;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.HealthDataAuthActivity;
import com.valmebex.roki.utils.AuthWebHelper;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.H5WebSettings;
import com.valmebex.roki.utils.WebViewEmptyHelper;

public class AuthWebActivity extends AppActivity {
    private ExtWebView webView;
    private ImageView ivBack;
    private String url;

    /**
     * The url travels as the "url" extra, which initData reads back before loading.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AuthWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, HealthDataAuthActivity.Companion.getAUTHPAGECODE());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_web;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        ivBack = findViewById(R.id.iv_back);
        setOnClickListener(ivBack);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        H5WebSettings.applyCommon(webView);
        // The session is cleared before any load, so an earlier login in the web view does not
        // skip the authorisation page.
        AuthWebHelper.clearOAuthSession(webView);
        webView.setCallback(new ExtWebView.Callback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }
        });
        // The retry action reloads the same url with the same empty view and tag as the first load
        // below.
        webView.bindEmptyView(
                WebViewEmptyHelper.findEmptyView(this),
                () -> H5WebLoader.load(
                        this,
                        webView,
                        WebViewEmptyHelper.findEmptyView(this),
                        url,
                        "AuthWeb"));
        // The redirect wrapper gets no inner client (null); its callback puts the code under the
        // key HealthDataAuthActivity expects and finishes, so the caller receives it in its
        // result.
        webView.setWebViewClient(AuthWebHelper.wrapOAuthRedirect(null, authCode -> {
            setResult(RESULT_OK, new Intent().putExtra(
                    HealthDataAuthActivity.Companion.getAUTHCODENAME(),
                    authCode));
            finish();
        }));
        H5WebLoader.load(
                this,
                webView,
                WebViewEmptyHelper.findEmptyView(this),
                url,
                "AuthWeb");
    }

    @Override
    public void onClick(View view) {
        // Leaving through the back icon sets no result, so the caller gets Android's default
        // cancelled result with no code.
        if (ivBack.equals(view)) {
            finish();
        }
    }
}

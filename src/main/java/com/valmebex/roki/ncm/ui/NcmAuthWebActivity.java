/*
 * Shows the authorisation page in a WebView and watches its navigations for the result. Callers
 * launch it through start, which packs the URL and state into extras. initData reads them, wipes
 * earlier WebView session data, sets up the client and loads the URL. Every navigation goes
 * through handleRedirect: a callback with code and state, or a success=1 acknowledgement, is
 * forwarded to the NcmAuthManager singleton and closes the page, while anything else loads
 * normally. Back and the back icon instead release the manager and close.
 */
package com.valmebex.roki.ncm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valmebex.base.BaseActivity;
import com.valmebex.roki.R;
import com.valmebex.roki.ncm.NcmAuthManager;
import com.valmebex.roki.ncm.util.NcmLog;
import com.valmebex.roki.ncm.util.NcmSchemeParser;
import com.valmebex.roki.utils.WebViewEmptyHelper;

/**
 * 网易云 WebView 授权页。
 *
 * <p>加载授权 URL，拦截授权回调（rokimusic://ncm/callback 或 .../ncm/auth/callback）</p>
 */
public class NcmAuthWebActivity extends BaseActivity {

    public static final String EXTRA_URL   = "ncm_auth_url";
    public static final String EXTRA_STATE = "ncm_auth_state";

    private WebView  webView;
    private ImageView ivBack;

    private String authUrl;
    private String authState;

    public static void start(Context context, String authUrl, String state) {
        NcmLog.i("NcmAuthWebActivity.start: url=" + authUrl + ", state=" + state);
        Intent intent = new Intent(context, NcmAuthWebActivity.class);
        intent.putExtra(EXTRA_URL, authUrl);
        intent.putExtra(EXTRA_STATE, state);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws on startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ncm_auth_web;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webView);
        ivBack  = (ImageView) findViewById(R.id.iv_back);
        setOnClickListener(ivBack);
    }

    @Override
    protected void initData() {
        authUrl   = getIntent().getStringExtra(EXTRA_URL);
        authState = getIntent().getStringExtra(EXTRA_STATE);
        NcmLog.d("initData: authUrl=" + authUrl + ", authState=" + authState);
        // setupWebView must run before loadUrl so the cleared session and the redirect client are
        // in place for the first request, and it needs webView already found in initView.
        setupWebView();
        if (authUrl != null) {
            NcmLog.i("WebView loadUrl: " + authUrl);
            webView.loadUrl(authUrl);
        } else {
            NcmLog.e("initData: authUrl 为空，无法加载 H5");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ivBack)) {
            cancelAuthAndFinish();
        }
    }

    /** 用户返回时取消授权，通知 NcmAuthManager 并关闭页面 */
    @Override
    public void onBackPressed() {
        cancelAuthAndFinish();
    }

    /** 取消授权：释放 NcmAuthManager 资源，关闭 WebView 页面 */
    private void cancelAuthAndFinish() {
        NcmLog.d("用户取消 H5 授权");
        // Only the cancel path releases the manager; a captured callback in handleRedirect calls
        // onSchemeCallback instead.
        NcmAuthManager.getInstance().release();
        finish();
    }

    private void setupWebView() {
        // 每次进入授权页都清除 OAuth 会话
        clearOAuthSession();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            // Newer Android versions call the request-based overload and older ones the String
            // overload, so both route to the same handler.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleRedirect(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }
        });
    }

    private boolean handleRedirect(String url) {
        NcmLog.d("WebView redirect: " + url);
        NcmSchemeParser.NcmSchemeResult result = NcmSchemeParser.parseCallback(url);
        if (result != null) {
            NcmLog.i("WebView 捕获授权回调，转发给 NcmAuthManager");
            NcmAuthManager.getInstance().onSchemeCallback(result.code, result.state);
            finish();
            return true;
        }
        if (NcmSchemeParser.isSchemeSuccessAck(url)) {
            NcmLog.i("WebView 捕获 success=1 回跳，等待 poll 完成绑定");
            NcmAuthManager.getInstance().onSchemeSuccessAck();
            finish();
            return true;
        }
        return false;
    }

    /**
     * 清除 WebView 缓存、历史、表单数据与 Cookie
     */
    private void clearOAuthSession() {
        NcmLog.d("clearOAuthSession");
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        // removeAllCookies runs asynchronously with no callback here; flush then writes the cookie
        // store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    @Override
    protected void onDestroy() {
        NcmLog.d("NcmAuthWebActivity onDestroy");
        WebViewEmptyHelper.releaseWebView(webView);
        webView = null;
        super.onDestroy();
    }
}

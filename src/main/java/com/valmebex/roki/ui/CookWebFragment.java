/*
 * Hosts the food channel H5 page on a bottom tab inside a bridge WebView, picks the URL to load,
 * and reports each load stage to an offline reporter session. Event-bus subscribers turn app
 * events (back press, tab switches, login, logout, push payloads, switch changes) into calls to
 * named bridge handlers on the page. Push payloads wait in a static slot and an instance slot
 * until the page-ready monitor reports readiness or the fragment resumes, and are then sent once.
 * When the render process dies, the WebView is torn down and rebuilt at most twice in a row, after
 * which the error empty view is shown. A file chooser request from the page opens an image picker
 * and answers the stored WebView callback with content URIs.
 */
package com.valmebex.roki.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.UserLoginNewEvent;
import com.elsaria.plat.events.UserLogoutEvent;
import com.elsaria.utils.api.PreferenceUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseFragment;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.jetpack.download.H5OfflineBridgeHelper;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.OnlinePackageLoadSwitch;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.DebugH5LoadTracker;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.manage.H5BridgeCallbackStore;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.valmebex.roki.utils.H5KeyboardHeightHelper;
import com.valmebex.roki.utils.H5PageReadyMonitor;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.H5WebSettings;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.WebViewEmptyHelper;
import com.valmebex.roki.utils.WebViewSurfaceDiagLog;
import com.valmebex.roki.utils.WebViewTouchDebugHelper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.smallbuer.jsbridge.core.BridgeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class CookWebFragment extends BaseFragment {

    /**
     * Request code that onActivityResult checks before it touches either stored upload callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;

    private BridgeWebView webView;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set in onShowFileChooser and nulled after each reply, so a later result cannot answer the
     * same chooser request a second time.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private FrameLayout frameLayout;
    /**
     * Rebuilt on every setup; it owns the empty view, retry reload, crash hook and page-ready
     * signal for the current WebView.
     */
    private H5PageReadyMonitor pageReadyMonitor;
    /**
     * Created on the first setup only and kept across WebView rebuilds, so every stage of the cook
     * load shares one trace until onDestroy ends it.
     */
    private H5OfflineReporter.Session offlineReportSession;
    /**
     * Elapsed-realtime origin for the perf log lines; taken again when a crashed WebView is
     * rebuilt.
     */
    private long loadTraceStartMs;
    /**
     * URL last submitted to the WebView; the switch-change reload compares against it and
     * permission requests are matched to its scheme and host.
     */
    private String currentLoadUrl = "";
    private static final int MAX_WEBVIEW_RECREATE = 2;
    /**
     * Reset to 0 in onPageCommitVisible, so the cap counts crashes with no visible page in
     * between: crash, rebuild 1, crash, rebuild 2, crash again, and the error empty view is shown.
     */
    private int webViewRecreateCount = 0;
    /**
     * Released before a rebuild and in onDestroyView, then attached again for each new WebView.
     */
    private H5KeyboardHeightHelper.Session keyboardSession;
    /** 待 Tab/JS bridge 就绪后投递的 JSON（如 pushH5FromApp） */
    private static volatile String sPendingPushH5FromApp;
    /**
     * Instance-level pending payload; it wins over the static slot and is cleared only after it
     * has been handed to the bridge.
     */
    private String pendingPushH5FromAppPayload;
    /**
     * False at the start of every setup and true only after the monitor's onPageReady, so a
     * rebuilt WebView must report ready again before queued payloads go out.
     */
    private boolean cookPageReady;

    /** 暂存待投递的 pushH5FromApp 数据，页面就绪后再投递 */
    public static void enqueuePushH5FromApp(String journalPayloadJson) {
        // A null payload leaves the slot untouched; a second call before delivery overwrites the
        // first, so only the latest payload is kept.
        if (journalPayloadJson == null) return;
        sPendingPushH5FromApp = journalPayloadJson;
    }

    /**
     * Loading starts in onViewCreated, so the lazy-load hook has nothing to do.
     */
    @Override
    public void lazyLoadData() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.cook_webview_fragment;
    }

    /**
     * Dispatches on the event tag; each branch swallows its own exceptions so one bad payload does
     * not stop the subscriber.
     */
    @Subscribe
    public void onEvent(BaseEventBean baseEventBean){

        // Tag 15 is a back press, acted on only while tab position 1 is current: it goes back in
        // page history and clears MainActivity.isExit, or shows the exit toast when there is no
        // history; the catch covers a host that is not MainActivity.
        if(baseEventBean.tag==15){

            if(TabLayoutHelp.tabPosition!=1){
                return;
            }
            if(webView != null && webView.canGoBack()){
                try {
                    ((MainActivity) requireActivity()).isExit = false;
                }catch (Exception ignored){}
                webView.goBack();
            }else {
                ToastUtils.show(R.string.exit_the_program);
            }
        } else if(baseEventBean.tag==32){
            try {
                JSONObject obj = (JSONObject) baseEventBean.object;
                // Tag 32 goes through the readiness queue; a null object becomes "{}", and an
                // object that is not a JSONObject throws and is ignored.
                enqueueOrDeliverPushH5FromApp(obj != null ? obj.toString() : "{}");
            }catch (Exception e){
            }
        }
        else if(baseEventBean.tag==16){
            try {
                JSONObject obj = (JSONObject) baseEventBean.object;
                if (webView != null) {
                    // Tag 16 sends the same handler at once, without waiting for page readiness as
                    // tag 32 does.
                    webView.callHandler("pushH5FromApp", obj != null ? obj.toString() : "{}", data -> {
                    });
                }
            }catch (Exception e){
            }
        }
        else if(baseEventBean.tag==33){
            // Tag 33 is ignored unless this tab is current and a WebView exists.
            if (TabLayoutHelp.tabPosition != 1 || webView == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("isTabIconState", "true");
                obj.put("isTabSwitch", "true");
                webView.callHandler("updateTabIconState", obj.toString(), data -> {
                });
            }catch (Exception e){
            }
        }
        else if (baseEventBean.tag==34){
            // Tag 34 is sent whatever tab is current; currentPage and toPage are added only when
            // the event carries a JSONObject, and each defaults to "".
            if (webView == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("isTabSwitch", "true");
                if(baseEventBean.object instanceof  JSONObject){
                    JSONObject extra = (JSONObject) baseEventBean.object;
                    obj.put("currentPage", extra.optString("currentPage", ""));
                    obj.put("toPage", extra.optString("toPage", ""));
                }
                webView.callHandler("updateTabIconState", obj.toString(), data -> {
                });
            }catch (Exception e){
            }
        }
        else if (baseEventBean.tag==119){
            // Tag 119 signals an online-package switch change.
            reloadCookH5IfSwitchChanged();
        }
    }

    /**
     * Reloads only when the resolved URL differs from the one last submitted; for example, turning
     * the switch off with an OSS URL cached changes the target from the front-package address to
     * the OSS address and triggers a reload.
     */
    private void reloadCookH5IfSwitchChanged() {
        if (webView == null || !isAdded()) {
            return;
        }
        String newUrl = resolveCookH5Url();
        if (Objects.equals(newUrl, currentLoadUrl)) {
            return;
        }
        H5OfflineLog.i("CookWeb 在线包开关变更，重新加载 url=" + newUrl);
        loadCookOffH5(false);
    }

    /** 非 foodDev 调试且在线包开关打开时，需要先拉取 front-package 线上地址 */
    private static boolean needsFrontPackageOnlineUrl() {
        // The foodDev check comes first, in the same order resolveCookH5Url applies.
        return !DebugH5OnlineOverride.isFoodDev() && OnlinePackageLoadSwitch.isFoodChannelOnlineEnabled();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken before any setup so the perf log measures from view creation.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("CookWeb", "onViewCreated 开始", loadTraceStartMs);

        webView = view.findViewById(R.id.webView);
        // The touch-debug label exists only on the custom subclass; the layout may supply a plain
        // BridgeWebView.
        if (webView instanceof RokiBridgeWebView) {
            ((RokiBridgeWebView) webView).setTouchDebugLabel("CookWeb");
        }
        frameLayout = view.findViewById(R.id.fr_parent);
        HangzhouH5ImmersiveHelper.applyWindow(mActivity);
        // The keyboard helper acts only while tab position 1 is current.
        keyboardSession = H5KeyboardHeightHelper.attach(mActivity, webView, webView, () ->
                TabLayoutHelp.tabPosition == 1);
        // The first load passes true; a rebuild after a crash passes false.
        setupWebViewAndLoad(view, true);
    }

    /**
     * Configures settings, replaces the page-ready monitor, installs both clients, submits the
     * load and registers the bridge handlers; called from onViewCreated and again for each rebuilt
     * WebView.
     */
    private void setupWebViewAndLoad(View view, boolean triggerBackgroundUpdate) {
        // Skipped on rebuilds, so PAGE_ENTER is reported once per fragment.
        if (offlineReportSession == null) {
            offlineReportSession = H5OfflineReporter.startTrace(H5OfflineReporter.Scene.COOK);
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "PAGE_ENTER", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "用户进入底部「美食」Tab，开始美食频道（foodChannel）加载流程"), "LOAD", new HashMap<>(), null, "native");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置与JS交互的权限
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 设置插件
        webSettings.setDomStorageEnabled(true);// 启用localstorage存储
        // 支持文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // 确保不阻止图片加载
        webSettings.setBlockNetworkImage(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // LOAD_DEFAULT 按 HTTP 语义用网
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        H5OfflineLog.perf("CookWeb", "WebSettings 完成 cacheMode=" + H5WebSettings.cacheModeName(webSettings.getCacheMode()), loadTraceStartMs);

        View emptyView = WebViewEmptyHelper.findEmptyView(view);
        // The old monitor is destroyed before it is replaced so its callbacks stop acting on a
        // discarded WebView.
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        cookPageReady = false;
        // Wires retry to a fresh load, a render-process crash to a rebuild, and page readiness to
        // delivery of any queued push payload.
        pageReadyMonitor = new H5PageReadyMonitor.Builder()
                .webView(webView)
                .emptyView(emptyView)
                .loadUrl(() -> loadCookOffH5(false))
                .renderProcessGoneHandler(this::recreateWebViewAfterCrash)
                .useH5PageReady(true)
                .reportSession(offlineReportSession)
                .onPageReady(() -> {
                    cookPageReady = true;
                    tryDeliverPendingPushH5FromApp();
                })
                .build();
        pageReadyMonitor.onPageOpenedAt(loadTraceStartMs);
        pageReadyMonitor.registerPageReadyBridge(webView);
        // Tapping the empty view retries through the monitor, which calls the loadUrl supplier
        // given above.
        WebViewEmptyHelper.setupEmptyViewClick(getContext(), emptyView, () -> {
            if (pageReadyMonitor != null) {
                pageReadyMonitor.onRetryClicked();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // 视频默认封面使用 1x1 空白图
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true below tells the WebView that this callback will be answered, here
                // by the picker's result or cancel.
                uploadMessageAboveL = filePathCallback;
                // 延迟打开图片选择器
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> openImageChooserActivity(), 100);

                return true;
            }
            // 仅授予当前加载页面同源的权限请求
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Uri origin = request.getOrigin();
                Uri page = Uri.parse(currentLoadUrl);
                if (origin != null && Objects.equals(page.getScheme(), origin.getScheme())
                        && Objects.equals(page.getHost(), origin.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        // The monitor wraps this client so its own page tracking runs alongside these overrides.
        webView.setWebViewClient(pageReadyMonitor.createWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // A visible first frame ends the run of crashes counted against the rebuild cap.
                webViewRecreateCount = 0;
                H5OfflineLog.perf("CookWeb", "onPageCommitVisible 首帧可见 url=" + url, loadTraceStartMs);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load every navigation itself.
                return false;
            }
        }));
        // Bridge handlers are registered on the current WebView after the load is submitted; a
        // rebuilt WebView gets them again through this same path.
        loadCookOffH5(triggerBackgroundUpdate);
        callback();
    }

    private void deliverPushH5FromApp(String payload) {
        // Reads the field once so the null check and the call act on the same WebView.
        BridgeWebView wv = webView;
        if (wv == null) return;
        wv.callHandler("pushH5FromApp", payload, data -> {
        });
    }

    private void enqueueOrDeliverPushH5FromApp(String payload) {
        // An explicit payload supersedes the static one and clears it; the static one is adopted
        // only when no instance payload is waiting.
        if (payload != null) {
            pendingPushH5FromAppPayload = payload;
            sPendingPushH5FromApp = null;
        }
        if (sPendingPushH5FromApp != null && pendingPushH5FromAppPayload == null) {
            pendingPushH5FromAppPayload = sPendingPushH5FromApp;
            sPendingPushH5FromApp = null;
        }
        tryDeliverPendingPushH5FromApp();
    }

    /**
     * Adopts the static payload first, then waits until a WebView exists and the page is ready;
     * the payload is cleared only after callHandler, so a call made too early keeps it for
     * onPageReady or onResume.
     */
    private void tryDeliverPendingPushH5FromApp() {
        if (pendingPushH5FromAppPayload == null && sPendingPushH5FromApp != null) {
            pendingPushH5FromAppPayload = sPendingPushH5FromApp;
            sPendingPushH5FromApp = null;
        }
        if (pendingPushH5FromAppPayload == null) {
            return;
        }
        if (webView == null || !cookPageReady) {
            return;
        }
        deliverPushH5FromApp(pendingPushH5FromAppPayload);
        pendingPushH5FromAppPayload = null;
    }

    private void recreateWebViewAfterCrash() {
        // A crash callback can arrive after the fragment has left its host, when requireView and
        // requireContext would throw.
        if (!isAdded() || frameLayout == null) return;
        if (webViewRecreateCount >= MAX_WEBVIEW_RECREATE) {
            H5OfflineLog.e("[Perf][CookWeb] WebView 重建已达上限 " + MAX_WEBVIEW_RECREATE + "，展示空态");
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "WV_RECREATE_LIMIT", "ERROR", 4104,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "WebView重建已达上限2次，展示网络异常空态"), "LOAD", new HashMap<String, Object>() {{
                        put("max", MAX_WEBVIEW_RECREATE);
                    }}, null, "native");
            // At the cap the crashed WebView stays in place under the error empty view and no
            // further rebuild runs.
            WebViewEmptyHelper.showPageErrorEmpty(WebViewEmptyHelper.findEmptyView(requireView()), webView);
            return;
        }
        webViewRecreateCount++;
        H5OfflineLog.w("[Perf][CookWeb] 重建 WebView 第 " + webViewRecreateCount + " 次");
        WebViewSurfaceDiagLog.w("recreateWebViewAfterCrash count=" + webViewRecreateCount);
        // The monitor and keyboard session are torn down before the WebView they watch is
        // released.
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
            pageReadyMonitor = null;
        }
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        WebViewEmptyHelper.releaseWebView(webView);
        // Index 0 puts the new WebView beneath the other children of the parent frame, such as the
        // empty view.
        webView = new RokiBridgeWebView(requireContext());
        ((RokiBridgeWebView) webView).setTouchDebugLabel("CookWeb");
        webView.setId(R.id.webView);
        frameLayout.addView(webView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        keyboardSession = H5KeyboardHeightHelper.attach(mActivity, webView, webView, () ->
                TabLayoutHelp.tabPosition == 1);
        // A fresh trace origin so perf lines for the rebuild start from zero; false skips the
        // background-update path.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        setupWebViewAndLoad(requireView(), false);
    }

    private void loadCookOffH5(boolean triggerBackgroundUpdate) {
        // With the online switch on outside foodDev, the front-package address is fetched first
        // and the load is submitted from the fetch callback.
        if (needsFrontPackageOnlineUrl()) {
            FrontPackageResourceHelper.fetchThen("food-channel", () ->
                    submitCookH5Load(triggerBackgroundUpdate));
            return;
        }
        submitCookH5Load(triggerBackgroundUpdate);
    }

    private void submitCookH5Load(boolean triggerBackgroundUpdate) {
        // Checked again because the fetch callback can run after the fragment is detached or the
        // WebView is gone.
        if (!isAdded() || webView == null) return;
        H5OfflineLog.perf("CookWeb", "loadCookOffH5 开始 triggerBackgroundUpdate=" + triggerBackgroundUpdate, loadTraceStartMs);
        String toLoadUrl = resolveCookH5Url();
        // Recorded before loading so the permission check and the switch-change reload compare
        // against this URL.
        currentLoadUrl = toLoadUrl;
        DebugH5LoadTracker.setFood(toLoadUrl);
        String loadSource;
        // The label follows the switch and caches: switch off with an OSS URL gives OSS; switch
        // off without one falls back to the front-package address and is labelled online_cached
        // when that address is cached, otherwise online.
        if (!OnlinePackageLoadSwitch.isFoodChannelOnlineEnabled()
                && H5ConfigCache.INSTANCE.getCookOssLoadUrl() != null) {
            loadSource = "OSS";
        } else if (FrontPackageResourceHelper.hasCachedUrl("food-channel")) {
            loadSource = "online_cached";
        } else {
            loadSource = "online";
        }
        H5OfflineReporter.setLoadSource(loadSource);
        HashMap<String, Object> loadReportData = new HashMap<>();
        loadReportData.put("loadSource", loadSource);
        loadReportData.put("url", toLoadUrl);
        // 记录加载源，便于在后端/监控查看当前页面是走本地包还是远程URL
        if ("OSS".equals(loadSource)) {
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "LOAD_SOURCE_OSS", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "远程开关关闭，降级 OSS 包加载"), "LOAD", loadReportData, null, "native");
        } else {
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "LOAD_SOURCE_ONLINE", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "使用 front-package 线上H5"), "LOAD", loadReportData, null, "native");
        }
        View emptyView = WebViewEmptyHelper.findEmptyView(requireView());
        // A false return from the loader is reported as a load blocked for lack of network.
        if (H5WebLoader.load(requireContext(), webView, emptyView, toLoadUrl, "CookWeb", pageReadyMonitor)) {
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "LOAD_URL_SUBMITTED", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "WebView loadUrl已提交：source=" + loadSource), "LOAD", loadReportData, null, "native");
            H5OfflineLog.perf("CookWeb", "loadUrl 已调用 source=" + loadSource
                    + " cacheMode=" + H5WebSettings.cacheModeName(webView)
                    + " url=" + toLoadUrl, loadTraceStartMs);
            FrontPackageResourceHelper.logActualLoadUrl("CookWeb", toLoadUrl);
        } else {
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "LOAD_PREPARE_BLOCKED", "WARN", 4002,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "加载被拦截：当前无网络，无法加载H5页面"), "LOAD", loadReportData, null, "native");
        }
        // The flag is only logged here; no background update runs.
        if (triggerBackgroundUpdate) {
            H5OfflineLog.d("CookWeb 跳过美食 OSS 离线包后台静默更新");
        }
    }

    @Subscribe
    public void onEvent(UserLoginNewEvent event) {
        //登录状态改变时，把 token 同步给 web 端
        if (Plat.accountService.isLogon()) {
            if (webView == null) {
                return;
            }
            String token = PreferenceUtils.getString("sp_token", "");
            Map<String, String> map = new HashMap<>();
            map.put("access_token", token.replaceFirst("bearer ", ""));
            String data = new Gson().toJson(map);
            webView.callHandler("pushH5FromApp", data, data1 -> {
            });
            H5BridgeCallbackStore.notifyLoginSuccess();
        }
    }

    @Subscribe
    public void onEvent(UserLogoutEvent event) throws Exception {
        // JSON errors propagate to the event bus, as the signature declares.
        if (webView == null) {
            return;
        }
        JSONObject baseJson = new JSONObject();
        baseJson.put("appLogout", "true");
        webView.callHandler("pushH5FromApp", baseJson.toString(), data -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewSurfaceDiagLog.logWebView("CookWebFragment.onResume tab=" + TabLayoutHelp.tabPosition,
                webView, null);
        WebViewTouchDebugHelper.dumpWebView("CookWeb", webView);
        // A resume is another chance to send a payload held back for readiness; appBackEvent is
        // then sent with an empty string on each resume.
        tryDeliverPendingPushH5FromApp();
        BridgeWebView wv = webView;
        if (wv != null) {
            wv.callHandler("appBackEvent", "", data ->
                    WebViewSurfaceDiagLog.d("appBackEvent callback CookWeb data=" + data));
            WebViewSurfaceDiagLog.scheduleProbes(webView, "CookWebFragment.onResume");
        }
    }

    @Override
    public void onPause() {
        WebViewSurfaceDiagLog.logWebView("CookWebFragment.onPause tab=" + TabLayoutHelp.tabPosition,
                webView, null);
        super.onPause();
    }

    private void callback() {
        // Each helper registers handlers on the current WebView, so this must run again after a
        // rebuild.
        H5OfflineBridgeHelper.register(webView, H5OfflineReporter.Scene.COOK);
        H5BridgeManager.registerForActivityWeb(webView, mActivity, null, null,
                H5OfflineReporter.Scene.COOK);
        H5FoodChannelBridgeHelper.register(webView, mActivity);
        H5JsNativeInterface.register(webView, H5OfflineReporter.Scene.COOK);
    }
    /*******************************图片上传部分**************************************/
    private void openImageChooserActivity() {
        // The page may set its own maximum image count; 9 is used otherwise.
        int num = H5BridgeCallbackStore.getImagePickMaxLengthOrDefault(webView, 9);

        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(num)
                .forResult(new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onResult(ArrayList<LocalMedia> selectList) {
                        ArrayList<Uri> selectPhotoUriList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            // Content strings are parsed as they are; plain file paths are wrapped
                            // through the FileProvider whose authority is the package name plus
                            // ".fileprovider", which must be declared for getUriForFile to
                            // succeed.
                            String path = selectList.get(i).getAvailablePath();
                            if (path.contains("content://")) {
                                Uri uri = Uri.parse(path);
                                selectPhotoUriList.add(uri);
                            } else {
                                File file = new File(path);
                                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
                                selectPhotoUriList.add(uri);
                            }

                        }

                        // The WebView receives every chosen URI as one array, in picker order.
                        uploadMessageAboveL.onReceiveValue(selectPhotoUriList.toArray(new Uri[0]));
                        uploadMessageAboveL = null;
                    }


                    @Override
                    public void onCancel() {
                        // A null value tells the WebView that no file was chosen.
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                });
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Multi-select clip items are collected first; if a data string is also present it
        // replaces them with that single URI, and a cancelled result sends null.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Computed for the single-URI callback; the array callback builds its own result in
            // onActivityResultAboveL.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only the keyboard session is tied to the view here; the WebView itself is released in
        // onDestroy.
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the load trace with PAGE_DESTROY and flushes it before the session is dropped.
        if (offlineReportSession != null) {
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load", "PAGE_DESTROY", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "美食Tab页面销毁，结束本次美食频道加载追踪"), "LOAD", new HashMap<>(), null, "native");
            H5OfflineReporter.flushAndClearSession(H5OfflineReporter.Scene.COOK);
            offlineReportSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        // The field is nulled so event handlers that run late see no WebView and return.
        WebViewEmptyHelper.releaseWebView(webView);
        webView = null;
        super.onDestroy();
    }

    /** 调试用的美食频道开发环境地址 */
    private static String resolveCookH5UrlHardcoded() {
        return "https://dev-h5.cookapp.example/foodChannelDev/index.html#/home";
    }

    /**
     * Priority: foodDev debug address, then the front-package address when the online switch is
     * on, then a cached OSS address, and the front-package address as the last fallback.
     */
    private static String resolveCookH5Url() {
        if (DebugH5OnlineOverride.isFoodDev()) {
            return resolveCookH5UrlHardcoded();
        }
        if (OnlinePackageLoadSwitch.isFoodChannelOnlineEnabled()) {
            return FrontPackageResourceHelper.resolveOnlineUrl("food-channel");
        }
        String ossUrl = H5ConfigCache.INSTANCE.getCookOssLoadUrl();
        if (ossUrl != null) return ossUrl;
        return FrontPackageResourceHelper.resolveOnlineUrl("food-channel");
    }
}

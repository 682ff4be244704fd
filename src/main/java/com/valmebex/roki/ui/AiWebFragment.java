/*
 * Hosts the AI chat H5 page in a JS-bridge WebView inside a tab fragment, either taking over a
 * WebView the home screen already created and started loading, or creating a new one.
 * onViewCreated attaches the WebView. setupWebViewAndLoad then configures it, wraps its client
 * with an H5PageReadyMonitor, starts or adopts the navigation and registers the native bridge
 * handlers through callback(). Native-to-page messages use the pushH5FromApp handler, and queued
 * payloads wait until the monitor reports page ready. A renderer crash rebuilds the WebView a
 * bounded number of times. Event-bus subscribers forward back-key, login, logout and switch
 * changes into the page.
 */
package com.valmebex.roki.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.events.UserLoginEvent;
import com.elsaria.plat.events.UserLoginNewEvent;
import com.elsaria.plat.events.UserLogoutEvent;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.MobApp;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseFragment;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.jetpack.download.H5OfflineBridgeHelper;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.OnlinePackageLoadSwitch;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodOpinionActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodReportActivity;
import com.valmebex.roki.mediapipe.HandLandmarkerModel;
import com.valmebex.roki.mediapipe.HandSwipeGestureHelper;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.DebugH5LoadTracker;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.helper3.EasyFloatHelp;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.manage.H5AiWebGestureBridge;
import com.valmebex.roki.ui.manage.H5BridgeCallbackStore;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.H5KitchenMotionHelper;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.valmebex.roki.utils.AiWebFirstScreenReadyEvent;
import com.valmebex.roki.utils.H5HomeWebViewPreload;
import com.valmebex.roki.utils.H5KeyboardHeightHelper;
import com.valmebex.roki.utils.H5OnlineLoadTrace;
import com.valmebex.roki.utils.H5PageReadyMonitor;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.H5WebSettings;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.utils.WebViewEmptyHelper;
import com.valmebex.roki.utils.WebViewSurfaceDiagLog;
import com.valmebex.roki.utils.WebViewTouchDebugHelper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.valmebex.roki.utils.launchad.LaunchAdScheduler;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mActivity and layout inflation from BaseFragment. Several asynchronous paths check
 * isAdded or a null webView because they can run after the view or fragment is gone.
 */
public class AiWebFragment extends BaseFragment {

    /**
     * Upper bound on renderer-crash rebuilds, checked against webViewRecreateCount. For example,
     * the first crash raises the count from 0 to 1 and the second from 1 to 2. A third crash
     * before any frame becomes visible finds 2 >= 2 and shows the error empty view instead of
     * rebuilding.
     */
    private static final int MAX_WEBVIEW_RECREATE = 2;

    /**
     * Request code compared in onActivityResult and onActivityResultAboveL. Results with any other
     * code are ignored by this fragment.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    private View status_bar_fix;
    private ImageView img_back;
    private TextView tv_title;
    private ImageView img_edit;
    private BridgeWebView webView;
    private FrameLayout frameLayout;
    private H5KitchenMotionHelper kitchenMotionHelper;
    private HandSwipeGestureHelper gestureHelper;
    /**
     * True while the header is in history mode, set from the popup's history item. It decides
     * whether img_edit starts a new chat or opens the menu popup.
     */
    private boolean isHistoryPage = false;
    private H5KeyboardHeightHelper.Session keyboardSession;
    /** H5 页面就绪后才投递 pushH5FromApp */
    private boolean aiPageReady;
    /**
     * Single slot for generic pushes. A second payload arriving before page ready overwrites the
     * first, so only the latest one is delivered.
     */
    private String pendingPushH5FromAppPayload;
    /**
     * Kept apart from the generic slot so ordinary pushes cannot overwrite a pending welcome
     * guide. On page ready it is delivered before the generic payload.
     */
    private String pendingWelcomeGuidePushPayload;
    /**
     * Rebuilt on every setupWebViewAndLoad call. The previous instance is destroyed first so it
     * stops watching a WebView that is about to be replaced.
     */
    private H5PageReadyMonitor pageReadyMonitor;
    /**
     * Opened once per fragment instance on the first setup and reused after WebView rebuilds, so
     * every report of one visit shares a trace. onDestroy flushes and clears it.
     */
    private H5OfflineReporter.Session offlineReportSession;
    /** 所有加载相关日志的时间原点 */
    private long loadTraceStartMs;
    /**
     * Set by attachAiWebView and consumed and nulled by setupWebViewAndLoad. A later setup, such
     * as after a crash, therefore always performs a fresh load.
     */
    private H5HomeWebViewPreload.TakeSnapshot preloadSnapshot;
    /**
     * Created only after a load is really submitted or a preloaded one is adopted. When the loader
     * refuses the load it stays as it was, and the client callbacks skip tracing if it is null.
     */
    private H5OnlineLoadTrace onlineLoadTrace;
    /**
     * Prevents the idle handler from being added twice. It is reset only in onDestroyView, so the
     * hand model prefetch is queued at most once per view.
     */
    private boolean handModelPrefetchScheduled;
    /**
     * Returning false makes the MessageQueue drop this handler after its first idle run. The
     * isAdded check keeps requireContext from throwing when the fragment detached before the queue
     * went idle.
     */
    private final MessageQueue.IdleHandler handModelPrefetchIdle = () -> {
        if (isAdded()) {
            HandLandmarkerModel.INSTANCE.prefetch(requireContext());
        }
        return false;
    };

    /**
     * URL last submitted or adopted. reloadAiH5IfSwitchChanged compares against it, and
     * onPermissionRequest uses it as the reference origin. While it is still empty, Uri.parse
     * yields no scheme, so requests from an origin that has one are denied.
     */
    private String currentLoadUrl = "";
    /**
     * Counts rebuilds since the last visible first frame; onPageCommitVisible resets it to 0.
     */
    private int webViewRecreateCount = 0;

    /**
     * AI 食神在线 H5 地址：开发版走固定 dev 地址，否则取前端包在线地址
     */
    public static String resolveAiOnlineH5Url() {
        // With the dev override on, the fixed address from resolveAiOnlineH5UrlHardcoded is
        // returned. Otherwise the front-package helper supplies the online URL for the
        // "roki-agent" package.
        if (DebugH5OnlineOverride.isAiDev()) {
            return resolveAiOnlineH5UrlHardcoded();
        }
        return FrontPackageResourceHelper.resolveOnlineUrl("roki-agent");
    }

    /**
     * 供预连接使用，与 {@link #resolveAiH5Url()} 规则一致。
     */
    public static String warmupPreconnectUrl() {
        // Delegates so the preconnect target follows the same branches as the page URL. It does
        // not add the debug motion query that submitAiOnlineH5Load may append.
        return resolveAiH5Url();
    }

    /** 解析当前加载的 AI 食神 H5 URL（预热与 WebView 共用同一逻辑） */
    public static String resolveAiH5Url() {
        // Priority is the dev override first, then the cached OSS URL when the online switch is
        // off, then the online URL. For example, with the switch off and no cached OSS URL, the
        // call falls through to resolveAiOnlineH5Url.
        if (DebugH5OnlineOverride.isAiDev()) {
            return resolveAiOnlineH5Url();
        }
        if (!OnlinePackageLoadSwitch.isShishenOnlineEnabled()) {
            String oss = H5ConfigCache.INSTANCE.getAiOssLoadUrl();
            if (oss != null) {
                return oss;
            }
        }
        return resolveAiOnlineH5Url();
    }

    private static String resolveAiH5LoadSource() {
        // Follows the same branches as resolveAiH5Url so the reported source matches the chosen
        // URL. The online case is split into "online_cached" and "online" depending on whether the
        // package URL is already cached.
        if (DebugH5OnlineOverride.isAiDev()) {
            return "online_dev";
        }
        if (!OnlinePackageLoadSwitch.isShishenOnlineEnabled()) {
            if (H5ConfigCache.INSTANCE.getAiOssLoadUrl() != null) {
                return "OSS";
            }
        }
        return FrontPackageResourceHelper.hasCachedUrl("roki-agent")
                ? "online_cached"
                : "online";
    }

    private static boolean needsFrontPackageOnlineUrl() {
        // True only when the URL comes from the front-package helper with the online switch on. In
        // that case loadAiOnlineH5 fetches the package entry before loading. With the switch off
        // and no OSS URL, resolveAiH5Url still falls back to the online URL without this fetch.
        return !DebugH5OnlineOverride.isAiDev() && OnlinePackageLoadSwitch.isShishenOnlineEnabled();
    }

    @Subscribe
    public void onEvent(FloatHelperEvent event) {
        EasyFloatHelp.showEasyFloatRecipe(mActivity, event);
    }

    @Subscribe
    public void onEvent(BaseEventBean event) {
        // Tag 15 is the back-key path and acts only while tab position 0 is selected. If the
        // WebView has history, it clears MainActivity.isExit, goes back and resets the header.
        // Otherwise it shows the exit toast.
        if (event.tag == 15) {//退出程序的逻辑
            if (TabLayoutHelp.tabPosition != 0) return;
            if (webView.canGoBack()) {
                if (webView != null) {
                    //监听虚拟返回键
                    try {
                        // The cast throws if the host activity is not MainActivity. The empty
                        // catch lets the back navigation below still run in that case.
                        MainActivity mainActivity = (MainActivity) requireActivity();
                        mainActivity.isExit = false;
                    } catch (Exception e) {

                    }

                    webView.goBack();
                    notIsHistoryPage();
                }
            } else {
                ToastUtils.show(R.string.exit_the_program);
            }

        } else if (event.tag == 16) {
            LogUtils.d("chef", ".....");
            // Tag 16 routing: a JSON object with firstGuide true goes to the welcome-guide slot.
            // Any other payload, or "{}" when the object is null, goes through the page-ready
            // queue.
            JSONObject jsonObject = (JSONObject) event.object;
            if (jsonObject != null && jsonObject.optBoolean("firstGuide")) {
                queueWelcomeGuidePush(jsonObject);
            } else {
                enqueueOrDeliverPushH5FromApp(jsonObject != null ? jsonObject.toString() : "{}");
            }
        } else if (event.tag == 18) {
            // Tag 18 sends an updateTabIconState flag to the page at once, without waiting for
            // page ready. Exceptions from building or sending it are swallowed.
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("updateTabIconState", "true");
                webView.callHandler("pushH5FromApp", jsonObject2.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            } catch (Exception e) {

            }
        } else if (event.tag == 32) {
            try {
                // Tag 32 forwards the event's JSON object unchanged and also skips the ready
                // queue. A null or non-JSONObject payload throws inside the try and is dropped.
                JSONObject jsonObject2 = (JSONObject) event.object;
                webView.callHandler("pushH5FromApp", jsonObject2.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            } catch (Exception e) {

            }
        } else if (event.tag == 118) {
            // Tag 118 stops hand gesture recognition, tag 119 reloads when the online switch
            // changed the URL, and tag 35 tells the page it is hidden.
            stopGestureRecognition();
        } else if (event.tag == 119) {
            reloadAiH5IfSwitchChanged();
        } else if (event.tag == 35) {
            notifyPageHidden();
        }
    }

    /**
     * 在线包开关变更时：WebView 已创建且地址变化则立即重载；未创建则由 {@link #setupWebViewAndLoad} 使用新开关值。
     */
    private void reloadAiH5IfSwitchChanged() {
        // With no WebView yet there is nothing to reload, and setupWebViewAndLoad will resolve the
        // URL under the current switch value.
        if (webView == null || !isAdded()) {
            return;
        }
        String newUrl = resolveAiH5Url();
        // currentLoadUrl carries the debug motion query after submitAiOnlineH5Load but not after
        // adoptPreloadedNavigation, so both forms are compared. A match in either form means the
        // target did not change and no reload happens.
        if (Objects.equals(newUrl, currentLoadUrl)
                || Objects.equals(H5KitchenMotionHelper.appendDebugMotionQueryIfNeeded(newUrl), currentLoadUrl)) {
            return;
        }
        H5OfflineLog.i("AiWeb 在线包开关变更，重新加载 url=" + newUrl);
        // Routed through loadAiOnlineH5 so a front-package fetch runs first when the new URL needs
        // one.
        loadAiOnlineH5();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_webview_activity;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Time origin for every perf log of this load. recreateWebViewAfterCrash resets it when
        // the WebView is rebuilt.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("AiWeb", "onViewCreated 开始", loadTraceStartMs);
        img_back = view.findViewById(R.id.img_back);
        tv_title = view.findViewById(R.id.tv_title);
        status_bar_fix = view.findViewById(R.id.status_bar_fix);
        img_edit = view.findViewById(R.id.img_edit);
        frameLayout = view.findViewById(R.id.fr_parent);
        // Must run before the keyboard helper and setupWebViewAndLoad, because both read the
        // webView field it sets.
        attachAiWebView();
        HangzhouH5ImmersiveHelper.hideStatusBarPlaceholder(status_bar_fix);
        HangzhouH5ImmersiveHelper.applyWindow(mActivity);
        // The keyboard helper reacts only while tab position 0 is selected. The session is kept so
        // a rebuild and onDestroyView can release it.
        keyboardSession = H5KeyboardHeightHelper.attach(mActivity, webView, webView,
                () -> TabLayoutHelp.tabPosition == 0);

        View titleRootView = view.findViewById(R.id.titleRootView);
        if (titleRootView != null) {
            // The header bar is hidden, but its title and buttons are still set up below and keep
            // their state.
            titleRootView.setVisibility(View.GONE);
        }

        tv_title.setText("老板食神");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button does nothing when the WebView has no history.
                if (webView.canGoBack()) {
                    webView.goBack();
                    notIsHistoryPage();
                }

            }
        });

        img_back.setImageDrawable(ContextCompat.getDrawable(mActivity, com.valmebex.roki.R.mipmap.ic_arrow_back));
        img_edit.setImageResource(R.mipmap.icon_chat_more);
        // Resizes the menu button to a 26dp square before setting its listener.
        ViewGroup.LayoutParams params = img_edit.getLayoutParams();
        params.width = SizeUtils.dp2px(26);
        params.height = SizeUtils.dp2px(26);
        img_edit.setLayoutParams(params);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In history mode the button asks the page for a new chat through the bridge and
                // returns the header to chat mode. Otherwise it opens the menu popup.
                if (isHistoryPage) {
                    BridgeWebView bridgeWebView = webView;
                    bridgeWebView.callHandler("new_chat", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    notIsHistoryPage();
                } else {
                    showRightPopWindow();
                }
            }
        });

        // Runs last, after status_bar_fix and the other header views are looked up, because
        // callback() passes status_bar_fix to the bridge manager.
        setupWebViewAndLoad(view);
    }

    /** 接管首页预创建的 WebView（不再重复 new），或新建 */
    private void attachAiWebView() {
        // Takes the preloaded WebView if there is one. A null result means none was preloaded, and
        // a new RokiBridgeWebView is created instead.
        preloadSnapshot = H5HomeWebViewPreload.take();
        if (preloadSnapshot != null) {
            webView = preloadSnapshot.webView;
            H5OfflineLog.perf("AiWeb", "接管首页预创建 WebView"
                            + " loadSubmitted=" + preloadSnapshot.loadSubmitted
                            + " pageReadyLatched=" + preloadSnapshot.pageReadyLatched,
                    loadTraceStartMs);
        } else {
            webView = new RokiBridgeWebView(requireContext());
            H5OfflineLog.perf("AiWeb", "新建 WebView", loadTraceStartMs);
        }
        // Only RokiBridgeWebView instances get the touch debug label. A preloaded BridgeWebView of
        // another class skips it.
        if (webView instanceof RokiBridgeWebView) {
            ((RokiBridgeWebView) webView).setTouchDebugLabel("AiWeb");
        }
        webView.setId(R.id.webView);
        // Index 0 places the WebView beneath the frame's other children, so overlays such as the
        // empty view draw on top of it.
        frameLayout.addView(webView, 0,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setupWebViewAndLoad(View view) {
        // The session is null only on first setup; a rebuild after a crash keeps reporting into
        // the same session.
        if (offlineReportSession == null) {
            offlineReportSession = H5OfflineReporter.startTrace(H5OfflineReporter.Scene.AI);
            H5OfflineReporter.report(offlineReportSession, "H5Offline.Load",
                    "PAGE_ENTER", "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI,
                            "用户进入底部「食神」Tab，开始 AI食神（roki-agent）线上H5加载流程"),
                    "LOAD", new HashMap<>(), null,
                    "native");
        }
        // Applied on every setup, including to an adopted preloaded WebView and to each rebuilt
        // instance.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setBlockNetworkImage(false);
        // Lets page media play without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        H5OfflineLog.perf("AiWeb", "WebSettings 完成"
                        + "cacheMode=" + H5WebSettings.cacheModeName(webSettings.getCacheMode()),
                SystemClock.elapsedRealtime());

        // One empty view is looked up and shared by the monitor and the retry click handler.
        View emptyView = WebViewEmptyHelper.findEmptyView(view);
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        // Monitor wiring: loadUrl is its retry path, and renderProcessGoneHandler triggers the
        // rebuild. onPageReady marks the page ready, flushes the welcome guide before the generic
        // push, then notifies the ad scheduler, MainActivity and the event bus.
        pageReadyMonitor = new H5PageReadyMonitor.Builder()
                .webView(webView)
                .emptyView(emptyView)
                .loadUrl(this::loadAiOnlineH5)
                .renderProcessGoneHandler(this::recreateWebViewAfterCrash)
                .useH5PageReady(true)
                .reportSession(offlineReportSession)
                .onPageReady(() -> {
                    // Must be set before the two tryDeliver calls, because both return early while
                    // it is false.
                    aiPageReady = true;
                    if (onlineLoadTrace != null) {
                        onlineLoadTrace.onPageReady(webView);
                    }
                    tryDeliverPendingWelcomeGuidePush();
                    tryDeliverPendingPushH5FromApp();
                    LaunchAdScheduler.onAiFirstScreenReady();
                    MainActivity.notifyAiFirstScreenReady();
                    EventUtils.postEvent(new AiWebFirstScreenReadyEvent());
                })
                .build();
        // Aligns the monitor's timing with this fragment's load trace origin.
        pageReadyMonitor.onPageOpenedAt(loadTraceStartMs);
        // Registers the bridge handler through which the page itself signals that it is ready,
        // matching useH5PageReady(true).
        pageReadyMonitor.registerPageReadyBridge(webView);

        H5OfflineLog.perf("AiWeb", "H5PageReadyMonitor 初始化完成"
                + " useH5PageReady=true", loadTraceStartMs);

        WebViewEmptyHelper.setupEmptyViewClick(getContext(), emptyView, () -> {
            if (pageReadyMonitor != null) {
                pageReadyMonitor.onRetryClicked();
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1x1 bitmap so video elements show no default poster image.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Keeps the WebView callback until the picker answers it. Returning true tells the
                // WebView that this callback will be answered, which the picker result or cancel
                // handler then does.
                uploadMessageAboveL = filePathCallback;
                // Opens the picker on the main thread after a 100 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> openImageChooserActivity(), 100);
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants the requested resources only when the origin matches currentLoadUrl in
                // scheme, host and port. Uri.getPort returns -1 when no port is written. Two URLs
                // without explicit ports therefore match, but an origin with an explicit port does
                // not match a loaded URL without one.
                Uri origin = request.getOrigin();
                Uri loaded = Uri.parse(currentLoadUrl);
                if (origin != null && Objects.equals(origin.getScheme(), loaded.getScheme())
                        && Objects.equals(origin.getHost(), loaded.getHost())
                        && origin.getPort() == loaded.getPort()) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onlineLoadTrace != null) {
                    onlineLoadTrace.onProgressChanged(newProgress);
                }
            }
        };

        webView.setWebChromeClient(webChromeClient);

        // The monitor wraps this client so its own load, failure and ready tracking runs around
        // these callbacks.
        webView.setWebViewClient(pageReadyMonitor.createWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start resets the kitchen motion helper's state.
                if (kitchenMotionHelper != null) {
                    kitchenMotionHelper.onPageReset();
                }
                if (onlineLoadTrace != null) {
                    onlineLoadTrace.onPageStarted(url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Resets the crash counter once a frame is visible. The rebuild limit therefore
                // counts only consecutive crashes before any content shows.
                webViewRecreateCount = 0;
                H5OfflineLog.perf("AiWeb", "onPageCommitVisible 首帧可见 url=" + url,
                        loadTraceStartMs);
                if (onlineLoadTrace != null) {
                    onlineLoadTrace.onPageCommitVisible(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onlineLoadTrace != null) {
                    onlineLoadTrace.onPageFinished(view, url);
                }
                // Queues the hand model prefetch after the page finishes. The flag in
                // scheduleHandModelPrefetch keeps repeated page finishes from queueing it again.
                scheduleHandModelPrefetch();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Lets the trace observe every resource request, then falls back to the default
                // behaviour of loading it normally.
                if (onlineLoadTrace != null) {
                    onlineLoadTrace.onShouldInterceptRequest(request);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView.
                H5OfflineLog.d("AiWeb shouldOverrideUrlLoading url=" + url);
                return false;
            }
        }));

        H5OfflineLog.perf("AiWeb", "WebViewClient 设置完成，开始 loadUrl", loadTraceStartMs);
        // The snapshot is taken and cleared first, so any later setup loads fresh. A preload that
        // already submitted its load is adopted rather than loaded a second time.
        H5HomeWebViewPreload.TakeSnapshot snap = preloadSnapshot;
        preloadSnapshot = null;
        if (snap != null && snap.loadSubmitted) {
            adoptPreloadedNavigation(snap);
        } else {
            loadAiOnlineH5();
        }
        H5OfflineLog.perf("AiWeb", "loadUrl 已提交，开始 callback()", loadTraceStartMs);
        long callbackStart = SystemClock.elapsedRealtime();
        // Bridge handlers are registered after the load is submitted or adopted, and the
        // registration time is logged.
        callback();
        H5OfflineLog.perf("AiWeb", "callback() 完成 耗时=" + (SystemClock.elapsedRealtime() - callbackStart) + "ms",
                loadTraceStartMs);
    }

    /** 首页已发起 loadUrl，此处只接管监听与进度，不重复 load */
    private void adoptPreloadedNavigation(H5HomeWebViewPreload.TakeSnapshot snap) {
        // Resets the same state that a fresh load would reset.
        aiPageReady = false;
        // The URL is recomputed without the debug motion query, unlike in submitAiOnlineH5Load.
        currentLoadUrl = resolveAiH5Url();
        DebugH5LoadTracker.setAi(currentLoadUrl);
        H5OfflineReporter.setLoadSource(resolveAiH5LoadSource() + "_preload");
        H5OfflineReporter.markAdoptedPreload(H5OfflineReporter.Scene.AI);
        // The trace starts at the preload's own start time when one was recorded. For example, a
        // loadStartMs of 1200 is used as is, while 0 falls back to loadTraceStartMs.
        long tracePageStart = snap.loadStartMs > 0 ? snap.loadStartMs : loadTraceStartMs;
        onlineLoadTrace = new H5OnlineLoadTrace(tracePageStart);
        onlineLoadTrace.onLoadUrlSubmitted(currentLoadUrl);
        if (pageReadyMonitor != null) {
            pageReadyMonitor.onLoadUrlSubmittedAt(tracePageStart, currentLoadUrl);
        }
        H5OfflineLog.perf("AiWeb", "跳过 loadUrl，预创建已在加载"
                        + " pageReadyLatched=" + snap.pageReadyLatched
                        + " mainFrameFailed=" + snap.mainFrameFailed,
                loadTraceStartMs);
        // A main-frame failure seen during preload is handed to the monitor, and any latched
        // page-ready signal is not replayed.
        if (snap.mainFrameFailed && pageReadyMonitor != null) {
            pageReadyMonitor.adoptMainFrameFailure(snap.mainFrameFailReason);
            return;
        }
        // The page signalled ready before this fragment took over, so onH5PageReady is replayed.
        // This sets aiPageReady and flushes any pending pushes. The prefetch is scheduled here
        // too, and the once-flag prevents double queueing.
        if (snap.pageReadyLatched && pageReadyMonitor != null) {
            H5OfflineLog.perf("AiWeb", "补发预创建锁存的 pageReady data=" + snap.pageReadyData,
                    loadTraceStartMs);
            pageReadyMonitor.onH5PageReady();
            scheduleHandModelPrefetch();
        }
    }

    private void scheduleHandModelPrefetch() {
        if (handModelPrefetchScheduled) {
            return;
        }
        handModelPrefetchScheduled = true;
        // Looper.myQueue returns the calling thread's queue, which is the main queue when called
        // from the WebView callbacks above.
        Looper.myQueue().addIdleHandler(handModelPrefetchIdle);
    }

    /**
     * RenderProcess 崩溃后：销毁原 WebView、重新挂到布局，再 {@code setup} + {@code loadAiOnlineH5}；超过重建上限则展示空态。
     */
    private void recreateWebViewAfterCrash() {
        // Ignored after detach or before the layout exists, since requireView and requireContext
        // would throw.
        if (!isAdded() || frameLayout == null) {
            return;
        }
        // Limit reached: a WV_RECREATE_LIMIT error with code 4104 and the maximum is reported, and
        // the error empty view is shown over the crashed WebView.
        if (webViewRecreateCount >= MAX_WEBVIEW_RECREATE) {
            H5OfflineLog.e("[Perf][AiWeb] WebView 重建已达上限 " + MAX_WEBVIEW_RECREATE + "，展示空态");
            H5OfflineReporter.report(offlineReportSession,
                    "H5Offline.Load",
                    "WV_RECREATE_LIMIT",
                    "ERROR",
                    4104,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI,
                            "WebView重建已达上限" + MAX_WEBVIEW_RECREATE + "次，展示网络异常空态"),
                    "LOAD",
                    new HashMap<String, Object>() {{
                        put("max", MAX_WEBVIEW_RECREATE);
                    }},
                    null,
                    "native");
            WebViewEmptyHelper.showPageErrorEmpty(WebViewEmptyHelper.findEmptyView(requireView()), webView);
            return;
        }
        // The counter is incremented before reporting, so the first rebuild reports a count of 1.
        webViewRecreateCount++;
        H5OfflineLog.w("[Perf][AiWeb] 重建 WebView 第 " + webViewRecreateCount + " 次");
        HashMap<String, Object> ctx = new HashMap<>();
        ctx.put("count", webViewRecreateCount);
        H5OfflineReporter.report(offlineReportSession, "H5Offline.Load",
                "WV_RECREATE", "WARN",
                0, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI,
                        "WebView渲染异常，第" + webViewRecreateCount + "次重建实例"),
                "LOAD", ctx, null,
                "native");
        // The monitor is destroyed before the WebView it watches is released.
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
            pageReadyMonitor = null;
        }
        // Releases the crashed instance and clears the snapshot, so the setup below calls
        // loadAiOnlineH5 instead of adopting a preload.
        WebViewEmptyHelper.releaseWebView(webView);
        preloadSnapshot = null;
        // Always a new RokiBridgeWebView here, so the cast on the next line holds.
        webView = new RokiBridgeWebView(requireContext());
        ((RokiBridgeWebView) webView).setTouchDebugLabel("AiWeb");
        webView.setId(R.id.webView);
        frameLayout.addView(webView, 0,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The old keyboard session is bound to the released WebView, so it is released and a new
        // one is attached to the new instance.
        if (keyboardSession != null) {
            keyboardSession.release();
        }
        keyboardSession = H5KeyboardHeightHelper.attach(mActivity, webView, webView,
                () -> TabLayoutHelp.tabPosition == 0);
        // A new time origin for the rebuilt load's perf logs.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("AiWeb", "recreateWebViewAfterCrash 完成，重新 setup",
                loadTraceStartMs);
        // Full setup again: settings, a new monitor, clients, the load and the bridge handlers.
        setupWebViewAndLoad(requireView());
    }

    private void loadAiOnlineH5() {
        // The package entry is fetched first, and the load is submitted from the callback, which
        // may run later.
        if (needsFrontPackageOnlineUrl()) {
            FrontPackageResourceHelper.fetchThen("roki-agent",
                    this::submitAiOnlineH5Load);
            return;
        }
        submitAiOnlineH5Load();
    }

    private void submitAiOnlineH5Load() {
        // Needed because the fetch callback can arrive after the fragment detached or the WebView
        // was released.
        if (!isAdded() || webView == null) {
            return;
        }
        aiPageReady = false;
        // Resolves the URL and appends the debug motion query when H5KitchenMotionHelper requires
        // it.
        currentLoadUrl = H5KitchenMotionHelper.appendDebugMotionQueryIfNeeded(resolveAiH5Url());
        DebugH5LoadTracker.setAi(currentLoadUrl);
        String loadSource = resolveAiH5LoadSource();
        H5OfflineLog.perf("AiWeb", "loadAiH5 开始"
                        + " source=" + loadSource
                        + " url=" + currentLoadUrl,
                loadTraceStartMs);
        H5OfflineReporter.setLoadSource(loadSource);
        HashMap<String, Object> ctx = new HashMap<>();
        ctx.put("loadSource", loadSource);
        ctx.put("url", currentLoadUrl);
        View emptyView = WebViewEmptyHelper.findEmptyView(requireView());
        // H5WebLoader.load returns false when it refuses to load. That case is reported as
        // LOAD_PREPARE_BLOCKED with code 4002, and no new trace is created.
        if (H5WebLoader.load(requireContext(), webView, emptyView, currentLoadUrl,
                "AiWeb", pageReadyMonitor)) {
            onlineLoadTrace = new H5OnlineLoadTrace(loadTraceStartMs);
            onlineLoadTrace.onLoadUrlSubmitted(currentLoadUrl);
            H5OfflineReporter.report(offlineReportSession,
                    "H5Offline.Load",
                    "LOAD_URL_SUBMITTED",
                    "INFO",
                    0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI,
                            "WebView loadUrl已提交：source=" + loadSource),
                    "LOAD",
                    ctx,
                    null,
                    "native");
            H5OfflineLog.perf("AiWeb", "loadUrl 已调用 url=" + currentLoadUrl, loadTraceStartMs);
            FrontPackageResourceHelper.logActualLoadUrl("AiWeb", currentLoadUrl);
        } else {
            H5OfflineReporter.report(offlineReportSession,
                    "H5Offline.Load",
                    "LOAD_PREPARE_BLOCKED",
                    "WARN",
                    4002,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI, "加载被拦截：当前无网络，无法加载H5页面"),
                    "LOAD",
                    ctx,
                    null,
                    "native");
            H5OfflineLog.perf("AiWeb", "prepareLoad 未通过，未 loadUrl url=" + currentLoadUrl,
                    loadTraceStartMs);
        }
    }


    @Subscribe
    public void onEvent(UserLoginNewEvent event) {
        // Only when logged in is the access token pushed to the page as {"access_token": ...},
        // followed by the stored login callbacks. The music status is sent in every case.
        if (Plat.accountService.isLogon()) {
            Map<String, Object> _temp = new HashMap<>();
            _temp.put("access_token", SessionTokenManager.getAccessTokenForH5());

            String resStr = new Gson().toJson(_temp);
            webView.callHandler("pushH5FromApp", resStr, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
            oldLoginCallBack();

        }
        dealLoginForMusic();
    }

    private void oldLoginCallBack() {
        // Tells H5BridgeCallbackStore that login succeeded, so the login callbacks it stores can
        // be answered.
        H5BridgeCallbackStore.notifyLoginSuccess();
    }

    @Subscribe
    public void onEvent(UserLogoutEvent event) throws Exception {
        // Sends {"appLogout":"true"} to the page directly, without the ready queue. A
        // JSONException propagates because the method declares it.
        JSONObject jsonTemp = new JSONObject();
        jsonTemp.put("appLogout", "true");
        webView.callHandler("pushH5FromApp", jsonTemp.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        dealLogOutMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewSurfaceDiagLog.logWebView("AiWebFragment.onResume tab=" + TabLayoutHelp.tabPosition, webView, null);
        WebViewTouchDebugHelper.dumpWebView("AiWeb", webView);
        BridgeWebView bridgeWebView = webView;
        if (bridgeWebView != null) {
            // Sends appBackEvent to the page on every resume. The reply is only logged.
            bridgeWebView.callHandler("appBackEvent", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    WebViewSurfaceDiagLog.d("appBackEvent callback AiWeb data=" + data);
                }
            });
        }

        // A welcome query still set on resume is queued. It is delivered now if the page is ready,
        // or later on page ready.
        if (!TextUtils.isEmpty(MobApp.welcomeGuideQuery)) {
            queueWelcomeGuidePush(null);
        }
    }

    @Override
    public void onPause() {
        WebViewSurfaceDiagLog.logWebView("AiWebFragment.onPause tab=" + TabLayoutHelp.tabPosition, webView, null);
        super.onPause();
        // The motion helper is told on every pause, but pageHidden is sent only while the AI tab
        // is selected.
        if (kitchenMotionHelper != null) {
            kitchenMotionHelper.onHostInvisible();
        }
        if (TabLayoutHelp.tabPosition == 0) {
            notifyPageHidden();
        }
    }

    /** 通知 H5 页面已隐藏 */
    private void notifyPageHidden() {
        if (webView == null) {
            return;
        }
        try {
            // Sends {"actionType":"pageHidden","data":{}} through pushH5FromApp. A failure is
            // logged rather than thrown.
            JSONObject data = new JSONObject();
            JSONObject payload = new JSONObject();
            payload.put("actionType", "pageHidden");
            payload.put("data", data);
            webView.callHandler("pushH5FromApp", payload.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String respData) {
                }
            });
            H5OfflineLog.i("AiWeb 下发 pageHidden");
        } catch (Exception e) {
            H5OfflineLog.w("AiWeb 下发 pageHidden 失败: " + e.getMessage());
        }
    }

    private void deliverPushH5FromApp(String payloadJson) {
        if (webView == null || payloadJson == null) {
            return;
        }
        webView.callHandler("pushH5FromApp", payloadJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * H5 未就绪时先排队，页面就绪后再 callHandler
     */
    private void enqueueOrDeliverPushH5FromApp(String payloadJson) {
        // A null payload is ignored. Otherwise the payload is delivered now if the page is ready,
        // or replaces whatever is waiting in the slot.
        if (payloadJson == null) {
            return;
        }
        if (webView != null && aiPageReady) {
            deliverPushH5FromApp(payloadJson);
            return;
        }
        pendingPushH5FromAppPayload = payloadJson;
        H5OfflineLog.i("AiWeb 排队 pushH5FromApp 待 H5 就绪 payload=" + payloadJson);
    }

    private void tryDeliverPendingPushH5FromApp() {
        // Flushes the slot once both the WebView and page ready are in place, then clears it so it
        // is sent only once.
        if (pendingPushH5FromAppPayload == null || webView == null || !aiPageReady) {
            return;
        }
        H5OfflineLog.i("AiWeb 下发排队 pushH5FromApp payload=" + pendingPushH5FromAppPayload);
        deliverPushH5FromApp(pendingPushH5FromAppPayload);
        pendingPushH5FromAppPayload = null;
    }

    private void queueWelcomeGuidePush(@Nullable JSONObject hint) {
        // A hint is used as is. A null hint builds the payload from MobApp.welcomeGuideQuery, and
        // nothing is queued when that query is empty.
        JSONObject payload = hint != null ? hint : buildWelcomeGuidePushPayload();
        if (payload == null) {
            return;
        }
        pendingWelcomeGuidePushPayload = payload.toString();
        tryDeliverPendingWelcomeGuidePush();
    }

    @Nullable
    private JSONObject buildWelcomeGuidePushPayload() {
        // Builds {"firstGuide":true,"query":...}, or returns null when there is no query or the
        // JSON cannot be built.
        if (TextUtils.isEmpty(MobApp.welcomeGuideQuery)) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("firstGuide", true);
            payload.put("query", MobApp.welcomeGuideQuery);
            return payload;
        } catch (JSONException ignored) {
            return null;
        }
    }

    private void tryDeliverPendingWelcomeGuidePush() {
        // After delivery, clears MobApp.welcomeGuideQuery so the next onResume does not queue the
        // guide again.
        if (pendingWelcomeGuidePushPayload == null || webView == null || !aiPageReady) {
            return;
        }
        H5OfflineLog.i("AiWeb 首次引导 pushH5FromApp payload=" + pendingWelcomeGuidePushPayload);
        deliverPushH5FromApp(pendingWelcomeGuidePushPayload);
        pendingWelcomeGuidePushPayload = null;
        MobApp.welcomeGuideQuery = null;
    }

    private void registerAiTabIconStateBridge() {
        if (webView == null) {
            return;
        }
        // When the page calls updateTabIconState, a BaseEventBean with tag 17 and an empty object
        // is posted. The page's data is ignored and its callback is not answered.
        webView.addHandlerLocal("updateTabIconState", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                EventUtils.postEvent(new BaseEventBean(17, ""));
            }
        });
    }

    private void callback() {
        // Runs on every setup, so every handler is registered on the current WebView, including
        // after a rebuild.
        H5OfflineBridgeHelper.register(webView, H5OfflineReporter.Scene.AI);

        H5BridgeManager.registerForActivityWeb(webView, mActivity, status_bar_fix, null, H5OfflineReporter.Scene.AI);
        H5JsNativeInterface.register(webView, H5OfflineReporter.Scene.AI);

        // Releases any motion helper bound to an earlier WebView before attaching a new one.
        if (kitchenMotionHelper != null) {
            kitchenMotionHelper.release();
        }
        kitchenMotionHelper = H5KitchenMotionHelper.attach(mActivity, webView);

        H5AiWebGestureBridge.register(webView, new H5AiWebGestureBridge.Host() {
            @Override
            public void onOpenGesture(String gesture) {
                Log.d("HandSwipeGestureHelper", "onOpenGesture " + gesture);
                // The action is stored so onConfigurationChanged can restart recognition with the
                // same action.
                handAction = gesture;
                stopGestureRecognition();
                startGestureRecognition(handAction);
            }

            @Override
            public void onCloseGesture() {
                stopGestureRecognition();
            }

            @Override
            public void onGestureDirection(String json) {
                Log.d("HandSwipeGestureHelper", "onGestureDirection " + json);
                Gson g = new Gson();
                // The JSON is parsed into a string map and kept in gesDirection, so later starts
                // reuse it. A running helper is updated at once.
                HashMap<String, String> data = g.fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                gesDirection = data;
                if (gestureHelper != null) {
                    gestureHelper.setGesDirection(data);
                }
            }
        });
        H5FoodChannelBridgeHelper.registerForAiWeb(webView, mActivity);
        registerAiTabIconStateBridge();
    }

    /**
     * Last gesture action requested by the page; empty until the page opens one.
     */
    private String handAction = "";
    /**
     * Direction map from the page; null until the page sends one, and passed to the helper as it
     * is.
     */
    private Map<String, String> gesDirection = null;

    private void stopGestureRecognition() {
        LogUtils.d("HandSwipeGestureHelper", "stopGestureRecognition ");
        if (gestureHelper != null) {
            // The helper is nulled after stop, so callers can tell whether recognition is active.
            gestureHelper.stop();
            gestureHelper = null;
        }
    }


    private void startGestureRecognition(String action) {
        int surfaceRotation = 0;

        // From API 30 the rotation comes from the activity's display; older versions read it from
        // WindowManager's default display.
        if (Build.VERSION.SDK_INT >= 30) {//Android 11 开始
            surfaceRotation = Objects.requireNonNull(requireActivity().getDisplay()).getRotation();
        } else {
            WindowManager wm = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
            surfaceRotation = wm.getDefaultDisplay().getRotation();
        }
        // A new helper is created on each start with the current rotation, which lets a
        // configuration change pick up a new orientation.
        gestureHelper = new HandSwipeGestureHelper(requireContext(), surfaceRotation, action);
        Log.d("HandSwipeGestureHelper", "setOnSwipeListener " + action);
        gestureHelper.setDirectionRealize(webView, frameLayout, gesDirection);


        gestureHelper.start();
    }


    // ================= 图片选择 =================


    private void openImageChooserActivity() {
        // Maximum selection count from the bridge store; 9 when the page set none.
        int maxSelectNum = H5BridgeCallbackStore.getImagePickMaxLengthOrDefault(webView, 9);
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<Uri> imagePathList = new ArrayList<>();
                        Activity activity = getActivity();
                        if (activity != null && result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                LocalMedia media = result.get(i);
                                String path = media.getAvailablePath();
                                if (!TextUtils.isEmpty(path)) {
                                    try {
                                        if (path.contains("content://")) {
                                            imagePathList.add(Uri.parse(path));
                                        } else {
                                            imagePathList.add(FileProvider.getUriForFile(activity,
                                                    activity.getPackageName() + ".fileprovider", new File(path)));
                                        }
                                    } catch (Exception e) {
                                        /* skip invalid path */
                                    }
                                }
                            }
                        }

                        // An empty list is reported as null, meaning no files were chosen. The
                        // callback is cleared so the next chooser request can be answered.
                        if (uploadMessageAboveL != null) {
                            if (imagePathList.isEmpty()) {
                                uploadMessageAboveL.onReceiveValue(null);
                            } else {
                                Uri[] uris = imagePathList.toArray(new Uri[0]);
                                uploadMessageAboveL.onReceiveValue(uris);
                            }
                            uploadMessageAboveL = null;
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Cancel also answers with null, so the WebView is not left waiting.
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                });
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                // With clip data, every item's URI is collected. If a data string is also present,
                // it replaces that array with one URI because it is assigned last. A result other
                // than RESULT_OK answers with null.
                if (intent.getClipData() != null) {
                    results = new Uri[intent.getClipData().getItemCount()];
                    for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                        results[i] = intent.getClipData().getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Single-Uri file callback, answered in onActivityResult when the array form is not set.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Result for the single-Uri form: null when there is no intent or the result is not
            // OK.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void notIsHistoryPage() {
        // Returns the header to chat mode, with the menu icon and the default title.
        isHistoryPage = false;
        img_edit.setImageResource(R.mipmap.icon_chat_more);
        tv_title.setText("老板食神");
    }

    @Override
    public void onDestroyView() {
        // Removes the idle handler so the prefetch does not run after the view is gone, and resets
        // the flag so a new view can queue it again.
        Looper.myQueue().removeIdleHandler(handModelPrefetchIdle);
        handModelPrefetchScheduled = false;
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        super.onDestroyView();
    }

    /**
     * 页面销毁时上报并结束本次 AI食神加载追踪
     */
    @Override
    public void onDestroy() {
        // Reports PAGE_DESTROY before flushing, so the final event is included in the session that
        // gets closed.
        if (offlineReportSession != null) {
            H5OfflineReporter.report(offlineReportSession,
                    "H5Offline.Load",
                    "PAGE_DESTROY",
                    "INFO", 0,
                    H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI,
                            "食神Tab页面销毁，结束本次 AI食神加载追踪"),
                    "LOAD", new HashMap<>(), null,
                    "native");
            H5OfflineReporter.flushAndClearSession(H5OfflineReporter.Scene.AI);
            offlineReportSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        if (kitchenMotionHelper != null) {
            kitchenMotionHelper.release();
            kitchenMotionHelper = null;
        }
        // Releases the WebView and nulls the field, so later subscribers and delayed music posts
        // skip their work.
        WebViewEmptyHelper.releaseWebView(webView);
        webView = null;
        super.onDestroy();
        stopGestureRecognition();
    }


    private void showRightPopWindow() {

        // The popup is inflated on each click with 12dp rounded corners. The focusable flag makes
        // it dismiss on an outside touch.
        View layout = getLayoutInflater().inflate(R.layout.chat_right_popup, null);
        ViewExtKt.setRadius(layout, SizeUtils.dp2px(12));
        PopupWindow popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Anchored below the menu button with a 16dp horizontal offset.
        popupWindow.showAsDropDown(img_edit, SizeUtils.dp2px(16), 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        View tv_get_later = layout.findViewById(R.id.ll_new_chat);
        tv_get_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page for a new chat and resets the header only in the bridge reply. A
                // roki_create_conversation statistics event with pathType 1 is sent at once.
                webView.callHandler("new_chat", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                        notIsHistoryPage();
                    }
                });
                HashMap<String, Object> chatHashMap = new HashMap<>();
                chatHashMap.put("eventSource", "问答页面新对话");
                HashMap<String, Object> eventHashMap = new HashMap<>();
                eventHashMap.put("eventId", "roki_create_conversation");
                eventHashMap.put("pathType", 1);
                eventHashMap.put("params", chatHashMap);
                RokiRestHelper.getDataStatistics(eventHashMap);
                popupWindow.dismiss();


            }
        });

        View ll_chat_his = layout.findViewById(R.id.ll_chat_his);
        ll_chat_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switches the header to history mode immediately, without waiting for the page's
                // reply to jumpHistory.
                webView.callHandler("jumpHistory", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                isHistoryPage = true;
                img_edit.setImageResource(R.mipmap.img_new_chat);
                tv_title.setText("历史记录");
                popupWindow.dismiss();
            }
        });

        View ll_chat_opin = layout.findViewById(R.id.ll_chat_opin);
        ll_chat_opin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BigFoodOpinionActivity.class);
                popupWindow.dismiss();
            }
        });


        View ll_chat_report = layout.findViewById(R.id.ll_chat_report);
        ll_chat_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BigFoodReportActivity.class);
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Restarts recognition only when it is active, so it uses the new screen rotation.
        if (gestureHelper != null) {
            stopGestureRecognition();
            startGestureRecognition(handAction);
        }

    }

    @Subscribe
    public void onEvent(UserLoginEvent event) {
        // This login event only refreshes the music status; the access token push is handled by
        // the UserLoginNewEvent subscriber.
        dealLoginForMusic();
    }

    /**
     * 登录
     */
    private void dealLoginForMusic() {
        if (webView != null) {
            // After 300 ms, sends the playing state and the user's ncmBound value, or "false" when
            // there is no current user.
            webView.postDelayed(() -> {
                if (Plat.accountService.getCurrentUser() == null) {
                    RKNCMPlayerManager.sendMusicMsg(webView, RKNCMPlayerManager.shared().isPlaying() + "", "false");
                } else {
                    RKNCMPlayerManager.sendMusicMsg(webView, RKNCMPlayerManager.shared().isPlaying() + "",
                            Plat.accountService.getCurrentUser().ncmBound + "");
                }
            }, 300);
        }

    }

    /**
     * 登出
     */
    private void dealLogOutMusic() {
        if (webView != null) {
            webView.postDelayed(() -> {
                // After 300 ms, sends the playing state with the bound flag set to "false".
                RKNCMPlayerManager.sendMusicMsg(webView, RKNCMPlayerManager.shared().isPlaying() + "", "false");
            }, 300);
        }
    }

    /**
     * Fixed dev address returned by resolveAiOnlineH5Url while the dev override is on.
     */
    public static String resolveAiOnlineH5UrlHardcoded() {
        return "https://h5-dev.example/agent-dev/page/index.html#/chat";
    }
}

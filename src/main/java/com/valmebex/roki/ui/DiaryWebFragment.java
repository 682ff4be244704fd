/*
 * Hosts the food-diary H5 page in a bridge WebView inside a bottom-tab fragment. It configures the
 * WebView, resolves and loads the page URL (after a front-package fetch unless the dev override is
 * on), registers the JS bridge handlers, and relays event-bus events to the page through
 * callHandler. Native requests such as take-photo and pushH5FromApp payloads are parked in static
 * and instance fields until the page-ready monitor reports readiness, and each is then delivered
 * once. After a render-process crash the WebView is rebuilt at most twice in a row; a visible page
 * commit resets that count. The class also serves as the page-bridge host, answering with fixed or
 * empty values, and feeds the page's file chooser from an image picker.
 */
package com.valmebex.roki.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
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
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseFragment;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5OfflineBridgeHelper;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.DebugH5LoadTracker;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.manage.H5ActivityWebPageBridge;
import com.valmebex.roki.ui.manage.H5BridgeCallbackStore;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;
import com.valmebex.roki.ui.manage.H5VoiceprintRecordHelper;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.valmebex.roki.utils.H5KeyboardHeightHelper;
import com.valmebex.roki.utils.H5PageReadyMonitor;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.valmebex.roki.utils.WebViewEmptyHelper;
import com.valmebex.roki.utils.WebViewSurfaceDiagLog;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.smallbuer.jsbridge.core.OnBridgeCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DiaryWebFragment extends BaseFragment implements H5ActivityWebPageBridge.Host {

    private BridgeWebView webView;
    private FrameLayout frameLayout;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until the picker
     * returns. The result and cancel paths both answer it and then clear it to null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that onActivityResult matches before it touches either upload callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;

    /**
     * Holds the last URL handed to H5WebLoader. The reload check compares against it, permission
     * requests take their origin from it, and getOriginalUrl returns it. It stays empty before the
     * first submit, so any permission request made then is denied.
     */
    private String currentLoadUrl = "";

    /**
     * 拍照请求标志：仅保存意图，待页面就绪后再通过 JSBridge 触发。
     */
    private static final AtomicBoolean sPendingTakePhoto = new AtomicBoolean(false);
    /**
     * 待投递的 pushH5FromApp(String JSON)：仅保存意图，待页面就绪后由本 Fragment 投递。
     */
    private static volatile String sPendingPushH5FromApp;
    /**
     * Instance-side pending payload for pushH5FromApp. It wins over the static one and is cleared
     * right after it is delivered.
     */
    private String pendingPushH5FromAppPayload;

    /**
     * Reset to false on every WebView setup and set to true only by the monitor's onPageReady
     * callback. Both delivery paths wait for it.
     */
    private boolean pageReadyReceived;
    private H5KeyboardHeightHelper.Session keyboardSession;

    /**
     * Trace start time, reset in onViewCreated and on each WebView recreation, used as the base
     * for perf logs and the monitor's open time.
     */
    private long loadTraceStartMs;

    /**
     * Created only when null, so a recreated WebView keeps reporting under the same trace. It is
     * flushed and cleared in onDestroy.
     */
    private H5OfflineReporter.Session offlineReportSession;

    private H5PageReadyMonitor pageReadyMonitor;

    /**
     * Counts consecutive crash recreations. With MAX_WEBVIEW_RECREATE at 2, the first and second
     * crashes rebuild the WebView and a third one shows the error view, unless onPageCommitVisible
     * has reset the count in between.
     */
    private int webViewRecreateCount = 0;
    private static final int MAX_WEBVIEW_RECREATE = 2;

    /**
     * Only raises the shared flag; nothing is sent until maybeFireTakePhoto runs after page ready.
     * Because the flag is static, a request made before any instance exists is picked up by the
     * next instance whose page becomes ready.
     */
    public static void requestTakePhoto() {
        sPendingTakePhoto.set(true);
    }

    /**
     * 只暂存 JSON，待页面就绪后投递。
     */
    public static void enqueuePushH5FromApp(String payloadJson) {
        // A null payload is ignored, so it never clears a payload already queued.
        if (payloadJson == null) {
            return;
        }
        // Overwrites any earlier queued payload, so only the latest one survives until delivery.
        sPendingPushH5FromApp = payloadJson;
    }

    /**
     * Event-bus subscriber that branches on the event tag; events with any other tag are ignored.
     */
    @Subscribe
    public void onEvent(BaseEventBean baseEventBean) {
        if (baseEventBean.tag == 15) {
            //如果不是当前TAB, 不予理睬
            if( TabLayoutHelp.tabPosition != 2)
                return;
            // When the page has history, the back navigation stays inside the WebView and
            // MainActivity.isExit is cleared; a cast failure or detached activity is swallowed.
            // Without history, the exit toast is shown instead.
            if( webView != null && webView.canGoBack() ) {
                try {
                    ((MainActivity)requireActivity()).isExit = false;
                } catch (Exception ee) {

                }

                webView.goBack();
            }else {
                ToastUtils.show(R.string.exit_the_program);
            }
        } else if (baseEventBean.tag == 21) {
            // The string "takePhoto" raises the flag and tries to fire it at once; if the page is
            // not ready, the flag waits for onPageReady. A JSONObject is serialised and queued or
            // delivered. Objects of any other type are dropped.
            if ("takePhoto".equals(baseEventBean.object)) {
                sPendingTakePhoto.set(true);
                maybeFireTakePhoto();
            } else if (baseEventBean.object instanceof JSONObject) {
                enqueueOrDeliverPushH5FromApp(((JSONObject) baseEventBean.object).toString());
            }
        } else if (baseEventBean.tag == 36) {
            // 仅 TabLayout position=2 时执行
            if( TabLayoutHelp.tabPosition != 2)
                return;
            if (webView == null) {
                return;
            }
            // Sends both flags as the string "true" and ignores the page's reply. JSONObject.put
            // declares a checked JSONException, which is why the try is here.
            try {
                JSONObject Json = new JSONObject();
                Json.put("isTabIconState", "true");
                Json.put("isTabSwitch", "true");
                webView.callHandler("updateTabIconState", Json.toString(), function -> {

                });
            } catch (Exception e) {
            }
        } else if (baseEventBean.tag == 34) {
            //切换页面
            if (webView == null) {
                return;
            }
            // Unlike tag 36, this branch does not check the tab position. When the event carries a
            // JSONObject, currentPage and toPage are copied, defaulting to empty strings;
            // otherwise only isTabSwitch is sent.
            try {
                JSONObject Json = new JSONObject();
                Json.put("isTabSwitch", "true");
                if (baseEventBean.object instanceof JSONObject) {
                    JSONObject object = (JSONObject)baseEventBean.object;
                    Json.put("currentPage", object.optString("currentPage", ""));
                    Json.put("toPage", object.optString("toPage", ""));
                }
                webView.callHandler("updateTabIconState", Json.toString(), function -> {

                });
            } catch (Exception ignored) {
            }
        } else if (baseEventBean.tag == 119) {
            reloadDiaryH5IfSwitchChanged();
        }
    }

    /**
     * Reloads only when the resolved URL differs from currentLoadUrl, so repeated events with an
     * unchanged environment do nothing. For example, if current is A and the resolver now returns
     * B, loadDiaryH5 runs, and currentLoadUrl becomes B once submitDiaryH5Load executes.
     */
    private void reloadDiaryH5IfSwitchChanged() {
        if (webView == null || !isAdded()) {
            return;
        }
        String url = resolveDiaryH5Url();
        if (Objects.equals(url, currentLoadUrl)) {
            return;
        }
        H5OfflineLog.i("DiaryWeb 环境切换，重新加载 url=" + url);
        loadDiaryH5();
    }

    /**
     * Single resolution point shared by the reload check and the submit, so both compare and load
     * the same value.
     */
    private static String resolveDiaryH5Url() {
        return StringConstantsUtil.getFoodDiaryUrl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.diary_webview_fragment;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public View getTitleItem() {
        return null;
    }

    @Override
    public boolean isHostedInActivityWebViewActivity() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Timestamp taken before any setup so the perf log and monitor measure from view creation.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("DiaryWeb", "onViewCreated 开始", loadTraceStartMs);
        webView = (BridgeWebView) view.findViewById(R.id.webView);
        if (webView instanceof RokiBridgeWebView) {
            ((RokiBridgeWebView) webView).setTouchDebugLabel("DiaryWeb");
        }
        frameLayout = (FrameLayout) view.findViewById(R.id.fr_parent);
        HangzhouH5ImmersiveHelper.applyWindow(mActivity);
        // The predicate limits keyboard handling to tab position 2. The session is kept so it can
        // be released on recreation and in onDestroyView.
        keyboardSession = H5KeyboardHeightHelper.attach(
                mActivity,
                webView,
                webView,
                () -> TabLayoutHelp.tabPosition == 2
        );
        setupWebViewAndLoad(view);
    }

    /**
     * Runs from onViewCreated and again after every crash recreation. It applies settings,
     * rebuilds the page-ready monitor, installs both clients, starts the load, and registers
     * bridge handlers on the current WebView instance.
     */
    private void setupWebViewAndLoad(View view) {
        // Guarded so PAGE_ENTER is reported once per fragment lifetime, not once per recreated
        // WebView.
        if (offlineReportSession == null) {
            offlineReportSession = H5OfflineReporter.startTrace(H5OfflineReporter.Scene.DIARY);
            H5OfflineReporter.report(
                    offlineReportSession,
                    "H5Offline.Load",
                    "PAGE_ENTER",
                    "INFO",
                    0,
                    H5OfflineReporter.buildDesc(
                            H5OfflineReporter.Scene.DIARY,
                            "用户进入底部「食记」Tab，开始加载 foodDiary 线上H5"
                    ),
                    "LOAD",
                    new HashMap<>(),
                    null,
                    "native"
            );
        }
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true); //设置可以访问文件
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setBlockNetworkImage(false); // 必须允许H5侧加载图片
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        View emptyView = WebViewEmptyHelper.findEmptyView(view);

        // Destroys the old monitor first so its callbacks for a previous WebView cannot fire.
        // pageReadyReceived is reset so queued work waits for the new page.
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        pageReadyReceived = false;
        // The monitor gets loadDiaryH5 for retries and the crash handler for render-process loss.
        // Its onPageReady callback drains the pending photo request and the pending push payload.
        pageReadyMonitor = new H5PageReadyMonitor.Builder()
                .webView(webView)
                .emptyView(emptyView)
                .loadUrl(this::loadDiaryH5)
                .renderProcessGoneHandler(this::recreateWebViewAfterCrash)
                .useH5PageReady(true)
                .reportSession(offlineReportSession)
                .onPageReady(() -> {
                    pageReadyReceived = true;
                    maybeFireTakePhoto();
                    tryDeliverPendingPushH5FromApp();
                })
                .build();
        pageReadyMonitor.onPageOpenedAt(loadTraceStartMs);
        pageReadyMonitor.registerPageReadyBridge(webView);
        // The click handler null-checks the monitor because recreation and onDestroyView set it to
        // null.
        WebViewEmptyHelper.setupEmptyViewClick(getContext(), emptyView, () -> {
            if (pageReadyMonitor != null) pageReadyMonitor.onRetryClicked();
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1x1 ARGB_8888 bitmap, which starts fully transparent, in place of the
                // WebView's default video poster.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true obliges the app to answer filePathCallback exactly once. The
                // picker opens 100 ms later on the main looper, and its result and cancel paths
                // both answer and clear the callback.
                uploadMessageAboveL = filePathCallback;
                new Handler(Looper.getMainLooper()).postDelayed(() -> openImageChooserActivity(), 100);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 仅同意食记页面自身来源的权限请求
                if (isFromDiaryOrigin(request.getOrigin())) {
                    // All requested resources are granted only when the origin matches
                    // currentLoadUrl as isFromDiaryOrigin defines it.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        // The monitor wraps this client so it observes page events. The inner client resets the
        // crash count on a visible commit and returns false, so every navigation stays inside this
        // WebView.
        webView.setWebViewClient(pageReadyMonitor.createWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                webViewRecreateCount = 0;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        }));

        loadDiaryH5();
        callback();
    }

    private boolean isFromDiaryOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(currentLoadUrl)) {
            return false;
        }
        Uri loaded = Uri.parse(currentLoadUrl);
        return loaded.getScheme() != null
                && loaded.getScheme().equalsIgnoreCase(origin.getScheme())
                && loaded.getHost() != null
                && loaded.getHost().equalsIgnoreCase(origin.getHost())
                && loaded.getPort() == origin.getPort();
    }

    /**
     * Needs both page readiness and a WebView. compareAndSet consumes the flag atomically, so a
     * request fires once even when both the event path and onPageReady reach this method; if not
     * ready, the flag stays set.
     */
    private void maybeFireTakePhoto() {
        if (!pageReadyReceived || webView == null) {
            return;
        }
        if (!sPendingTakePhoto.compareAndSet(true, false)) {
            return;
        }
        webView.callHandler("foodDiaryTakePhoto", "{}", new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Reads the field into a local once, then sends the payload and ignores the reply.
     */
    private void deliverPushH5FromApp(String payloadJson) {
        BridgeWebView wv = webView;
        if (wv == null) {
            return;
        }
        wv.callHandler("pushH5FromApp", payloadJson, response -> {
        });
    }

    /**
     * A new non-null payload replaces the instance one and drops any static one. For example,
     * static P1 queued earlier plus event P2 leaves P2 pending and P1 discarded. If no instance
     * payload exists, the static one is moved in before the delivery attempt.
     */
    private void enqueueOrDeliverPushH5FromApp(String jsonStr) {
        if (jsonStr != null) {
            pendingPushH5FromAppPayload = jsonStr;
            sPendingPushH5FromApp = null;
        }
        if (sPendingPushH5FromApp != null && pendingPushH5FromAppPayload == null) {
            pendingPushH5FromAppPayload = sPendingPushH5FromApp;
            sPendingPushH5FromApp = null;
        }
        tryDeliverPendingPushH5FromApp();
    }

    /**
     * Called from onPageReady, onResume and the event path. The static payload is adopted only
     * when no instance payload exists. The pending payload is sent only with a WebView and a ready
     * page, and cleared after the call so it is delivered once.
     */
    private void tryDeliverPendingPushH5FromApp() {
        if (pendingPushH5FromAppPayload == null && sPendingPushH5FromApp != null) {
            pendingPushH5FromAppPayload = sPendingPushH5FromApp;
            sPendingPushH5FromApp = null;
        }

        if (pendingPushH5FromAppPayload != null && webView != null && pageReadyReceived) {
            deliverPushH5FromApp(pendingPushH5FromAppPayload);
            pendingPushH5FromAppPayload = null;
        }
    }

    /**
     * Render-process-gone handler. At the limit it shows the error empty view over the current
     * WebView and stops. Otherwise it releases the monitor and the old view, builds a new bridge
     * view, re-attaches the keyboard session, resets the trace time and reruns the full setup.
     */
    private void recreateWebViewAfterCrash() {
        if (!isAdded() || frameLayout == null) return;
        if (webViewRecreateCount >= MAX_WEBVIEW_RECREATE) {
            WebViewEmptyHelper.showPageErrorEmpty(
                    WebViewEmptyHelper.findEmptyView(requireView()), webView);
            return;
        }
        webViewRecreateCount++;
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
            pageReadyMonitor = null;
        }
        WebViewEmptyHelper.releaseWebView(webView);
        webView = new RokiBridgeWebView(requireContext());
        ((RokiBridgeWebView) webView).setTouchDebugLabel("DiaryWeb");
        // Keeps R.id.webView on the replacement so lookups by id find the new view.
        webView.setId(R.id.webView);
        // Inserted at index 0, so it is drawn beneath the FrameLayout's other children, such as
        // the empty view.
        frameLayout.addView(webView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (keyboardSession != null) {
            keyboardSession.release();
        }
        keyboardSession = H5KeyboardHeightHelper.attach(mActivity, webView, webView,
                () -> TabLayoutHelp.tabPosition == 2);
        loadTraceStartMs = SystemClock.elapsedRealtime();
        setupWebViewAndLoad(requireView());
    }

    /**
     * Also the monitor's retry action. In dev-override mode it submits immediately; otherwise it
     * submits only after the "food-diary" front package fetch calls back.
     */
    private void loadDiaryH5() {
        if (DebugH5OnlineOverride.isDiaryDev()) {
            submitDiaryH5Load();
        } else {
            FrontPackageResourceHelper.fetchThen("food-diary", this::submitDiaryH5Load);
        }
    }

    /**
     * The guard covers a fetch callback arriving after the fragment is detached or the WebView is
     * released. currentLoadUrl is set before loading, so it changes even when H5WebLoader.load
     * returns false. The actual URL is logged only when it returns true.
     */
    private void submitDiaryH5Load() {
        if (!isAdded() || webView == null) return;
        currentLoadUrl = resolveDiaryH5Url();
        DebugH5LoadTracker.setDiary(currentLoadUrl);
        H5OfflineLog.perf("DiaryWeb", "loadUrl url=" + currentLoadUrl, loadTraceStartMs);
        View emptyView = WebViewEmptyHelper.findEmptyView(requireView());
        if (H5WebLoader.load(requireContext(), webView, emptyView, currentLoadUrl, "DiaryWeb", pageReadyMonitor)) {
            FrontPackageResourceHelper.logActualLoadUrl("DiaryWeb", currentLoadUrl);
        }
    }

    /**
     * 处理用户登录事件
     */
    @Subscribe
    public void onEvent(UserLoginNewEvent userLoginEvent) {
        // Acts only when logged in and a WebView exists. The first "bearer " is stripped
        // case-sensitively, so "bearer abc" becomes "abc" while "Bearer abc" is unchanged. The
        // token is sent as an access_token JSON built by Gson, and the callback store is notified
        // only on this path.
        if (Plat.accountService.isLogon()) {

            if (webView != null) {

                String token = PreferenceUtils.getString("sp_token", "");
                Map<String,String> params = new HashMap<>();
                params.put("access_token", token.replaceFirst("bearer ", ""));
                Gson gson = new Gson();
                String paramStr = gson.toJson(params);
                webView.callHandler("pushH5FromApp", paramStr, response -> {

                });

                H5BridgeCallbackStore.notifyLoginSuccess();
            }
        }
    }

    /**
     * 退出登录处理
     */
    @Subscribe
    public void onEvent(UserLogoutEvent userLogoutEvent) throws Exception {
        // JSONObject.put declares JSONException, which propagates through the method's throws
        // clause. The flag is sent as the string "true".
        if (webView == null) {
            return;
        }
        //app logout
        JSONObject Json = new JSONObject();
        Json.put("appLogout", "true");
        webView.callHandler("pushH5FromApp", Json.toString(), response -> {

        });
    }


    public DiaryWebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewSurfaceDiagLog.logWebView("DiaryWebFragment.onResume tab=" + TabLayoutHelp.tabPosition, webView, null);
        // Drains any payload queued while the fragment was paused. It then sends appBackEvent with
        // empty data on every resume and only logs the reply.
        tryDeliverPendingPushH5FromApp();
        BridgeWebView w = webView;
        if (w != null) {
            w.callHandler("appBackEvent", "", new OnBridgeCallback() {
                @Override
                public void onCallBack(String data) {
                    WebViewSurfaceDiagLog.d("appBackEvent callback DiaryWeb data=" + data);
                }
            });
        }
    }

    @Override
    public void onPause() {
        WebViewSurfaceDiagLog.logWebView("DiaryWebFragment.onPause tab=" + TabLayoutHelp.tabPosition, webView, null);
        super.onPause();
    }

    /**
     * Registers every bridge handler on the current WebView instance. Setup calls it again for
     * each recreated WebView, since handlers are added per instance.
     */
    private void callback() {
        H5OfflineBridgeHelper.register(webView, H5OfflineReporter.Scene.DIARY);
        H5BridgeManager.registerForActivityWeb(webView, mActivity, null, null, H5OfflineReporter.Scene.DIARY);
        H5ActivityWebPageBridge.register(webView, this);
        H5FoodChannelBridgeHelper.registerBannerLink(webView, mActivity);

        // 底部导航 icon 显隐信号
        webView.addHandlerLocal("updateTabIconState", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                // Shows by default; only a "show" key overrides it, and malformed JSON keeps true.
                // For example, {"show":false} posts false, while "" or {"x":1} post true. The
                // result goes out as a tag-12 event, and the page gets no reply.
                boolean show = true;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("show")) show = json.optBoolean("show");
                    } catch (Exception e) {
                        // 忽略解析失败，默认 show=true
                    }
                }
                EventUtils.postEvent(new BaseEventBean(12, show));
            }
        });

        H5JsNativeInterface.register(webView, H5OfflineReporter.Scene.DIARY);
    }

    @Override
    public boolean shouldKeepTitleHiddenForH5() {
        return true;
    }

    @Override
    public void setKeepTitleHiddenForH5(boolean hidden) {
    }

    @Override
    public Activity getHostActivity() {
        // Prefers the cached mActivity and falls back to getActivity when that is null.
        return mActivity != null ? mActivity : getActivity();
    }

    @Override
    public void startHostActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public String getOriginalUrl() {
        return currentLoadUrl;
    }

    @Override
    public void onH5EBookCollection(CallBackFunction callBackFunction) {
        // Always reports not collected, in reply to any collection request.
        if (callBackFunction != null) {
            callBackFunction.onCallBack("{\"collected\":false}");
        }
    }

    @Override
    public void onH5EBookShare() {
    }

    @Override
    public String getShareContText() {
        return null;
    }

    @Override
    public String getShareImgUrl() {
        return null;
    }

    @Override
    public void onH5ShareToFriend() {
    }

    @Override
    public void onH5PostMoreClick() {
    }

    @Override
    public void setBtnDeleteGoneForReport() {
    }

    @Override
    public void setBtnDeleteGoneForJump() {
    }

    @Override
    public boolean isWelcomeGuide() {
        return false;
    }

    @Override
    public boolean isFromWelcome() {
        return false;
    }

    //打开图片选择器
    private void openImageChooserActivity() {
        // The page-provided maximum selection count, or 9 when none is given.
        int imagePickMaxSize = H5BridgeCallbackStore.getImagePickMaxLengthOrDefault(webView, 9);

        PictureSelector.create(getActivity())
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(new GlideEngine())
            .setCompressEngine(new ImageCompressEngine())
            .setMaxSelectNum(imagePickMaxSize)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    ArrayList<Uri> listUri = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia media = result.get(i);
                        String path = media.getAvailablePath();
                        if (path.contains("content://")) {
                            Uri fileUri = Uri.parse(path);
                            listUri.add(fileUri);
                        } else {
                            File targetFile = new File(path);
                            Uri fileUri = FileProvider.getUriForFile(
                                    getActivity(),
                                    getActivity().getPackageName() + ".fileprovider", targetFile);
                            listUri.add(fileUri);
                        }
                    }
                    // Answers the stored callback with the array, which may be empty, and clears
                    // it so the next chooser request can be stored.
                    uploadMessageAboveL.onReceiveValue(listUri.toArray(new Uri[0]));
                    uploadMessageAboveL = null;
                }

                @Override
                public void onCancel() {
                    // Null tells the WebView that no file was chosen; clearing the field frees it
                    // for the next request.
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            });
    }

    /**
     * With clip data, every item's URI is collected. A non-null data string then replaces those
     * results with a single URI, so when both are present only the data URI reaches the page. A
     * non-OK result sends null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAboveL != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                String dataString;
                if (data != null) dataString = data.getDataString();
                else dataString = null;
                ClipData clipData;
                if (data != null) clipData = data.getClipData();
                else clipData = null;
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the chooser request code is handled, and only while a callback is pending; without
        // one it returns early.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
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
        // Releases the keyboard session, monitor and WebView before super. Each field is nulled so
        // later events and callbacks stop at their null guards.
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
            pageReadyMonitor = null;
        }
        if (webView != null) {
            WebViewEmptyHelper.releaseWebView(webView);
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the voiceprint helper, which owns those requests.
        H5VoiceprintRecordHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // PAGE_DESTROY is reported and the scene session flushed once. Clearing the field keeps
        // the end report from being sent twice.
        if (offlineReportSession != null) {
            H5OfflineReporter.report(
                    offlineReportSession,
                    "H5Offline.Load",
                    "PAGE_DESTROY",
                    "INFO",
                    0,
                    H5OfflineReporter.buildDesc(
                            H5OfflineReporter.Scene.DIARY,
                            "食记Tab页面销毁，结束本次 foodDiary 加载追踪"
                    ),
                    "LOAD",
                    new HashMap<>(),
                    null,
                    "native"
            );
            H5OfflineReporter.flushAndClearSession(H5OfflineReporter.Scene.DIARY);
            offlineReportSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        // Static helpers are released here, once per fragment lifetime, rather than on each view
        // destruction.
        H5NativeAliAsrHelper.release();
        H5VoiceprintRecordHelper.release();
        WebViewEmptyHelper.releaseWebView(webView);
        webView = null;
        super.onDestroy();
    }
}

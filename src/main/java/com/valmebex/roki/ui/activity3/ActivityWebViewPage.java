/*
 * Hosts an H5 page in a bridge-enabled WebView as a navigation page: it picks where the page loads
 * from, wires the native bridges, and decides what back navigation and the title bar do. initData
 * reads the fragment arguments and sets the load mode and title policy. It then calls
 * setiingWebToJS to build the page-ready monitor, the clients and the bridges, and initPage adds
 * query parameters and starts the load. Loading may first wait for front-package info;
 * resolveFinalLoadUrl then picks a dev, online-package, OSS-package or plain URL. The rrx
 * points-mall fields are shared between the WebViewClient callbacks and the back logic, and bus
 * events and Host callbacks feed login results, reloads and title changes into the page.
 */
package com.valmebex.roki.ui.activity3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.ApiSecurityExample;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.PageBackEvent;
import com.elsaria.plat.events.PageResidenceTimeEvent;
import com.elsaria.plat.events.UserLoginEvent;
import com.elsaria.plat.events.UserLoginNewEvent;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.ui.UIService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.NetworkUtils;
import com.elsaria.utils.api.PackageUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.common.events.CancelLoginEvent;
import com.valmebex.common.events.HomeRecipeViewEvent;
import com.valmebex.common.events.WxCodeShareEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.jetpack.download.H5OfflineBridgeHelper;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.OnlinePackageLoadSwitch;
import com.valmebex.roki.manage.AliyunOSSManager;
import com.valmebex.roki.mediapipe.HandSwipeGestureHelper;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.ActivityHelp;
import com.valmebex.roki.ui.helper3.DebugEnvFloatHelper;
import com.valmebex.roki.ui.helper3.DebugH5LoadTracker;
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride;
import com.valmebex.roki.ui.manage.H5ActivityWebPageBridge;
import com.valmebex.roki.ui.manage.H5AiWebGestureBridge;
import com.valmebex.roki.ui.manage.H5BridgeCallbackStore;
import com.valmebex.roki.ui.manage.H5BridgeDebugLog;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5DeviceInfoBuilder;
import com.valmebex.roki.ui.manage.H5FoodChannelBridgeHelper;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.H5KitchenMotionHelper;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;
import com.valmebex.roki.ui.manage.H5RecipeRestoreHelper;
import com.valmebex.roki.ui.manage.H5VoiceprintRecordHelper;
import com.valmebex.roki.ui.manage.H5WebFileChooserHelper;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.valmebex.roki.ui.manage.ThreadPoolManager;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;
import com.valmebex.roki.utils.ActivityWebViewKeyboardHelper;
import com.valmebex.roki.utils.H5PageReadyMonitor;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.H5WebSettings;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.InstructWebHelper;
import com.valmebex.roki.utils.WebViewEmptyHelper;
import com.valmebex.roki.utils.WelcomeH5Helper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.valmebex.roki.widget.WidgetDataManager;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.smallbuer.jsbridge.core.OnBridgeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as a page and as the Host for two helpers. H5ActivityWebPageBridge calls back into it
 * for title, share and navigation actions. H5WebFileChooserHelper uses it to start chooser
 * activities and to get file provider authorities.
 */
public class ActivityWebViewPage extends MyBasePage<MainActivity> implements H5ActivityWebPageBridge.Host,
        H5WebFileChooserHelper.Host {
    private static final String TAG_WEB_NAV = "WebViewHistory"; // H5 WebView 前进/后退日志

    /**
     * Read from the arguments in initData; the value "common_act" makes the share icon visible in
     * initPage.
     */
    private String H5Key;
    @BindView(R.id.btnDelete)
    View btnDelete;
    @BindView(R.id.fr_parent)
    FrameLayout frameLayout;
    @BindView(R.id.ev_act_webview)
    BridgeWebView evActWebview;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.imgFavority)
    ImageView imgFavority;
    @BindView(R.id.tv_cook_name)
    TextView tvTitle;
    @BindView(R.id.title_item)
    View title_item;
    @BindView(R.id.ll_empty)
    View llEmpty;
    private String mShareTitle;
    private String mShareImgUrl;
    private String webtitle;
    private String forwardTitle;
    private String shareContText;
    /**
     * Working URL that collects the version, terminal, source, theme and debug query parameters.
     * Both field initializers are replaced by the "url" argument in initData.
     */
    private String url = Plat.serverOpt.getH5Url() + "/#/kitchenKnowledge";
    /**
     * The URL exactly as passed in. Page-type checks, share links, restore helpers and permission
     * origins use this unmodified value, so parameters added to url never change which branch a
     * check takes.
     */
    private String original_url = Plat.serverOpt.getH5Url() + "/#/kitchenKnowledge";
    /**
     * Set by the JS call toAndroidLoginPage; the UserLoginEvent handler uses "1" or "2" to pick
     * which page function gets the account id.
     */
    private String loginEvenType = null;
    /**
     * True once the user is known to be logged in. It is set in initPage when already logged on
     * and after the first UserLoginEvent, so that handler runs its JS at most once per page.
     */
    private boolean isLogin = false;
    private String versionName = "";
    private boolean isFromWel = false;
    private boolean isWelcomeGuide = false;
    private String source = "";
    private boolean isForceShowTitle = false;
    private boolean showTitleBar = true;
    /**
     * Honoured only for URLs that HangzhouH5ImmersiveHelper matches (see
     * shouldKeepTitleHiddenForH5). For other pages it only records the title state that initData
     * chose.
     */
    private boolean keepTitleHiddenForH5 = false;
    /** 第三方页面（积分商城、在线客服）由原生展示标题栏 */
    private boolean forceShowNativeTitleBar = false;
    private Boolean isMySelf;
    private HandSwipeGestureHelper gestureHelper;
    /**
     * Last action string from onOpenGesture, kept so the recognizer can be restarted with it after
     * a configuration change.
     */
    private String handAction = "";
    private InstructWebHelper instructHelper;
    private final H5WebFileChooserHelper webFileChooserHelper = new H5WebFileChooserHelper();
    /**
     * Direction map parsed from onGestureDirection JSON, kept so a recognizer created later gets
     * the same map; null until H5 sends one.
     */
    private Map<String, String> gesDirection = null;
    private H5KitchenMotionHelper kitchenMotionHelper;
    private ActivityWebViewKeyboardHelper.Session keyboardSession;
    /**
     * 是否按菜谱 H5 加载（OSS 离线包 / front-package 在线包）
     */
    private boolean useCookbookOfflineH5 = false;
    /**
     * True for recipe, food channel, food diary and AI agent URLs. It is passed to the page-ready
     * monitor, and it stops registerPendingFoodDiaryTakePhotoIfNeeded from adding its own
     * pageReady handler.
     */
    private boolean useH5PageReady = false;
    /** H5 pageReady 后再 callHandler foodDiaryTakePhoto */
    private boolean pendingFoodDiaryTakePhoto = false;
    /** 菜谱 H5 离线链路追踪会话 */
    private H5OfflineReporter.Session offlineReportSession;
    /** 积分商城回弹营销首页时用于二次 loadUrl 恢复目标页 */
    private String lastRrxTokenUrl;
    /** 已手动处理 SSO 跳转，落地后需 clearHistory */
    private boolean rrxSsoManualLoad;
    /** 正在按 lastRrxToken 二次恢复 */
    private boolean rrxRecovering;
    /**
     * Count of marketing-home recoveries started by this page instance;
     * handleRrxMarketingHomeBlock stops reloading once it reaches 2.
     */
    private int rrxRecoverTimes;
    /** 页面进入时刻（elapsedRealtime），交给 pageReadyMonitor */
    private long pageOpenMs;
    // H5 页面就绪统一入口
    private H5PageReadyMonitor pageReadyMonitor;
    // 加载耗时日志的起点
    private long loadTraceStartMs;
    /** 最近一次由原生提交加载的地址 */
    private String lastSubmittedLoadUrl;

    private void webViewGoBackWithLog(String reason) {
        // Null-checked because back can be triggered from a posted JS call after the view is gone.
        if (evActWebview == null) {
            return;
        }
        logWebViewNav(reason + " beforeGoBack", evActWebview.getUrl());
        evActWebview.goBack();
    }

    private void afterGoBackPost(String reason) {
        logWebViewNav(reason + " afterGoBack(post)", evActWebview != null ? evActWebview.getUrl() : null);
    }

    private void afterGoBackDelayed300(String reason) {
        logWebViewNav(reason + " afterGoBack(300ms)", evActWebview != null ? evActWebview.getUrl() : null);
    }

    private void afterGoBackDelayed1000(String reason) {
        logWebViewNav(reason + " afterGoBack(1000ms)", evActWebview != null ? evActWebview.getUrl() : null);
    }

    // 仅比较 host + path，忽略 query
    private static String rrxPageKey(String url) {
        // Empty input gives null. A URL without a host, or one that fails to parse, comes back
        // unchanged.
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri u = Uri.parse(url);
            String h = u.getHost();
            if (h == null) return url;
            String p = u.getPath();
            return h.toLowerCase(Locale.US) + (p == null ? "" : p);
        } catch (Exception ignored) {
            return url;
        }
    }

    // 积分商城 back：用 WebBackForwardList 判断身后是否有不同页面（canGoBack=true 时可能只是同 path）
    private boolean hasDistinctRrxHistoryBehind() {
        // For other pages this equals canGoBack. For the points mall it walks the back list from
        // the entry before the current one down to index 0 and returns true at the first entry
        // whose host+path key differs. Example: entries [shop/home, shop/h/pages/a?t=1,
        // shop/h/pages/a?t=2] with current index 2: index 1 has the same key, index 0 differs, so
        // the result is true.
        if (evActWebview == null) return false;
        if (!isRrxPointsMallUrl(original_url)) {
            return evActWebview.canGoBack();
        }
        WebBackForwardList list = evActWebview.copyBackForwardList();
        int idx = list.getCurrentIndex();
        if (idx <= 0) return false;
        WebHistoryItem cur = list.getItemAtIndex(idx);
        String curKey = rrxPageKey(cur != null ? cur.getUrl() : null);
        for (int i = idx - 1; i >= 0; i--) {
            WebHistoryItem it = list.getItemAtIndex(i);
            String k = rrxPageKey(it != null ? it.getUrl() : null);
            if (k != null && curKey != null && !k.equals(curKey)) return true;
        }
        return false;
    }

    /**
     * Shared back handler for the system back callback, the return button, the back key and the JS
     * goback call. A points-mall page is left when no distinct page is behind it, even when
     * canGoBack is true because earlier entries differ only in query. Any other page is left when
     * the WebView cannot go back. Otherwise the WebView steps back one entry.
     */
    private void handleWebBackOrLeave(String reason) {
        if (evActWebview == null) {
            // With no WebView there is no history to go back through, so the page is left at once.
            leaveWebPage();
            return;
        }
        if (isRrxPointsMallUrl(original_url)) {
            if (!hasDistinctRrxHistoryBehind()) {
                Log.d(TAG_WEB_NAV, reason + " leave (rrx no distinct history)");
                leaveWebPage();
                return;
            }
        } else if (!evActWebview.canGoBack()) {
            leaveWebPage();
            return;
        }
        if (!evActWebview.canGoBack()) {
            leaveWebPage();
            return;
        }
        webViewGoBackWithLog(reason);
    }

    // SSO 手动 loadUrl 落地后 clearHistory（post 执行）
    private void maybeClearHistoryAfterRrxSso(String url) {
        // Acts only after a manual SSO load, and only once the WebView finishes on one of the two
        // mall paths. The flag is cleared at that point, so the clear runs once per manual load.
        // clearHistory is posted so it runs after the current onPageFinished callback returns.
        if (!rrxSsoManualLoad || evActWebview == null || url == null) return;
        if (!url.contains("ca.rrx.cn/h/pages/") && !url.contains("ca.rrx.cn/v/4juamc")) return;
        rrxSsoManualLoad = false;
        evActWebview.post(() -> {
            if (evActWebview != null) {
                evActWebview.clearHistory();
                Log.d(TAG_WEB_NAV, "clearHistory after SSO land");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_activity_webview;
    }

    @Override
    protected void initView() {
        // Remote debugging of web contents follows DebugEnvFloatHelper's decision each time the
        // view is created.
        WebView.setWebContentsDebuggingEnabled(DebugEnvFloatHelper.shouldEnableWebContentsDebugging());
        H5OfflineLog.i("ActivityWebView initView llEmpty=" + (llEmpty != null ? "ok" : "null")
                + " webView=" + (evActWebview != null ? "ok" : "null")
                + " fr_parent=" + (frameLayout != null ? "ok" : "null"));
        // 设置触摸调试标签
        View bridge = evActWebview;
        if (bridge instanceof RokiBridgeWebView) {
            ((RokiBridgeWebView) bridge).setTouchDebugLabel("ActivityWebView");
        }
        // The back list starts empty for this view, so canGoBack is false until the page
        // navigates.
        evActWebview.clearHistory();
        getActivity().registerForContextMenu(evActWebview);
        // Bound to the view lifecycle owner, so the callback is removed together with the view.
        // The welcome guide gets first chance to consume back; otherwise the shared back handler
        // decides.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (consumeWelcomeGuideBack()) {
                            return;
                        }
                        handleWebBackOrLeave("OnBackPressed");
                    }
                });
    }

    @OnClick({R.id.imgreturn, R.id.imgShare, R.id.imgFavority})
    public void onViewClicked(View view) {
        // The return button follows the same rules as the system back. The favourite icon acts
        // only in instruct mode, when instructHelper exists.
        switch (view.getId()) {
            case R.id.imgreturn:
                if (consumeWelcomeGuideBack()) {
                    return;
                }
                handleWebBackOrLeave("imgreturn");
                break;
            case R.id.imgShare:
                ShareLayer();
                break;
            case R.id.imgFavority:
                if (instructHelper != null) {
                    instructHelper.onFavoriteClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Entry time is taken before any setup or loading. setiingWebToJS hands it to the
        // page-ready monitor, so the measured time includes setup.
        pageOpenMs = SystemClock.elapsedRealtime();
        isWelcomeGuide = getArguments().getBoolean("isWelcomeGuide", false);
        url = getArguments().getString("url");
        original_url = getArguments().getString("url");
        // Attached before the welcome-guide branch so both paths get a keyboard session;
        // onDestroyView releases it.
        attachKeyboardForCurrentUrl();
        // Welcome guide path: hides the title and the status bar spacer, sets up the WebView and
        // loads the guide. It returns before any load-mode, title or query-parameter logic runs.
        if (isWelcomeGuide) {
            title_item.setVisibility(View.GONE);
            View statusBarFix = findViewById(R.id.status_bar_fix);
            if (statusBarFix != null) {
                statusBarFix.setVisibility(View.GONE);
            }
            setiingWebToJS();
            loadWelcomeGuideH5();
            return;
        }
        // Cookbook mode is on when the caller asks for it or the URL is a recipe SDK URL. These
        // flags must be set before setiingWebToJS, which passes them to the page-ready monitor and
        // to bridge registration.
        useCookbookOfflineH5 = getArguments().getBoolean("useCookbookOfflineH5", false)
                || isCookbookRecipeUrl(original_url);
        useH5PageReady = isPageReadyContractUrl(original_url);
        pendingFoodDiaryTakePhoto = getArguments().getBoolean("pendingFoodDiaryTakePhoto", false);
        H5OfflineLog.i("ActivityWebView initData original_url=" + original_url
                + " useCookbookOfflineH5=" + useCookbookOfflineH5
                + " useH5PageReady=" + useH5PageReady
                + " pendingFoodDiaryTakePhoto=" + pendingFoodDiaryTakePhoto);
        // The report session is created here, before setiingWebToJS, so the monitor builder gets
        // it through reportSession.
        if (useCookbookOfflineH5 || isCookbookRecipeUrl(original_url)) {
            ensureCookbookReportSession();
        }
        // Writes the recipe ids into the arguments before the bridges are registered, because
        // buildDeviceInfoParams reads its values from that bundle.
        applyCookbookIdsToArguments(original_url);

        // 杭州专版：URL 独占 title 控制，前端传参一律忽略
        if (HangzhouH5ImmersiveHelper.isHangzhouH5Url(original_url)) {
            HangzhouH5ImmersiveHelper.apply(activity, title_item);
            keepTitleHiddenForH5 = true;
            showTitleBar = false;
        } else {
            // Other pages take show_title and force_show_title from the arguments; a third-party
            // native-title URL then forces both on. The bar is hidden only when neither flag asks
            // for it.
            isForceShowTitle = getArguments().getBoolean("force_show_title", false);
            showTitleBar = getArguments().getBoolean("show_title", true);
            if (isThirdPartyNativeTitleUrl(original_url)) {
                applyNativeTitleForThirdPartyUrl(original_url);
            }
            if (!isForceShowTitle && !showTitleBar) {
                title_item.setVisibility(View.GONE);
                keepTitleHiddenForH5 = true;
            } else {
                title_item.setVisibility(View.VISIBLE);
                keepTitleHiddenForH5 = false;
                if (forceShowNativeTitleBar && tvTitle != null) {
                    tvTitle.setText(webtitle);
                }
            }
        }

        String appendString = url.contains("?") ? "&" : "?";
        versionName = PackageUtils.getVersionName(cx);
        url = url + (appendString + "version=" + versionName);
        H5Key = getArguments().getString("H5Key");
        // Instruct arguments are filled into the bundle before bindInstructHelperIfNeeded reads
        // isInstructMode from it.
        InstructWebHelper.ensureInstructArgsInBundle(getArguments(), original_url);
        bindInstructHelperIfNeeded();
        // Order matters: setiingWebToJS builds pageReadyMonitor, and initPage starts the load that
        // passes that monitor to H5WebLoader.
        setiingWebToJS();
        initPage();
        if (original_url != null && original_url.contains("/singlePage2/index.html#/foodCircle?id=")) {
            btnDelete.setVisibility(View.GONE);
        }
        // The food diary post page opens the image picker as soon as the page starts loading.
        if (original_url.contains("/foodDiary/index.html#/post")) {
            choicePic();
        }

    }

    /**
     * Single-image picker. The chosen file is uploaded on the thread pool, and the returned URL
     * goes to the page through the getPhotoUrl handler as {"urls":[url]} on the UI thread.
     * Cancelling the picker finishes the host activity.
     */
    private void choicePic() {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!result.isEmpty()) {
                            String path = result.get(0).getAvailablePath();
                            ThreadPoolManager.getInstance().execute(() -> {
                                String imgName = AliyunOSSManager.getDeliciousImgName(UUID.randomUUID().toString());
                                String aliyunUrl = AliyunOSSManager.getInstance("?code=10002")
                                        .uploadFile(imgName, path);
                                Activity host = getActivity();
                                // The page may be gone once the upload returns; without a host
                                // activity the result is dropped.
                                if (host == null) {
                                    return;
                                }
                                host.runOnUiThread(() -> {
                                    // Errors while building or sending the JSON are swallowed, so
                                    // in that case the page gets no photo URL.
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        JSONArray jsonArray = new JSONArray();
                                        jsonArray.put(aliyunUrl);
                                        jsonObject.put("urls", jsonArray);
                                        evActWebview.callHandler("getPhotoUrl", jsonObject.toString(), response -> {
                                        });
                                    } catch (Exception e) {
                                    }
                                });
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        getActivity().finish();
                    }
                });
    }

    private void onPostMoreClick() {
        ToastUtils.show("功能已下线");
        return;
    }

    /**
     * The Boolean is unboxed, so callers must pass a non-null value; true hides the delete button
     * and false shows it.
     */
    private void setBtnDeleteGone(Boolean isMeSelf) {
        if (isMeSelf) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the user is still logged out and H5 has a page callback stored, sends
     * {"status":"cancel"} to it and clears LoginHelper.isReturnLastPage. A logged-in user, or no
     * stored callback, leads to nothing. It runs on resume (top page only) and on
     * CancelLoginEvent.
     */
    private void checkIsCancelLogin() {
        if (!Plat.accountService.isLogon()) {
            if (H5BridgeCallbackStore.getPageCallback() != null) {
                LoginHelper.isReturnLastPage = false;
                Map<String, String> xmap = new HashMap<>();
                xmap.put("status", "cancel");
                String json = new Gson().toJson(xmap);
                H5BridgeCallbackStore.notifyPageCallback(json);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saves restore info on every resume of a recipe page; leaveWebPage and
        // toAndroidRecipePage clear it.
        H5RecipeRestoreHelper.saveIfRecipePage(original_url, getArguments());
        // 记录用户登录与取消登录
        if (UIService.getInstance().getTopPage() instanceof ActivityWebViewPage) {
            checkIsCancelLogin();
        }
        // 通知 H5 页面回到前台
        if (evActWebview != null) {
            evActWebview.callHandler("appBackEvent", "", response -> {
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (kitchenMotionHelper != null) {
            kitchenMotionHelper.onHostInvisible();
        }
        // Leaving a food diary page refreshes the widget data at once.
        if (!TextUtils.isEmpty(original_url)) {
            if (original_url.contains("foodDiary")) {
                WidgetDataManager.refreshNow(requireContext());
            }
        }
    }

    /**
     * Reads the display and share arguments, extends url with query parameters and starts the
     * load. It relies on setiingWebToJS having run first.
     */
    private void initPage() {
        mShareImgUrl = getArguments().getString("Share_Img");
        webtitle = getArguments().getString("title");
        forwardTitle = getArguments().getString("forwardTitle", "");
        shareContText = getArguments().getString("shareContText", "");
        isFromWel = getArguments().getBoolean("isFromWel", false);
        source = getArguments().getString("source");
        Boolean aBoolean = Plat.accountService.isLogon();
        if (webtitle != null) {
            tvTitle.setText(webtitle);
        }
        // A page opened while logged in ignores later UserLoginEvent posts.
        if (aBoolean) {
            isLogin = true;
        }
        // 未带参时附加 terminal/source/theme，前端据此识别主题
        url = appendH5QueryParams(url, source, "light");
        url = H5KitchenMotionHelper.appendDebugMotionQueryIfNeeded(url);
        if (H5Key != null && H5Key.equals("common_act")) {
            imgShare.setVisibility(View.VISIBLE);
        }
        // url and original_url both contain the third-party marker, so either check matches. These
        // pages then load original_url without the version, terminal, source, theme or debug
        // parameters.
        String loadUrl = aBoolean ? url : original_url;
        if (isThirdPartyNativeTitleUrl(loadUrl)) {
            url = original_url;
        }
        loadWebUrlWithNetworkCheck();
        // Hides the share icon for chat-sourced and some specific pages. The check uses url, which
        // for third-party pages is now original_url.
        if ("CHAT".equals(source)
                || url.contains("food-identification?foodId=")
                || url.contains("kitchen-app.example/weekly-plan?")
                || url.contains("diet-diary")) {
            imgShare.setVisibility(View.GONE);
        }
    }

    private static String appendH5QueryParams(String url, String source, String theme) {
        if (!url.contains("terminal=")) {
            url = appendQuery(url, "terminal=app");
        }
        if (!TextUtils.isEmpty(source) && !url.contains("source=")) {
            url = appendQuery(url, "source=" + source);
        }
        if (!url.contains("theme=")) {
            url = appendQuery(url, "theme=" + theme);
        }
        return url;
    }

    private static String appendQuery(String url, String query) {
        // Uses '&' as soon as a '?' appears anywhere in the URL, including after a '#' fragment.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * 第三方页面默认用原生标题栏。
     */
    private static boolean isThirdPartyNativeTitleUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("https://ca.rrx.cn/v/4juamc")
                || url.contains("dezhuyun.com"));
    }

    private static boolean isOnlineCustomerServiceUrl(String url) {
        // Matches only when the whole customer-service link text appears; any other query text on
        // that host gives false, and the title falls back to webtitle.
        return !TextUtils.isEmpty(url)
                && url.contains("https://u-YOUR_TENANT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_SERVICE_TOKEN&showChat=true&layout=true&mode=mobile");
    }

    private void applyNativeTitleForThirdPartyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The points mall uses the passed title, or its default title when none was passed.
        // Customer service always gets its fixed title. Other third-party pages keep webtitle,
        // which may be null.
        String title;
        if (url.contains("https://ca.rrx.cn/v/4juamc")) {
            title = TextUtils.isEmpty(webtitle) ? "积分商城" : webtitle;
        } else if (isOnlineCustomerServiceUrl(url)) {
            title = "在线客服";
        } else {
            title = webtitle;
        }
        applyNativeTitleBar(title);
    }

    private void applyNativeTitleBar(String title) {
        // Pins the native title bar. forceShowNativeTitleBar makes setKeepTitleHiddenForH5 ignore
        // hide requests, and isForceShowTitle stops onReceivedTitle from replacing the text. An
        // empty title leaves webtitle as it was.
        forceShowNativeTitleBar = true;
        isForceShowTitle = true;
        showTitleBar = true;
        keepTitleHiddenForH5 = false;
        if (!TextUtils.isEmpty(title)) {
            webtitle = title;
        }
        if (title_item != null) {
            title_item.setVisibility(View.VISIBLE);
        }
        if (tvTitle != null && !TextUtils.isEmpty(webtitle)) {
            tvTitle.setText(webtitle);
        }
    }

    private void loadWelcomeGuideH5() {
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.i("ActivityWebView loadWelcomeGuideH5 url=" + original_url);
        if (original_url != null && original_url.startsWith("file://")) {
            evActWebview.loadUrl(original_url);
            H5OfflineLog.perf("ActivityWebView", "welcome guide loadUrl 已提交", loadTraceStartMs);
        } else {
            finishWelcomeGuide();
        }
    }

    private void finishWelcomeGuide() {
        WelcomeH5Helper.finishWelcomeGuide(activity);
    }

    /** 欢迎引导页：返回只在 H5 内后退，不离开页面 */
    private boolean consumeWelcomeGuideBack() {
        // Returns true whenever the guide is showing and the WebView exists, even with no history.
        // Back therefore never leaves the guide page, and callers return early on true.
        if (!isWelcomeGuide) {
            return false;
        }
        if (evActWebview != null) {
            if (evActWebview.canGoBack()) {
                evActWebview.goBack();
            }
            return true;
        }
        return false;
    }

    private static boolean isRrxPointsMallUrl(String url) {
        return url != null && url.contains("ca.rrx.cn/v/4juamc");
    }

    // ca.rrx.cn 根路径视为营销首页。
    // 只匹配 host+path，不能用 startsWith：商城页本身也在 ca.rrx.cn 下。
    private static boolean isRrxMarketingHomeUrl(String url) {
        // A URL on that host with an empty path or "/" counts as home; one with "/h/pages/x" does
        // not.
        if (TextUtils.isEmpty(url)) return false;
        Uri u = Uri.parse(url);
        String host = u.getHost();
        if (host == null || !host.equalsIgnoreCase("ca.rrx.cn")) return false;
        String path = u.getPath();
        return TextUtils.isEmpty(path) || "/".equals(path);
    }

    // 积分商城页内需手动 loadUrl 的 SSO 跳转地址
    private boolean shouldManualLoadForRrxSso(String url) {
        // Applies only when the page was opened on the points mall. The marketing home is never
        // loaded by hand, so handleRrxMarketingHomeBlock keeps control of it; the listed hosts and
        // token-bearing mall pages qualify.
        if (url == null) return false;
        if (isRrxMarketingHomeUrl(url)) return false;
        if (!isRrxPointsMallUrl(original_url)) return false;
        return url.contains("aio.kitchen-app.example") || url.contains("open.rrx.cn")
                || (url.contains("ca.rrx.cn/h/pages/") && url.contains("userToken="))
                || url.contains("ca.rrx.cn/v/4juamc");
    }

    // 记录带 userToken 的 ca.rrx.cn 页 url，供回弹时二次恢复
    private void rememberRrxTokenUrl(String url) {
        // Only URLs that carry userToken= and sit on one of the two mall paths are kept, and the
        // latest one wins.
        if (url == null || !url.contains("userToken=")) return;
        if (url.contains("ca.rrx.cn/h/pages/") || url.contains("ca.rrx.cn/v/4juamc")) {
            lastRrxTokenUrl = url;
        }
    }

    // 命中营销首页回弹：用带 token 的 URL 静默 loadUrl 恢复目标页；
    // 最多恢复 2 次，之后直接拦截。
    // 返回 true = 已拦截并处理 block，调用方应 return true
    private boolean handleRrxMarketingHomeBlock(WebView view, String url) {
        // Example: the first home hit sets rrxRecovering, counts 1 and posts a load of the saved
        // token URL. Any home hit before that load finishes on a mall page is swallowed. After a
        // second recovery the count is 2, and every later home hit is stopped without a reload.
        // The target is lastRrxTokenUrl, else the newest history entry whose original URL carries
        // userToken=, else original_url.
        if (!isRrxPointsMallUrl(original_url) || !isRrxMarketingHomeUrl(url)) return false;
        if (rrxRecovering || rrxRecoverTimes >= 2) {
            Log.d(TAG_WEB_NAV, "block rrx home swallow recovering=" + rrxRecovering
                    + " times=" + rrxRecoverTimes + " blocked=" + url);
            view.stopLoading();
            return true;
        }
        String recover = lastRrxTokenUrl;
        if (TextUtils.isEmpty(recover)) {
            WebBackForwardList bfl = view.copyBackForwardList();
            for (int i = bfl.getSize() - 1; i >= 0; i--) {
                WebHistoryItem item = bfl.getItemAtIndex(i);
                String u = item != null ? item.getOriginalUrl() : null;
                if (u != null && u.contains("userToken=")) { recover = u; break; }
            }
        }
        if (TextUtils.isEmpty(recover)) recover = original_url;
        rrxRecovering = true;
        rrxRecoverTimes++;
        Log.d(TAG_WEB_NAV, "block rrx marketing home -> recover count=" + rrxRecoverTimes
                + " blocked=" + url + " recover=" + recover);
        view.stopLoading();
        final String target = recover;
        view.post(() -> {
            // If the view is gone when the post runs, the recovering flag is cleared so it does
            // not stay set.
            if (evActWebview != null) evActWebview.loadUrl(target); else rrxRecovering = false;
        });
        return true;
    }

    // 需要 front-package 的页面先拉取包信息再加载，否则直接加载
    private void loadWebUrlWithNetworkCheck() {
        // With a package key, page-ready and cookbook pages show the empty view in its loading
        // state while package info is fetched, and submitLoadWebUrlWithNetworkCheck is passed as
        // the continuation. The monitor's loadUrl callback and event 119 also come through here.
        String packageKey = resolveFrontPackageKeyForCurrentUrl();
        if (packageKey != null) {
            if (useH5PageReady || useCookbookOfflineH5) {
                WebViewEmptyHelper.showEmptyLoading(llEmpty);
            }
            FrontPackageResourceHelper.fetchThen(packageKey, this::submitLoadWebUrlWithNetworkCheck);
            return;
        }
        submitLoadWebUrlWithNetworkCheck();
    }

    private void submitLoadWebUrlWithNetworkCheck() {
        // Load timing restarts on every submission, so the perf lines in the client callbacks
        // measure from the latest load.
        loadTraceStartMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("ActivityWebView", "loadWebUrlWithNetworkCheck 开始 useCookbookOfflineH5="
                + useCookbookOfflineH5 + " network=" + NetworkUtils.isConnect(cx), loadTraceStartMs);
        logEmptyViewState("load_start");
        if (useCookbookOfflineH5 || isCookbookRecipeUrl(original_url)) {
            ensureCookbookReportSession();
            if (useCookbookOfflineH5) {
                H5OfflineLog.d("ActivityWebView 跳过 cookbook OSS 离线包后台静默更新");
                reportCookbook("H5Offline.Load", "BG_UPDATE_SKIPPED", "INFO", 0,
                        "跳过后台静默更新OSS离线包（已改用front-package在线URL）",
                        "LOAD", new HashMap<>());
            }
        }
        String finalLoadUrl = resolveFinalLoadUrl();
        // Kept for isNativeLoadedOrigin, so a page loaded from a rewritten package URL can still
        // have its permission requests granted.
        lastSubmittedLoadUrl = finalLoadUrl;
        if (isCookbookRecipeUrl(finalLoadUrl) || useCookbookOfflineH5) {
            DebugH5LoadTracker.setRecipe(finalLoadUrl);
        } else if (DebugH5OnlineOverride.isFoodDiaryUrl(finalLoadUrl)) {
            DebugH5LoadTracker.setDiary(finalLoadUrl);
        } else if (DebugH5OnlineOverride.isFoodChannelUrl(finalLoadUrl)) {
            DebugH5LoadTracker.setFood(finalLoadUrl);
        }
        H5OfflineLog.i("ActivityWebView 最终 loadUrl=" + finalLoadUrl
                + " offline=" + WebViewEmptyHelper.isOfflineUrl(finalLoadUrl)
                + " cacheMode=" + H5WebSettings.cacheModeName(evActWebview));
        FrontPackageResourceHelper.logActualLoadUrl("ActivityWebView", finalLoadUrl);
        // In cookbook mode the outcome is reported with its load source. A false result from
        // H5WebLoader.load is reported as blocked by no network (code 4002). Other pages only log.
        if (useCookbookOfflineH5) {
            HashMap<String, Object> reportExtra = new HashMap<>();
            String loadSource = resolveOnlineLoadSource(finalLoadUrl);
            reportExtra.put("url", finalLoadUrl);
            reportExtra.put("loadSource", loadSource);
            boolean ok = H5WebLoader.load(cx, evActWebview, llEmpty, finalLoadUrl,
                    "ActivityWebView", pageReadyMonitor);
            if (ok) {
                H5OfflineReporter.setLoadSource(loadSource);
                reportCookbook("H5Offline.Load", "LOAD_URL_SUBMITTED", "INFO", 0,
                        "WebView loadUrl已提交：source=" + reportExtra.get("loadSource"), "LOAD", reportExtra);
                H5OfflineLog.perf("ActivityWebView", "loadUrl 已提交 cacheMode="
                        + H5WebSettings.cacheModeName(evActWebview), loadTraceStartMs);
            } else {
                reportCookbook("H5Offline.Load", "LOAD_PREPARE_BLOCKED", "WARN", 4002,
                        "加载被拦截：当前无网络，无法加载H5页面", "LOAD", reportExtra);
                logEmptyViewState("prepareLoad_blocked");
            }
            return;
        }
        if (H5WebLoader.load(cx, evActWebview, llEmpty, finalLoadUrl, "ActivityWebView", pageReadyMonitor)) {
            H5OfflineLog.perf("ActivityWebView", "loadUrl 已提交 cacheMode=" + H5WebSettings.cacheModeName(evActWebview),
                    loadTraceStartMs);
        } else {
            logEmptyViewState("prepareLoad_blocked");
        }
    }

    /**
     * 返回当前 URL 对应的 front-package key，用于预加载改写 URL；
     * 菜谱页在 useCookbookOfflineH5 时还要求在线开关已开
     */
    private String resolveFrontPackageKeyForCurrentUrl() {
        // Empty and offline URLs never need a package. Recipe pages need "recipe-agent" unless
        // recipe dev mode is on, and in cookbook mode only while the online switch is on. Food
        // channel pages need "food-channel" when food dev mode is off and their switch is on.
        // Example: cookbook mode with its switch off gives null, so loading starts at once and
        // resolveFinalLoadUrl uses the OSS package.
        if (TextUtils.isEmpty(url) || WebViewEmptyHelper.isOfflineUrl(url)) {
            return null;
        }
        if (DebugH5OnlineOverride.isRecipeSdkUrl(url) && !DebugH5OnlineOverride.isRecipeDev()
                && (!useCookbookOfflineH5 || OnlinePackageLoadSwitch.isCookbookOnlineEnabled())) {
            return "recipe-agent";
        }
        if (DebugH5OnlineOverride.isFoodChannelUrl(url) && !DebugH5OnlineOverride.isFoodDev()
                && OnlinePackageLoadSwitch.isFoodChannelOnlineEnabled()) {
            return "food-channel";
        }
        return null;
    }

    private void ensureCookbookReportSession() {
        // Idempotent: the first call starts a trace and sends PAGE_ENTER, and later calls return
        // at once. PAGE_ENTER goes through reportCookbook, so it is dropped unless
        // useCookbookOfflineH5 is already true.
        if (offlineReportSession != null) return;
        offlineReportSession = H5OfflineReporter.startTrace(H5OfflineReporter.Scene.COOKBOOK);
        reportCookbook("H5Offline.Load", "PAGE_ENTER", "INFO", 0,
                "用户进入菜谱详情页（recipe-agent），开始 H5 加载流程",
                "LOAD", new HashMap<>());
    }

    private void reportCookbook(String service, String action, String level, int code, String desc,
                                String stage, HashMap<String, Object> extra) {
        // Reports are dropped unless cookbook mode is on and a session exists.
        if (!useCookbookOfflineH5 || offlineReportSession == null) return;
        H5OfflineReporter.report(offlineReportSession, service, action, level, code,
                H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOKBOOK, desc), stage, extra, null, "native");
    }

    /**
     * 诊断：输出 llEmpty / WebView / fr_parent 当前可见性与尺寸
     */
    private void logEmptyViewState(String tag) {
        // Produces one line such as "[Diag][ActivityWebView][tag] llEmpty={vis=GONE w=0 h=0
        // shown=false} webView={...} fr_parent={...}", with "null" for a missing view.
        StringBuilder sb = new StringBuilder("[Diag][ActivityWebView][").append(tag).append("]");
        sb.append(" llEmpty={");
        if (llEmpty == null) {
            sb.append("null");
        } else {
            sb.append("vis=").append(visibilityName(llEmpty.getVisibility()))
                    .append(" w=").append(llEmpty.getWidth())
                    .append(" h=").append(llEmpty.getHeight())
                    .append(" shown=").append(llEmpty.isShown());
        }
        sb.append("}");
        sb.append(" webView={");
        if (evActWebview == null) {
            sb.append("null");
        } else {
            sb.append("vis=").append(visibilityName(evActWebview.getVisibility()))
                    .append(" w=").append(evActWebview.getWidth())
                    .append(" h=").append(evActWebview.getHeight())
                    .append(" shown=").append(evActWebview.isShown());
        }
        sb.append("}");
        sb.append(" fr_parent={");
        if (frameLayout == null) {
            sb.append("null");
        } else {
            sb.append("vis=").append(visibilityName(frameLayout.getVisibility()))
                    .append(" w=").append(frameLayout.getWidth())
                    .append(" h=").append(frameLayout.getHeight());
        }
        sb.append("}");
        H5OfflineLog.w(sb.toString());
    }

    private static String visibilityName(int visibility) {
        // Any value other than VISIBLE or GONE, including invalid ones, prints as INVISIBLE.
        if (visibility == View.VISIBLE) return "VISIBLE";
        if (visibility == View.GONE) return "GONE";
        return "INVISIBLE";
    }

    /**
     * 从菜谱 URL 解析 id（cookbookId / aigcCookbookId）写入 Bundle，供 H5 桥读取
     */
    private void applyCookbookIdsToArguments(String url) {
        // Writes only a positive cookbookId and a non-empty aigcCookbookId. Ids missing from the
        // URL leave any earlier bundle values in place.
        if (getArguments() == null) return;
        H5DeviceInfoBuilder.Params params = H5DeviceInfoBuilder.Params.base();
        H5DeviceInfoBuilder.applyRecipeIdsFromUrl(params, url);
        if (params.cookbookId != null && params.cookbookId > 0) {
            getArguments().putLong("cookbookId", params.cookbookId);
        }
        if (!TextUtils.isEmpty(params.aigcCookbookId)) {
            getArguments().putString("aigcCookbookId", params.aigcCookbookId);
        }
    }

    private H5DeviceInfoBuilder.Params buildDeviceInfoParams() {
        // Built from the arguments at call time, so it includes ids added by
        // applyCookbookIdsToArguments, plus the activity for intent extras.
        H5DeviceInfoBuilder.Params params = H5DeviceInfoBuilder.Params.fromBundle(getArguments());
        params.activityForIntentExtras = activity;
        return params;
    }

    private void bindInstructHelperIfNeeded() {
        // Outside instruct mode instructHelper stays null, and share and favourite use the page's
        // own paths.
        if (!InstructWebHelper.isInstructMode(getArguments())) return;
        instructHelper = new InstructWebHelper(getActivity(), imgFavority, imgShare, getArguments());
        instructHelper.bind();
    }

    private void leaveWebPage() {
        // Clears recipe restore info and sends pageExit to the page, then leaves. Pages opened
        // from the welcome flow start MainActivity, pages hosted in ActivityWebViewActivity finish
        // the top activity, and others pop the page stack.
        H5RecipeRestoreHelper.clearIfRecipePage(original_url);
        if (evActWebview != null) {
            evActWebview.callHandler("pageExit", "pageExit", new OnBridgeCallback() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
        if (isFromWel) {
            MainActivity.start(activity);
        } else if (cx instanceof ActivityWebViewActivity) {
            ActivityUtils.getTopActivity().finish();
        } else {
            UIService.getInstance().popBack();
        }
    }

    private boolean isCookbookRecipeUrl(String url) {
        return DebugH5OnlineOverride.isRecipeSdkUrl(url);
    }

    private boolean isRokiAgentUrl(String url) {
        return DebugH5OnlineOverride.isRokiAgentUrl(url);
    }

    private boolean isFoodChannelUrl(String url) {
        return DebugH5OnlineOverride.isFoodChannelUrl(url);
    }

    private boolean isFoodDiaryUrl(String url) {
        return DebugH5OnlineOverride.isFoodDiaryUrl(url);
    }

    private boolean isAiAgentUrl(String url) {
        return DebugH5OnlineOverride.isAiAgentUrl(url);
    }

    /** 这些页面由前端 pageReady 通知就绪 */
    private boolean isPageReadyContractUrl(String url) {
        return isCookbookRecipeUrl(url)
                || isFoodChannelUrl(url)
                || isFoodDiaryUrl(url)
                || isAiAgentUrl(url);
    }

    private boolean isThemeDetailUrl(String url) {
        return DebugH5OnlineOverride.isThemeDetailUrl(url);
    }

    /**
     * 解析最终加载地址：开发站改写 → 在线包 / OSS 离线包 / 在线降级，再附加调试参数
     */
    private String resolveFinalLoadUrl() {
        return H5KitchenMotionHelper.appendDebugMotionQueryIfNeeded(resolveFinalLoadUrlInternal());
    }

    private String resolveFinalLoadUrlInternal() {
        // Priority order: a forced recipe dev site comes first. In cookbook mode a non-offline URL
        // then uses the online package when the switch is on, else the OSS package, else the
        // online fallback. Every other case uses the food-dev-rewritten URL passed through the
        // front-package rewrite.
        if (url != null && DebugH5OnlineOverride.shouldForceRecipeOnline(url)) {
            String resolved = DebugH5OnlineOverride.applyRecipe(url);
            H5OfflineLog.d("ActivityWebView resolveFinalLoadUrl 菜谱开发站 url=" + resolved);
            return resolved;
        }
        // withFoodDev is null only when url is null.
        String withFoodDev = url == null ? null : DebugH5OnlineOverride.applyFood(url);
        if (useCookbookOfflineH5 && !WebViewEmptyHelper.isOfflineUrl(withFoodDev)) {
            if (OnlinePackageLoadSwitch.isCookbookOnlineEnabled()) {
                String switchBase = withFoodDev != null ? DebugH5OnlineOverride.applyRecipe(withFoodDev) : null;
                String onlineMerged = applyFrontPackageOnlineUrl(switchBase);
                H5OfflineLog.d("ActivityWebView resolveFinalLoadUrl 远程开关=在线 url=" + onlineMerged);
                return onlineMerged;
            }
            String ossBase = H5ConfigCache.INSTANCE.getCookbookOssLoadUrl();
            // With no OSS base cached, reports fallback code 4001 and rewrites the plain url
            // rather than the food-dev version.
            if (ossBase == null) {
                H5OfflineLog.w("ActivityWebView 离线包未就绪，降级在线 url=" + url
                        + " cookbookVersion=" + H5ConfigCache.INSTANCE.getCookbookVersion());
                ensureCookbookReportSession();
                HashMap<String, Object> fb = new HashMap<>();
                fb.put("cachedVersion", H5ConfigCache.INSTANCE.getCookbookVersion());
                fb.put("onlineUrl", url);
                reportCookbook("H5Offline.Load", "LOAD_SOURCE_ONLINE", "WARN", 4001,
                        "OSS包不可用，降级 front-package 线上H5",
                        "LOAD", fb);
                return applyFrontPackageOnlineUrl(url);
            }
            // The OSS entry is merged with url, carrying over its hash and query.
            String resolved = H5ConfigCache.mergeOfflineEntry(ossBase, url);
            H5OfflineLog.i("ActivityWebView 使用离线包 url=" + resolved
                    + " base=" + ossBase
                    + " cookbookVersion=" + H5ConfigCache.INSTANCE.getCookbookVersion());
            ensureCookbookReportSession();
            HashMap<String, Object> ossInfo = new HashMap<>();
            ossInfo.put("version", H5ConfigCache.INSTANCE.getCookbookVersion());
            ossInfo.put("offlineUrl", resolved);
            reportCookbook("H5Offline.Load", "LOAD_SOURCE_OSS", "INFO", 0,
                    "远程开关关闭，使用 OSS 包加载", "LOAD", ossInfo);
            reportCookbook("H5Offline.Load", "LOAD_OFFLINE_MERGED", "INFO", 0,
                    "离线包URL已合并hash/query参数",
                    "LOAD", ossInfo);
            // Tracking failures are swallowed so they cannot stop the load.
            try {
                HashMap<String, String> props = new HashMap<>();
                props.put("scene", "cookbook");
                String version = H5ConfigCache.INSTANCE.getCookbookVersion();
                if (version != null && !version.isEmpty()) {
                    props.put("version", version);
                }
                RokiTrace.INSTANCE.track("diag", "h5_offline_use", "info", null, "ActivityWebViewPage", props);
            } catch (Throwable ignored) {
            }
            return resolved;
        }
        String onlineMerged = applyFrontPackageOnlineUrl(withFoodDev);
        H5OfflineLog.d("ActivityWebView resolveFinalLoadUrl 使用在线 url=" + onlineMerged
                + " useCookbookOfflineH5=" + useCookbookOfflineH5);
        return onlineMerged;
    }

    /** 用缓存的 front-package 在线入口改写 URL，无缓存则保留原 URL */
    private String applyFrontPackageOnlineUrl(String onlineUrl) {
        // Returns the URL unchanged when it is empty or offline, when dev mode is on for its kind,
        // or when no base is cached for its key. Example: a recipe URL with a cached
        // "recipe-agent" base is merged through mergeEntryUrl; with nothing cached it comes back
        // as is.
        if (TextUtils.isEmpty(onlineUrl) || WebViewEmptyHelper.isOfflineUrl(onlineUrl)) {
            return onlineUrl;
        }
        if (DebugH5OnlineOverride.isRecipeSdkUrl(onlineUrl) && !DebugH5OnlineOverride.isRecipeDev()) {
            String base = FrontPackageResourceHelper.getCachedOnlineUrl("recipe-agent");
            if (base == null) {
                return onlineUrl;
            }
            return FrontPackageResourceHelper.mergeEntryUrl(base, onlineUrl);
        }
        if (DebugH5OnlineOverride.isFoodChannelUrl(onlineUrl) && !DebugH5OnlineOverride.isFoodDev()) {
            String base = FrontPackageResourceHelper.getCachedOnlineUrl("food-channel");
            if (base == null) {
                return onlineUrl;
            }
            return FrontPackageResourceHelper.mergeEntryUrl(base, onlineUrl);
        }
        return onlineUrl;
    }

    /** 权限请求来源是否为原生自身加载的页面 */
    private boolean isNativeLoadedOrigin(Uri origin) {
        // The origin passes if it matches either original_url or the last URL the page submitted.
        if (origin == null) {
            return false;
        }
        return isSameOrigin(origin, original_url) || isSameOrigin(origin, lastSubmittedLoadUrl);
    }

    private static boolean isSameOrigin(Uri origin, String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String scheme = page.getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase(origin.getScheme())) {
            return false;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return true;
        }
        String host = page.getHost();
        return host != null && host.equalsIgnoreCase(origin.getHost()) && page.getPort() == origin.getPort();
    }

    private static String resolveOnlineLoadSource(String url) {
        // OSS for offline URLs, online_dev when either dev flag is on, otherwise online_cached,
        // even when no cached base was applied.
        if (WebViewEmptyHelper.isOfflineUrl(url)) {
            return "OSS";
        }
        if (DebugH5OnlineOverride.isRecipeDev() || DebugH5OnlineOverride.isFoodDev()) {
            return "online_dev";
        }
        return "online_cached";
    }

    private void setiingWebToJS() {
        // Configures the WebView once the load flags are known: common settings, UA suffix, JS
        // interface, chrome client, page-ready monitor, wrapped WebViewClient and the bridges. It
        // must run before any load, because loads pass pageReadyMonitor.
        H5WebSettings.applyCommon(evActWebview);
        WebSettings settings = evActWebview.getSettings();
        H5OfflineLog.i("ActivityWebView WebSettings 完成 cacheMode="
                + H5WebSettings.cacheModeName(settings.getCacheMode()));
        String userAgent = settings.getUserAgentString();
        // Example result: "<default UA>/appVersion=<code>/theme=light".
        String customUa = userAgent + "/appVersion=" + PackageUtils.getAppVersionCode(cx) + "/theme=light";
        // UA 附带 appVersion 与 theme=light 供前端识别
        settings.setUserAgentString(customUa);
        // Exposes CallMethodFromAndroidLister to page scripts as the object "RecipeDetail".
        evActWebview.addJavascriptInterface(new CallMethodFromAndroidLister(cx), "RecipeDetail");
        WebChromeClient webChromeClient = new WebChromeClient() {
            // 视频全屏相关参数
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public android.graphics.Bitmap getDefaultVideoPoster() {
                // Returns a blank 1×1 bitmap as the video poster.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second show request while one is already showing is refused by calling its
                // callback at once.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
                decorView.addView(customView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The full-screen view covers the decor view with navigation hidden in sticky
                // immersive mode; onHideCustomView restores the stable layout flags without hiding
                // navigation.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
                decorView.removeView(customView);
                customView = null;
                customViewCallback.onCustomViewHidden();

                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(flags);
            }

            /**
             * 监听标题变化事件
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 绑定 instruct 模式后，格式化标题
                if (instructHelper != null) {
                    title = instructHelper.formatTitle(title);
                }
                // With isForceShowTitle set, the native title stays as given. Otherwise the page
                // title replaces it, and an empty page title restores the last known webtitle.
                if (tvTitle != null && !isForceShowTitle) {
                    //显示的界面的标题
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                        webtitle = title;
                    } else {
                        tvTitle.setText(webtitle);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is stored first so handleShowFileChooser and onActivityResult can
                // deliver the chosen files to it.
                webFileChooserHelper.setUploadCallback(filePathCallback);
                return webFileChooserHelper.handleShowFileChooser(fileChooserParams, ActivityWebViewPage.this);
            }

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // Every requested resource is granted only when the origin matches a page this
                // class loaded; any other origin is denied.
                if (isNativeLoadedOrigin(permissionRequest.getOrigin())) {
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    permissionRequest.deny();
                }
            }
        };
        evActWebview.setWebChromeClient(webChromeClient);

        // Replaces any earlier monitor with one built from the current flags and report session.
        // Its loadUrl callback reruns loadWebUrlWithNetworkCheck, and onPageReady delivers a
        // pending photo request.
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        pageReadyMonitor = new H5PageReadyMonitor.Builder()
                .webView(evActWebview)
                .emptyView(llEmpty)
                .loadUrl(this::loadWebUrlWithNetworkCheck)
                .useH5PageReady(useH5PageReady)
                .reportSession(offlineReportSession)
                .onPageReady(this::deliverPendingFoodDiaryTakePhotoIfNeeded)
                .build();
        if (pageOpenMs > 0) {
            pageReadyMonitor.onPageOpenedAt(pageOpenMs);
        } else {
            pageReadyMonitor.onPageOpened();
        }
        pageReadyMonitor.registerPageReadyBridge(evActWebview);
        // A tap on the empty view hands the retry to the monitor.
        WebViewEmptyHelper.setupEmptyViewClick(cx, llEmpty, () -> {
            H5OfflineLog.w("ActivityWebView 空态点击重试");
            if (pageReadyMonitor != null) {
                pageReadyMonitor.onRetryClicked();
            }
        });

        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Start, finish and history updates all record token URLs, so a later
                // marketing-home bounce has a target to return to.
                rememberRrxTokenUrl(url);
                H5OfflineLog.perf("ActivityWebView", "onPageStarted url=" + url, loadTraceStartMs);
                if (!rrxRecovering) logWebViewNav("onPageStarted", url);
                logEmptyViewState("onPageStarted");
                if (kitchenMotionHelper != null) {
                    kitchenMotionHelper.onPageReset();
                }

                ActivityHelp.activityIsFinish(activity);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                rememberRrxTokenUrl(url);
                // 恢复落地到带 token 的页面后复位
                if (rrxRecovering && url != null
                        && (url.contains("ca.rrx.cn/h/pages/") || url.contains("ca.rrx.cn/v/4juamc"))) {
                    rrxRecovering = false;
                    Log.d(TAG_WEB_NAV, "rrx recover done url=" + url);
                }
                maybeClearHistoryAfterRrxSso(url);
                H5OfflineLog.perf("ActivityWebView", "onPageFinished url=" + url, loadTraceStartMs);
                // 营销首页不记录导航日志
                if (!isRrxMarketingHomeUrl(url)) logWebViewNav("onPageFinished", url);
                logEmptyViewState("onPageFinished");

                ActivityHelp.activityIsFinish(activity);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                rememberRrxTokenUrl(url);
                if (!rrxRecovering) logWebViewNav("doUpdateVisitedHistory isReload=" + isReload, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are logged; subresource errors pass through to the
                // default handling.
                if (request != null && request.isForMainFrame()) {
                    H5OfflineLog.e("[Diag][ActivityWebView] onReceivedError(mainFrame) url="
                            + request.getUrl() + " code=" + (error != null ? error.getErrorCode() : "null")
                            + " desc=" + (error != null ? error.getDescription() : "null"));
                    logWebViewNav("onReceivedError(mainFrame) code=" + (error != null ? error.getErrorCode() : "null"),
                            request.getUrl() != null ? request.getUrl().toString() : null);
                    logEmptyViewState("onReceivedError_mainFrame");
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                H5OfflineLog.e("[Diag][ActivityWebView] onReceivedError(legacy) code=" + errorCode
                        + " desc=" + description + " url=" + failingUrl);
                logWebViewNav("onReceivedError(legacy) code=" + errorCode + " desc=" + description, failingUrl);
                logEmptyViewState("onReceivedError_legacy");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request != null && request.isForMainFrame()) {
                    H5OfflineLog.e("[Diag][ActivityWebView] onReceivedHttpError(mainFrame) url=" + request.getUrl()
                            + " status=" + (errorResponse != null ? errorResponse.getStatusCode() : "null"));
                    logWebViewNav("onReceivedHttpError(mainFrame) status=" + (errorResponse != null ? errorResponse.getStatusCode() : "null"),
                            request.getUrl() != null ? request.getUrl().toString() : null);
                    logEmptyViewState("onReceivedHttpError_mainFrame");
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Subframe and null requests always load normally.
                if (request == null || !request.isForMainFrame()) {
                    return false;
                }
                String nextUrl = request.getUrl() != null ? request.getUrl().toString() : null;
                // 命中营销首页回弹 → 静默恢复目标页（先于其它逻辑，拦截这次加载）
                if (handleRrxMarketingHomeBlock(view, nextUrl)) return true;
                logWebViewNav("shouldOverrideUrlLoading isRedirect=" + request.isRedirect()
                        + " method=" + request.getMethod() + " hasGesture=" + request.hasGesture(),
                        nextUrl);
                // SSO 重定向改为手动 loadUrl
                if (request.isRedirect() && shouldManualLoadForRrxSso(nextUrl)) {
                    Log.d(TAG_WEB_NAV, "SSO redirect -> loadUrl url=" + nextUrl);
                    rrxSsoManualLoad = true;
                    view.loadUrl(nextUrl);
                    return true;
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                H5OfflineLog.d("ActivityWebView shouldOverrideUrlLoading url=" + url);
                logWebViewNav("shouldOverrideUrlLoading(legacy)", url);
                return false;
            }
        };
        // The client installed is the one the monitor returns for webClient, and it is set only
        // after both exist.
        evActWebview.setWebViewClient(pageReadyMonitor.createWebViewClient(webClient));
        // 注册基础 H5 桥
        H5BridgeManager.registerForActivityWeb(evActWebview, activity,
                title_item, getArguments(),
                useCookbookOfflineH5 ? H5OfflineReporter.Scene.COOKBOOK : null);
        // 注册美食频道相关桥方法
        H5FoodChannelBridgeHelper.register(evActWebview, activity);
        // The offline-package bridge exists only for cookbook pages, with device info taken from
        // the arguments.
        if (useCookbookOfflineH5) {
            H5OfflineBridgeHelper.register(evActWebview, H5OfflineReporter.Scene.COOKBOOK,
                    buildDeviceInfoParams());
        }
        H5ActivityWebPageBridge.register(evActWebview, this);
        H5JsNativeInterface.register(evActWebview, buildDeviceInfoParams(),
                useCookbookOfflineH5 ? H5OfflineReporter.Scene.COOKBOOK : null);
        // The motion helper attached here is told about page resets in onPageStarted and about
        // hiding in onPause.
        kitchenMotionHelper = H5KitchenMotionHelper.attach(activity, evActWebview);
        registerPendingFoodDiaryTakePhotoIfNeeded();

        // 注册手势识别桥
        H5AiWebGestureBridge.register(evActWebview, new H5AiWebGestureBridge.Host() {
            @Override
            public void onOpenGesture(String message) {
                Log.d("HandSwipeGestureHelper", "onOpenGesture " + message);
                // Opening always restarts the recognizer with the new action, so only one
                // recognizer runs.
                handAction = message;
                stopGestureRecognition();
                startGestureRecognition(handAction);
            }

            @Override
            public void onCloseGesture() {
                stopGestureRecognition();
            }

            @Override
            public void onGestureDirection(String message) {
                Log.d("HandSwipeGestureHelper", "onGestureDirection " + message);
                // Expects a JSON object with string values. The map is stored for later starts and
                // pushed to a running recognizer.
                gesDirection = new Gson().fromJson(message, new TypeToken<HashMap<String, String>>() {}.getType());
                if (gestureHelper != null) {
                    gestureHelper.setGesDirection(gesDirection);
                }
            }
        });
    }

    private void registerPendingFoodDiaryTakePhotoIfNeeded() {
        // Page-ready pages get pageReady from the monitor, which calls
        // deliverPendingFoodDiaryTakePhotoIfNeeded through onPageReady. Other pages register the
        // handler here and answer {"success":true}.
        if (!pendingFoodDiaryTakePhoto || evActWebview == null || useH5PageReady) {
            return;
        }
        // 非 pageReady 契约页面没有 monitor 注册的 pageReady 桥，在此自行注册
        evActWebview.addHandlerLocal("pageReady", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                deliverPendingFoodDiaryTakePhotoIfNeeded();
                if (function != null) {
                    function.onCallBack("{\"success\":true}");
                }
            }
        });
    }

    private void deliverPendingFoodDiaryTakePhotoIfNeeded() {
        if (!pendingFoodDiaryTakePhoto || evActWebview == null) {
            return;
        }
        // Cleared before the call, so a repeated pageReady does not open the camera a second time.
        pendingFoodDiaryTakePhoto = false;
        evActWebview.callHandler("foodDiaryTakePhoto", "{}", new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 释放手势识别
     */
    private void stopGestureRecognition() {
        LogUtils.d("HandSwipeGestureHelper", "stopGestureRecognition ");
        // Safe to call repeatedly; a null helper is skipped.
        if (gestureHelper != null) {
            gestureHelper.stop();
            gestureHelper = null;
        }
    }

    /**
     * 调用手势识别
     */
    private void startGestureRecognition(String action) {
        int rotation;
        // Android R and later read the rotation from the activity's display; older versions use
        // the WindowManager default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = Objects.requireNonNull(requireActivity().getDisplay()).getRotation();
        } else {
            WindowManager windowManager = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        gestureHelper = new HandSwipeGestureHelper(requireContext(), rotation, action);
        Log.d("HandSwipeGestureHelper", "setOnSwipeListener " + action);
        // The direction map may still be null if H5 has not sent one.
        gestureHelper.setDirectionRealize(evActWebview, frameLayout, gesDirection);
        gestureHelper.start();
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public boolean isFromWelcome() {
        return isFromWel;
    }

    @Override
    public boolean isWelcomeGuide() {
        return isWelcomeGuide;
    }

    @Override
    public boolean isHostedInActivityWebViewActivity() {
        return cx instanceof ActivityWebViewActivity;
    }

    @Override
    public void startHostActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public String getOriginalUrl() {
        return original_url;
    }

    @Override
    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    @Override
    public String getShareContText() {
        return shareContText;
    }

    @Override
    public void setBtnDeleteGoneForJump() {
        setBtnDeleteGone(true);
    }

    @Override
    public void setBtnDeleteGoneForReport() {
        setBtnDeleteGone(Boolean.TRUE.equals(isMySelf));
    }

    @Override
    public View getTitleItem() {
        return title_item;
    }

    @Override
    public void setKeepTitleHiddenForH5(boolean hidden) {
        // Requests to show are always accepted. Requests to hide are accepted only for URLs that
        // HangzhouH5ImmersiveHelper matches, and never while the native title is pinned.
        if (forceShowNativeTitleBar && hidden) {
            return;
        }
        if (hidden && !HangzhouH5ImmersiveHelper.isHangzhouH5Url(original_url)) {
            return;
        }
        keepTitleHiddenForH5 = hidden;
    }

    @Override
    public boolean shouldKeepTitleHiddenForH5() {
        // True only for URLs that HangzhouH5ImmersiveHelper matches, with no native title pinned,
        // and H5 asking to hide.
        if (forceShowNativeTitleBar) {
            return false;
        }
        if (!HangzhouH5ImmersiveHelper.isHangzhouH5Url(original_url)) {
            return false;
        }
        return keepTitleHiddenForH5;
    }

    @Override
    public void onH5ShareToFriend() {
        ShareLayer();
    }

    @Override
    public void onH5PostMoreClick() {

    }

    @Override
    public void onH5EBookCollection(CallBackFunction function) {
        // Outside instruct mode the page gets {"collected":false}.
        if (instructHelper != null) {
            instructHelper.onFavoriteClick(function);
        } else if (function != null) {
            function.onCallBack("{\"collected\":false}");
        }
    }

    @Override
    public void onH5EBookShare() {
        if (instructHelper != null) {
            instructHelper.share();
        }
    }

    @Override
    public void startActivityForChooser(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public String getFileProviderAuthority() {
        return getActivity().getPackageName() + ".fileprovider";
    }

    @Override
    public String getCameraFileProviderAuthority() {
        return "roki";
    }

    @Override
    public int getMaxImageSelectNum() {
        // Uses the stored image limit, or 9 when none is set.
        return H5BridgeCallbackStore.getImagePickMaxLengthOrDefault(evActWebview, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the chooser helper can complete the file callback stored in
        // onShowFileChooser.
        webFileChooserHelper.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onDestroyView() {
        // Ends the cookbook trace: sends PAGE_DESTROY, flushes, and drops the session so nothing
        // reports after the view is gone. The monitor and helpers are released before the WebView
        // itself.
        if (useCookbookOfflineH5 && offlineReportSession != null) {
            reportCookbook("H5Offline.Load", "PAGE_DESTROY", "INFO", 0,
                    "页面销毁，结束本次加载追踪", "LOAD", new HashMap<>());
            H5OfflineReporter.flushAndClearSession(H5OfflineReporter.Scene.COOKBOOK);
            offlineReportSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
            pageReadyMonitor = null;
        }
        H5NativeAliAsrHelper.release();
        H5VoiceprintRecordHelper.release();
        if (kitchenMotionHelper != null) {
            kitchenMotionHelper.release();
            kitchenMotionHelper = null;
        }
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        WebViewEmptyHelper.releaseWebView(evActWebview);
        // Leaving a theme detail page posts the back and home recipe events.
        if (isThemeDetailUrl(original_url)) {
            EventUtils.postEvent(new PageBackEvent("SelectThemeDetailPage"));
            EventUtils.postEvent(new HomeRecipeViewEvent(2));
        }
        super.onDestroyView();
        CmccLoginHelper.getInstance().releaseActivityReference(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are sent to H5 as "up" or "down" through getVolumeUp but not consumed, so
        // they still reach super. The back key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            evActWebview.callHandler("getVolumeUp", "up", response -> {
            });

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            evActWebview.callHandler("getVolumeUp", "down", response -> {
            });
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (consumeWelcomeGuideBack()) {
                return true;
            }
            handleWebBackOrLeave("onKeyDown");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped when the view or activity is gone or finishing.
        if (evActWebview == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Restarted so the recognizer uses the new display rotation.
        if (gestureHelper != null) {
            stopGestureRecognition();
            startGestureRecognition(handAction);
        }
        // Deferred 100 ms and checked again, because the fragment or view may be gone by then. It
        // resets the WebView height to MATCH_PARENT, then notifies the keyboard session.
        evActWebview.postDelayed(() -> {
            if (evActWebview == null || activity == null || activity.isFinishing() || !isAdded()) {
                return;
            }
            if (!evActWebview.isAttachedToWindow()) {
                return;
            }
            ViewGroup.LayoutParams params = evActWebview.getLayoutParams();
            if (params == null) {
                return;
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            evActWebview.setLayoutParams(params);
            if (keyboardSession != null) {
                keyboardSession.onConfigurationChanged();
            }
        }, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the voiceprint recorder can act on its permission result.
        H5VoiceprintRecordHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void attachKeyboardForCurrentUrl() {
        FragmentActivity host = getActivity();
        // Without a host activity or WebView, keyboardSession stays null, and
        // onConfigurationChanged and onDestroyView skip it.
        if (host == null || evActWebview == null) {
            return;
        }
        keyboardSession = ActivityWebViewKeyboardHelper.attach(host, evActWebview);
    }

    /**
     * 供 H5 调用的 RecipeDetail JS 接口
     */
    class CallMethodFromAndroidLister {
        Context context;

        public CallMethodFromAndroidLister(Context mContext) {
            context = mContext;
        }

        @JavascriptInterface
        public void goback(boolean from) {
            H5BridgeDebugLog.logJavascriptInterface("RecipeDetail", "goback", from);
            evActWebview.post(new Runnable() {
                @Override
                public void run() {
                    handleWebBackOrLeave("JS.goback");
                }
            });
        }

        //跳转登录页，flag 决定登录后回调的 JS 方法
        @JavascriptInterface
        public void toAndroidLoginPage(String flag) {
            H5BridgeDebugLog.logJavascriptInterface("RecipeDetail", "toAndroidLoginPage", flag);
            // The flag is stored before login starts, so the UserLoginEvent handler can pick the
            // page function.
            loginEvenType = flag;
            startLogin();
        }

        @JavascriptInterface
        public void toAndroidRecipePage() {
            H5BridgeDebugLog.logJavascriptInterface("RecipeDetail", "toAndroidRecipePage");
            // Clears the recipe restore info, pops this page and posts BaseEventBean(6, true).
            H5RecipeRestoreHelper.clearIfRecipePage(original_url);
            UIService.getInstance().popBack();
            EventUtils.postEvent(new BaseEventBean(6, true));


        }

        //跳转添加产品
        @JavascriptInterface
        public void skipAddProduct() {
            H5BridgeDebugLog.logJavascriptInterface("RecipeDetail", "skipAddProduct");
            // A logged-out user is sent to login instead of device add.
            if (!Plat.accountService.isLogon()) {
                startLogin();
                return;
            }
            UIService.getInstance().postPage("DeviceAdd");
        }

        //触发分享功能
        @JavascriptInterface
        public void androidShareLayer() {
            // Builds the same share link as ShareLayer, but uses forwardTitle as the title and
            // passes no "common_act" tag.
            H5BridgeDebugLog.logJavascriptInterface("RecipeDetail", "androidShareLayer");
            String shareUserId = Plat.accountService.getCurrentUserId();
            long timestamp = System.currentTimeMillis();
            String paramString = "shareUserId=" + shareUserId + "&timestamp=" + timestamp;
            final String encryptionKey = "YOUR_SHARE_SIGN_KEY";
            // The signature covers "shareUserId=<id>&timestamp=<ms>", and the same timestamp is
            // added to the link.
            String sign = ApiSecurityExample.hmacSha256ToURLEncoder(encryptionKey, paramString);
            // The link is original_url plus "?userId=&shareUserId=..." with empty userId and
            // terminal values. For CHAT sources, removeQuestionFromUrl turns every '?' after the
            // first into '&'.
            String mShareUrl = original_url + "?userId=" + "" + "&shareUserId=" + shareUserId + "&version=" + versionName + "&terminal=" + "" + "&sign=" + sign + "&timestamp=" + timestamp + "&fromSource=" + "app";
            if ("CHAT".equals(source)) {
                forwardTitle = "拍食材搜百科";
                shareContText = "随时随地 即拍即搜";
                mShareUrl = removeQuestionFromUrl(mShareUrl);
            }
            H5ActivityShareDialog.show(cx, mShareUrl, mShareImgUrl, forwardTitle, shareContText);
        }
    }

    // 分享当前页面
    public void ShareLayer() {
        // Instruct mode delegates sharing; otherwise the title comes from the visible title text.
        if (instructHelper != null) {
            instructHelper.share();
            return;
        }
        mShareTitle = tvTitle.getText().toString();
        String shareUserId = Plat.accountService.getCurrentUserId();
        long timestamp = System.currentTimeMillis();
        String paramString = "shareUserId=" + shareUserId + "&timestamp=" + timestamp;
        final String encryptionKey = "YOUR_SHARE_SIGN_KEY";
        String sign = ApiSecurityExample.hmacSha256ToURLEncoder(encryptionKey, paramString);
        String mShareUrl = original_url + "?userId=" + "" + "&shareUserId=" + shareUserId + "&version=" + versionName + "&terminal=" + "" + "&sign=" + sign + "&timestamp=" + timestamp + "&fromSource=" + "app";
        if ("CHAT".equals(source)) {
            forwardTitle = "拍食材搜百科";
            shareContText = "随时随地 即拍即搜";
            mShareUrl = removeQuestionFromUrl(mShareUrl);
        }
        H5ActivityShareDialog.show(cx, mShareUrl, mShareImgUrl, mShareTitle, shareContText, "common_act");
    }

    /**
     * 去除url第一个?后面的?变成&
     *
     * @param url 原始url
     * @return 修改后的URL
     */
    public static String removeQuestionFromUrl(String url) {
        int firstQuestionIndex = url.indexOf('?');
        if (firstQuestionIndex == -1) {
            System.out.println("URL 中无问号，无需处理");
            return url; // 没有问号，直接返回原URL
        }

        // 截取第一个问号之前和之后的部分
        String start = url.substring(0, firstQuestionIndex);
        String end = url.substring(firstQuestionIndex + 1);

        // 去除剩余的问号（替换为&）
        end = end.replace('?', '&');

        // 拼接最终URL
        String newUrl = start + "?" + end;

        // 输出处理后的URL
        System.out.println("处理后的 URL：" + newUrl);
        return newUrl;
    }

    private void startLogin() {
        // Both RecipeDetail login paths start login through CmccLoginHelper.
        CmccLoginHelper.getInstance().toLogin();
    }

    private void dumpWebViewHistory(String phase) {
        // 空实现：不遍历 back/forward 列表打日志
    }

    private void logWebViewNav(String tag, String navUrl) {
        // 空实现：导航诊断日志已关闭
    }

    @Subscribe
    public void onEvent(CancelLoginEvent event) {
        checkIsCancelLogin();
    }

    @Subscribe
    public void onEvent(UserLoginNewEvent event) {
        // On login, notifies the callback store of success, then sends the H5 access token, an
        // empty refresh_token and status "success" as JSON to a stored page callback.
        if (Plat.accountService.isLogon()) {
            H5BridgeCallbackStore.notifyLoginSuccess();
            if (H5BridgeCallbackStore.getPageCallback() != null) {
                Map<String, String> xmap = new HashMap<>();
                xmap.put("access_token", SessionTokenManager.getAccessTokenForH5());
                xmap.put("refresh_token", "");
                xmap.put("status", "success");
                String json = new Gson().toJson(xmap);
                H5BridgeCallbackStore.notifyPageCallback(json);
            }
        }
    }

    @Subscribe
    public void onEvent(UserLoginEvent event) {
        // Runs at most once per page, and not at all when the page was opened logged in.
        if (isLogin) {
            return;
        }
        String account = Plat.accountService.getCurrentUserId();
        // Example: flag "1" runs skipReward('<id>') and flag "2" runs
        // refreshMarchActivity('<id>'). Any other flag runs nothing but still marks the page
        // logged in.
        if (loginEvenType != null && loginEvenType.equals("1")) {
            evActWebview.evaluateJavascript("skipReward('" + account + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else if (loginEvenType != null && loginEvenType.equals("2")) {
            evActWebview.evaluateJavascript("refreshMarchActivity('" + account + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });

        }
        isLogin = true;
    }

    @Subscribe
    public void onEvent(WxCodeShareEvent event) {
        shareFinish();
    }

    public void shareFinish() {
        // Tells the page that a share finished; called from the WxCodeShareEvent handler.
        evActWebview.evaluateJavascript("shareFinish()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Subscribe
    public void onEvent(PageResidenceTimeEvent event) {
        // Passes event.result to a stored page callback as {"result":...}, only while logged in.
        if (Plat.accountService.isLogon()) {
            if (H5BridgeCallbackStore.getPageCallback() != null) {
                Map<String, String> xmap = new HashMap<>();
                xmap.put("result", event.result);
                String json = new Gson().toJson(xmap);
                H5BridgeCallbackStore.notifyPageCallback(json);
            }
        }
    }

    /**
     * 118：关闭手势识别；119：在线包 / H5 开发站开关变更，重新加载
     */
    @Subscribe
    public void onEvent(BaseEventBean event) {
         if (event.tag == 118) {
            stopGestureRecognition();
        } else if (event.tag == 119) {
            // Reloads only cookbook or page-ready pages, through loadWebUrlWithNetworkCheck, so
            // the package key and final URL are worked out again under the new switches.
            if (useCookbookOfflineH5 || isPageReadyContractUrl(original_url)) {
                H5OfflineLog.i("ActivityWebView 在线包/H5开发站开关变更，重新加载");
                loadWebUrlWithNetworkCheck();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerForContextMenu in initView; the gesture recognizer is also stopped
        // before the page goes away.
        getActivity().unregisterForContextMenu(evActWebview);
        stopGestureRecognition();
        super.onDestroy();
    }


}

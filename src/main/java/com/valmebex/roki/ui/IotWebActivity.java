/*
 * Hosts a device's H5 control page in a bridge WebView and answers the page's bridge calls by
 * opening native screens or by returning device info, coordinates, picked images and downloaded
 * files. initData reads the URL and device id from the intent and takes any queued work-page
 * request for that id. It then sets up the WebView and resolves the device, asynchronously through
 * the device service when an id is present. Only after that, on the main thread, does it register
 * the bridge handlers, bind the SSE observer and load the page. Work-page requests travel through
 * a static map keyed by device id into pendingOpenWorkPageParams. They are exposed in the
 * getDeviceInfo reply and pushed to the page as "openWorkPage" shortly after the page or bridge
 * reports ready. @Subscribe methods keep the cached device current and route alarms for the bound
 * device, and onDestroy releases the delayed push, keyboard session, page monitor, location client
 * and WebView.
 */
package com.valmebex.roki.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceLoadCompletedEvent;
import com.elsaria.plat.events.SessionReadyEvent;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.RBLogger;
import com.elsaria.utils.api.NetworkUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.Utils;
import com.valmebex.common.events.AbsCommonAlarmEvent;
import com.valmebex.common.events.DeviceDeleteEvent;
import com.valmebex.common.events.DialogShareEvent;
import com.valmebex.common.events.StoveAlarmEventNew;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.common.pojos.device.Oven.AbsOven;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.ui.dialog.LoadingDialog;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.island.CookingIslandTracker;
import com.valmebex.roki.jetpack.ui.device.camera.RecipeRecommendActivity;
import com.valmebex.roki.jetpack.ui.device.healthrecipe.HealthRecipeCategoryActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.bean.ShareBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.DevicePMenuActivity;
import com.valmebex.roki.ui.activity3.device.base.v5.DeviceCommonMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeProgressTracker;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishMoreActivity;
import com.valmebex.roki.ui.activity3.device.dishwasher.v5.DishMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.fan.FanMoreActivity;
import com.valmebex.roki.ui.activity3.device.heater.HeaterMoreActivity;
import com.valmebex.roki.ui.activity3.device.heater.HeaterMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.pot.PotMoreActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeCategoryListActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamMoreActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.v5.SteamMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterMoreActivity;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.stove.StoveMoreActivity;
import com.valmebex.roki.ui.activity3.device.stove.StoveMoreV5Activity;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper.GlassHelper;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5DeviceInfoBuilder;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.valmebex.roki.ui.manage.SseH5Dispatcher;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CustomizeRecipeOrPreviewActivity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.RecipePreviewActivity;
import com.valmebex.roki.ui.page.food.PFoodListActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;
import com.valmebex.roki.ui.view.networkoptimization.ArGlassConnectActivity;
import com.valmebex.roki.utils.ActivityWebViewKeyboardHelper;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DevicePageRefreshSignal;
import com.valmebex.roki.utils.H5PageReadyMonitor;
import com.valmebex.roki.utils.H5WebLoader;
import com.valmebex.roki.utils.H5WebSettings;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.LocationUtils;
import com.valmebex.roki.utils.WebViewEmptyHelper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class IotWebActivity extends AppActivity {


    /**
     * Set in onStop and cleared in onStart, so onStart can tell a return from the background apart
     * from the first start. Configuration changes never set it, because onStop skips them.
     */
    private boolean isAppInBackground = false;

    /**
     * Time of the last accepted skipAppRecipeDetail call. Calls closer than TIME_THRESHOLD to it
     * are dropped: one accepted at 10000 ms drops a call at 11500 ms (1500 < 2000) and accepts one
     * at 12000 ms.
     */
    private long lastLoginTime = 0;
    private static final long TIME_THRESHOLD = 2000;

    /**
     * Static, so a fix obtained on one page is reused by every later instance. 0.0 in either field
     * means no successful fix yet, and initLocalCoordinates then starts a new location request.
     */
    private static double longitude, latitude;
    /**
     * The only location client this activity owns. initLocalCoordinates stops and destroys the
     * previous one before creating a new one, and onDestroy releases the last one.
     */
    private AMapLocationClient locationClient = null;

    private BridgeWebView webView;
    private View llEmpty;
    private View status_bar_fix;
    /**
     * Created in initView from the WebView. It receives configuration changes and is released in
     * onDestroy.
     */
    private ActivityWebViewKeyboardHelper.Session keyboardSession;
    private H5PageReadyMonitor pageReadyMonitor;
    /**
     * Set to true only by the page-ready callback and never reset. While it is false,
     * consumeScheduledOpenWorkPage only stores parameters and leaves the push to the page-ready
     * callback.
     */
    private boolean h5PageReady;

    /**
     * Shared by all instances, so a request survives until a page for that device id consumes it.
     * A second schedule for the same id before consumption replaces the first, and consumption
     * removes the entry, so each request is taken at most once.
     */
    private static final ConcurrentHashMap<String, JSONObject> scheduledOpenWorkPageByDevice = new ConcurrentHashMap<>();
    /**
     * Wait between a readiness signal and the openWorkPage call. Several signals within this
     * window collapse into one push.
     */
    private static final long OPEN_WORK_PAGE_BRIDGE_DELAY_MS = 200;

    /**
     * Work-page parameters waiting to be sent. Cleared as soon as they are sent or found to have
     * an empty workType, and attached as extra fields to every getDeviceInfo reply while set.
     */
    private JSONObject pendingOpenWorkPageParams;
    /**
     * Handle of the delayed push so it can be cancelled. The runnable clears it itself just before
     * running.
     */
    private Runnable delayedOpenWorkPageRunnable;

    /**
     * Null until the device has been resolved, and stays null when the activity was started
     * without a device id.
     */
    public IDevice getBoundDevice() {
        return mDevice;
    }

    /**
     * Only the device id travels in the intent, and the device is resolved again from it in
     * ensureDeviceAndStart. mDevice must not be null here.
     */
    public static void start(Context context, String url, IDevice mDevice) {
        Intent intent = new Intent(context, IotWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceId", mDevice.getID());
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.iot_webview_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String url;
    private String deviceId;
    private IDevice mDevice;
    /**
     * Created in the instance initializer because it is final. Used only by excelDelDevice to
     * delete the device and observe the result.
     */
    private final FamilyViewModel mViewModel;
    private BaseDialog loadingDialog;

    /**
     * Single-Uri callback filled by the openFileChooser path. Used only when the array callback is
     * not set.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser. After it is given a value it is set to null, so each
     * chooser request is answered once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code checked by onActivityResult for file chooser results coming back from another
     * activity.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Held in a field because its own success callback issues the follow-up share request through
     * it. Each DialogShareEvent replaces it.
     */
    private CurveListApi mCurListApi;

    {
        // Runs before the constructor body. It is the only assignment of the final mViewModel and
        // starts the dialog and location client fields as null.
        mViewModel = new FamilyViewModel();
        loadingDialog = null;
        locationClient = null;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        // The touch debug label exists only on the RokiBridgeWebView subclass, so it is set only
        // when the layout inflates that type.
        if (webView instanceof RokiBridgeWebView) {
            ((RokiBridgeWebView) webView).setTouchDebugLabel("IotWeb");
        }
        status_bar_fix = findViewById(R.id.status_bar_fix);
        llEmpty = findViewById(R.id.ll_empty);
        // The status bar placeholder is hidden before the window is made immersive. The same view
        // is later handed to H5BridgeManager in callback().
        HangzhouH5ImmersiveHelper.hideStatusBarPlaceholder(status_bar_fix);
        HangzhouH5ImmersiveHelper.applyWindow(this);
        // Attached after the WebView is found because the session is bound to that view. Released
        // in onDestroy.
        keyboardSession = ActivityWebViewKeyboardHelper.attach(this, webView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (keyboardSession != null) {
            keyboardSession.onConfigurationChanged();
        }
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        deviceId = getIntent().getStringExtra("deviceId");
        // Runs before the page exists, so h5PageReady is still false. Any queued request is only
        // moved into pendingOpenWorkPageParams here and sent once the page is ready.
        consumeScheduledOpenWorkPage();
        // Must precede ensureDeviceAndStart, because onDeviceReady loads the URL through
        // pageReadyMonitor, which setupWebView creates.
        setupWebView();
        ensureDeviceAndStart();
    }

    private void setupWebView() {
        H5WebSettings.applyCommon(webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, java.lang.String title) {
                super.onReceivedTitle(view, title);
            }

            // Not a public WebChromeClient override, hence no @Override. A WebView that calls a
            // method by this name receives a single-Uri callback, which is answered through
            // deliverChooserResult.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will invoke the callback itself.
                // deliverChooserResult does that on both result and cancel, so the page's file
                // input is always released.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        };

        // The retry button on the empty view hands control to the monitor, which decides whether
        // to reload.
        H5WebLoader.bindRetry(this, llEmpty, () -> {
            if (pageReadyMonitor != null) pageReadyMonitor.onRetryClicked();
        });
        // The loadUrl lambda reads the pageReadyMonitor field only when called, after build() has
        // assigned it.
        pageReadyMonitor = new H5PageReadyMonitor.Builder()
                .webView(webView)
                .emptyView(llEmpty)
                .loadUrl(() -> H5WebLoader.load(this, webView, llEmpty, url, "IotWeb", pageReadyMonitor))
                .onPageReady(() -> {
                    // Once the page reports ready, it receives the current online snapshot and any
                    // pending work-page request, the latter after OPEN_WORK_PAGE_BRIDGE_DELAY_MS.
                    h5PageReady = true;
                    pushSseOnlineSnapshotIfBound();
                    schedulePushOpenWorkPageAfterBridgeReady();
                })
                .build();
        webView.setWebChromeClient(webChromeClient);
        // The monitor wraps this client so it can track loading. The inner client loads every
        // navigation in the same WebView and returns true, so links never leave the app.
        webView.setWebViewClient(pageReadyMonitor.createWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                view.loadUrl(urls);
                return true;
            }
        }));
    }

    private void ensureDeviceAndStart() {
        // Without a device id the page is still loaded, with mDevice left null. Handlers that need
        // a device then show a toast through requireDevice and do nothing.
        if (TextUtils.isEmpty(deviceId)) {
            dispatchDeviceReady();
            return;
        }
        // The callback thread is not assumed. Success goes through dispatchDeviceReady, which hops
        // to the main thread, and failure shows a toast and finishes on the UI thread.
        Plat.deviceService.ensureDevice(deviceId, new Callback<IDevice>() {
            @Override
            public void onSuccess(IDevice device) {
                mDevice = device;
                dispatchDeviceReady();
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(() -> {
                    ToastUtils.show("设备信息加载失败，请返回重试");
                    finish();
                });
            }
        });
    }

    private void dispatchDeviceReady() {
        // Runs onDeviceReady directly when already on the main looper; otherwise posts it with
        // runOnUiThread. Either way, WebView work happens on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onDeviceReady();
        } else {
            runOnUiThread(this::onDeviceReady);
        }
    }

    private void onDeviceReady() {
        // Handlers are registered before the page is loaded below, so the page can reach them as
        // soon as its scripts run.
        callback();
        bindSseH5Observer();
        // Called even when mDevice is null, which happens when the activity was started without a
        // device id.
        DeviceAlarmPresenter.get().onOpenDeviceDetail(mDevice);
        H5WebLoader.load(this, webView, llEmpty, url, "IotWeb", pageReadyMonitor);
    }

    private void bindSseH5Observer() {
        // SSE updates are addressed by device id, so without an id or a WebView nothing is bound.
        if (webView == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        SseH5Dispatcher.getInstance().addH5Observer(webView, "deviceStatus", deviceId);
    }

    /**
     * Called from the page-ready callback, so the page receives the current online state once it
     * can handle it.
     */
    private void pushSseOnlineSnapshotIfBound() {
        if (webView == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        SseH5Dispatcher.getInstance().pushOnlineSnapshot(webView, deviceId);
    }

    /**
     * Clears pendingOpenWorkPageParams before calling the page, so a second trigger finds nothing
     * to send. Parameters whose workType is present but empty are dropped rather than sent.
     */
    private void pushOpenWorkPageToH5IfNeeded() {
        if (webView == null || pendingOpenWorkPageParams == null) {
            LogUtils.d("iotweb", "openWorkPage skip: webViewNull=" + (webView == null)
                    + " paramsNull=" + (pendingOpenWorkPageParams == null)
                    + " deviceId=" + deviceId);
            return;
        }
        if (TextUtils.isEmpty(pendingOpenWorkPageParams.optString("workType"))) {
            LogUtils.d("iotweb", "openWorkPage skip: empty workType deviceId=" + deviceId
                    + " params=" + pendingOpenWorkPageParams);
            pendingOpenWorkPageParams = null;
            return;
        }
        JSONObject params = pendingOpenWorkPageParams;
        pendingOpenWorkPageParams = null;
        LogUtils.d("iotweb", "openWorkPage send deviceId=" + deviceId + " params=" + params);
        webView.callHandler("openWorkPage", params.toString(), response ->
                LogUtils.d("iotweb", "openWorkPage callback deviceId=" + deviceId + " resp=" + response));
    }

    /**
     * Cancels any earlier delayed push before posting a new one. If the page becomes ready at time
     * t and calls getDeviceInfo at t+50 ms, only one push runs, at t+250 ms.
     */
    private void schedulePushOpenWorkPageAfterBridgeReady() {
        if (webView == null || pendingOpenWorkPageParams == null) {
            return;
        }
        cancelDelayedOpenWorkPage();
        // The runnable clears its own handle before pushing, so cancelDelayedOpenWorkPage
        // afterwards has nothing to remove.
        delayedOpenWorkPageRunnable = () -> {
            delayedOpenWorkPageRunnable = null;
            pushOpenWorkPageToH5IfNeeded();
        };
        webView.postDelayed(delayedOpenWorkPageRunnable, OPEN_WORK_PAGE_BRIDGE_DELAY_MS);
    }

    /**
     * Safe to call when nothing is posted. The handle is cleared even when the WebView is already
     * gone.
     */
    private void cancelDelayedOpenWorkPage() {
        if (webView != null && delayedOpenWorkPageRunnable != null) {
            webView.removeCallbacks(delayedOpenWorkPageRunnable);
        }
        delayedOpenWorkPageRunnable = null;
    }

    /**
     * Ignores an empty id, null params, or params without a workType key; the emptiness of
     * workType is checked later when pushing. A later call for the same id overwrites an
     * unconsumed one.
     */
    static void scheduleOpenWorkPageForDevice(String deviceId, JSONObject params) {
        if (TextUtils.isEmpty(deviceId) || params == null || !params.has("workType")) {
            LogUtils.d("iotweb", "openWorkPage schedule skip deviceId=" + deviceId
                    + " params=" + params);
            return;
        }
        scheduledOpenWorkPageByDevice.put(deviceId, params);
        LogUtils.d("iotweb", "openWorkPage schedule deviceId=" + deviceId + " params=" + params);
    }

    private void consumeScheduledOpenWorkPage() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // remove() takes the entry out of the map, so a request reaches at most one page. When
        // there is no entry, the existing pending value is kept.
        JSONObject params = scheduledOpenWorkPageByDevice.remove(deviceId);
        if (params != null) {
            pendingOpenWorkPageParams = params;
        }
        // When the page is already ready, nothing will fire the page-ready callback again, so the
        // request is sent at once without the bridge delay.
        if (h5PageReady) {
            pushOpenWorkPageToH5IfNeeded();
        }
    }

    /**
     * Registers the shared bridge managers first, then the handlers local to this page, each under
     * the name the H5 page uses. Called once per page, from onDeviceReady.
     */
    private void callback() {
        H5BridgeManager.registerForIotWeb(webView, this, status_bar_fix);
        // Takes the device info at registration time. The getDeviceInfo handler below rebuilds it
        // on every call, so later changes to the device or pending params reach the page.
        H5JsNativeInterface.register(webView, getDeviceInfoParam());

        webView.addHandlerLocal("getDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(Context arg0, String arg1, CallBackFunction arg2) {
                H5DeviceInfoBuilder.Params param = getDeviceInfoParam();
                // The reply carries pendingOpenWorkPageParams as extra fields while a request is
                // pending.
                arg2.onCallBack(H5DeviceInfoBuilder.toJson(param));
                // A getDeviceInfo call shows the bridge is working, so any pending request is
                // scheduled again, after the same delay.
                schedulePushOpenWorkPageAfterBridgeReady();
            }
        });

        webView.addHandlerLocal("iotSendDataToApp", new BridgeHandler() {
            @Override
            public void handler(Context arg0, String arg1, CallBackFunction arg2) {
                // The page id defaults to the device id and is replaced by the device guid when
                // one is present and not empty. The tracker's answer is passed back to the page.
                resolveDevice();
                String pageGuid = deviceId;
                if (mDevice != null && mDevice.getGuid() != null
                        && !TextUtils.isEmpty(mDevice.getGuid().getGuid())) {
                    pageGuid = mDevice.getGuid().getGuid();
                }
                String response = CookingIslandTracker.handleIotSendDataToApp(pageGuid, arg1);
                Log.i("RokiIsland", "IotWebActivity iotSendDataToApp pageGuid=" + pageGuid + " data=" + arg1 + " result=" + response);
                if (arg2 != null) {
                    arg2.onCallBack(response);
                }
            }
        });

        webView.addHandlerLocal("skipAppRecipeDetail", new BridgeHandler() {
            @Override
            public void handler(Context arg0, String arg1, CallBackFunction arg2) {
                // Throttled by TIME_THRESHOLD. A dropped call returns without invoking the page's
                // callback.
                long now = System.currentTimeMillis();
                if (now - lastLoginTime < TIME_THRESHOLD) {
                    return;
                }
                lastLoginTime = now;
                try {
                    IDevice device = requireDevice();
                    // Works without a device: the recipe DC is then null, while the device id is
                    // still passed.
                    String recipeDC = device != null ? device.getDc() : null;
                    JSONObject jsonObject = new JSONObject(arg1);
                    H5RecipeJumpHelper.jumpFromSkipAppRecipeDetail(getActivity(), jsonObject, deviceId, recipeDC);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.addHandlerLocal("skipPAutoRecipePage", new BridgeHandler() {
            @Override
            public void handler(Context content, String s, CallBackFunction callBackFunction) {
                // Opens the list with the raw device id and needs no resolved device.
                Intent intent = new Intent(getActivity(), PFoodListActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            }
        });

        webView.addHandlerLocal("skipDeviceMore", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Chooses the More screen by the first matching device type. For most types,
                // isNewPage picks the V5 screen when the payload mentions UIVersion; Pot and
                // AbsIntegratedStove always get their single screen. For example,
                // {"UIVersion":"5"} on a Stove opens StoveMoreV5Activity, while any other type
                // falls back to DeviceCommonMoreV5Activity or SteamMoreActivity.
                IDevice device = requireDevice();
                if (device == null) return;
                Bundle bundle = new Bundle();
                // Every screen receives the activity's device id as "guid" in a bundle stored
                // under the "bundle" extra.
                bundle.putString("guid", deviceId);
                if (device instanceof AbsFan) {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), DeviceCommonMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FanMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                } else if (device instanceof Stove) {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), StoveMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), StoveMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                } else if (device instanceof Pot) {
                    Intent intent = new Intent(getActivity(), PotMoreActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (device instanceof AbsSteameOvenOneNew) {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), SteamMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SteamMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                } else if (device instanceof AbsIntegratedStove) {
                    Intent intent = new Intent(getActivity(), SteamMoreActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (device instanceof AbsDishWasher) {
                    if (isNewPage(s)) {
                        Intent dishMoreIntent = new Intent(getActivity(), DishMoreV5Activity.class);
                        dishMoreIntent.putExtra("bundle", bundle);
                        startActivity(dishMoreIntent);
                    } else {
                        Intent dishMoreIntent = new Intent(getActivity(), DishMoreActivity.class);
                        dishMoreIntent.putExtra("bundle", bundle);
                        startActivity(dishMoreIntent);
                    }

                } else if (device instanceof AbsHeater) {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), HeaterMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), HeaterMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                } else if (device instanceof AbsSterilizer) {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), SterMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SterMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                } else {
                    if (isNewPage(s)) {
                        Intent intent = new Intent(getActivity(), DeviceCommonMoreV5Activity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), SteamMoreActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        webView.addHandlerLocal("skipCloudsRecipePage", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Builds one bundle from the resolved device, then branches by type. AbsFan
                // deliberately does nothing, and types not listed fall through with no screen
                // opened.
                IDevice device = requireDevice();
                if (device == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("guid", device.getID());
                bundle.putString("RecipeId", device.getDc());
                bundle.putString("platformCode", device.getDp());
                bundle.putString("title", device.getCategoryName() + "云端菜谱");

                if (device instanceof AbsFan) {
                    // range hoods have no cloud recipe page
                } else if (device instanceof Stove) {
                    Intent intent = new Intent(getContext(), DevicePMenuActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (device instanceof Pot) {
                    List<AbsFan> fan = Utils.getFan();
                    List<Stove> stoves = new ArrayList<>();
                    // Gathers the child stoves of all fans. The list is used only to require at
                    // least one; without one a toast is shown and the pot menu is not opened.
                    for (int i = 0; i < fan.size(); i++) {
                        if (fan.get(i).getChildStove() != null) {
                            stoves.add((Stove) fan.get(i).getChildStove());
                        }
                    }
                    if (stoves.size() == 0) {
                        ToastUtils.show(R.string.device_stove_not);
                        return;
                    }
                    // For pots, the recipe id, recipe type and platform code set earlier are
                    // replaced before the menu opens.
                    bundle.putString("RecipeId", "RZNG");
                    bundle.putString("recipeType", "pot");
                    bundle.putString("deviceDt", device.getDt());
                    bundle.putString("platformCode", device.getDp());
                    Intent intent = new Intent(getContext(), DevicePMenuActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (device instanceof AbsSteameOvenOneNew || device instanceof AbsOven) {
                    Intent intent = new Intent(getActivity(), RecipeCategoryListActivity.class);
                    // Oven-type recipe lists are started with FLAG_ACTIVITY_NEW_TASK, as is the
                    // integrated-stove branch below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString("deviceDt", device.getDt());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (device instanceof AbsIntegratedStove) {
                    Intent intent = new Intent(getActivity(), RecipeCategoryListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    bundle.putString("deviceDt", device.getDt());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });

        webView.addHandlerLocal("skipCurveFinish", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                RBLogger.e("H5跳app 曲线 IotWebActivity skipCurveFinish" + s);
                // A RecipeRecommendActivity on top is finished and handling continues. Otherwise
                // the call is ignored unless an IotWebActivity is on top.
                if (ActivityUtils.getTopActivity() instanceof RecipeRecommendActivity) {
                    ActivityUtils.finishActivity(RecipeRecommendActivity.class);
                } else if (!(ActivityUtils.getTopActivity() instanceof IotWebActivity)) {
                    return;
                }
                RBLogger.e("IotWebActivity skipCurveFinish" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // getLong throws when curveId is missing or not numeric; the catch below then
                    // ends the handler without opening anything.
                    long curveId = object.getLong("curveId");
                    // Only pots and steam ovens or ovens open the success screen, and they do so
                    // with the same arguments. Fans, stoves and other types do nothing. mDevice is
                    // used as it stands, without resolveDevice.
                    if (mDevice instanceof AbsFan) {
                    } else if (mDevice instanceof Stove) {
                    } else if (mDevice instanceof Pot) {
                        RecipeSuccessActivity.Companion.show(getActivity(), RecipeSuccessActivity.Companion.getCURVE(), curveId,
                                new ArrayList<>(), mDevice.getID(), new ArrayList<>(), new ArrayList<>());
                    } else if (mDevice instanceof AbsSteameOvenOneNew || mDevice instanceof AbsOven) {
                        RecipeSuccessActivity.Companion.show(getActivity(), RecipeSuccessActivity.Companion.getCURVE(), curveId,
                                new ArrayList<>(), mDevice.getID(), new ArrayList<>(), new ArrayList<>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.addHandlerLocal("skipAppFavoritePage", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                RBLogger.e("webviewskipAppFavoritePage");
                // Acts only when the cached device is a Pot. It does not call resolveDevice, so
                // nothing happens while mDevice is still null.
                if (mDevice instanceof Pot) {
                    Bundle bundle = new Bundle();
                    bundle.putString("guid", mDevice.getID());
                    bundle.putString("title", "我的最爱");
                    Intent intent = new Intent(getActivity(), DevicePMenuActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });

        webView.addHandlerLocal("skipCustomRecipe", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                IDevice device = requireDevice();
                if (device == null) return;
                Intent intent = new Intent(context, CustomizeRecipeOrPreviewActivity.class);
                intent.putExtra("guid", device.getID());
                startActivity(intent);
            }
        });

        webView.addHandlerLocal("skipCustomRecipeDetail", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                IDevice device = requireDevice();
                if (device == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt requires a numeric recipeId. Without one a JSONException ends the
                    // handler before any screen opens.
                    int recipeId = jsonObject.getInt("recipeId");
                    Intent intent = new Intent(context, RecipePreviewActivity.class);
                    intent.putExtra(RecipePreviewActivity.getID(), recipeId);
                    intent.putExtra(RecipePreviewActivity.getISCUSTOMRECIPE(), true);
                    intent.putExtra(RecipePreviewActivity.getGUIDDEVICE(), device.getID());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.addHandlerLocal("skipCookCameraPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Uses opt getters, so missing fields become "" and 0. Malformed JSON is
                    // ignored, and no bound device is needed.
                    String deviceGuid = jsonObject.optString("deviceGuid");
                    int type = jsonObject.optInt("type");
                    RecipeRecommendActivity.Companion.start(getActivity(), deviceGuid, type);
                } catch (JSONException e) {
                }
            }
        });


        webView.addHandlerLocal("skipAiRecipe", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                IDevice device = requireDevice();
                if (device == null) return;
                // Default title, replaced only by a non-blank "title" from the payload. For
                // example, {"title":"  Soup "} gives "Soup", while {"title":"   "} or unparsable
                // data keeps the default.
                String titleName = "AI烹饪";
                if (data != null && !data.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(data);
                        if (json.has("title")) {
                            String resolved = json.optString("title", "").trim();
                            if (!resolved.isEmpty()) {
                                titleName = resolved;
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                }
                HealthRecipeCategoryActivity.start(IotWebActivity.this,
                        device.getGuid().getGuid(), device.getDt(), titleName);
            }
        });

        webView.addHandlerLocal("skipCookRecordPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                IDevice device = requireDevice();
                if (device == null) return;
                Intent intent = new Intent(getContext(), CookingRecordActivity.class);
                // Passes the device guid rather than the id, unlike the custom-recipe screens
                // above.
                intent.putExtra("guid", device.getGuid().getGuid());
                startActivity(intent);
            }
        });


        webView.addHandlerLocal("toWifiSetPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                IDevice device = requireDevice();
                if (device == null) return;
                Intent intent = new Intent(context, ArGlassConnectActivity.class);
                Bundle bundle = new Bundle();
                // The new connection screen receives the device name as its default name.
                bundle.putString("default_name", device.getName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        webView.addHandlerLocal("handleMoreInfo", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                HashMap resultMap = new Gson().fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // The payload is read as a map of strings. Only the "feedback" action is handled;
                // it opens a fixed web page in ActivityWebViewActivity.
                String action = (String) resultMap.get("action");
                if ("feedback".equals(action)) {
                    Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://u-ACCOUNT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&mode=mobile");
                    intent.putExtra("bundle", bundle);
                    getContext().startActivity(intent);
                }
            }
        });


        webView.addHandlerLocal("showSharePanel", new BridgeHandler() {
            @Override
            public void handler(Context content, String s, CallBackFunction callBackFunction) {
                LogUtils.d("iotweb", s);
                // Expects a "url" array. A missing or empty array shows a toast and shares
                // nothing, and each element is read as a string.
                JsonArray shareUrls = JsonUtils.getJsonArray(JsonUtils.parseObject(s), "url");
                if (shareUrls == null || shareUrls.size() == 0) {
                    ToastUtils.show("缺少分享内容地址");
                    return;
                }
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < shareUrls.size(); i++) {
                    String url = shareUrls.get(i).getAsString();
                    paths.add(url);
                }
                saveToAlbum(paths);
            }
        });


        webView.addHandlerLocal("deleteDevice", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                // Deletion relies on mViewModel; see excelDelDevice for what happens on success.
                excelDelDevice();
            }
        });


        webView.addHandlerLocal("useNativeDownloadResource", new BridgeHandler() {
            @Override
            public void handler(Context content, String s, CallBackFunction callBackFunction) {
                LogUtils.d("iotweb", "useNativeDownloadResource " + s);
                JsonArray urls = JsonUtils.getJsonArray(JsonUtils.parseObject(s), "url");
                if (urls == null || urls.size() == 0) {
                    ToastUtils.show("缺少内容地址");
                    return;
                }
                List<String> urlStrings = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i).getAsString();
                    urlStrings.add(url);
                }
                // Without photo permission it only requests the permission, so the page has to
                // call again after it is granted. With permission it shows a loading dialog until
                // the downloads to the album finish.
                if (GlassHelper.INSTANCE.hasPhotoPermission(IotWebActivity.this)) {
                    // Stored in the same field saveToAlbum uses, so the dialog most recently
                    // opened by either path is the one held.
                    loadingDialog = new LoadingDialog(IotWebActivity.this, "资源下载中...", false, false);
                    loadingDialog.show();
                    GlassHelper.INSTANCE.downFileInPhotoAlbum(IotWebActivity.this, urlStrings, () -> {
                        loadingDialog.dismiss();
                        ToastUtils.show("下载完成");
                        // The completion lambda returns null as the value the Kotlin function type
                        // expects.
                        return null;
                    });
                } else {
                    GlassHelper.INSTANCE.requestPhotoPermission(IotWebActivity.this);
                }
            }
        });

        webView.addHandlerLocal("toInstructionPage", new BridgeHandler() {
            @Override
            public void handler(Context content, String s, CallBackFunction callBackFunction) {
                IDevice device = requireDevice();
                if (device == null) return;
                // The instruction page URL is the server's H5 base, a fixed path, the device type
                // and "&type=more". For base B and type X it becomes
                // B/distRokiAct/index.html#/productIntroduction?channal=app&deviceType=X&type=more.
                String h5 = Plat.serverOpt.getH5Url();
                String head = h5 + "/distRokiAct/index.html#/productIntroduction?channal=app&deviceType=";
                String url = head + device.getDt() + "&type=more";
                ActivityWebViewLauncher.start(getContext(), url);
            }
        });


        webView.addHandlerLocal("getCoordinates", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
               // The page's callback is passed on and called only when coordinates are obtained.
               dealGetCoordinates(function);
            }
        });

        webView.addHandlerLocal("getH5PageInfo", new BridgeHandler() {
            @Override
            public void handler(Context content, String s, CallBackFunction callBackFunction) {
                // Payload containing UIVersion; see dealDeviceVersion.
                dealDeviceVersion(s);
            }
        });


    }





    @Override
    protected void onStart() {
        super.onStart();
        // Only a return after a real onStop runs the foreground step; the flag is then cleared for
        // the next cycle.
        if (isAppInBackground) {
            handleAppForeground();
        }
        isAppInBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Configuration changes also stop the activity, so they are excluded to keep, for example,
        // a rotation from counting as going to the background.
        if (!isChangingConfigurations()) {
            isAppInBackground = true;
            handleAppBackground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the return signal on every real pause, whether the user leaves for another app or
        // for another screen.
        if (!isChangingConfigurations()) {
            DevicePageRefreshSignal.INSTANCE.markReturnedFromDevicePage();
        }
    }

    private void handleAppForeground() {
    }

    private void handleAppBackground() {
        // Tells the page it is going to the background, with an empty payload; the reply is
        // ignored.
        webView.callHandler("watchWorkingPage", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            JSONObject object = new JSONObject();
            // Runs on every resume once a device is known, and is skipped on the first resume
            // while the device is still unresolved. It pushes the current home device name and a
            // watchCustomRecipe call, ignoring both replies.
            if (mDevice != null) {
                object.put("deviceName", mDevice.getHomeDeviceName());
                webView.callHandler("updateDeviceInfo", object.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                webView.callHandler("watchCustomRecipe", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void openImageChooserActivity() {
        // Lets the user pick up to nine images, compressed by ImageCompressEngine. The result
        // always goes back through deliverChooserResult, so the pending WebView callback is
        // answered on cancel as well.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(9)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        List<Uri> uris = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia image = result.get(i);
                            String path = image.getAvailablePath();
                            if (path != null && path.contains("content://")) {
                                uris.add(Uri.parse(path));
                            } else if (path != null) {
                                File file = new File(path);
                                Uri imageUri = FileProvider.getUriForFile(IotWebActivity.this,
                                        getPackageName() + ".fileprovider", file);
                                uris.add(imageUri);
                            }
                        }
                        deliverChooserResult(uris.toArray(new Uri[0]));
                    }

                    @Override
                    public void onCancel() {
                        // Delivering null on cancel releases the WebView's file input so it can be
                        // opened again.
                        deliverChooserResult(null);
                    }
                });
    }

    private void deliverChooserResult(Uri[] results) {
        // The array callback wins when both are set. The single-Uri callback receives only the
        // first result, or null for no selection or cancel. Each callback is cleared after one
        // delivery, so repeated deliveries do nothing.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            Uri single = (results != null && results.length > 0) ? results[0] : null;
            uploadMessage.onReceiveValue(single);
            uploadMessage = null;
        }
    }

    /**
     * Builds the array result from an activity result. ClipData supplies every item, but a
     * non-null data string replaces that with a one-element array. A cancelled or empty result
     * gives null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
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
        // Handles only the file chooser request code and returns when no callback is waiting. The
        // array callback takes priority over the single-Uri one, as in deliverChooserResult.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // The single-Uri result is null unless the result is OK and carries an intent.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history, and leaves the activity only when there is no page
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (webView != null) {
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        // Cancelled first, while webView is still set, because cancelDelayedOpenWorkPage needs the
        // view to remove the callback.
        cancelDelayedOpenWorkPage();
        if (keyboardSession != null) {
            keyboardSession.release();
            keyboardSession = null;
        }
        if (pageReadyMonitor != null) {
            pageReadyMonitor.destroy();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (webView != null) {
            // SSE observers are removed before the WebView is released, so no update is pushed
            // into a destroyed view. super.onDestroy runs last, after all resources are freed.
            SseH5Dispatcher.getInstance().removeAllObservers(webView);
            WebViewEmptyHelper.releaseWebView(webView);
            webView = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(DeviceLoadCompletedEvent event) {
        // After a device load or a new session the cached device is looked up again.
        refreshCachedDevice();
    }

    @Subscribe
    public void onEvent(SessionReadyEvent event) {
        refreshCachedDevice();
    }

    private void refreshCachedDevice() {
        if (TextUtils.isEmpty(deviceId)) return;
        // Only a successful lookup replaces mDevice, so a miss keeps the previous device instead
        // of clearing it.
        IDevice refreshed = Plat.deviceService.lookupChild(deviceId);
        if (refreshed != null) {
            mDevice = refreshed;
        }
    }

    @Subscribe
    public void onEvent(DialogShareEvent event) {
        // A two-step share. searchPhone looks up the user by phone under the layout id as request
        // code. On success with a non-empty user id, shareMutilList runs under request code 9999,
        // whose success shows a toast. An empty user id shows a toast instead of sharing.
        mCurListApi = new CurveListApi(new OnRequestListener() {
            @Override
            public void onFailure(int requestCode, int errorCode, String message, Object extra) {
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(int requestCode, int resCode, Object data) {
                // The request code tells the two responses apart: the layout id marks the user
                // lookup and 9999 the share.
                if (requestCode == R.layout.activity_new_mutil_cook_book4) {
                    ShareBean shareBean = (ShareBean) data;
                    if (!TextUtils.isEmpty(shareBean.getUserId())) {
                        mCurListApi.shareMutilList(9999, event.recipeID, shareBean.getUserId());
                    } else {
                        ToastUtils.show("用户不存在");
                    }
                } else if (requestCode == 9999) {
                    ToastUtils.show("分享成功");
                }
            }

            @Override
            public void onSaveCache(int resCode, int requestCode, Object data) {

            }
        });
        mCurListApi.searchPhone(R.layout.activity_new_mutil_cook_book4, event.phone);
    }

    private boolean isNewPage(String data) {
        // A plain substring test, not a parse. Null or empty data is false, and {"UIVersion":"4"}
        // counts as a new page just like {"UIVersion":"5"}.
        if (data == null || data.isEmpty()) return false;
        return data.contains("UIVersion");
    }

    private H5DeviceInfoBuilder.Params getDeviceInfoParam() {
        // Resolves the device first. With no device, the device form is built with null; an AR
        // glass gets the glass form with the phone's local IP; every other device gets the device
        // form. While a work-page request is pending it is attached as extraFields.
        resolveDevice();
        H5DeviceInfoBuilder.Params param;
        if (mDevice == null) {
            param = H5DeviceInfoBuilder.Params.fromIotDevice(deviceId, null);
        } else if (DeviceUtils.isArGlass(mDevice.getDc(), mDevice.getDt())) {
            param = H5DeviceInfoBuilder.Params.fromIotGlass(deviceId, mDevice, NetworkUtils.getLocalIp());
        } else {
            param = H5DeviceInfoBuilder.Params.fromIotDevice(deviceId, mDevice);
        }
        if (pendingOpenWorkPageParams != null) {
            param.extraFields = pendingOpenWorkPageParams;
        }
        return param;
    }

    private void resolveDevice() {
        // Looks the device up only when none is cached, so repeated calls do no lookup once
        // mDevice is set. Without a device id mDevice stays null.
        if (mDevice != null) {
            return;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            mDevice = Plat.deviceService.lookupChild(deviceId);
        }
    }

    private IDevice requireDevice() {
        // For handlers that need a device: on failure it shows a toast and returns null, and each
        // caller then returns without acting.
        resolveDevice();
        if (mDevice != null) return mDevice;
        ToastUtils.show("设备信息加载失败，请稍后重试");
        return null;
    }

    private void excelDelDevice() {
        // Uses the cached device only, without resolveDevice.
        if (mDevice == null) {
            ToastUtils.show("设备信息不存在");
            return;
        }

        SubDeviceInfo info = new SubDeviceInfo();
        // The name falls back to the display type when the device has no name.
        info.name = mDevice.getName() == null ? mDevice.getDispalyType() : mDevice.getName();
        info.displayType = mDevice.getDispalyType();
        info.categoryName = mDevice.getCategoryName();
        info.bid = mDevice.getBid();
        info.ver = mDevice.getVersion();
        info.guid = mDevice.getGuid().getGuid();
        info.deviceTypeIconUrl = mDevice.getDtIconUrl();

        // On a successful delete, a DeviceDeleteEvent is posted and every screen above
        // MainActivity is closed, keeping MainActivity. The observer is tied to this activity's
        // lifecycle.
        mViewModel.getDeleteFamilyDeviceSuccess().observe(this, s -> {
            EventUtils.postEvent(new DeviceDeleteEvent(""));
            ActivityUtils.finishToActivity(MainActivity.class, false);
        });
        mViewModel.deleteDevice(info, FamilyHelp.getFamilyId());
    }

    private void dealDeviceVersion(String data) {
        // Null data or an unknown device ends the check. A missing UIVersion, or one below 5.0,
        // also returns: "4.9" stops here, while "5" or "5.1" continues.
        if (data == null) return;

        if (mDevice == null) {
            ToastUtils.show("设备信息不存在");
            return;
        }

        HashMap resultMap = new Gson().fromJson(data, new TypeToken<HashMap<String, String>>() {
        }.getType());
        String uiVersion = (String) resultMap.get("UIVersion");
        if (uiVersion == null) return;
        if (Double.compare(Double.parseDouble(uiVersion), 5.0) < 0) return;

        String deviceGuid = mDevice.getGuid().getGuid();
        // No upgrade check runs while an upgrade is in progress, when the battery is low, or while
        // the device is working.
        if (DeviceUpgradeProgressTracker.isUpgrading(deviceGuid)) {
            return;
        }
        if (!DeviceUpgradeManage.checkLowBattery(deviceGuid, false)
                && !DeviceUpgradeManage.checkDeviceIsWork(deviceGuid, false)) {
            DeviceUpgradeManage deviceUpgradeManage = DeviceUpgradeManage.newInstance();
            deviceUpgradeManage.deviceUpgradeCheckV5(true, this, true, mDevice, upgradeStep -> {
                // The progress callback may arrive after the activity is gone, so it is ignored
                // once destroyed. Step 1 carries the new version string, which is written into the
                // cached device.
                if (isDestroyed()) return;
                if (upgradeStep.step == 1) {
                    mDevice.setVersion(upgradeStep.msg);
                }
            });
        }
    }


    private void saveToAlbum(List<String> urls) {
        // Downloads the URLs to local files, then hands the resulting paths to the system share
        // sheet. The dialog is dismissed in every case, and an empty result shares nothing.
        loadingDialog = new LoadingDialog(IotWebActivity.this, "资源下载中...", false, false);
        loadingDialog.show();
        GlassHelper.INSTANCE.getFileAbs(IotWebActivity.this, urls, result -> {
            loadingDialog.dismiss();
            if (!result.isEmpty()) {
                result.forEach(path -> LogUtils.d("iotweb", "saveToAlbum " + path));
                GlassHelper.INSTANCE.startSystemShare(this, result);
            }
            return null;
        });
    }




    @Subscribe
    public void onEvent(StoveAlarmEventNew event) {
        // Handles only alarms from the stove whose guid equals this page's device id.
        if (event.stove != null && deviceId != null && deviceId.equals(event.stove.getGuid().getGuid())) {
            AlarmDataUtils.onStoveAlarmEvent(this, event.stove, event.alarm);
        }
    }


    @Subscribe
    public void onEvent(AbsCommonAlarmEvent event) {
        // Handles only alarms from the bound device, and only when that device is an
        // AbsCommonDevice.
        if (event.steameOvenOne != null && isBoundGuid(event.steameOvenOne)) {
            if (!(event.steameOvenOne instanceof AbsCommonDevice)) return;
            AlarmDataUtils.absCommonDeviceAlarmStatus(event.steameOvenOne, event.alarmId, false, this, false);
        }
    }

    private boolean isBoundGuid(IDevice device) {
        // Matches when either the device's ID or its guid equals this page's device id. There is
        // no match without a device id.
        if (device == null || TextUtils.isEmpty(deviceId)) return false;
        if (deviceId.equals(device.getID())) return true;
        return device.getGuid() != null && deviceId.equals(device.getGuid().getGuid());
    }


    private void dealGetCoordinates(CallBackFunction function) {
        // Needs both fine location and phone state. If either is missing both are requested, and a
        // refusal shows a toast without calling the page back.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initLocalCoordinates(function);
            } else {
                PermissionUtils
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                        .callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                initLocalCoordinates(function);
                            } else {
                                ToastUtils.show("城市设定需要GPS定位，请打开GPS定位");
                            }
                        })
                        .request();
            }
        } else {
            PermissionUtils
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                        if (isAllGranted) {
                            initLocalCoordinates(function);
                        } else {
                            ToastUtils.show("城市设定需要GPS定位，请打开GPS定位");
                        }
                    })
                    .request();
        }
        // Checked independently of the permission result: with GPS off, a dialog offers the
        // location settings, even while a permission request is still showing.
        if (!cn.com.heaton.blelibrary.ble.utils.Utils.isGpsOpen(this)) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("城市设定需要GPS定位，请打开GPS定位").setPositiveButton("确定", (dialog, which) -> {
                LocationUtils.openGpsSettings(this);
            }).setNegativeButton("取消", null).create().show();
        }
    }

    private void initLocalCoordinates(CallBackFunction function) {
        // coordinates are cached across pages once a location fix succeeded
        if (latitude != 0.0 && longitude != 0.0) {
            // The cached reply has the same shape as a fresh one, for example
            // {"position":{"longitude":120.1,"latitude":30.2}}, and it returns before any location
            // client is created.
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject position = new JSONObject();
                position.put("longitude", longitude);
                position.put("latitude", latitude);
                jsonObject.put("position", position);
                function.onCallBack(jsonObject.toString());
                return;
            } catch (JSONException e) {
                // org.json rejects NaN or infinite doubles, the only way these puts can fail.
                throw new RuntimeException(e);
            }

        }

        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only error code 0 counts as a fix. It updates the static cache and answers the
                // page; any other result shows a toast and leaves the page's callback uncalled.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject position = new JSONObject();
                        position.put("longitude", longitude);
                        position.put("latitude", latitude);
                        jsonObject.put("position", position);
                        function.onCallBack(jsonObject.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    ToastUtils.showLong("获取位置信息失败,请稍后再试");
                }
            }
        };
        try {
            // Stops and destroys any earlier client so only one location request is active at a
            // time.
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            // Built on the application context, so the client does not keep this activity alive.
            // It is released in onDestroy.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(mLocationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a single fix, the most recent one available, with address data, after which
            // the listener receives one result.
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Used by findIotWebActivityInStack to match a page to a device.
     */
    public String getBoundDeviceId() {
        return deviceId;
    }

    public static void navigateBackToDeviceControl(Context context, IDevice device) {
        // Without params, scheduleOpenWorkPageForDevice skips scheduling, so this only brings the
        // control page forward.
        navigateBackToDeviceControl(context, device, null);
    }

    /**
     * Returns to the device's control page, reusing its open IotWebActivity when one exists,
     * and hands it the work page parameters to open.
     */
    public static void navigateBackToDeviceControl(Context context, IDevice device, JSONObject params) {
        if (device == null) {
            return;
        }
        String id = device.getID();
        if (!TextUtils.isEmpty(id)) {
            // Queued before the search, so either a page found in the stack or a newly opened one
            // can pick the request up.
            scheduleOpenWorkPageForDevice(id, params);
        }
        IotWebActivity activity = findIotWebActivityInStack(id);
        if (activity != null) {
            // The existing page takes the request now and pushes it at once if already ready;
            // screens above it are finished so it becomes the top.
            activity.consumeScheduledOpenWorkPage();
            if (ActivityUtils.getTopActivity() != activity) {
                finishActivitiesAbove(activity);
            }
            return;
        }
        // When no page for this device exists, the control page is opened fresh, after returning
        // to MainActivity.
        openDeviceControlPage(context, device);
    }

    // the page bound to the given device; without a device id, the first IotWebActivity found
    private static IotWebActivity findIotWebActivityInStack(String deviceId) {
        List<Activity> activities = ActivityUtils.getActivityList();
        IotWebActivity fallback = null;
        if (activities != null && !activities.isEmpty()) {
            for (Activity item : activities) {
                if (!(item instanceof IotWebActivity)) {
                    continue;
                }
                IotWebActivity iotWebActivity = (IotWebActivity) item;
                // An exact id match returns at once. The fallback is filled only when the id is
                // empty, so a non-empty id that matches nothing gives null.
                if (!TextUtils.isEmpty(deviceId) && deviceId.equals(iotWebActivity.getBoundDeviceId())) {
                    return iotWebActivity;
                }
                if (fallback == null && TextUtils.isEmpty(deviceId)) {
                    fallback = iotWebActivity;
                }
            }
        }
        return fallback;
    }

    private static void finishActivitiesAbove(Activity activity) {
        List<Activity> activities = ActivityUtils.getActivityList();
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // Entries before the activity's index in the list are treated as the ones above it and
        // finished; an activity not in the list finishes nothing.
        int index = activities.indexOf(activity);
        if (index < 0) {
            return;
        }
        for (int i = 0; i < index; i++) {
            Activity item = activities.get(i);
            // Skips null entries and activities that are already finishing, so finish() is not
            // called twice.
            if (item != null && !item.isFinishing()) {
                item.finish();
            }
        }
    }

    private static void openDeviceControlPage(Context context, IDevice device) {
        // Closes everything above MainActivity but keeps MainActivity itself. A null context is
        // replaced by the current top activity, and with neither nothing is opened.
        ActivityUtils.finishToActivity(MainActivity.class, false);
        if (context == null) {
            context = ActivityUtils.getTopActivity();
        }
        if (context != null) {
            DeviceNewItemView.layout(device, context);
        }
    }
}

/*
 * Starts the app process and bridges its Flutter screens to native Android code. onCreate sets up
 * the signing keys, session-token handling, FlutterBoost, the BLE stack and local storage. When
 * the IsFirstUse1 preference is already false, it also runs policyGrantAfterInit, which starts
 * analytics, push, crash reporting, WeChat, the AMap privacy flags and H5 prewarming.
 * FlutterBoost's delegate turns Flutter route pushes into native activity launches or new
 * FlutterHostActivity containers, and traces each push through RokiTrace. The roki_plugin
 * MethodChannel answers Flutter calls for device, account, permission, media, location, pulse BLE,
 * speech and widget features. The channel handler and the AMap listener share the pending location
 * result, the cached fix and the one-time permission and ASR flags, which are instance fields.
 */
package com.valmebex.roki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.elsaria.Callback;
import com.elsaria.VoidCallback2;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.RefreshDeviceEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.session.SessionTokenAppLifecycle;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.safe.HttpEncryptUtil;
import com.elsaria.safe.signv2.SignFeatureSwitch;
import com.elsaria.safe.signv2.SignKeyManager;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.RBLogger;
import com.elsaria.utils.RBToast;
import com.elsaria.utils.api.PreferenceUtils;
import com.elsaria.utils.api.VersionUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.mob.MobSDK;
import com.valmebex.common.ValmebexApp;
import com.valmebex.common.io.device.RokiDeviceFactory;
import com.valmebex.common.io.device.RokiMsgMarshaller;
import com.valmebex.common.io.device.RokiMsgSyncDecider;
import com.valmebex.common.io.device.RokiNoticeReceiver;
import com.valmebex.common.services.NotifyService;
import com.valmebex.common.util.DemoContentManager;
import com.valmebex.roki.jetpack.download.FrontPackageResourceHelper;
import com.valmebex.roki.jetpack.download.H5ConfigCache;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.OnlinePackageLoadSwitch;
import com.valmebex.roki.jetpack.ui.family.FamilyManageListActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity;
import com.valmebex.roki.jetpack.ui.health.PdfPreviewActivity;
import com.valmebex.roki.net.request.bean.FamilyMessageBean;
import com.valmebex.roki.net.request.bean.GetActivityListBean;
import com.valmebex.roki.service.AppService;
import com.valmebex.roki.service.MobNotifyService;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.tls.TlsLogClient;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.ChatActivity;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.FlutterHostActivity;
import com.valmebex.roki.ui.activity3.MessageActivity;
import com.valmebex.roki.ui.activity3.ScanQrActivity;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.mine.DeviceInstructionsListActivity;
import com.valmebex.roki.ui.activity3.mine.PlayCenterActivity;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.helper3.DebugEnvFloatHelper;
import com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper;
import com.valmebex.roki.ui.media.MediaInfoKt;
import com.valmebex.roki.ui.page.RecipeCookMomentsActivity;
import com.valmebex.roki.ui.page.curve.CookingCurveListActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.push.PushHelper;
import com.valmebex.roki.ui.video.JzvdAudioFocusFix;
import com.valmebex.roki.ui.view.MyRefreshLottieHeader;
import com.valmebex.roki.utils.AppIconHelper;
import com.valmebex.roki.utils.CarouselBannerClickHelper;
import com.valmebex.roki.utils.DeviceIdUtil;
import com.valmebex.roki.utils.GlideCacheUtil;
import com.valmebex.roki.utils.H5TransferUtil;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.LocationUtils;
import com.valmebex.roki.utils.RotationSensorHelper;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.valmebex.roki.utils.WXUtil;
import com.valmebex.roki.utils.WebViewSurfaceDiagConfig;
import com.valmebex.roki.utils.aliasr.AliAsrHelper;
import com.valmebex.roki.utils.blue.PulseBLEManager;
import com.valmebex.roki.utils.blue.otalib.WCHOTAManager;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.valmebex.roki.utils.oaid.AppLaunchReporter;
import com.valmebex.roki.utils.oaid.AppTrackManager;
import com.valmebex.roki.utils.oaid.OaidUtils;
import com.valmebex.roki.widget.HomeWidgetType;
import com.valmebex.roki.widget.WidgetPinHelper;
import com.valmebex.roki.widget.WidgetPlatformHelper;
import com.valmebex.softap.PermissionUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.smallbuer.jsbridge.core.Bridge;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MobApp extends ValmebexApp{
    /**
     * Assigned in onCreate just after super.onCreate() returns, so getInstance() still returns
     * null while the base class runs its own onCreate; the channel handler later reads it for the
     * application context and for widget status.
     */
    protected static  MobApp instance;
    public static String CookeryType;
    public static final String APP_TYPE = "";
    /**
     * Passed to both createWXAPI and registerApp in registToWX, in the signature-checked attempt
     * and in the fallback alike.
     */
    public static final String WX_APP_ID = "";
    /**
     * Only registToWX assigns it here; when the checked attempt throws, the fallback replaces it
     * with an instance created without signature checking.
     */
    public static IWXAPI mWxApi;
    public static String cookId;
    public static String feedbackId;
    public static String h5Url;
    public static String id;
    public static String img;
    public static FamilyMessageBean mFamilyMessageBean;
    public static String pendingCookeryChatPayload;
    public static String pendingIslandDeviceGuid;
    public static String pushDeviceFamilyId;
    public static String pushDeviceGuid;
    public static boolean pushOpenRepairService;
    public static String secondTitle;
    public static String title;
    public static String topicId;
    public static String userWishId;
    //返回定位结果给 Flutter
    private MethodChannel.Result locationResultCallback;

    //只请求一次定位权限
    private boolean hasRequestLocationPermission;

    //阿里语音识别是否初始化成功
    private boolean aliAsrInitSuccess = false;

    public static String welcomeGuideQuery;

    //缓存定位结果
    private Map<String, Object> lastLocationData;
    static {
        //全局修改刷新头布局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // SmartRefreshLayout calls this for each refresh layout that has no header of its own;
            // a max drag rate of 2 lets the header be pulled to twice its own height before it
            // stops following the finger.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //设置最大下拉比例
                layout.setHeaderMaxDragRate(2);
                //使用自定义 Lottie Header
                return new MyRefreshLottieHeader(context);
            }
        });
        //全局修改刷新尾布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Because both creators are set in the static initialiser, they are in place before
            // any layout is inflated; the footer's arrow and progress drawables are sized to 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }
    /**
     * A plain static read with no lazy creation: it returns what onCreate stored, or null before
     * onCreate has assigned it.
     */
    public static MobApp getInstance() {
        return instance;
    }
    /**
     * Called from policyGrantAfterInit. preInit runs in every process that reaches it, but the
     * full push init runs only when UMUtils reports the main process, so helper processes get the
     * pre-initialisation alone.
     */
    public void initUMengSDK(){
        UMConfigure.setLogEnabled(true);
        PushHelper.preInit(this);
        // 判断当前进程是否是主进程
        if (UMUtils.isMainProgress(this)) {
            // A throwaway thread keeps PushHelper.init off the caller's thread; nothing waits for
            // it, so push may still be registering when onCreate finishes.
            new Thread(() -> {
                PushHelper.init(this);
            }).start();
        }
    }

    @Override
    public void onCreate() {

        // Both calls run before super.onCreate(), so whatever the base class sets up there already
        // finds the debug environment choice and the signing keys in place.
        DebugEnvFloatHelper.applyDefaultEnvIfNeeded();
        SignKeyManager.init(this);
        super.onCreate();
        // From here on, getInstance() and the handler's use of instance.getApplicationContext()
        // have a value; anything that runs during super.onCreate() sees the previous value
        // instead.
        instance = this;
        WebViewSurfaceDiagConfig.restore();
        // The session-token lifecycle hooks are installed only in the main process; other
        // processes of the app skip them.
        if (UMUtils.isMainProgress(this)) {
            SessionTokenAppLifecycle.install();
        }
        DemoContentManager.getInstance();
        JzvdAudioFocusFix.install();
        Log.e("", "");
        // Pending H5 offline sessions left on disk by an earlier run are sent first, and the
        // cached H5 config is checked against the app version, both before the Flutter engine is
        // set up below.
        H5OfflineReporter.flushPendingSessionsFromDisk();
        H5ConfigCache.onAppStartVersionCheck();
        H5OfflineLog.d("");
        H5OfflineLog.d( "MobApp onCreate 延后 front-package 预热到隐私同意后");
        // setup comes before addEventListener, so the device-list listener is attached to the
        // FlutterBoost instance that setup has just configured.
        flutterBoostInit();
        addEventListener();
        // IsFirstUse1 defaults to true, so on a fresh install the consent-dependent start-up is
        // skipped here and happens only when policyGrantAfterInit is called explicitly later.
        if (!PreferenceUtils.getBool("IsFirstUse1", true)){
            policyGrantAfterInit();
        }
        // Installs a VM policy built with no detections and no penalties, which replaces any
        // VM-level StrictMode checks set earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ToastUtils.init(this);
        LitePal.initialize(this);
        // ActivityManager's top-activity tracking starts here; the channel methods for dialogs,
        // the media picker, speech recognition and the permission check all depend on it.
        ActivityManager.getInstance().init(this);
        // Bridge logging is enabled in every process while the debug switch is on, but the
        // floating debug helper is created only in the main process.
        if (DebugEnvFloatHelper.isEnabled()) {
            Bridge.INSTANCE.openLog();
            if (UMUtils.isMainProgress(this)) {
                DebugEnvFloatHelper.init(this);
            }
        }
        // FastBle timeouts are in milliseconds: connections give up after 60000 ms, which is 60 s,
        // and single read, write or notify operations after 5000 ms, which is 5 s.
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true)
                .setConnectOverTime(60000)
                .setOperateTimeout(5000);
        // The OTA manager is set up last and inside its own try, so an exception there is only
        // printed and the rest of onCreate has already run.
        try {
            WCHOTAManager.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lambda is registered for the single event key flutter_refresh_device_list_event and
     * turns it into a RefreshDeviceEvent on the app's event bus, so native screens can reload
     * their device lists when Flutter asks.
     */
    public void addEventListener() {
        EventListener listener = (eventName, arguments) -> {
            Log.d("FLUTTER_TO_NATIVE", eventName + " args:" + arguments);
            if("flutter_refresh_device_list_event".equals(eventName)) {
                EventUtils.postEvent(new RefreshDeviceEvent());
            }
        };
        FlutterBoost.instance().addEventListener("flutter_refresh_device_list_event", listener);
    }

    /**
     * Configures FlutterBoost with a delegate for route pushes in both directions and a start
     * callback that registers plugins and the roki_plugin channel on the engine FlutterBoost
     * creates.
     */
    private void flutterBoostInit() {

        FlutterBoost.instance().setup(this, new FlutterBoostDelegate() {
            // Flutter calls this to open a native page. The push is traced first, then routeName
            // selects the screen; unknown names reach the default branch and open nothing, and the
            // call returns nothing to Flutter in any case.
            @Override
            public void pushNativeRoute(FlutterBoostRouteOptions options) {
                Activity activity = FlutterBoost.instance().currentActivity();
                // With no current activity there is nothing to launch from, so the push is dropped
                // before tracing, with no log line and no page.
                if(activity==null) return;
                // A null page name becomes an empty route name, which is traced like any other and
                // then matches no case below.
                String routeName = options.pageName() != null ? options.pageName() : "";
                // Tracing is wrapped in a Throwable catch so that a failure while building or
                // sending the trace never blocks the navigation that follows.
                try {
                    HashMap<String, String> extras = new HashMap<>();
                    extras.put("method", routeName);
                    Map<String, Object> routeArgs = options.arguments();
                    if (routeArgs != null && !routeArgs.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        // The preview keeps at most six arguments: idx++ is compared before it
                        // grows, so entries 0 to 5 are appended and the seventh breaks the loop.
                        // With eight arguments the preview shows six while args_count still says
                        // 8.
                        int idx = 0;
                        for (Map.Entry<String, Object> e : routeArgs.entrySet()) {
                            if (idx++ >= 6) { sb.append(""); break; }
                            if (sb.length() > 0) sb.append(',');
                            sb.append(e.getKey()).append('=');
                            Object v = e.getValue();
                            String sv = v == null ? "null" : String.valueOf(v);
                            // Each value is cut to its first 40 characters, so a 50-character URL
                            // contributes 40; null values are written as the word null.
                            if (sv.length() > 40) sv = sv.substring(0, 40) + "";
                            sb.append(sv);
                        }
                        extras.put("args_preview", sb.toString());
                        extras.put("args_count", String.valueOf(routeArgs.size()));
                    }
                    String summary = "Flutter打开原生页：" + routeName;
                    // The description sent to RokiTrace is capped at 240 characters, while the
                    // route name and preview stay complete in extras.
                    if (extras.containsKey("args_preview")) summary += "" + extras.get("args_preview");
                    // 事件名固定，具体路由放在 extras 中
                    RokiTrace.INSTANCE.track(
                            "action", "flutter_open_native", "info",
                            summary.length() > 240 ? summary.substring(0, 240) : summary,
                            null, extras);
                } catch (Throwable ignored) {}
                // Every case below launches from the activity captured above, so a page always
                // opens on top of whatever screen was current when Flutter asked.
                switch (routeName){
                    case "FlutterToNativeLoginPage":
                        CmccLoginHelper.getInstance().toLogin();
                        break;
                    case "FlutterToNativeScanPage":
                        // The QR scanner is started for result with request code 100, so the scan
                        // result returns to the current activity's onActivityResult; a denial
                        // shows a toast and opens the app's system settings page.
                        PermissionUtils.permission("android.permission.CAMERA").callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                activity.startActivityForResult(new Intent(activity, ScanQrActivity.class), 100);
                            } else {
                                ToastUtils.show("需要您的相机权限");
                                AppUtils.launchAppDetailsSettings();
                            }
                        }).request();
                        break;
                    case "FlutterToNativeSetPage":
                        CommonPageActivity.Companion.start(activity,"MineSettingPage", new Bundle());
                        break;
                    // These routes open no page; each only shows a toast.
                    case "FlutterToNativePersonalHomepage":
                    case "UserPage":
                    case "TopicListPage":
                    case "TopicDetailPage":
                    case "PostDetailPage":
                        ToastUtils.show("");
                        break;
                    case "FlutterToNativeFamilyManage":
                        activity.startActivity(new Intent(activity, FamilyManageListActivity.class));
                        break;
                    // foodId is converted through its string form, so 123 or "123" works but a
                    // double such as 123.0 becomes "123.0" and Long.valueOf throws; a missing
                    // foodId passes null instead.
                    case "FlutterToNativeFoodDetailPage": {
                        Map<String, Object> info = options.arguments();
                        Object foodId = info == null ? null : info.get("foodId");
                        Object extra = info == null ? null : info.get("");
                        Object activityType = info == null ? null : info.get("activityType");
                        StringConstantsUtil.jumpToAiRecipeH5(foodId == null ? null : Long.valueOf(foodId.toString()), extra != null ? extra.toString() : "", null,null, activityType == null ? null : activityType.toString());
                        break;
                    }
                    // Logged-in users see the health pages after a profile fetch; logged-out users
                    // are sent to the login flow and no fetch is made.
                    case "FlutterToNativeHealthRecordPage":
                        if(Plat.accountService.isLogon()){
                            MobclickAgent.onEventObject(activity,"click_device_health",new HashMapBuilder().buildCommonParams());
                            CloudHelper.fetchProfile(new Callback<Reponses.FamilyHealthRecordBean>() {
                                @Override
                                public void onSuccess(Reponses.FamilyHealthRecordBean familyHealthRecordBean) {
                                    Intent intent = new Intent();
                                    // A response with null data opens the entry screen for a first
                                    // health record; any non-null data opens the existing family
                                    // health screen.
                                    if (familyHealthRecordBean.data == null) {
                                        intent.setClass(activity, FamilyHealthEntryActivity.class);
                                    } else {
                                        intent.setClass(activity, FamilyHealthActivity.class);
                                    }
                                    activity.startActivity(intent);
                                }
                                // A failed profile fetch opens nothing and shows nothing to the
                                // user.
                                @Override
                                public void onFailure(Throwable t) {
                                }
                            });
                        }else {
                            CmccLoginHelper.getInstance().toLogin();
                        }
                        break;
                    // Both pdfUrl and pdfName must be present and non-null in the arguments,
                    // because toString() is called on them directly before the preview screen is
                    // started.
                    case "FlutterToNativePdfPage": {
                        String url = options.arguments().get("pdfUrl").toString();
                        String name = options.arguments().get("pdfName").toString();
                        Intent intent = new Intent(activity, PdfPreviewActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("name",name);
                        activity.startActivity(intent);
                        break;
                    }
                    case "FlutterToNativeMessagePage":
                        MobclickAgent.onEventObject(activity,"click_my_message",new HashMapBuilder().buildCommonParams());
                        activity.startActivity(new Intent(activity, MessageActivity.class));
                        break;
                    // The instructions list is opened with type mine, the same extra key its other
                    // callers are expected to fill.
                    case "FlutterToNativeElectronicManualPage":
                        Intent manualIntent = new Intent(activity, DeviceInstructionsListActivity.class);
                        manualIntent.putExtra("type","mine");
                        activity.startActivity(manualIntent);
                        break;
                    case "FlutterToNativeMyCollectPage":
                        ToastUtils.show("");
                        break;
                    case "FlutterToNativeMyCreatePage":
                        MobclickAgent.onEventObject(activity,"click_my_creation",new HashMapBuilder().buildCommonParams());
                        RecipeCookMomentsActivity.Companion.start(activity);
                        break;
                    case "FlutterToNativeMyEditInfoPage":
                        CommonPageActivity.Companion.start(activity,"MineEditInfoPage", new Bundle());
                        break;
                    // The three mini-program routes go through the same WXUtil helper and differ
                    // only in the path given as the fourth argument.
                    case "FlutterToMiniAppHomePath":
                        //返回小程序首页
                        WXUtil.toFlutterToMiniAppWashPath(activity,"","","");
                        break;
                    case "FlutterToMiniAppWashPath":
                        //跳转小程序指定页面
                        WXUtil.toFlutterToMiniAppWashPath(activity,"","","pages/product/detail/detail?id=7");
                        break;
                    case "FlutterToMiniAppPointsMallPath":
                        //跳转小程序积分商城
                        WXUtil.toFlutterToMiniAppWashPath(activity,"","","pages/common/h5/index?title=积分商城&url=https://ca.rrx.cn/v/4juamc?mwa=1");
                        break;
                    case "FlutterToNativeAboutUsPage":
                        CommonPageActivity.Companion.start(activity,"MineAboutPage", new Bundle());
                        break;
                    // The arguments page, activityPage, actionType and data are folded into one
                    // JSONObject and posted as a BaseEventBean with code 16. For example
                    // {activityPage: x} gives {page: x, activityPage: x}, and no arguments at all
                    // give {DailyCheckIn: true}.
                    case "FlutterToNativeAiPage":
                        // AI 带参跳转：page / activityPage / actionType / data，无参时兜底为签到
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Object aiPageVal = null;
                            Object aiActivityPageVal = null;
                            Object aiActionTypeVal = null;
                            Object aiDataVal = null;
                            // The inner try only guards reading the arguments and tracing; values
                            // read before a failure are kept, and the JSON is built from them
                            // afterwards.
                            try {
                                Map<String, Object> routeArgs = options.arguments();
                                if (routeArgs != null) {
                                    aiPageVal = routeArgs.get("page");
                                    aiActivityPageVal = routeArgs.get("activityPage");
                                    aiActionTypeVal = routeArgs.get("actionType");
                                    aiDataVal = routeArgs.get("data");
                                }
                                // 埋点：记录 AI 入口的 scene，事件名固定、scene 放 extras
                                HashMap<String, String> aiExtras = new HashMap<>();
                                // The trace scene is the first non-empty value of page,
                                // activityPage and actionType, in that order, with DailyCheckIn
                                // when all three are missing or empty.
                                if (aiPageVal != null && !aiPageVal.toString().isEmpty()) {
                                    aiExtras.put("scene", aiPageVal.toString());
                                } else if (aiActivityPageVal != null && !aiActivityPageVal.toString().isEmpty()) {
                                    aiExtras.put("scene", aiActivityPageVal.toString());
                                } else if (aiActionTypeVal != null && !aiActionTypeVal.toString().isEmpty()) {
                                    aiExtras.put("scene", aiActionTypeVal.toString());
                                } else {
                                    aiExtras.put("scene", "DailyCheckIn");
                                }
                                RokiTrace.INSTANCE.track(
                                        "page", "ai_page_enter", "info", "", "FlutterToNativeAiPage", aiExtras);
                            } catch (Throwable ignored2) { }

                            // page falls back to activityPage, so a caller that sends only
                            // activityPage still gets a page key, and both keys end up holding the
                            // same value.
                            if (aiPageVal != null && !aiPageVal.toString().isEmpty()) {
                                jsonObject.put("page", aiPageVal.toString());
                            } else if (aiActivityPageVal != null && !aiActivityPageVal.toString().isEmpty()) {
                                jsonObject.put("page", aiActivityPageVal.toString());
                            }
                            if (aiActivityPageVal != null && !aiActivityPageVal.toString().isEmpty()) {
                                jsonObject.put("activityPage", aiActivityPageVal.toString());
                            }
                            if (aiActionTypeVal != null && !aiActionTypeVal.toString().isEmpty()) {
                                jsonObject.put("actionType", aiActionTypeVal.toString());
                            }
                            // data is taken as a Map, copied key by key with null keys skipped and
                            // keys turned into strings; as a JSONObject, used as it is; or as a
                            // string. Any other type is dropped.
                            if (aiDataVal instanceof java.util.Map<?, ?>) {
                                // Flutter 传进来的 Map 不一定是 JSONObject，手工转一层
                                JSONObject dataJson = new JSONObject();
                                for (Map.Entry<?, ?> e : ((Map<?, ?>) aiDataVal).entrySet()) {
                                    if (e.getKey() == null) continue;
                                    dataJson.put(String.valueOf(e.getKey()), e.getValue());
                                }
                                jsonObject.put("data", dataJson);
                            } else if (aiDataVal instanceof JSONObject) {
                                jsonObject.put("data", aiDataVal);
                            } else if (aiDataVal instanceof String) {
                                // 已经是 JSON 字符串
                                String s = ((String) aiDataVal).trim();
                                // Only strings that start with an opening brace after trimming are
                                // parsed. A malformed one such as "{bad" throws a JSONException,
                                // which skips the rest of the building, including the DailyCheckIn
                                // fallback.
                                if (s.startsWith("{")) {
                                    jsonObject.put("data", new JSONObject(s));
                                }
                            }
                            // 无参兜底：保留签到行为
                            if (!jsonObject.has("page") && !jsonObject.has("activityPage") && !jsonObject.has("actionType")) {
                                // The fallback is added only when none of page, activityPage and
                                // actionType made it into the object; a data value alone does not
                                // prevent it.
                                jsonObject.put("DailyCheckIn", "true");
                            }
                        } catch (JSONException ignored) {
                        }
                        // The event is posted even after a JSONException, so it then carries
                        // whatever keys were put before the failure; for example, page may be set
                        // while data is missing.
                        EventUtils.postEvent(new BaseEventBean(16, jsonObject));
                        break;
                    case "FlutterToNativeActivityCenter":
                        //打开活动中心
                        PlayCenterActivity.start(activity);
                        break;
                    // This path uses the same camera check as FlutterToNativeScanPage but starts
                    // the scanner without a request code and with flutterMiniAppSn set to true, so
                    // nothing comes back through onActivityResult here.
                    case "FlutterToNativeUseSnScanPage":
                        //SN码扫码
                        PermissionUtils.permission("android.permission.CAMERA").callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                Intent intent = new Intent(activity, ScanQrActivity.class);
                                intent.putExtra("flutterMiniAppSn",true);
                                activity.startActivity(intent);
                            } else {
                                ToastUtils.show("需要您的相机权限");
                                AppUtils.launchAppDetailsSettings();
                            }
                        }).request();
                        break;
                    case "FlutterToNativeCurvePage":
                        MobclickAgent.onEventObject(activity,"click_my_cooking",new HashMapBuilder().buildCommonParams());
                        activity.startActivity(new Intent(activity,CookingCurveListActivity.class));
                        break;
                    // The trial page URL is built from the server option's H5 base plus a fixed
                    // hash route, and the URL is handed to the web screen inside a nested Bundle
                    // under the extra key bundle, the shape the webView route also uses.
                    case "FlutterToNativeNewProductTrialPage":
                        String webUrl = Plat.serverOpt.getH5Url() + "/new-h5/index.html#/user-research/home?";
                        Intent webIntent = new Intent(activity, ActivityWebViewActivity.class);
                        Bundle webBundle = new Bundle();
                        webBundle.putString("url", webUrl);
                        webIntent.putExtra("bundle", webBundle);
                        activity.startActivity(webIntent);
                        break;
                    case "FlutterToNativeNewProductExhibitionHallPage":
                        WXUtil.toWx(activity, "", 1);
                        break;
                    case "FlutterToNativeOnlineCustomerServicePage":
                        activity.startActivity(new Intent(activity, ChatActivity.class));
                        break;
                    // Three shapes are handled in order: type activity with a JSON param, type
                    // news with a JSON param, and otherwise a plain url argument. Each shape opens
                    // ActivityWebViewActivity with its own bundle and breaks out at the end of its
                    // branch.
                    case "webView": {
                        // Objects.equals needs type to be exactly the String activity; a different
                        // case or a non-string value moves on to the news check.
                        if (Objects.equals(options.arguments().get("type"), "activity")) {
                            String param = options.arguments().get("param").toString();
                            // Gson fills the bean from param; fields missing from the JSON stay
                            // null or zero and are put into the bundle as they are.
                            GetActivityListBean.Data data = new Gson().fromJson(param, GetActivityListBean.Data.class);
                            Intent activityIntent = new Intent(activity, ActivityWebViewActivity.class);
                            Bundle activityBundle = new Bundle();
                            activityBundle.putString("", String.valueOf(data.id));
                            activityBundle.putString("title", data.activityName);
                            activityBundle.putString("forwardTitle", data.forwardTitle);
                            activityBundle.putString("url", data.activityUrl);
                            activityBundle.putString("Share_Img", data.forwardImageUrl);
                            // An activityType of 1 selects special_act and every other value
                            // selects common_act.
                            activityBundle.putString("", data.activityType == 1 ? "special_act" : "common_act");
                            activityBundle.putString("shareContText", data.forwardTitle);
                            activityBundle.putString("source", "activityCtnter");
                            activityIntent.putExtra("bundle", activityBundle);
                            activity.startActivity(activityIntent);
                            break;
                        }
                        if (Objects.equals(options.arguments().get("type"), "news")) {
                            String param = options.arguments().get("param").toString();
                            GetActivityListBean.News news = new Gson().fromJson(param, GetActivityListBean.News.class);
                            Intent newsIntent = new Intent(activity, ActivityWebViewActivity.class);
                            Bundle newsBundle = new Bundle();
                            newsBundle.putString("", String.valueOf(news.id));
                            newsBundle.putString("title", news.title);
                            newsBundle.putString("url", news.url);
                            newsBundle.putString("shareContText", news.shareDescription);
                            newsBundle.putString("source", "activityCtnter");
                            newsIntent.putExtra("bundle", newsBundle);
                            activity.startActivity(newsIntent);
                            break;
                        }
                        // This branch needs a url argument, because toString() is called on it
                        // directly.
                        String pageUrl = options.arguments().get("url").toString();
                        Intent pageIntent = new Intent(activity, ActivityWebViewActivity.class);
                        Bundle pageBundle = new Bundle();
                        pageBundle.putString("url", pageUrl);
                        pageIntent.putExtra("bundle", pageBundle);
                        activity.startActivity(pageIntent);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Flutter calls this to open a Flutter page in a new native container. It launches
            // FlutterHostActivity on FlutterBoost's cached engine and traces the outcome, with
            // success true or false and the same argument preview that pushNativeRoute uses.
            @Override
            public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                // Null arguments become an empty map, so urlParams and the preview loop always get
                // a map to read.
                Map<String, Object> params = options.arguments() != null ? options.arguments(): new HashMap<>();
                String targetRoute = options.pageName() != null ? options.pageName() : "";
                try {
                    // The opaque background and destroyEngineWithActivity(false) keep the shared
                    // cached engine alive when this container closes, so other Flutter screens
                    // keep running on it.
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterHostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                            .destroyEngineWithActivity(false)
                            .url(options.pageName())
                            .urlParams(params)
                            .build(FlutterBoost.instance().currentActivity());

                    FlutterBoost.instance().currentActivity().startActivity(intent);
                    // The success trace has its own catch, so an exception thrown while tracing is
                    // swallowed there and never reaches the outer catch as a false navigation
                    // error.
                    try {
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("route", targetRoute);
                        extras.put("success", String.valueOf(true));
                        if (params != null && !params.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            int idx = 0;
                            for (Map.Entry<String, Object> e : params.entrySet()) {
                                if (idx++ >= 6) { sb.append(""); break; }
                                if (sb.length() > 0) sb.append(',');
                                sb.append(e.getKey()).append('=');
                                Object v = e.getValue();
                                String sv = v == null ? "null" : String.valueOf(v);
                                if (sv.length() > 40) sv = sv.substring(0, 40) + "";
                                sb.append(sv);
                            }
                            extras.put("args_preview", sb.toString());
                            extras.put("args_count", String.valueOf(params.size()));
                        }
                        String msg = "" + targetRoute + "";
                        if (extras.containsKey("args_preview")) msg += "" + extras.get("args_preview");
                        RokiTrace.INSTANCE.track(
                                "action", "native_open_flutter", "info",
                                msg.length() > 240 ? msg.substring(0, 240) : msg,
                                null, extras);
                    } catch (Throwable ignored) {}
                } catch (Throwable t) {
                    // Any Throwable from building or starting the intent, such as when there is no
                    // current activity, lands here and is traced with level error and success
                    // false; nothing is rethrown to FlutterBoost.
                    try {
                        HashMap<String, String> extras = new HashMap<>();
                        extras.put("route", targetRoute);
                        extras.put("success", String.valueOf(false));
                        if (params != null && !params.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            int idx = 0;
                            for (Map.Entry<String, Object> e : params.entrySet()) {
                                if (idx++ >= 6) { sb.append(""); break; }
                                if (sb.length() > 0) sb.append(',');
                                sb.append(e.getKey()).append('=');
                                Object v = e.getValue();
                                String sv = v == null ? "null" : String.valueOf(v);
                                if (sv.length() > 40) sv = sv.substring(0, 40) + "";
                                sb.append(sv);
                            }
                            extras.put("args_preview", sb.toString());
                            extras.put("args_count", String.valueOf(params.size()));
                        }
                        String msg = "" + targetRoute + "";
                        if (extras.containsKey("args_preview")) msg += "" + extras.get("args_preview");
                        RokiTrace.INSTANCE.track(
                                "action", "native_open_flutter", "error",
                                msg.length() > 240 ? msg.substring(0, 240) : msg,
                                null, extras);
                    } catch (Throwable ignored) {}
                }
            }
        }, new FlutterBoost.Callback() {
            // Runs when FlutterBoost starts its engine. Plugins are registered before the channel
            // so that the generated plugins are on the engine before Dart code can call
            // roki_plugin.
            @Override
            public void onStart(FlutterEngine flutterEngine) {
                // 1. 先注册所有插件
                GeneratedPluginRegistrant.registerWith(flutterEngine);
                // 2. 创建 MethodChannel
                MethodChannel flutterChannel= new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "roki_plugin");
                //3. 处理 Flutter 端调用原生的方法
                flutterChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        RBLogger.d( "方法被调用：原生端" + call.method);
                        switch (call.method) {
                            // Build.BRAND is trimmed and preferred, and
                            // DeviceUtils.getManufacturer is used only when the brand is blank.
                            // Matching runs on the upper-cased value, and a value that matches no
                            // branch is returned in its original case.
                            case "getCarouselPhoneManufacturer":
                            {
                                String brand = Build.BRAND == null ? "" : Build.BRAND.trim();
                                String manufacturer = DeviceUtils.getManufacturer();
                                String raw = brand.isEmpty() ? (manufacturer == null ? "" : manufacturer) : brand;
                                String b = raw.toUpperCase();
                                String flutterBrand;
                                // 按品牌归类厂商名，未命中时返回原始品牌/厂商
                                if (b.contains("")) flutterBrand = "";
                                else if (b.contains("HONOR")) flutterBrand = "";
                                else if (b.contains("") || b.contains("REDMI")) flutterBrand = "";
                                else if (b.contains("OPPO")) flutterBrand = "OPPO";
                                else if (b.contains("VIVO")) flutterBrand = "vivo";
                                else if (b.contains("SAMSUNG")) flutterBrand = "";
                                else if (b.contains("ONEPLUS")) flutterBrand = "";
                                else if (b.contains("")) flutterBrand = "";
                                else if (b.contains("REALME")) flutterBrand = "realme";
                                else if (b.contains("APPLE")) flutterBrand = "";
                                else flutterBrand = brand.isEmpty() ? (manufacturer == null || manufacturer.isEmpty() ? "" : manufacturer) : brand;
                                result.success(flutterBrand);
                                break;
                            }
                            case "getOsVersion":
                            {
                                // 返回 Build.VERSION.RELEASE；读不到给空串。
                                String osVersion = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
                                result.success(osVersion);
                                break;
                            }
                            // Always answers with the string true rather than a boolean, whatever
                            // the current system theme is.
                            case "isLightMode":
                            {
                                result.success("true");
                                break;
                            }
                            // The environment name depends only on the IsTestHost preference,
                            // which is read as false when it has never been written.
                            case "getApiEvn":
                            {
                                SPUtils spUtils = SPUtils.getInstance();
                                boolean isTestVersion = spUtils.getBoolean("IsTestHost", false);
                                if (isTestVersion) {
                                    result.success("domesticTesting");
                                } else {
                                    result.success("domesticProduction");
                                }
                                break;
                            }
                            case "getAesSecret":
                                result.success(HttpEncryptUtil.aesSecret);
                                break;
                            // The reply comes from the SignKeyManager callback. Null credentials,
                            // or an exception thrown while starting the lookup, reply null, and
                            // appId comes from SignFeatureSwitch rather than from the credentials.
                            case "getSignV2Credentials": {
                                // 把 SignKeyManager 持有的签名凭据 { keyId, appSecret, appId } 交给 Flutter。
                                try {
                                    // The case breaks as soon as the lookup is started; the
                                    // Flutter result is answered later, inside this callback.
                                    SignKeyManager.getInstance().ensureReadyAsync(credentials -> {
                                        if (credentials == null) {
                                            result.success(null);
                                            return;
                                        }
                                        Map<String, String> payload = new HashMap<>();
                                        payload.put("keyId", credentials.keyId);
                                        payload.put("appSecret", credentials.appSecret);
                                        payload.put("appId", SignFeatureSwitch.resolveAppPlatform());
                                        result.success(payload);
                                    });
                                } catch (Exception e) {
                                    Log.w("roki_plugin", "getSignV2Credentials failed: " + e.getMessage());
                                    result.success(null);
                                }
                                break;
                            }
                            // The argument's string form is parsed as JSON holding eventId and an
                            // optional params object, and the non-null params are reported to
                            // Umeng through HashMapBuilder.buildCommonParams.
                            case "sendToNativeUmengDataPoint":
                                String dataPoint = call.arguments.toString();
                                try {
                                    JSONObject obj = new JSONObject(dataPoint);
                                    String eventId = obj.optString("eventId");
                                    if(eventId.isEmpty()) { result.success(true); return; }
                                    // 获取 params 对象（处理可能为 null 的情况）
                                    JSONObject params = obj.optJSONObject("params");
                                    if (params == null) {
                                        // 如果 params 为 null，创建一个空对象，避免后续空指针异常
                                        params = new JSONObject();
                                    }
                                    // 1. 创建HashMapBuilder实例
                                    HashMapBuilder builder = new HashMapBuilder();
                                    // 2. 遍历JSON对象的所有键值对，添加到Builder中
                                    Iterator<String> keys = params.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        // 确保值不为null
                                        try {
                                            Object value = params.get(key);
                                            // JSON null values are skipped as well as Java nulls,
                                            // so a param such as {"x":null} never reaches the
                                            // report.
                                            if (value != null && !value.equals(JSONObject.NULL)) {
                                                builder.add(key, value);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // 3. 构建Map并上报友盟
                                    Map<String, Object> map = builder.buildCommonParams();
                                    MobclickAgent.onEventObject(instance.getApplicationContext(), eventId, map);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Flutter gets true even when the JSON fails to parse; the parse
                                // error is only printed, and no event is sent.
                                result.success(true);
                                break;
                            case "getAppGuid":
                                result.success(Plat.appGuid != null ? Plat.appGuid : "");
                                break;
                            case "getUserId":
                                result.success(Plat.accountService.getCurrentUserId());
                                break;
                            // While a logout is in progress the token reply is empty, so Flutter
                            // cannot pick up a header that is about to become invalid.
                            case "getToken":
                                if (SessionTokenManager.isUserLoggingOut()) {
                                    result.success("");
                                } else {
                                    result.success(SessionTokenManager.getAuthorizationHeader());
                                }
                                break;
                            // When both the UMID lookup and the DeviceIdUtil fallback throw, the
                            // reply is null.
                            case "getDeviceId":
                                // 优先使用友盟 UMID，取不到时退回 DeviceIdUtil。
                                try {
                                    String umid = UMConfigure.getUMIDString(MobApp.this);
                                    if (umid != null && !umid.isEmpty()) {
                                        result.success(umid);
                                    } else {
                                        result.success(DeviceIdUtil.INSTANCE.getDeviceId());
                                    }
                                } catch (Exception e) {
                                    Log.w("roki_plugin", "getDeviceId failed: " + e.getMessage());
                                    try {
                                        result.success(DeviceIdUtil.INSTANCE.getDeviceId());
                                    } catch (Exception e2) {
                                        result.success(null);
                                    }
                                }
                                break;
                            case "getVersionSdkInt":
                                int version = Build.VERSION.SDK_INT;
                                result.success(version);
                                break;
                            case "getNickName":
                                User user = Plat.accountService.getCurrentUser();
                                String name = user != null ? user.name :"";
                                result.success(name);
                                break;
                            // The login flow is only started; the empty reply is sent at once and
                            // does not wait for the user to sign in.
                            case "login":
                                CmccLoginHelper.getInstance().toLogin();
                                result.success("");
                                break;
                            // Both method names share this branch; the method name chooses gallery
                            // type 1 or 2, PictureSelector's image and video types, and count sets
                            // how many items may be picked.
                            case "selectImage":
                            case "selectVideo":
                                // count is unboxed from Integer, so a call without a count
                                // argument throws here; values below 1 are raised to 1, for
                                // example 0 becomes 1.
                                int pickCount = (Integer) call.argument("count");
                                if (pickCount < 1) pickCount = 1;
                                int selectPicturelocalType;
                                if(call.method.equals("selectImage")){
                                    selectPicturelocalType = 1; // 图片
                                }else{
                                    selectPicturelocalType = 2; // 视频
                                }
                                // Final copies are needed because pickCount is reassigned above
                                // and the listener and lambda below can capture only effectively
                                // final locals.
                                int finalPickCount = pickCount;
                                int type =selectPicturelocalType;
                                // With camera and storage already granted, the picker opens
                                // straight away; otherwise an explanation dialog comes first, and
                                // only its confirm button asks for both permissions together.
                                if (hasPhotoPermission()) {
                                    choicePic(type, finalPickCount, result);
                                } else {
                                    new DialogType_UserUtils(ActivityManager.getInstance().getTopActivity())
                                            .bottomMessageDialog(new BottomMessageDialogBean(null,
                                                    "需开启相机和存储权限，用于照片或视频拍摄上传",
                                                    null, ""), new DialogUtils.OnSelectListener() {
                                                @Override
                                                public void onComplete() {
                                                    // 相机 + 存储一起申请
                                                    PermissionUtils.permission(StoragePermissionHelper.getCarmaAndStoragePermissions())
                                                            .callback((isAllGranted, granted, deniedForever, denied) -> {
                                                                if (isAllGranted) {
                                                                    choicePic(type, finalPickCount, result);
                                                                } else {
                                                                    // Each way out of the permission flow without the
                                                                    // picker replies null to Flutter: a denial, the
                                                                    // dialog's cancel, or the user leaving the system
                                                                    // prompt.
                                                                    result.success(null);
                                                                    ToastUtils.show("需要您的相机和存储权限");
                                                                    AppUtils.launchAppDetailsSettings();
                                                                }
                                                            }).request();
                                                }

                                                @Override
                                                public void onCancal() {
                                                    result.success(null);
                                                }
                                            });
                                }
                                break;
                            // The user agent is built from the app version name, the manufacturer
                            // and the model, in that order.
                            case "getUserAgent":
                                String appVersionName = AppUtils.getAppVersionName();
                                String manufacturer = DeviceUtils.getManufacturer();
                                String model = DeviceUtils.getModel();
                                result.success(VersionUtils.buildRokiUserAgent(appVersionName, manufacturer, model));
                                break;
                            case "getAesEncryptSecret":
                                result.success(HttpEncryptUtil.aesEncryptSecret);
                                break;
                            case "toast":
                                // content may be null when Flutter omits it; RBToast receives it
                                // as it is, and the reply is sent right after.
                                String content = call.argument("content");
                                RBToast.show(content);
                                result.success("");
                                break;
                            // The current user's phone field is used when a user object exists,
                            // even if that field is empty; only without a user does the account
                            // service's stored phone apply.
                            case "getPhoneNumber":
                                User phoneUser = Plat.accountService.getCurrentUser();
                                String phone = phoneUser != null
                                        ? phoneUser.phone
                                        : Plat.accountService.getCurrentUserPhone();
                                result.success(phone);
                                break;
                            // lastLocationData is set only after a successful fix and nothing here
                            // clears it, so the first success is served for the rest of the
                            // process, while failures cause a fresh attempt on the next call.
                            case "getLocationInfo":
                                //优先返回缓存的定位结果
                                if (lastLocationData != null && !lastLocationData.isEmpty()) {
                                    result.success(lastLocationData);
                                } else {
                                    // Only one pending result is held: a second call before the
                                    // fix arrives replaces the first, and only the latest caller
                                    // gets the reply.
                                    locationResultCallback = result;
                                    initLocation();
                                }
                                break;
                            // Supports camera, storage and location; any other value, including a
                            // missing one, answers false without any prompt. Every denial is
                            // traced before the reply.
                            case "requestNativePermission":
                                String permission = call.argument("permission");
                                if (Objects.equals(permission, "camera")) {
                                    // 请求相机权限
                                    PermissionUtils.permission("android.permission.CAMERA").callback((isAllGranted, granted, deniedForever, denied) -> {
                                        if (!isAllGranted) {
                                            // 相机被拒绝或永久拒绝
                                            trackPermissionDenied("camera");
                                        }
                                        result.success(isAllGranted);
                                    }).request();
                                } else if (Objects.equals(permission, "storage")) {
                                    PermissionUtils.permission(StoragePermissionHelper.getStoragePermissions())
                                            .callback((isAllGranted, granted, deniedForever, denied) -> {
                                                if (!isAllGranted) {
                                                    trackPermissionDenied("storage");
                                                }
                                                result.success(isAllGranted);
                                            }).request();

                                } else if (Objects.equals(permission, "location")) {
                                    // 请求定位权限
                                    // 先检查权限状态
                                    boolean hasLocationPermission = PermissionUtils.isGranted(
                                            "android.permission.ACCESS_FINE_LOCATION",
                                            "android.permission.ACCESS_COARSE_LOCATION"
                                    );
                                    // PermissionUtils.isGranted requires both fine and coarse
                                    // location here, so a device that has granted only coarse
                                    // location still goes on to the prompt.
                                    if (hasLocationPermission) {
                                        // 已经有权限，直接返回成功
                                        result.success(true);
                                        return;
                                    }
                                    // 如果已经弹过权限框，直接返回失败
                                    if (hasRequestLocationPermission) {
                                        // After one prompt in this process, later calls answer
                                        // false with no dialog. For example, a first call denied
                                        // by the user answers false, and a second call also
                                        // answers false but traces the denial without showing the
                                        // system prompt.
                                        trackPermissionDenied("location");
                                        result.success(false);
                                        return;
                                    }
                                    // 只请求一次权限
                                    PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION").callback((isAllGranted, granted, deniedForever, denied) -> {
                                        // 标记已请求过
                                        hasRequestLocationPermission = true;
                                        // The flag is set only inside the callback, so two
                                        // location calls made before the first dialog is answered
                                        // both reach the request.
                                        if (!isAllGranted) {
                                            // 定位权限被拒绝或永久拒绝
                                            trackPermissionDenied("location");
                                        }
                                        result.success(isAllGranted);
                                    }).request();
                                } else {
                                    // Unrecognised permission names answer false without any
                                    // denial trace.
                                    result.success(false);
                                }
                                break;
                            case "getDisplayRotation":
                                int rotation = RotationSensorHelper.Companion.getDisplayRotation(MobApp.this);
                                result.success(rotation);
                                break;
                            // Any orientation other than landscape, including a missing argument,
                            // switches video full screen off.
                            case "sendToNativeToggleFullScreen"://切换全屏
                                String orientation=call.argument("orientation");
                                if(Objects.equals(orientation,"landscape")) {
                                    FlutterHostActivity.Companion.setVideoFullScreen(true);
                                } else {
                                    FlutterHostActivity.Companion.setVideoFullScreen(false);
                                }
                                result.success(true);
                                break;
                            // The banner click needs a current activity and an Integer linkAction;
                            // without either it answers false. The remaining arguments are passed
                            // through as strings and may be null.
                            case "nativeBannerClick": {
                                Activity topActivity = FlutterBoost.instance().currentActivity();
                                if (topActivity == null) {
                                    result.success(false);
                                    return;
                                }
                                Integer linkAction = call.argument("linkAction");
                                if (linkAction == null) {
                                    result.success(false);
                                    return;
                                }
                                CarouselBannerClickHelper.open(
                                        topActivity,
                                        linkAction,
                                        (String) call.argument("resource"),
                                        (String) call.argument(""),
                                        (String) call.argument("title"),
                                        (String) call.argument("forwardImageUrl"),
                                        (String) call.argument("secondTitle")
                                );
                                result.success(true);
                                break;
                            }
                            // Falls back to the application context when no activity is current,
                            // and returns the inset in dp under the key tabBarHeight in a map.
                            case "getTabBarHeight": {
                                Context ctx = FlutterBoost.instance().currentActivity();
                                if (ctx == null) {
                                    ctx = MobApp.this;
                                }
                                Map<String, Object> nativeMap = new HashMap<>();
                                nativeMap.put("tabBarHeight", HomeTabBarInsetHelper.getLayoutInsetDp(ctx));
                                result.success(nativeMap);
                                break;
                            }
                            // stopDialog and releaseAsr answer true only when the helper call
                            // returns 0; any other return code becomes false.
                            case "stopDialog":
                                boolean stopMethod = AliAsrHelper.getInstance().stopDialog() == 0;
                                result.success(stopMethod);
                                break;
                            case "releaseAsr":
                                boolean release = AliAsrHelper.getInstance().release() == 0;
                                result.success(release);
                                break;
                            case "locationServiceEnable":
                                result.success(LocationUtils.isGpsEnabled(instance.getApplicationContext()));
                                break;
                            // Both pulse methods answer false when PulseBLEManager has not been
                            // initialised; otherwise the reply is sendData's own boolean.
                            case "startPulse"://开启脉冲信号
                                if (PulseBLEManager.isInit()) {
                                    byte[] data = new byte[]{};
                                    boolean startPulse = PulseBLEManager.getInstance().sendData(data, (String) call.argument("hand"));
                                    result.success(startPulse);
                                } else {
                                    result.success(false);
                                }
                                break;
                            case "stopPulse"://关闭脉冲信号
                                if (PulseBLEManager.isInit()) {
                                    byte[] data = new byte[]{};
                                    boolean stopPulse = PulseBLEManager.getInstance().sendData(data, "");
                                    result.success(stopPulse);
                                } else {
                                    result.success(false);
                                }
                                break;
                            // Flutter gets its empty reply before the scan starts, so the reply
                            // never depends on whether the BLE scan for curOptGuid begins.
                            case "repair"://报修
                                result.success("");
                                if (PulseBLEManager.isInit()) {
                                    PulseBLEManager.getInstance().startScan(PulseBLEManager.getInstance().curOptGuid);
                                }
                                break;
                            case "getPulseMac"://脉冲设备mac地址
                                if (PulseBLEManager.isInit()) {
                                    result.success(PulseBLEManager.getInstance().macStr);
                                } else {
                                    result.success(null);
                                }
                                break;
                            // The microphone request runs asynchronously and its success callback
                            // does nothing, so the initialisation and start below run at once,
                            // whatever the user later answers.
                            case "startDialog":
                                //获取权限
                                PermissionUtil.requestEach(ActivityManager.getInstance().getTopActivity(), new PermissionUtil.OnPermissionListener() {
                                    @Override
                                    public void onSucceed() {

                                    }

                                    @Override
                                    public void onFailed(boolean quick) {
                                        ToastUtils.showLong("请在手机系统设置中打开应用的麦克风权限");
                                    }
                                }, "android.permission.RECORD_AUDIO");
                                // aliAsrInitSuccess works as a latch: once an init succeeds it is
                                // not repeated, while a failed init is tried again on each
                                // startDialog; another branch of the default dispatch also assigns
                                // it.
                                if (!aliAsrInitSuccess) {
                                    aliAsrInitSuccess = AliAsrHelper.getInstance().init(ActivityManager.getInstance().getTopActivity(), call.argument("appKey"), call.argument("token"));
                                }
                                // startDialog is called only when init has succeeded, so an
                                // uninitialised helper answers false without being touched.
                                boolean startDialog = aliAsrInitSuccess && AliAsrHelper.getInstance().startDialog();
                                result.success(startDialog);
                                break;
                            // The empty reply is sent first. The screen flag is then added only
                            // when the open argument is exactly the string true and cleared for
                            // any other string; a missing map, a missing open key or no top
                            // activity leaves the window as it is.
                            case "setKeepScreenOn":{//保持屏幕常亮
                                result.success("");
                                Activity topActivity = ActivityUtils.getTopActivity();
                                if(topActivity != null){
                                    HashMap<String, String> map = call.arguments();
                                    if(map == null){
                                        break;
                                    }
                                    String isOpen = map.get("open");
                                    if(isOpen == null){
                                        break;
                                    }
                                    if(isOpen.equals("true")){
                                        //打开屏幕常亮
                                        topActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    }else{
                                        topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    }
                                }
                                break;
                            }
                            case "isHttpLogEnabled":
                                result.success(WebViewSurfaceDiagConfig.isHttpLogEnabled());
                                break;
                            // During logout the reply is empty and no refresh is started.
                            case "refreshSessionToken":
                                if (SessionTokenManager.isUserLoggingOut()) {
                                    result.success("");
                                    break;
                                }
                                // refreshBlocking runs on a new thread so the platform thread is
                                // not held while the token is refreshed, and the reply is posted
                                // back to the main looper, where Flutter expects results to be
                                // delivered. A failed refresh replies with an empty string.
                                new Thread(() -> {
                                    boolean refreshed = SessionTokenManager.refreshBlocking();
                                    new Handler(Looper.getMainLooper()).post(() -> result.success(refreshed ? SessionTokenManager.getAuthorizationHeader() : ""));
                                }).start();
                                break;
                            case "tls_trace": {
                                // Flutter 侧埋点透传给 RokiTrace。
                                try {
                                    // Arguments can arrive as a JSON string, as a Map, or as
                                    // anything else, which is turned into a string and parsed.
                                    // Null arguments become the text null, fail to parse, and end
                                    // in the catch with a false reply.
                                    Object tlsArgs = call.arguments;
                                    JSONObject tlsJson;
                                    if (tlsArgs instanceof String) {
                                        tlsJson = new JSONObject((String) tlsArgs);
                                    } else if (tlsArgs instanceof java.util.Map) {
                                        tlsJson = new JSONObject((java.util.Map) tlsArgs);
                                    } else {
                                        tlsJson = new JSONObject(String.valueOf(tlsArgs));
                                    }
                                    // event_name is required, while event_type and level default
                                    // to action and info; desc and page stay null when they are
                                    // absent. For example {"event_name":"x","params":{"n":3}} is
                                    // tracked as action, x, info with extras {n: "3"}.
                                    String eventType = tlsJson.optString("event_type", "action");
                                    String eventName = tlsJson.optString("event_name", "");
                                    if (eventName.isEmpty()) {
                                        result.success(false);
                                        return;
                                    }
                                    String level = tlsJson.optString("level", "info");
                                    String desc = tlsJson.optString("desc", null);
                                    String page = tlsJson.optString("page", null);
                                    HashMap<String, String> extras = new HashMap<>();
                                    // 参数放在 params 中；兼容 extras 别名
                                    JSONObject extrasObj = tlsJson.optJSONObject("params");
                                    // params wins over extras when both are present; every
                                    // non-null value is stored as its string form, and JSON nulls
                                    // are dropped.
                                    if (extrasObj == null) extrasObj = tlsJson.optJSONObject("extras");
                                    if (extrasObj != null) {
                                        Iterator<String> keys = extrasObj.keys();
                                        while (keys.hasNext()) {
                                            String k = keys.next();
                                            Object v = extrasObj.opt(k);
                                            if (v != null && !v.equals(JSONObject.NULL)) {
                                                extras.put(k, String.valueOf(v));
                                            }
                                        }
                                    }
                                    RokiTrace.INSTANCE.track(eventType, eventName, level, desc, page, extras);
                                    result.success(true);
                                } catch (Throwable t) {
                                    // A failure is itself traced as flutter_channel_error with the
                                    // exception message, or the class name when the message is
                                    // null, and Flutter gets false.
                                    try {
                                        HashMap<String, String> ex = new HashMap<>();
                                        ex.put("method", "tls_trace");
                                        ex.put("err_msg", t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName());
                                        RokiTrace.INSTANCE.track("diag", "flutter_channel_error",
                                                "error", "", null, ex);
                                    } catch (Throwable ignored) {}
                                    result.success(false);
                                }
                                break;
                            }
                            // Without a current activity the status is built from the application
                            // with no widget key; otherwise the key is taken from type, then
                            // widgetType, then kind, whichever comes first non-null.
                            case "isHomeScreenWidgetAdded": {
                                // 查询 Widget 是否已添加
                                Activity topActivity = FlutterBoost.instance().currentActivity();
                                if (topActivity == null) {
                                    result.success(WidgetPinHelper.buildAddedStatus(instance, null));
                                    return;
                                }
                                Object keyArg = call.argument("type");
                                if (keyArg == null) keyArg = call.argument("widgetType");
                                if (keyArg == null) keyArg = call.argument("kind");
                                String key = keyArg == null ? null : String.valueOf(keyArg);
                                result.success(WidgetPinHelper.buildAddedStatus(topActivity, key));
                                break;
                            }
                            case "openAddWidget":
                            case "requestPinWidget": {
                                // 按 type/widgetType 请求桌面固定 Widget；未识别类型时添加默认 Widget，source 用于埋点。
                                Activity topActivity = FlutterBoost.instance().currentActivity();
                                if (topActivity == null) {
                                    result.success(false);
                                    return;
                                }
                                String source = call.argument("source");
                                // A missing or empty source is traced as banner_mine.
                                if (source == null || source.isEmpty()) {
                                    source = "banner_mine";
                                }
                                Object kindArg = call.argument("type");
                                if (kindArg == null) kindArg = call.argument("widgetType");
                                HomeWidgetType pinType = WidgetPinHelper.parseTypeFromH5(
                                        kindArg == null ? null : String.valueOf(kindArg));
                                // A type that parseTypeFromH5 does not recognise, or no type at
                                // all, pins the delicious-record widget instead.
                                if (pinType != null) {
                                    WidgetPinHelper.requestPinWidget(topActivity, pinType, source);
                                } else {
                                    WidgetPinHelper.requestPinDeliciousRecordWidget(topActivity, source);
                                }
                                // true only means the pin request was made; it does not say
                                // whether the user accepted the launcher's prompt.
                                result.success(true);
                                break;
                            }
                            case "shouldShowSwitchIconRedDot": {
                                // 查询切换图标红点是否需要显示
                                boolean shouldShow = AppIconHelper.shouldShowSwitchIconRedDot();
                                result.success(shouldShow);
                                break;
                            }
                            case "isWidgetEntrySupported":
                                // 原生侧判定：是否支持添加 Widget 的入口
                                result.success(WidgetPlatformHelper.isWidgetEntrySupported());
                                break;
                            case "isUserLoggingOut":
                                // 是否正在退出登录
                                result.success(SessionTokenManager.isUserLoggingOut());
                                break;
                            default:
                                // 其余方法按名称哈希分派
                                switch (call.method.hashCode()) {
                                    case -1712622576:
                                        if (call.method.equals("")) {
                                            String modelUpper = Build.MODEL.trim().toUpperCase();
                                            result.success(String.valueOf(modelUpper != null && modelUpper.startsWith("")
                                                    && Build.BRAND.toUpperCase().contains("")));
                                            return;
                                        }
                                        break;
                                    case -628635952:
                                        if (call.method.equals("")) {
                                            result.success(String.valueOf(Build.MODEL.trim().toUpperCase().contains("FAMILYMOBILEPAD")
                                                    && Build.BRAND.toUpperCase().contains("HISENSE")));
                                            return;
                                        }
                                        break;
                                    case 1948304208:
                                        if (call.method.equals("")) {
                                            aliAsrInitSuccess = AliAsrHelper.getInstance().init(ActivityManager.getInstance().getTopActivity(),
                                                    (String) call.argument("appKey"), (String) call.argument("token"));
                                            result.success("");
                                            return;
                                        }
                                        break;
                                    case 2028000658:
                                        if (call.method.equals("")) {
                                            // This branch needs a current activity and a non-empty
                                            // page argument, and answers false without either.
                                            Activity jumpActivity = FlutterBoost.instance().currentActivity();
                                            if (jumpActivity == null) {
                                                result.success(false);
                                                return;
                                            }
                                            String jumpPage = call.argument("page");
                                            if (jumpPage != null && !jumpPage.isEmpty()) {
                                                HashMap<String, String> jumpParams = new HashMap<>();
                                                jumpParams.put("page", jumpPage);
                                                // Entries of params with null values are skipped,
                                                // keys are cast to String, values are turned into
                                                // strings, and page is always put first under the
                                                // key page.
                                                Map<?, ?> rawParams = call.argument("params");
                                                if (rawParams != null) {
                                                    for (Map.Entry<?, ?> entry : rawParams.entrySet()) {
                                                        if (entry.getValue() != null) {
                                                            jumpParams.put((String) entry.getKey(), entry.getValue().toString());
                                                        }
                                                    }
                                                }
                                                H5TransferUtil.h5JumpTo(jumpActivity, jumpParams);
                                                result.success(true);
                                                return;
                                            }
                                            result.success(false);
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Reached only when none of the hash cases has answered and
                                // returned, so every call still gets exactly one reply.
                                result.notImplemented();
                                break;
                        }
                    }
                });
            }
        });
    }

    /** Flutter 侧权限请求被拒绝时上报诊断事件。 */
    private void trackPermissionDenied(String kind) {
        try {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("permission", kind);
            RokiTrace.INSTANCE.track("diag", "permission_denied", "warn", "", null, extras);
        } catch (Throwable ignored) {}
    }

    /**
     * Runs the start-up steps tied to the user's consent: Mob's policy grant, the AMap privacy
     * flags, Umeng and push, launch reporting, the log client and trace, Bugly, WeChat, OAID
     * tracking, H5 package prewarming, and finally a refresh of the signing keys.
     */
    public  void policyGrantAfterInit(){
        MobSDK.submitPolicyGrantResult(true);
        //同意隐私政策后需要主动同意
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        // AMap location needs both privacy calls before an AMapLocationClient is constructed;
        // until they have run, initLocation's constructor call throws and is answered as a failed
        // fix.
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
        // Push and analytics start only here, so in a process where this method never runs,
        // initUMengSDK is never called.
        initUMengSDK();
        // 冷启动上报
        AppLaunchReporter.reportIfNeeded(getApplicationContext());
        // 日志客户端与埋点初始化
        TlsLogClient.INSTANCE.init(getApplicationContext());
        RokiTrace.INSTANCE.install(MobApp.this);
        // Bugly gets the device model as manufacturer and model joined by a slash, and both its
        // user ID and its device ID come from the UserPhone preference, which is empty when nobody
        // has logged in.
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.setDeviceModel(getApplicationContext(), DeviceUtils.getManufacturer() + "/" + DeviceUtils.getModel());
        CrashReport.initCrashReport(getApplicationContext(), resolveBuglyAppId(), false);
        CrashReport.setUserId(PreferenceUtils.getString("UserPhone",""));
        CrashReport.setDeviceId(getApplicationContext(), PreferenceUtils.getString("UserPhone",""));
        // WeChat registration is tried once per call of this method; see registToWX for the
        // fallback.
        registToWX();
        // 拉取 OAID 后交给 AppTrackManager 判断是否上报
        OaidUtils.INSTANCE.getGlobalOAID(getApplicationContext(), (oaid, isSupported) -> {
            AppTrackManager.checkAndReport(getApplicationContext(), oaid);
            // The callback is a Kotlin function type returning Unit, so the Java lambda has to
            // return null.
            return null;
        });
        // H5 离线包：拉取在线加载开关
        OnlinePackageLoadSwitch.fetchAsync();
        // front-package 在线资源预热（隐私同意后才执行）
        FrontPackageResourceHelper.warmUpAsync();
        H5OfflineLog.d( "policyGrantAfterInit 触发 front-package 在线 URL 批量预热");
        // 隐私同意后刷新签名凭据
        SignKeyManager.refreshAfterPolicyGrant();
    }

    // 版本号段数不少于 4 段时使用另一个 Bugly AppId
    private static String resolveBuglyAppId() {
        if ("6.5.2".split("\\.").length >= 4) {
            return "";
        }
        return "";
    }

    /**
     * Registers with WeChat, first with signature checking on. If that attempt throws, it retries
     * with checking off; if the retry fails too, the error is only logged and mWxApi keeps
     * whatever the last successful create left in it.
     */
    private void registToWX(){
        try {
            mWxApi = WXAPIFactory.createWXAPI(this, MobApp.WX_APP_ID, true);
            mWxApi.registerApp(MobApp.WX_APP_ID);
        } catch (Exception e) {
            Log.e("", "registToWX checkSignature failed", e);
            try {
                mWxApi = WXAPIFactory.createWXAPI(this, MobApp.WX_APP_ID, false);
                mWxApi.registerApp(MobApp.WX_APP_ID);
            } catch (Exception e2) {
             Log.e("","registToWX fallback failed",e2);
            }
        }
    }

    /**
     * The trim level is passed on unchanged so the Glide helper can choose how much of its memory
     * cache to drop.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        GlideCacheUtil.getInstance().trimMemoryCache(this, level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install runs after super.attachBaseContext because it reads the app's files
        // through the base context attached there; classes from secondary dex files cannot be
        // loaded before this line.
        MultiDex.install(this);
    }
    /**
     * The base class gets its notification service from here, always the MobNotifyService
     * singleton.
     */
    @Override
    public NotifyService getNotifyService() {
        return MobNotifyService.getInstance();
    }

    /**
     * Extends the base class's platform hook: after the base setup, Plat is given this app's
     * device factory, message marshaller, sync decider and notice receiver.
     */
    @Override
    protected void initPlat() {
        super.initPlat();

        Plat.init(this,
                "",
                new RokiDeviceFactory(),
                new RokiMsgMarshaller(),
                new RokiMsgSyncDecider(),
                new RokiNoticeReceiver(),
                new VoidCallback2() {
                    @Override
                    public void onCompleted() {
                        // AppService is started only when Plat reports that its initialisation has
                        // completed, never straight from initPlat.
                        AppService.getInstance().init(MobApp.this);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)// 非默认值 ，需要还原
        {
            // getResources() is called here for its side effect of resetting the scale; its return
            // value is not needed.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Forces the font scale back to 1 whenever the system reports another value, so with a system
     * font scale of 1.3 the app's sp-sized text still renders at scale 1.0. After the first reset
     * later calls find the scale at 1 and return at once.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1)//非默认值 ，需要还原
        {
            // setToDefaults gives a configuration whose font scale is 1, and updateConfiguration
            // applies it to the shared Resources object that is then returned.
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.setToDefaults();//设置默认
            // 修改配置影响当前的Resource，最终返回这个被修改的Resource
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Opens PictureSelector from the top activity with the Glide image engine and the compression
     * engine, capped at maxSelectNum items, and answers the Flutter result once: a list of paths
     * or null.
     */
    private void choicePic(int selectPicturelocalType,int maxSelectNum,@androidx.annotation.NonNull MethodChannel.Result result){
        PictureSelector.create(ActivityManager.getInstance().getTopActivity())
                .openGallery(selectPicturelocalType)
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxSelectNum)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result2) {
                        // Paths keep the selection order, each resolved through
                        // MediaInfoKt.getPath2 against the activity that is on top when the result
                        // arrives.
                        List<String> collect = result2.stream().map(it -> MediaInfoKt.getPath2(ActivityManager.getInstance().getTopActivity(),it)).collect(Collectors.toList());
                        result.success(collect);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the picker replies null, the same reply Flutter gets from the
                        // permission branches in selectImage and selectVideo.
                        result.success(null);
                    }
                });
    }

    /**
     * 拍照 + 存储权限是否都已授予。
     */
    private boolean hasPhotoPermission() {
        boolean hasCamera = ContextCompat.checkSelfPermission(ActivityManager.getInstance().getTopActivity(), "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED;
        boolean hasStorage = StoragePermissionHelper.isGranted(ActivityManager.getInstance().getTopActivity());
        return hasCamera && hasStorage;
    }

    /**
     * 高德定位
     */
    private AMapLocationClient locationClient = null;
    /**
     * Both fields are replaced each time initLocation runs, so they hold the client and option of
     * the latest location request.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Builds the reply for Flutter from one AMap fix. Success carries the string true with
     * latitude, longitude, province and city, and is cached; failure carries the string false and
     * errorInfo, and is not cached.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Map<String, Object> nativeMap = new HashMap<>();
            // A null location, which initLocation passes when client setup throws, is handled as a
            // failure like a non-zero error code.
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功
                nativeMap.put("success", "true");
                nativeMap.put("latitude", location.getLatitude());
                nativeMap.put("longitude", location.getLongitude());
                nativeMap.put("province", location.getProvince());
                nativeMap.put("city", location.getCity());
                Log.d("LocationSuccess",location.toStr());
                // 缓存定位结果
                lastLocationData = nativeMap;
            } else {
                // 定位失败
                nativeMap.put("success", "false");
                // errorInfo holds AMap's error text followed by its error code, and carries no
                // code when there is no location object.
                String errorInfo = location != null ?
                        "" + location.getErrorInfo() + ""
                                + location.getErrorCode() : "";
                nativeMap.put("errorInfo", errorInfo);
            }
            // 返回结果
            if (locationResultCallback != null) {
                // The pending result is cleared after the reply, so a later fix from the same
                // client cannot answer the same Flutter call twice.
                locationResultCallback.success(nativeMap);
                locationResultCallback = null;
            }
        }
    };

    /**
     * Creates a new AMap client for each uncached request and asks for one high-accuracy fix with
     * address details, preferring the latest result; the fix comes back through locationListener.
     */
    private void initLocation() {
        try {
            // 创建定位客户端
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(locationListener);
            // 设置定位参数
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置单次定位
            locationOption.setOnceLocation(true);

            // 单次定位时优先返回最新结果
            locationOption.setOnceLocationLatest(true);
            // 设置是否返回地址信息
            locationOption.setNeedAddress(true);
            locationClient.setLocationOption(locationOption);
            // startLocation returns at once; the fix, or an error fix, is delivered later to
            // onLocationChanged.
            locationClient.startLocation();
        } catch (Exception e) {
            // 定位初始化异常时按定位失败回调
            locationListener.onLocationChanged(null);
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on real devices this
     * terminate trace is not sent when the process is killed.
     */
    @Override
    public void onTerminate() {
        // 进程结束前记录一次终止事件
        try {
            com.valmebex.roki.tls.RokiTrace.INSTANCE.noteTerminate();
        } catch (Throwable ignored) {}
        super.onTerminate();
    }
}

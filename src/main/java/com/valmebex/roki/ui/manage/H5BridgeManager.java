package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.musicpopup.ui.MusicBottomSheetDialog;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.Callback;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.ui.ext.utils.StatusBarCompat;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.RBLogger;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.constant.CommonConstant;
import com.valmebex.common.events.HomeRecipeViewEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.DeviceGroupList;
import com.valmebex.common.pojos.DeviceItemList;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.camera.bridge.H5CameraBridge;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.VideoDownloader;
import com.valmebex.roki.jetpack.ext.ViewShakeAnim;
import com.valmebex.roki.jetpack.ui.batchcooking.CookingNavigationActivity;
import com.valmebex.roki.jetpack.ui.batchcooking.SelectRecipeActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity;
import com.valmebex.roki.jetpack.ui.health.PdfPreviewActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodOpinionActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodReportActivity;
import com.valmebex.roki.model.helper.ShareH5ContentParams;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ncm.NcmAuthListener;
import com.valmebex.roki.ncm.NcmAuthManager;
import com.valmebex.roki.ncm.model.NcmBindInfo;
import com.valmebex.roki.ncm.music.model.AiRecommendRKNCMTrack;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.ncm.util.NcmLog;
import com.valmebex.roki.service.AudioCallService;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.ScanQrActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.pulse.PulseFunctionActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.v5.AIRecRecipeListActivity;
import com.valmebex.roki.ui.activity3.mine.PlayCenterActivity;
import com.valmebex.roki.ui.activity3.recipedetail.PublishListActivity;
import com.valmebex.roki.ui.activity3.recipedetail.PublishedWorksActivity;
import com.valmebex.roki.ui.bean3.NavigateToPathBean;
import com.valmebex.roki.ui.dialog.CookbookShareDialog;
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper.RecipeImportClipboardHelper;
import com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.mdialog.MultiRecipShareDialog;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;
import com.valmebex.roki.ui.page.mine.MineAboutPage;
import com.valmebex.roki.ui.page.recipedetail.H5SendIotToAppHelper;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailDeviceManager;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;
import com.valmebex.roki.utils.AppMarketUtils;
import com.valmebex.roki.utils.ClipboardUtils;
import com.valmebex.roki.utils.H5ImageSaveUtils;
import com.valmebex.roki.utils.H5PdfDownloadUtils;
import com.valmebex.roki.utils.HangzhouH5ImmersiveHelper;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.utils.StringUtil;
import com.valmebex.roki.utils.WXUtil;
import com.valmebex.roki.utils.alarm.AudioPlayerManager;
import com.valmebex.roki.utils.alarm.NotificationUtils;
import com.valmebex.roki.utils.alarm.ShowTopNoticeDialogKt;
import com.valmebex.roki.widget.HomeWidgetType;
import com.valmebex.roki.widget.WidgetDataManager;
import com.valmebex.roki.widget.WidgetPinHelper;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. Each handler keeps the arguments of the register call that created
 * it, so it acts on that Activity, View and Bundle for as long as the WebView keeps the handler.
 */
public class H5BridgeManager {


    /**
     * 暂存 H5 注册的剪贴板导入回调，等待投递精简 payload JSON。
     */
    private static CallBackFunction pendingPasteboardCallback;

    /**
     * Hands a clipboard-import payload to H5 in one of two ways. If importDataFromPasteboard has
     * already parked its callback, the payload goes straight to it. Otherwise it is cached in
     * RecipeImportClipboardHelper for the next importDataFromPasteboard call to consume. A null or
     * empty payload returns before either side is touched, so it neither answers a parked callback
     * nor overwrites a cached payload.
     */
    public static void deliverImportPasteboardPayload(String payloadJson) {
        if (TextUtils.isEmpty(payloadJson)) {
            return;
        }
        // The static field is read once into a local, so the null check and the call below use the
        // same callback even if the field is replaced meanwhile.
        CallBackFunction cb = pendingPasteboardCallback;
        if (cb != null) {
            // 已有 H5 回调时直接投递，并清除回调与缓存，避免重复投递
            pendingPasteboardCallback = null;
            // Clearing the helper's cache as well means a payload sent here cannot be handed out a
            // second time by a later importDataFromPasteboard call.
            RecipeImportClipboardHelper.INSTANCE.clearPending();
            cb.onCallBack(payloadJson);
            return;
        }
        // H5 尚未注册回调时先缓存，待 importDataFromPasteboard 取用。
        RecipeImportClipboardHelper.INSTANCE.setPendingPayloadJson(payloadJson);
    }

    /**
     * Drops a parked H5 callback without answering it. After this, a recognised clipboard payload
     * is cached rather than sent, until importDataFromPasteboard registers a new callback.
     */
    public static void clearPasteboardImportCallback() {
        pendingPasteboardCallback = null;
    }

    /**
     * Overload with no offline scene. With a null scene, getDeviceInfo skips its trace report, and
     * showTabBar sends a null scene in its payload.
     */
    public static void registerForActivityWeb(BridgeWebView bridgeWebView, Activity mActivity, View statusBarView, Bundle extras) {
        registerForActivityWeb(bridgeWebView, mActivity, statusBarView, extras, null);
    }

    /**
     * Installs every handler group on the given view; a null view returns before anything is
     * registered. Shared groups go first, then imageCallback, the two height queries and the music
     * handlers. Many handlers call straight into mActivity when invoked, so callers pass a live
     * Activity. statusBarView and extras are each checked for null where they are used.
     */
    public static void registerForActivityWeb(BridgeWebView bridgeWebView, Activity mActivity, View statusBarView, Bundle extras, H5OfflineReporter.Scene offlineScene) {
        if (null == bridgeWebView) {
            return;
        }
        registerSharedBridge(bridgeWebView, mActivity, extras, offlineScene);
        registerImageCallback(bridgeWebView);
        registerStatusBarHeight(bridgeWebView, statusBarView);

        registerMusicActivityWebBridge(bridgeWebView, mActivity);
    }

    /**
     * IoT pages get the same full handler set as activity pages, only with no launch extras and no
     * offline scene.
     */
    public static void registerForIotWeb(BridgeWebView bridgeWebView, Activity mActivity, View statusBarView) {
        registerForActivityWeb(bridgeWebView, mActivity, statusBarView, null);
    }

    /**
     * Registers the local handler groups in a fixed sequence, then lets H5CameraBridge and
     * H5AuthHelper add their own handlers to the same view. The same Activity and scene reach
     * every group that needs them.
     */
    private static void registerSharedBridge(BridgeWebView bridgeWebView, Activity mActivity, Bundle extras, H5OfflineReporter.Scene offlineScene) {
        registerDeviceAndAuthBridge(bridgeWebView, mActivity, extras, offlineScene);
        registerNavigationBridge(bridgeWebView, mActivity);
        registerJumpAndContentBridge(bridgeWebView, mActivity);
        registerWechatShareBridge(bridgeWebView, mActivity);
        registerUiAndAnalyticsBridge(bridgeWebView, mActivity, offlineScene);
        registerAiFeatureBridge(bridgeWebView, mActivity);
        registerActivityWebBridge(bridgeWebView, mActivity);
        H5CameraBridge.register(bridgeWebView);
        H5AuthHelper.register(bridgeWebView, mActivity, false);
    }

    /**
     * Records the album pick limit that H5 requests. The payload is a flat JSON map whose
     * maxLength value is parsed as an int and stored per WebView in H5BridgeCallbackStore. A trace
     * is reported first. The handler never replies through function.
     */
    public static void registerImageCallback(BridgeWebView bridgeWebView) {
        bridgeWebView.addHandlerLocal("imageCallback", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "imageCallback:  " + data);
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> imageCallBack = gson.fromJson(data, type);
                // The trace is wrapped in a catch-all Throwable, so a reporting failure cannot
                // stop the max-length update below from running.
                try {
                    HashMap<String, String> bm = new HashMap<>();
                    bm.put("phase", "start");
                    bm.put("action", "album");
                    if (imageCallBack != null && imageCallBack.get("maxLength") != null) {
                        bm.put("max_length", imageCallBack.get("maxLength"));
                    }
                    // The preview is capped at 180 characters. For example, a 250-character
                    // payload is sent as its first 180 characters plus an ellipsis, with data_len
                    // "250"; a payload of 180 characters or fewer is sent whole.
                    if (data != null && !data.isEmpty()) {
                        bm.put("data_preview", data.length() > 180 ? data.substring(0, 180) + "…" : data);
                        bm.put("data_len", String.valueOf(data.length()));
                    }
                    H5BridgeTlsTrace.reportCall("jsbridge", "imageCallback", "H5Album", null, bm);
                } catch (Throwable ignored) {
                }
                // Without a maxLength key, the stored limit for this WebView is left as it was.
                if (imageCallBack != null && imageCallBack.get("maxLength") != null) {
                    int maxLength = Integer.parseInt(imageCallBack.get("maxLength"));
                    H5BridgeCallbackStore.setImagePickMaxLength(bridgeWebView, maxLength);
                }

            }
        });
    }

    /**
     * Registers two read-only queries. One returns the status bar height; the other returns the
     * tab bar inset JSON that HomeTabBarInsetHelper computes for the handler's Context.
     */
    public static void registerStatusBarHeight(BridgeWebView bridgeWebView, View statusBarView) {
        bridgeWebView.addHandlerLocal("getAndroidStatusBarHeight", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                // Asking for the height hides the native status bar placeholder, leaving the page
                // to lay out that strip itself. Nothing here shows the view again.
                if (null != statusBarView) {
                    statusBarView.setVisibility(View.GONE);
                }
                int statusBarHeight = BarUtils.getStatusBarHeight();
                // Sent as a bare decimal string of pixels rather than JSON, so the page parses a
                // number from text.
                function.onCallBack(statusBarHeight + "");
            }
        });
        bridgeWebView.addHandlerLocal("getTabBarHeight", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                function.onCallBack(HomeTabBarInsetHelper.getInsetJson(mainactivity));
            }
        });
    }

    /**
     * Registers getFamilyDeviceData, pushDiagnosticTab and getDeviceInfo, then hands off to
     * registerLoginBridge for the login handler.
     */
    private static void registerDeviceAndAuthBridge(BridgeWebView bridgeWebView, Activity mActivity, Bundle extras, H5OfflineReporter.Scene offlineScene) {
        // Replies with {familyInfo:{name,id}, deviceList:[...]}, where each entry is a map of
        // device fields built from the device service. A payload that is not a JSON object is
        // answered with "{}" and nothing else.
        bridgeWebView.addHandlerLocal("getFamilyDeviceData", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    function.onCallBack("{}");
                    return;
                }
                // optString returns "" when type is absent, which falls into the second filter
                // branch rather than the "1" branch.
                String type = jsonObject.optString("type");//1、用于AR设备连接控制列表
                // 其他、用于KA200推荐设备列表，直接隐藏
                List<Map<String, Object>> deviceList = new ArrayList<>();
                // Uses queryAllIncludeSubset, unlike pushDiagnosticTab, which uses queryAll.
                List<IDevice> allDevices = DeviceService.getInstance().queryAllIncludeSubset();
                for (int i = 0; i < allDevices.size(); i++) {
                    IDevice device = allDevices.get(i);
                    // The two filter branches below are exact complements, so every device lands
                    // in exactly one kind of list. For example, a device that passes isKA200
                    // appears only when type is "1", and an ordinary device appears only for every
                    // other type.
                    boolean shouldInclude = true;

                    // 根据type进行筛选
                    if (type.equals("1")) {
                        // type为1时只返回AR眼镜和KA200设备
                        shouldInclude =
                                DeviceUtils.isArGlass(device.getDc(), device.getDt())
                                        || DeviceUtils.isKA200(device.getDt());
                    } else {
                        // 其他type时过滤掉AR眼镜和KA200设备
                        shouldInclude =
                                !DeviceUtils.isArGlass(device.getDc(), device.getDt())
                                        && !DeviceUtils.isKA200(device.getDt());
                    }

                    // Booleans go out as 1 or 0 integers. userAuthStatus is fixed at 0 for every
                    // entry.
                    if (shouldInclude) {
                        Map<String, Object> deviceMap = new HashMap<>();
                        deviceMap.put("guid", device.getID());
                        deviceMap.put("dt", device.getDt());
                        deviceMap.put("dp", device.getDp());
                        deviceMap.put("dc", device.getDc());
                        deviceMap.put("name", device.getName());
                        deviceMap.put("displayType", device.getDispalyType());
                        deviceMap.put("categoryName", device.getCategoryName());
                        deviceMap.put("deviceTypeIconUrl", device.getDtMainIconUrl());
                        deviceMap.put("status", device.isConnected() ? 1 : 0);
                        deviceMap.put("userAuthStatus", 0);
                        deviceMap.put("shiShenControllable", device.shiShenControllable() ? 1 : 0);


                        // Fallback display name: with an empty name, categoryName "X" and
                        // displayType "Y", the entry is named "X·Y". A null part is concatenated
                        // as the text null.
                        String name = (String) deviceMap.get("name");
                        if (name == null || name.isEmpty()) {
                            deviceMap.put("name", (String) deviceMap.get("categoryName") + "·" + (String) deviceMap.get("displayType"));
                        }
                        deviceList.add(deviceMap);
                    }


                }

                // The family name and id are read from FamilyHelp at reply time, not when the
                // handler was registered. A JSON error here is also answered with "{}".
                try {
                    JSONObject result = new JSONObject();
                    JSONObject familyInfo = new JSONObject();
                    familyInfo.put("name", FamilyHelp.getFamilyName());
                    familyInfo.put("id", FamilyHelp.getFamilyId());

                    result.put("familyInfo", familyInfo);
                    result.put("deviceList", new JSONArray(deviceList));
                    function.onCallBack(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack("{}");
                }

            }
        });
        // Looks for the first locally known device whose dt passes isBlueConnect and opens
        // PulseFunctionActivity for it. Without one, it fetches the device catalogue and opens the
        // DeviceWifiConnect page for the first KA200 item in the first group whose dc contains
        // RZMY. No reply is sent through function on either path.
        bridgeWebView.addHandlerLocal("pushDiagnosticTab", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                // Optional.ofNullable covers queryAll returning null. A null entry in the list is
                // not skipped; it passes a null dt to isBlueConnect.
                IDevice deviceService = Optional.ofNullable(DeviceService.getInstance().queryAll())
                        .flatMap(devices -> devices.stream().filter(device -> DeviceUtils.isBlueConnect(device != null ? device.getDt() : null)).findFirst())
                        .orElse(null);
                if (deviceService == null) {
                    RokiRestHelper.getNetworkDeviceInfoRequest("roki", null, null, new Callback<List<DeviceGroupList>>() {
                        @Override
                        public void onSuccess(List<DeviceGroupList> deviceGroupLists) {
                            // Only the first matching group is searched for a KA200 item; later
                            // groups whose dc also contains RZMY are never looked at.
                            DeviceGroupList groupList = deviceGroupLists.stream()
                                    .filter(list -> list != null && list.dc.contains("RZMY"))
                                    .findFirst()
                                    .orElse(null);
                            // A missing group or item ends silently. Only a network failure shows
                            // a toast.
                            if (groupList == null) {
                                return;
                            }
                            DeviceItemList itemList = groupList.js_deviceItemLists.stream()
                                    .filter(list -> list != null && list.dt.contains("KA200"))
                                    .findFirst()
                                    .orElse(null);
                            if (itemList == null) {
                                return;
                            }

                            // chnName comes from the group's name; every other key comes from the
                            // matching catalogue item.
                            Bundle bundle = new Bundle();
                            bundle.putString("NetImgUrl", itemList.getNetImgUrl());
                            bundle.putString("NetTips", itemList.getNetTips());
                            bundle.putString("displayType", itemList.getDisplayType());
                            bundle.putString("chnName", groupList.name);
                            bundle.putString("strDeviceName", itemList.getName());
                            bundle.putString("dt", itemList.getDt());
                            bundle.putString("netAccess", itemList.getNetAccess());
                            UIService.getInstance().postPage("DeviceWifiConnect", bundle);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ToastUtils.show("获取设备信息失败，请稍后重试");
                        }
                    });


                } else {
                    Bundle bundle = new Bundle();
                    String guid = deviceService.getID();
                    bundle.putString("guid", guid);

                    // The guid travels inside a nested Bundle under the extra "bundle", not as a
                    // top-level extra.
                    Intent intent = new Intent(mActivity, PulseFunctionActivity.class);
                    intent.putExtra("bundle", bundle);
                    mActivity.startActivity(intent);

                }
            }
        });
        // Replies with the JSON from H5DeviceInfoBuilder.toJson. The params come from the launch
        // extras when the page was given any, otherwise from Params.base(). The host Activity is
        // attached as activityForIntentExtras before building.
        bridgeWebView.addHandlerLocal("getDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                H5DeviceInfoBuilder.Params params = null != extras
                        ? H5DeviceInfoBuilder.Params.fromBundle(extras)
                        : H5DeviceInfoBuilder.Params.base();
                // Set on every call, because the Params object is created fresh for each request.
                params.activityForIntentExtras = mActivity;
                // With an offline scene, an info-level BRIDGE_CONTEXT_INJECT event is reported
                // before the reply goes out. It carries the scene session's traceId, or an empty
                // string when the scene has no session.
                if (offlineScene != null) {
                    HashMap<String, String> data1 = new HashMap<>();
                    H5OfflineReporter.Session session = H5OfflineReporter.getSession(offlineScene);
                    data1.put("traceId", session != null ? session.getTraceId() : "");
                    H5OfflineReporter.reportForScene(offlineScene, "H5Offline.Bridge",
                            "BRIDGE_CONTEXT_INJECT", "INFO", 0, H5OfflineReporter.buildDesc(offlineScene, "原生已向H5注入trace上下文（getDeviceInfo）"),
                            "BRIDGE", data1);
                }
                // neteaseMusicAuth mirrors the current user's ncmBound flag and is false when
                // nobody is logged in. openMusic sets that flag to true after a successful bind,
                // so later getDeviceInfo calls report it.
                if (Plat.accountService.getCurrentUser() != null) {
                    params.neteaseMusicAuth = Plat.accountService.getCurrentUser().ncmBound;
                } else {
                    params.neteaseMusicAuth = false;
                }
                String json = H5DeviceInfoBuilder.toJson(params, offlineScene);
                function.onCallBack(json);
            }
        });
        // The login handler is part of this group and is registered last.
        registerLoginBridge(bridgeWebView);

    }

    /**
     * Does not reply here. The H5 callback is parked in H5BridgeCallbackStore, to be answered
     * wherever that store's login callback is consumed. isReturnLastPage is set before toLogin so
     * it is already in place when the login flow starts.
     */
    private static void registerLoginBridge(BridgeWebView bridgeWebView) {
        bridgeWebView.addHandlerLocal("login", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                H5BridgeCallbackStore.setLoginCallback(function);
                LoginHelper.isReturnLastPage = true;
                CmccLoginHelper.getInstance().toLogin();
            }
        });
    }

    private static void registerNavigationBridge(BridgeWebView bridgeWebView, Activity mActivity) {
        bridgeWebView.addHandlerLocal("routerBackBeforePage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                mActivity.finish();
            }
        });
        // Second half of the handshake with deliverImportPasteboardPayload. A cached payload is
        // consumed and sent at once; otherwise this callback is parked until a payload arrives.
        bridgeWebView.addHandlerLocal("importDataFromPasteboard", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                String cached = RecipeImportClipboardHelper.INSTANCE.consumePendingPayload();
                if (!TextUtils.isEmpty(cached)) {
                    LogUtils.d("importDataFromPasteboard", cached);
                    function.onCallBack(cached);
                    return;
                }
                // A new call overwrites any callback still parked, so only the latest request is
                // answered; the earlier one gets no reply.
                pendingPasteboardCallback = function;
            }
        });

        // Reacts only when page is "recipe_import". Action "enter" raises the global import flag
        // and reads the clipboard 300 ms later. Any other action lowers the flag and clears both
        // the system clipboard and the parked callback.
        bridgeWebView.addHandlerLocal("toAppRecipeImportPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map == null) {
                    return;
                }
                // A null map or a different page returns before the global flag is touched.
                if (!"recipe_import".equals(map.get("page"))) {
                    return;
                }
                // The flag is assigned before the branch, so any action other than "enter",
                // including a missing action, turns it off.
                CommonConstant.isRecipeImportPage = "enter".equals(map.get("action"));
                if (CommonConstant.isRecipeImportPage) {
                    // Reading the clipboard needs an Activity. With a non-Activity Context, the
                    // flag is raised but nothing is read.
                    if (mainactivity instanceof Activity) {
                        Activity act = (Activity) mainactivity;
                        ClipboardUtils.INSTANCE.readTextLater(act, 300L, text -> {
                            // A recognised recipe is passed to deliverImportPasteboardPayload,
                            // which either answers a parked importDataFromPasteboard call or
                            // caches the payload for one. onFail and onNotRecipe do nothing, so H5
                            // simply receives no payload.
                            RecipeImportClipboardHelper.INSTANCE.handleClipboard(
                                    text,
                                    new RecipeImportClipboardHelper.RecognizeCallback() {
                                        @Override
                                        public void onHit(String hitPayloadJson, String normalizedRecipeUrl) {
                                            deliverImportPasteboardPayload(hitPayloadJson);
                                        }

                                        @Override
                                        public void onFail() {
                                        }

                                        @Override
                                        public void onNotRecipe() {
                                        }
                                    }
                            );
                            return null;
                        });
                    }
                } else {
                    // Clearing the system clipboard on leave means the same text is not recognised
                    // again on the next entry.
                    ClipboardUtils.INSTANCE.clear(mainactivity);
                    clearPasteboardImportCallback();
                }
            }
        });
        // The payload is a bare string, not JSON. Exactly "landscape" switches to fullscreen
        // landscape; anything else returns to portrait. The current Configuration is logged before
        // and after the switch, tagged with the raw parameter.
        bridgeWebView.addHandlerLocal("changeOrientation", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {


                GridColumnCalculator.logOrientationChange(
                        mActivity,
                        "H5BridgeManager.changeOrientation/before",
                        mActivity.getResources().getConfiguration(),
                        "h5Param=" + data);

                if (data.equals("landscape")) {
                    // Both branches set the shared static isVideoFullScreen flag, so it always
                    // matches the orientation requested most recently.
                    JzvdStdCustomUi.isVideoFullScreen = true;
                    HangzhouH5ImmersiveHelper.applyLandscapeFullscreen(mActivity);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    BarUtils.setStatusBarVisibility(mActivity, false);
                } else {
                    JzvdStdCustomUi.isVideoFullScreen = false;
                    // The portrait branch undoes the landscape steps: it restores the cutout mode,
                    // requests portrait and clears the fullscreen window flag. It then makes the
                    // status bar transparent and recomputes its text colour.
                    HangzhouH5ImmersiveHelper.restorePortraitCutoutMode(mActivity);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    BarUtils.transparentStatusBar(mActivity);
                    StatusBarCompat.updateStatusTextColor(mActivity);
                }

                GridColumnCalculator.logOrientationChange(
                        mActivity,
                        "H5BridgeManager.changeOrientation/after",
                        mActivity.getResources().getConfiguration(),
                        "h5Param=" + data);


            }
        });
    }

    /**
     * Registers the handlers that jump to native or Flutter pages, plus a few content actions:
     * dialing, sharing a recipe list, PDF preview and analytics-free feedback pages.
     */
    private static void registerJumpAndContentBridge(BridgeWebView bridgeWebView, Activity mActivity) {
        // Checks run in order. A logged-out user is sent to login. With no devices, H5 is told to
        // close through a native-to-JS pushDeviceState call with {"close":true}. Otherwise
        // RecipeDetailDeviceManager fetches the recipe from the payload and shows the dialog. This
        // handler's own callback is never answered.
        bridgeWebView.addHandlerLocal("showDeviceDialog", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                // 没有登录去登录
                if (!Plat.accountService.isLogon()) {
                    CmccLoginHelper.getInstance().toLogin();
                    return;
                }
                // 没有设备时通知H5关闭
                if (Plat.deviceService.queryAll().isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("close", true);
                        // The response handler is empty, so whatever H5 returns for
                        // pushDeviceState is ignored.
                        bridgeWebView.callHandler("pushDeviceState", jsonObject.toString(), s -> {
                        });
                        return;
                    } catch (JSONException e) {
                    }
                    return;
                }
                RecipeDetailDeviceManager.fetchRecipeAndShowDialogFromBridge(
                        mActivity,
                        data,
                        bridgeWebView);
            }
        });
        // Delegates entirely to H5SendIotToAppHelper. It receives the WebView and the callback, so
        // any reply comes from the helper.
        bridgeWebView.addHandlerLocal("h5SendIotToApp", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "h5SendIotToApp:  " + data);
                H5SendIotToAppHelper.handle(mActivity, bridgeWebView, data, function);
            }
        });
        // Delegates to H5SendIotToAppHelper.jumpPageToIot, passing the callback so the helper
        // decides whether and what to reply.
        bridgeWebView.addHandlerLocal("jumpPageToIot", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "jumpPageToIot:  " + data);
                H5SendIotToAppHelper.jumpPageToIot(mActivity, data, function);
            }
        });
        // Needs a parseable JSON object with a non-empty cookbookId. Login is checked only after
        // the payload is validated, so a bad payload never opens login. The id is passed as a long
        // under the extra key that PublishedWorksActivity supplies.
        bridgeWebView.addHandlerLocal("jumpToNewWorks", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    return;
                }
                String cookbookId = jsonObject.optString("cookbookId");
                if (TextUtils.isEmpty(cookbookId)) {
                    return;
                }
                if (Plat.accountService.isLogon()) {
                    Intent intent = new Intent(mActivity, PublishedWorksActivity.class);
                    intent.putExtra(PublishedWorksActivity.getPUBLICRECIPEID(), Long.parseLong(cookbookId));
                    mActivity.startActivity(intent);
                } else {
                    CmccLoginHelper.getInstance().toLogin();

                }
            }
        });
        // Same validation as jumpToNewWorks, plus an optional name that defaults to "". The Intent
        // is built from the handler Context but started through mActivity.
        bridgeWebView.addHandlerLocal("jumpToMoreWorks", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    return;
                }
                String cookbookId = jsonObject.optString("cookbookId");
                if (TextUtils.isEmpty(cookbookId)) {
                    return;
                }
                String name = jsonObject.optString("name", "");
                // Both the recipe name and id are put under keys taken from PublishListActivity's
                // companion, so the key names stay in one place.
                if (Plat.accountService.isLogon()) {
                    Intent intent = new Intent(mainactivity, PublishListActivity.class);
                    intent.putExtra(PublishListActivity.Companion.getRECIPENAME(), name);
                    intent.putExtra(PublishListActivity.Companion.getRECIPEID(), Long.parseLong(cookbookId));
                    mActivity.startActivity(intent);
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
        // For a logged-in user, posts the DeviceAdd page. Outside MainActivity, it then finishes
        // every activity above MainActivity while keeping MainActivity itself, so the user lands
        // where the page was posted. skipAddProduct and toAppAddDevicePage run the same steps.
        bridgeWebView.addHandlerLocal("jumpToAddDevice", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (Plat.accountService.isLogon()) {
                    UIService.getInstance().postPage("DeviceAdd");
                    if (!(mActivity instanceof MainActivity)) {
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
        // Both device-page handlers pass the handler Context, payload and callback to
        // H5DeviceJumpHelper, which does the parsing and any reply.
        bridgeWebView.addHandlerLocal("jumpToDevicePage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                H5DeviceJumpHelper.handleJumpToDevicePage(mainactivity, data, function);
            }
        });
        bridgeWebView.addHandlerLocal("openDevicePage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                H5DeviceJumpHelper.handleOpenDevicePage(mainactivity, data, function);
            }
        });
        // Same steps as jumpToAddDevice, under the name some pages use.
        bridgeWebView.addHandlerLocal("skipAddProduct", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (Plat.accountService.isLogon()) {
                    UIService.getInstance().postPage("DeviceAdd");
                    if (!(mActivity instanceof MainActivity)) {
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
        // Reads tel and hands it to PhoneUtils.dial, which opens the dialer with the number filled
        // in rather than placing a call. A missing tel yields an empty number.
        bridgeWebView.addHandlerLocal("callPhone", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String phoneNumber = jsonObject.optString("tel");
                    PhoneUtils.dial(phoneNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Uses the payload's url field as the mini program path and hands it to WXUtil together
        // with the fixed app and mini program ids. A non-JSON payload returns without feedback.
        bridgeWebView.addHandlerLocal("jumpToWxProduct", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    return;
                }
                String servicePath = jsonObject.optString("url");
                String appId = "YOUR_WECHAT_APP_ID";
                String miniProgramId = "YOUR_MINI_PROGRAM_ID";
                WXUtil.toFlutterToMiniAppWashPath(mainactivity, appId, miniProgramId, servicePath);
            }
        });

        // Maps the payload straight onto Reponses.multiRecipeList and shows MultiRecipShareDialog
        // on mActivity. A null mapping result shows nothing.
        bridgeWebView.addHandlerLocal("shareToNative", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Reponses.multiRecipeList multiRecipeList = GsonUtils.fromJson(data, Reponses.multiRecipeList.class);
                if (multiRecipeList == null) {
                    return;
                }
                new MultiRecipShareDialog(mActivity, multiRecipeList).show();
            }
        });
        // Picks a target by priority: linkUrl, then cameraUrl, then url, then resource. linkUrl
        // and cameraUrl open ActivityWebViewActivity with source CHAT and H5Key common_act. url
        // goes to MineAboutPage.jmptoFirmwareUpgrade. resource opens the web page only when
        // linkAction is 7. For example, {"url":"a","linkUrl":"b"} opens b, while
        // {"resource":"r","linkAction":3} does nothing.
        bridgeWebView.addHandlerLocal("jumpUrl", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    String cameraUrl = jsonObject.optString("cameraUrl");
                    String linkUrl = jsonObject.optString("linkUrl");
                    if (!linkUrl.isEmpty()) {
                        Intent intent = new Intent(mActivity, ActivityWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "CHAT");
                        bundle.putString("url", linkUrl);
                        bundle.putString("H5Key", "common_act");
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    } else if (!cameraUrl.isEmpty()) {
                        Intent intent = new Intent(mActivity, ActivityWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "CHAT");
                        bundle.putString("url", cameraUrl);
                        bundle.putString("H5Key", "common_act");
                        intent.putExtra("bundle", bundle);
                        mActivity.startActivity(intent);
                    } else {
                        String resource = jsonObject.optString("resource");
                        // url and resource are consulted only when both linkUrl and cameraUrl are
                        // empty. url wins when both are set.
                        if (!url.isEmpty()) {
                            MineAboutPage.jmptoFirmwareUpgrade(mActivity, url);
                        } else if (!resource.isEmpty()) {
                            // optInt returns 0 for a missing linkAction, so a resource without it
                            // is ignored.
                            int linkAction = jsonObject.optInt("linkAction");
                            if (linkAction == 7) {
                                Intent intent = new Intent(mActivity, ActivityWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", resource);
                                bundle.putString("source", "CHAT");
                                bundle.putString("H5Key", "common_act");
                                intent.putExtra("bundle", bundle);
                                mActivity.startActivity(intent);
                            }

                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Ignores the payload and opens BigFoodOpinionActivity from the current top Activity
        // through ActivityUtils.
        bridgeWebView.addHandlerLocal("feedback", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ActivityUtils.startActivity(BigFoodOpinionActivity.class);
            }
        });
        // Opens the Flutter FeedbackPage route with the stored sp_token, which is null if none is
        // stored, and isLightMode true. It then logs click_my_feedback with the common params.
        // There is no login check here, unlike goServiceHall.
        bridgeWebView.addHandlerLocal("toAppSuggestionPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                String token = PreferenceUtils.getString("sp_token", null);
                java.util.Map<String, Object> arguments = new HashMap<>();
                arguments.put("token", token);
                arguments.put("isLightMode", true);
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("FeedbackPage")
                        .arguments(arguments)
                        .build();
                FlutterBoost.instance().open(options);
                MobclickAgent.onEventObject(mActivity, "click_my_feedback", new HashMapBuilder()
                        .buildCommonParams());
            }
        });
        // For logged-in users only, opens the ServiceHallPage Flutter route with no arguments;
        // otherwise starts login.
        bridgeWebView.addHandlerLocal("goServiceHall", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (!Plat.accountService.isLogon()) {
                    CmccLoginHelper.getInstance().toLogin();
                    return;
                }
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("ServiceHallPage")
                        .build();
                FlutterBoost.instance().open(options);
            }
        });
        // Ignores the payload and opens BigFoodReportActivity through ActivityUtils.
        bridgeWebView.addHandlerLocal("report", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ActivityUtils.startActivity(BigFoodReportActivity.class);
            }
        });
        // All routing decisions live in H5RecipeJumpHelper. Only the JSON parse happens here, and
        // a parse error is just printed.
        bridgeWebView.addHandlerLocal("jumpRecipe", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    H5RecipeJumpHelper.jumpFromBridge(mActivity, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Prefers ossFileUrl and falls back to ossUrl; when both are missing, the url extra is an
        // empty string. The preview is started from the handler Context rather than mActivity.
        bridgeWebView.addHandlerLocal("jumpPdfFiles", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String ossFileUrl = jsonObject.optString("ossFileUrl");
                    String ossUrl = jsonObject.optString("ossUrl");
                    String fileName = jsonObject.optString("fileName");
                    Intent intent = new Intent(mainactivity, PdfPreviewActivity.class);
                    if (!ossFileUrl.isEmpty()) {
                        intent.putExtra("url", ossFileUrl);
                    } else {
                        intent.putExtra("url", ossUrl);
                    }
                    intent.putExtra("name", fileName);

                    mainactivity.startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a partial Recipe from an H5 share payload. imgUrl fills both image and imgCover11,
     * and cookBookCardId is parsed into id as a long. Returns null for an empty string or any
     * exception, including a non-numeric card id. Without a card id, id keeps Recipe's default
     * value.
     */
    private static Recipe parseShareRecipeFromH5(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            Recipe recipe = new Recipe();
            recipe.name = jo.optString("name");
            recipe.introduction = jo.optString("introduction");
            recipe.image = jo.optString("imgUrl");
            recipe.imgCover11 = recipe.image;
            String cardId = jo.optString("cookBookCardId");
            if (!TextUtils.isEmpty(cardId)) {
                recipe.id = Long.parseLong(cardId);
            }
            recipe.cookbookType = jo.optString("type");
            recipe.pageUrl = jo.optString("pageUrl");
            return recipe;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Registers the sharing handlers: the recipe card, two names that share H5 content, Moments
     * sharing, and a retired tag-page entry.
     */
    private static void registerWechatShareBridge(BridgeWebView bridgeWebView, Activity mActivity) {
        /** H5分享菜谱 */
        bridgeWebView.addHandlerLocal("shareRecipe", new BridgeHandler() {
            // A recipe with no name is treated like a failed parse and shows the retry toast. The
            // dialog's fc listener posts a FloatHelperEvent with the recipe's id and image URL. It
            // then finishes whatever Activity is on top at that moment, which need not be
            // mActivity.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "shareRecipe:  " + data);
                Recipe recipe = parseShareRecipeFromH5(data);
                if (recipe == null || TextUtils.isEmpty(recipe.name)) {
                    ToastUtils.show("菜谱数据获取失败，请重试");
                    return;
                }
                CookbookShareDialog.show(mainactivity, recipe).addOnFcListener(() -> {
                    EventUtils.postEvent(new FloatHelperEvent(recipe.id, new Bundle(), RecipeUtils.getRecipeImgUrl(recipe), 4, 0));
                    ActivityUtils.getTopActivity().finish();
                });
            }
        });
        /** 好友 */
        bridgeWebView.addHandlerLocal("shareWechat", new BridgeHandler() {
            // Parses the payload into ShareH5ContentParams. When it asks for the native dialog,
            // validation runs first and H5ActivityShareDialog is shown; otherwise ShareHelper
            // shares directly. Any non-null string returned by validation or sharing is shown as a
            // toast.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "shareWechat:  " + data);
                ShareH5ContentParams p = ShareH5ContentParams.fromJson(data);
                if (p == null) {
                    ToastUtils.show("分享参数不完整");
                    return;
                }
                // Validation is done only for the native dialog path. The direct path relies on
                // shareH5Content returning an error string instead.
                if (p.isNativeShareDialog()) {
                    String err = p.validateNativeShare();
                    if (err != null) {
                        ToastUtils.show(err);
                        return;
                    }
                    H5ActivityShareDialog.show(mActivity, p);
                    return;
                }
                String err = ShareHelper.shareH5Content(mActivity, p);
                if (err != null) {
                    ToastUtils.show(err);
                }
            }
        });

        /** H5内容分享：nativeShareDialog 为 true 时弹出原生分享底栏 */
        bridgeWebView.addHandlerLocal("shareH5Content", new com.smallbuer.jsbridge.core.BridgeHandler() {
            // Runs exactly the same steps as shareWechat, so both handler names lead to the same
            // behaviour.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "shareH5Content:  " + data);
                ShareH5ContentParams p = ShareH5ContentParams.fromJson(data);
                if (p == null) {
                    ToastUtils.show("分享参数不完整");
                    return;
                }
                if (p.isNativeShareDialog()) {
                    String err = p.validateNativeShare();
                    if (err != null) {
                        ToastUtils.show(err);
                        return;
                    }
                    H5ActivityShareDialog.show(mActivity, p);
                    return;
                }
                String err = ShareHelper.shareH5Content(mActivity, p);
                if (err != null) {
                    ToastUtils.show(err);
                }
            }
        });
        /** 朋友圈 */
        bridgeWebView.addHandlerLocal("shareWechatMoments", new BridgeHandler() {
            // With a non-empty imageUrl, the image itself goes to WechatMoments. Otherwise a web
            // card is built from title, content and url, with the launcher icon bitmap as its
            // thumbnail. A null map shares nothing.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.i("addHandlerLocal", "shareWechatMoments:  " + data);
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map != null && map.containsKey("imageUrl") && !TextUtils.isEmpty(map.get("imageUrl"))) {
                    ShareHelper.shareImageFromWeb(mActivity, WechatMoments.NAME, map.get("imageUrl"));
                } else if (map != null) {
                    ShareHelper.shareWebFromUrlLocalBitmap(mActivity, WechatMoments.NAME, map.get("title")
                            , map.get("content"), map.get("url"), ImageUtils.getBitmap(com.valmebex.roki.R.mipmap.ic_launcher_shishen));
                }
            }
        });
        // Kept only so the name still resolves; it answers every call with the retired-feature
        // toast.
        bridgeWebView.addHandlerLocal("skipToTagPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }
        });
    }

    /**
     * Registers handlers for collected-recipe refresh, tab bar visibility, H5 analytics points,
     * system volumes, and screen wake plus the call service.
     */
    private static void registerUiAndAnalyticsBridge(BridgeWebView bridgeWebView, Activity mActivity, H5OfflineReporter.Scene offlineScene) {
        // Ignores the payload and posts HomeRecipeViewEvent(1).
        bridgeWebView.addHandlerLocal("updateRecipeCollected", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                EventUtils.postEvent(new HomeRecipeViewEvent(1));
            }
        });
        bridgeWebView.addHandlerLocal("showTabBar", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.d("showTabBar", "showTabBar:  " + data);
                /*
                 * payload 为字符串 {@code "false"} 表示隐藏底栏，其余视为显示。
                 */
                boolean visible = !"false".equals(data);
                // The scene captured at registration travels with the visibility flag inside
                // ShowTabBarPayload, posted under event code 14.
                EventUtils.postEvent(new BaseEventBean(14, new ShowTabBarPayload(visible, offlineScene)));
            }
        });
        // Forwards an H5 analytics point to MobclickAgent. eventId is required and params is
        // optional. Every param whose value is not JSON null is added before buildCommonParams
        // produces the final map. For example, {"eventId":"e","params":{"a":1,"b":null}} sends e
        // with a=1 and no b.
        bridgeWebView.addHandlerLocal("sendDataPointByH5", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String eventId = jsonObject.optString("eventId");//埋点 eventId
                    if (eventId.isEmpty()) {
                        return;
                    }
                    JSONObject paramsJson = jsonObject.optJSONObject("params");
                    if (paramsJson == null) {
                        paramsJson = new JSONObject();
                    }
                    HashMapBuilder params = new HashMapBuilder();
                    Iterator<String> keys = paramsJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each key has its own try, so one unreadable value cannot drop the
                        // remaining params.
                        try {
                            Object val = paramsJson.get(key);
                            if (val != null && !val.equals(JSONObject.NULL)) {
                                params.add(key, val);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    MobclickAgent.onEventObject(mActivity, eventId, params.buildCommonParams());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Replies with the JSON that H5SystemVolumesHelper builds for the handler Context.
        bridgeWebView.addHandlerLocal("getSystemVolumes", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                function.onCallBack(H5SystemVolumesHelper.toJson(mainactivity));
            }
        });

        // keepOn "true" keeps the screen on and starts AudioCallService in the foreground. Any
        // other value, or a missing key, posts event 118 with false, clears the flag and stops
        // that service. A null map changes nothing.
        bridgeWebView.addHandlerLocal("setKeepScreenOn", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map == null) {
                    return;
                }
                // Objects.equals lets a missing keepOn fall through to the off branch instead of
                // throwing.
                if (Objects.equals(map.get("keepOn"), "true")) {

                    if (mActivity != null) {
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Intent serviceIntent = new Intent(mActivity, AudioCallService.class);
                        mActivity.startForegroundService(serviceIntent);
                    }
                } else {
                    // The event is posted even when mActivity is null; only the window flag and
                    // the service stop depend on it.
                    EventUtils.postEvent(new BaseEventBean(118, false));
                    if (mActivity != null) {
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        Intent serviceIntent = new Intent(mActivity, AudioCallService.class);
                        mActivity.stopService(serviceIntent);
                    }
                }
            }
        });
    }

    /**
     * Shared by navigateToRecordPage and foodDiaryPage. After a login check, it posts event 21 and
     * brings MainActivity forward with WebviewParam toAppTabRecordPage, then calls returnHome. The
     * event payload is the parsed JSON object when the data is a non-empty object, otherwise
     * Boolean true. For example, "{}" and "abc" both post true.
     */
    private static void navigateToRecordTab(String data, Activity mActivity) {
        boolean isLogon = Plat.accountService.isLogon();
        if (!isLogon) {
            CmccLoginHelper.getInstance().toLogin();
            return;
        }
        Object payload = true;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.length() > 0) {
                    payload = jsonObject;
                }
            } catch (Exception ignored) {
            }
        }
        // The event goes out before MainActivity is started, so any listener already registered
        // sees it ahead of the tab switch.
        EventUtils.postEvent(new BaseEventBean(21, payload));
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("WebviewParam", "toAppTabRecordPage");
        mActivity.startActivity(intent);
        UIService.getInstance().returnHome();

    }

    /**
     * Registers the record-page jumps, widget refresh, the retired chef circle entry and the timer
     * alarm handler.
     */
    private static void registerAiFeatureBridge(BridgeWebView bridgeWebView, Activity mActivity) {
        bridgeWebView.addHandlerLocal("navigateToRecordPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {

                navigateToRecordTab(data, mActivity);
            }
        });
        bridgeWebView.addHandlerLocal("foodDiaryPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {

                navigateToRecordTab(data, mActivity);
            }
        });
        /**
         * H5 触发桌面卡片立即刷新，刷新后回调 "true"
         */
        bridgeWebView.addHandlerLocal("refreshDeliciousWidget", new BridgeHandler() {
            // The "true" reply is sent as soon as refreshNow returns, and only when a callback was
            // supplied.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                WidgetDataManager.refreshNow(mainactivity);
                if (function != null) {
                    function.onCallBack("true");
                }
            }
        });
        // Answers every call with the retired-feature toast and never replies.
        bridgeWebView.addHandlerLocal("ChefCircle", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }

        });

        // The type field selects the timer phase. set_timer only checks that notifications are
        // enabled and, if not, offers the settings screen. cancel_timer stops the shared
        // AudioPlayerManager. timer_expired plays the alarm sound and shows a top notice with the
        // title over the current top Activity. Unknown types do nothing, and parse errors are
        // swallowed without a reply.
        bridgeWebView.addHandlerLocal("addAlarm", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                try {
                    JSONObject json = new JSONObject(data);
                    String title = json.optString("title");
                    String timestamp = json.optString("timestamp");
                    String type = json.optString("type");
                    long duration = json.optLong("duration", 0);

//如果是开启通知，先检查通知权限，没权限就提示用户去开
                    if (Objects.equals(type, "set_timer")) {
                        // When notifications are already enabled, set_timer does nothing more
                        // here.
                        if (!NotificationUtils.INSTANCE.isNotificationEnabled(context)) {
                            DialogType_UserUtils dialog = new DialogType_UserUtils(mActivity);
                            dialog.bottomMessageDialog(new BottomMessageDialogBean(null, "需开启通知权限,用于定时提醒功能", null, "去开启"), new DialogUtils.OnSelectListener() {

                                @Override
                                public void onComplete() {
                                    NotificationUtils.INSTANCE.openNotificationSettings(context);
                                }

                                @Override
                                public void onCancal() {

                                }
                            });
                        }
                    } else if (Objects.equals(type, "cancel_timer")) {//如果是关闭通知，就停止音频播放
                        AudioPlayerManager.Companion.getInstance().stop();
                    } else if (Objects.equals(type, "timer_expired")) {//如果是定时到了，就播放默认音频并弹窗
                        // The notice is shown over ActivityUtils' top Activity rather than
                        // mActivity, so it appears over whatever page is in front.
                        AudioPlayerManager.Companion.getInstance().play(context, com.valmebex.roki.R.raw.alarm_music);
                        ShowTopNoticeDialogKt.showTopNoticeDialog(ActivityUtils.getTopActivity(), title);
                    }
                } catch (JSONException e) {
                }
            }
        });

    }

    /**
     * Registers the widget, customer service, community, tab-jump, device, health, scan, download
     * and capability-query handlers used by activity web pages.
     */
    private static void registerActivityWebBridge(BridgeWebView bridgeWebView, Activity mActivity) {

        /** 查询某卡片是否已添加 */
        bridgeWebView.addHandlerLocal("isHomeScreenWidgetAdded", new BridgeHandler() {
            // Replies with the added-status JSON that WidgetPinHelper builds from the payload, and
            // only when a callback was supplied.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (function != null) {
                    function.onCallBack(WidgetPinHelper.buildAddedStatusJson(mActivity, data));
                }
            }
        });

        /** 请求添加桌面小组件 */
        bridgeWebView.addHandlerLocal("widgetAdd", new BridgeHandler() {
            // Uses the handler Context when mActivity is null. An unresolved Activity or an
            // unrecognised widget type answers {"success":false} at once. Otherwise the pin
            // request, tagged with source banner_mine, answers with its own result later.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Activity act = mActivity;
                if (act == null && mainactivity instanceof Activity) {
                    act = (Activity) mainactivity;
                }
                HomeWidgetType type = WidgetPinHelper.parseTypeFromH5(data);
                if (act == null || type == null) {
                    callbackWidgetAdd(function, false);
                    return;
                }
                WidgetPinHelper.requestPinWidget(act, type, "banner_mine", success -> callbackWidgetAdd(function, success));
            }
        });

        /** 打开在线客服留言页 */
        bridgeWebView.addHandlerLocal("skipLeaveMessagePage", new BridgeHandler() {
            // Opens a fixed chat URL in ActivityWebViewActivity. Unlike jumpUrl, the bundle
            // carries no source or H5Key.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                String imChatUrl = "https://chat.example/dzfront/web/home?token=YOUR_CHAT_TOKEN&showChat=true&layout=true&mode=mobile";
                Intent intent = new Intent(mainactivity, ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", imChatUrl);
                intent.putExtra("bundle", bundle);
                mainactivity.startActivity(intent);
            }
        });
        // ACTION_DIAL only fills in the dialer with the fixed number, so no call permission is
        // needed.
        bridgeWebView.addHandlerLocal("skipSalesServicePage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Uri phone = Uri.parse(String.format("tel:%s", "5550100"));
                mainactivity.startActivity(new Intent(Intent.ACTION_DIAL, phone));
            }
        });
        // Answers every call with the retired-feature toast.
        bridgeWebView.addHandlerLocal("skipToUserPage", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }
        });
        // Forwards the whole payload map as event 8, but only when postId is non-empty.
        bridgeWebView.addHandlerLocal("userLikeStatus", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map != null && !TextUtils.isEmpty(map.get("postId"))) {
                    EventUtils.postEvent(new BaseEventBean(8, map));
                }
            }
        });
        // Same shape as userLikeStatus, posted as event 9.
        bridgeWebView.addHandlerLocal("postCommentLen", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map != null && !TextUtils.isEmpty(map.get("postId"))) {
                    EventUtils.postEvent(new BaseEventBean(9, map));
                }
            }
        });
        // Only finishes the host Activity; the payload is ignored.
        bridgeWebView.addHandlerLocal("isReport", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                mActivity.finish();
            }
        });
//        底部TAB ‘首页’
        bridgeWebView.addHandlerLocal("toAppDevicePage", new BridgeHandler() {
            // Tab jumps start MainActivity with WebviewParam naming the tab, then call returnHome.
            // The recipes, record and my tabs below follow the same pattern with their own names.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("WebviewParam", "toAppDevicePage");
                mActivity.startActivity(intent);
                UIService.getInstance().returnHome();
            }
        });

//        底部TAB ‘菜谱’
        bridgeWebView.addHandlerLocal("toAppTabRecipesPage", new BridgeHandler() {
            // Same pattern as toAppDevicePage, naming the recipes tab.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("WebviewParam", "toAppTabRecipesPage");
                mActivity.startActivity(intent);
                UIService.getInstance().returnHome();
            }
        });
//        底部TAB ‘饮食记录’
        bridgeWebView.addHandlerLocal("toAppTabRecordPage", new BridgeHandler() {
            // Same as toAppDevicePage with the record tab name, but with no login check and no
            // event, unlike navigateToRecordPage.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("WebviewParam", "toAppTabRecordPage");
                mActivity.startActivity(intent);
                UIService.getInstance().returnHome();
            }
        });
//        底部TAB ‘社区圈子’
        bridgeWebView.addHandlerLocal("toAppTabCirclePage", new BridgeHandler() {
            // Answers every call with the retired-feature toast.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }
        });
//        底部TAB ‘我的’
        bridgeWebView.addHandlerLocal("toAppMyPage", new BridgeHandler() {
            // Same pattern as toAppDevicePage, naming the my tab.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.putExtra("WebviewParam", "toAppMyPage");
                mActivity.startActivity(intent);
                UIService.getInstance().returnHome();
            }
        });
//        底部TAB ‘Roki小厨’
//        AI问答界面，无参数
        bridgeWebView.addHandlerLocal("toAppRokiSirPage", new BridgeHandler() {
            // When logged in, posts event 16 with an empty Gson JsonObject, then returns home.
            // navigateToChefPage posts the same code with an org.json payload.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                if (Plat.accountService.isLogon()) {
                    EventUtils.postEvent(new BaseEventBean(16, new com.google.gson.JsonObject()));
                    UIService.getInstance().returnHome();
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
//        话题广场
        bridgeWebView.addHandlerLocal("toAppTopicSquarePage", new BridgeHandler() {
            // Answers every call with the retired-feature toast.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }
        });
//        活动中心
        bridgeWebView.addHandlerLocal("toAppActivityCenterPage", new BridgeHandler() {
            // Opens PlayCenterActivity from the top Activity; there is no login check.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                ActivityUtils.startActivity(PlayCenterActivity.class);
            }
        });
//        个人动态中心
        bridgeWebView.addHandlerLocal("toAppPersonalPostCenterPage", new BridgeHandler() {
            // Answers every call with the retired-feature toast.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                ToastUtils.show("功能已下线");
            }
        });
//        用户调研
        bridgeWebView.addHandlerLocal("toAppUserResearchPage", new BridgeHandler() {
            // Appends the user-research route to the server's H5 base URL at call time, so a
            // server switch is picked up. The trailing ? leaves an empty query.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                String url = Plat.serverOpt.getH5Url() + "/new-h5/index.html#/user-research/home?";
                Intent intent = new Intent(mActivity, ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtra("bundle", bundle);
                mActivity.startActivity(intent);
            }
        });
        /**
         * 原生跳转至厨房内页面
         */
        bridgeWebView.addHandlerLocal("navigateToChefPage", new BridgeHandler() {
            // Accepts two payload shapes. If the raw text contains "data":{ the whole object is
            // posted as event 16. Otherwise a flat map's page value is wrapped as
            // {"activityPage":page} and posted the same way. Either way, the stack is then unwound
            // to MainActivity.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                LogUtils.d("chef", data);
                if (data != null && data.contains("\"data\":{")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        EventUtils.postEvent(new BaseEventBean(16, jsonObject));
                        // Unwinding happens only after the event was posted, so a failed parse
                        // leaves the current page in place.
                        ActivityUtils.finishToActivity(MainActivity.class, false);

                    } catch (Exception ignored) {
                    }
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    HashMap<String, String> map = gson.fromJson(data, type);
                    // A flat payload without page does nothing.
                    if (map != null && !TextUtils.isEmpty(map.get("page"))) {
                        try {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("activityPage", map.get("page"));
                            EventUtils.postEvent(new BaseEventBean(16, jsonObject1));
                            ActivityUtils.finishToActivity(MainActivity.class, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        /** 轻触动效 */
        bridgeWebView.addHandlerLocal("simpleVibrate", new BridgeHandler() {
            // Plays the like vibration on the handler Context and never replies.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                ViewShakeAnim.INSTANCE.playLikeVibration(context);
            }
        });
        /** 添加设备H5跳转Native */
        bridgeWebView.addHandlerLocal("toAppAddDevicePage", new BridgeHandler() {
            // Same steps as jumpToAddDevice.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (Plat.accountService.isLogon()) {
                    UIService.getInstance().postPage("DeviceAdd");
                    if (!(mActivity instanceof MainActivity)) {
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
        // After login, fetches the health profile. It opens FamilyHealthEntryActivity when the
        // response has no data, or FamilyHealthActivity when it does. A failed fetch opens nothing
        // and shows nothing.
        bridgeWebView.addHandlerLocal("toAppDeviceHealthRecordsPage", new BridgeHandler() { //  健康档案
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                boolean isLogon = Plat.accountService.isLogon();
                if (!isLogon) {
                    CmccLoginHelper.getInstance().toLogin();
                    return;
                }
                CloudHelper.fetchProfile(new Callback<com.elsaria.plat.io.cloud.Reponses.FamilyHealthRecordBean>() {
                    @Override
                    public void onSuccess(com.elsaria.plat.io.cloud.Reponses.FamilyHealthRecordBean t) {
                        Intent intent = new Intent();
                        if (null == t.data) {
                            intent.setClass(mActivity, FamilyHealthEntryActivity.class);
                        } else {
                            intent.setClass(mActivity, FamilyHealthActivity.class);
                        }
                        ActivityUtils.startActivity(intent);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }
        });
        // The isFirstIntoBatchCooking preference, defaulting to true, chooses between the guide
        // screen and the recipe selection screen; this handler only reads it. Both screens get
        // packageId 0 and isHomePageEnter true.
        bridgeWebView.addHandlerLocal("toAppRecipePlanPage", new BridgeHandler() { // 菜谱企划
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                boolean isLogon = Plat.accountService.isLogon();
                if (isLogon) {
                    boolean isFirstIntoBatchCooking = SPUtils.getInstance().getBoolean("isFirstIntoBatchCooking", true);
                    Intent intent = new Intent();
                    if (isFirstIntoBatchCooking) {
                        intent = new Intent(mActivity, CookingNavigationActivity.class);
                    } else {
                        intent = new Intent(mActivity, SelectRecipeActivity.class);
                    }
                    intent.putExtra("packageId", 0);
                    //统计首页进入批量烹饪
                    intent.putExtra("isHomePageEnter",true);
                    mActivity.startActivity(intent);
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });

        // Posts MineEditInfoPage, then unwinds to MainActivity when hosted elsewhere, as the
        // add-device jumps do.
        bridgeWebView.addHandlerLocal("toAppPersonalCenterPage", new BridgeHandler() { // 个人主页
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (Plat.accountService.isLogon()) {
                    UIService.getInstance().postPage("MineEditInfoPage");
                    if (!(mActivity instanceof MainActivity)) {
                        ActivityUtils.finishToActivity(MainActivity.class, false);
                    }
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            }
        });
// 去添加成员
        bridgeWebView.addHandlerLocal("goAddMemberPage", new BridgeHandler() {
            // Family id and name come from the payload when present and non-empty. Each falls back
            // independently to FamilyHelp's current family, and an empty payload is treated as {}.
            // For example, {"familyId":"7"} uses id 7 with the current family's name.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                if (!Plat.accountService.isLogon()) {
                    CmccLoginHelper.getInstance().toLogin();
                    return;
                }

                try {
                    String json = TextUtils.isEmpty(data) ? "{}" : data;
                    org.json.JSONObject obj = new org.json.JSONObject(json);
                    String paramFamilyId = obj.optString("familyId", "");
                    String paramFamilyName = obj.optString("familyName", "");
                    String familyId = TextUtils.isEmpty(paramFamilyId) ? FamilyHelp.getFamilyId() : paramFamilyId;
                    String familyName = TextUtils.isEmpty(paramFamilyName) ? FamilyHelp.getFamilyName() : paramFamilyName;
                    FamilyAddPersonActivity.Companion.start(mActivity, familyId, familyName);
                } catch (Exception e) {
                    LogUtils.e("goAddMemberPage", e.getMessage());
                }

            }
        });

//扫描
        bridgeWebView.addHandlerLocal("toAppScanPage", new BridgeHandler() {
            // Login comes first. With camera permission granted, the scanner opens at once.
            // Otherwise an explanatory dialog leads to the runtime request, and a denial shows a
            // toast and opens the app's settings page.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                //扫码

                if (!Plat.accountService.isLogon()) {
                    CmccLoginHelper.getInstance().toLogin();
                    return;
                }

                int permissionCamera = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                if (permissionCamera == PackageManager.PERMISSION_GRANTED) {
                    startScanQrPage(mActivity);
                } else {
                    DialogType_UserUtils dialog = new DialogType_UserUtils(mActivity);
                    dialog.bottomMessageDialog(new BottomMessageDialogBean(null, "需开启相机权限，用于条码、二维码或图片扫描，以及照片或视频拍摄上传", null, "去开启"), new DialogUtils.OnSelectListener() {

                        @Override
                        public void onComplete() {
                            // The system request is made only after the user confirms the dialog;
                            // cancelling it does nothing.
                            PermissionUtils.permission(Manifest.permission.CAMERA)
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> permissionsGranted) {
                                            startScanQrPage(mActivity);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                            ToastUtils.show("需要您的相机权限");
                                            AppUtils.launchAppDetailsSettings();
                                        }
                                    }).request();
                        }

                        @Override
                        public void onCancal() {

                        }
                    });
                }


            }
        });
        // 应用商店   跳转浏览器 或者应用商店
        bridgeWebView.addHandlerLocal("skipAndroidApplicationMarket", new BridgeHandler() {
            // Hands off to AppMarketUtils, which opens an app market or a browser from mActivity.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                AppMarketUtils.openAppMarketOrBrowser(mActivity);
            }
        });

        //公共跳转
        bridgeWebView.addHandlerLocal("navigateToPath", new BridgeHandler() {
            // Routes by substring of bean.path, checked in order. editReport opens a Flutter page.
            // retest and openVisitorPage finish this Activity and post event 19 with that keyword.
            // cook-list opens AIRecRecipeListActivity with params.taskId. Other paths do nothing,
            // and every exception is printed and swallowed.
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                try {
                    Gson gson = new Gson();
                    NavigateToPathBean bean = gson.fromJson(data, NavigateToPathBean.class);
                    if (bean != null && bean.path.contains("editReport")) {
                        // 有 params.id 跳编辑页，否则跳添加页
                        java.util.Map<String, Object> arguments = new HashMap<>();
                        String pageName;
                        // HealthInfoEditPage is chosen only when params.id is non-empty, and it
                        // receives that id. Otherwise AddMemberPage opens with an empty argument
                        // map.
                        if (bean.params != null && !TextUtils.isEmpty(bean.params.id)) {
                            pageName = "HealthInfoEditPage";
                            arguments.put("id", bean.params.id);
                        } else {
                            pageName = "AddMemberPage";
                        }
                        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                                .pageName(pageName)
                                .arguments(arguments)
                                .build();
                        FlutterBoost.instance().open(options);

                    } else if (bean != null && bean.path.contains("retest")) {
                        // finish runs before the event is posted, and the matched keyword is the
                        // event's payload.
                        mActivity.finish();
                        EventUtils.postEvent(new BaseEventBean(19,"retest"));
                    } else if (bean != null && bean.path.contains("openVisitorPage")) {
                        mActivity.finish();
                        EventUtils.postEvent(new BaseEventBean(19,"openVisitorPage"));
                    } else if (bean != null && bean.path.contains("cook-list")) {
                        //生成清单 AI食谱菜单列表
                        Intent intent = new Intent(mActivity, AIRecRecipeListActivity.class);
                        intent.putExtra("taskId", bean.params.taskId);
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The payload's appId is used as the mini program userName and path as its page, while the
        // fixed app id creates the IWXAPI. When sendReq returns false, a bottom dialog asks the
        // user to install WeChat; both of its buttons only dismiss it.
        bridgeWebView.addHandlerLocal("toMiniProgramByNativeApp", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> map = gson.fromJson(data, type);

                if (map != null && map.containsKey("appId") && map.containsKey("path")) {
                    String appId = "YOUR_WECHAT_APP_ID";
                    // Gson maps untyped JSON values to Object, so toString is used. A numeric
                    // value would arrive as text like "1.0".
                    String userName = map.get("appId").toString();
                    String path = map.get("path").toString();

                    IWXAPI api = WXAPIFactory.createWXAPI(mainactivity, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;
                    req.path = path;
                    req.miniprogramType = 0;
                    boolean sendReq = api.sendReq(req);
                    if (!sendReq) {
                        new MessageDialog.Builder(mainactivity)
                                .setTitle("提示")
                                .setMessage("此功能需跳转微信小程序，请先安装微信")
                                .setConfirm("确定")
                                .setCancel("取消")
                                .setGravity(Gravity.BOTTOM)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

                    }

                }
            }
        });
        // A non-empty imgUrl is passed to H5ImageSaveUtils.downloadImage; no reply is sent.
        bridgeWebView.addHandlerLocal("useNativeDownloadImg", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map != null && !TextUtils.isEmpty(map.get("imgUrl"))) {
                    H5ImageSaveUtils.downloadImage(mActivity, map.get("imgUrl"));
                }
            }
        });
        // Checks write storage permission first. If it is missing, a dialog leads to the request,
        // and only a grant starts the download. The callback is answered only inside
        // downloadVideo.
        bridgeWebView.addHandlerLocal("useNativeDownloadVideo", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map != null && !TextUtils.isEmpty(map.get("videoUrl"))) {
                    String videoUrl = map.get("videoUrl");
                    if (!StoragePermissionHelper.isGranted(mActivity, StoragePermissionHelper.getStorageForWritePermissions())) {
                        DialogType_UserUtils dialog = new DialogType_UserUtils(mActivity);
                        dialog.bottomMessageDialog(new BottomMessageDialogBean(null, "需开启相册权限，用于图片、视频的上传或存储", null, "去开启"), new DialogUtils.OnSelectListener() {

                            @Override
                            public void onComplete() {
                                PermissionUtils.permission(StoragePermissionHelper.getStorageForWritePermissions())
                                        .callback(new PermissionUtils.FullCallback() {
                                            @Override
                                            public void onGranted(List<String> permissionsGranted) {
                                                downloadVideo(mActivity, videoUrl, callBackFunction);

                                            }

                                            @Override
                                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                                ToastUtils.show("需要您的文件存储权限");
                                                AppUtils.launchAppDetailsSettings();
                                            }
                                        }).request();
                            }

                            @Override
                            public void onCancal() {

                            }
                        });

                    } else {
                        downloadVideo(mActivity, videoUrl, callBackFunction);
                    }


                }
            }
        });
        // 报告 保存 pdf
        bridgeWebView.addHandlerLocal("useNativeDownloadPdf", new BridgeHandler() {
            // save_pdf_in_chat is logged before parsing, so the event counts every attempt,
            // including failed ones. The download result arrives as {"success":true|false}. An
            // exception while starting shows a toast and answers false.
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                MobclickAgent.onEventObject(mActivity, "save_pdf_in_chat", new HashMapBuilder().buildCommonParams());
                try {
                    JSONObject json = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
                    String pdfUrl = json.optString("pdfUrl");
                    String fileName = json.optString("fileName");
                    H5PdfDownloadUtils.download(mActivity, pdfUrl, fileName,
                            success -> callbackPdfDownload(callBackFunction, success));
                } catch (Exception e) {
                    ToastUtils.show("下载失败，请稍后重试");
                    callbackPdfDownload(callBackFunction, false);
                }
            }
        });

        // Accepts only a numeric isFollow. Gson delivers numbers as Double, so 0 or 0.0 gives
        // follow true and any other number false. The map is posted as event 13 with follow and an
        // empty aioUserId added.
        bridgeWebView.addHandlerLocal("isFollow", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, Object>>() {
                }.getType();
                HashMap<String, Object> map = gson.fromJson(data, type);
                if (map != null && map.containsKey("isFollow")) {
                    Object isFollow = map.get("isFollow");
                    if (!(isFollow instanceof Number)) {
                        return;
                    }
                    Number number = (Number) isFollow;
                    //0关注了  1未关注
                    map.put("follow", number.intValue() == 0);
                    map.put("aioUserId", "");
                    EventUtils.postEvent(new BaseEventBean(13, map));

                }
            }
        });
//        判断此方法在APP中是否支持调用
        bridgeWebView.addHandlerLocal("isSupportH5MethodAtApp", new BridgeHandler() {
            // Replies with {"status":bool,"funName":name} from H5BridgeMethods.isSupported. A
            // missing or empty funName, or a null map, gets no reply at all.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                RBLogger.e("isSupportH5MethodAtApp" + data);
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (null!=map) {
                    String funName = map.get("funName");
                    if (!TextUtils.isEmpty(funName)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("status", H5BridgeMethods.isSupported(funName));
                            jsonObject.put("funName", funName);

                            function.onCallBack(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Registers openMusic and voiceSpeak, which tie the page to RKNCMPlayerManager and the music
     * bottom sheet.
     */
    private static void registerMusicActivityWebBridge(BridgeWebView bridgeWebView, Activity mActivity) {
        bridgeWebView.addHandlerLocal("openMusic", new BridgeHandler() {
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                // This WebView becomes RKNCMPlayerManager's static target before any check, so
                // even a call that ends doing nothing redirects player messages here. Logged-out
                // users get nothing further.
                Log.d("htB", "hasType" + data.contains("type") + " openMusic " + data);
                RKNCMPlayerManager.webView = bridgeWebView;

                if (Plat.accountService.isLogon()) {
                    // A bound user gets the sheet, which needs an AppCompatActivity host. An
                    // unbound user goes through the bind flow instead.
                    if (Plat.accountService.getCurrentUser().ncmBound) {
                        if (mActivity instanceof AppCompatActivity) {
                            AiRecommendRKNCMTrack mAiRecommendRKNCMTrack = new Gson().fromJson(data, new TypeToken<AiRecommendRKNCMTrack>() {
                            }.getType());
                            if (mAiRecommendRKNCMTrack == null) {
                                return;
                            }
                            // The payload's recommendation theme is also installed as the track's
                            // default list before the sheet receives it.
                            mAiRecommendRKNCMTrack.setDefaultRkList(mAiRecommendRKNCMTrack.getAiRecommendTheme());
                            Fragment fragment = ((AppCompatActivity) mActivity).getSupportFragmentManager().findFragmentByTag("fr_music_view");
                            // The fr_music_view tag lookup prevents a second sheet while one is
                            // already attached.
                            if (fragment == null) {
                                MusicBottomSheetDialog musicBottomSheetFragment = MusicBottomSheetDialog.Companion.newInstance();
                                musicBottomSheetFragment.setWebView(bridgeWebView);
                                musicBottomSheetFragment.setAiRecommendRKNCMTrack(mAiRecommendRKNCMTrack);
                                musicBottomSheetFragment.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "fr_music_view");
                            }

                        }
                    } else {
                        // The progress indicator is turned off in three places: the lambda passed
                        // to bind and both listener outcomes.
                        ProgressDialogHelper.setRunning(mActivity, true);
                        NcmAuthManager.getInstance().bind(mActivity, () -> {
                            ProgressDialogHelper.setRunning(mActivity, false);
                        }, new NcmAuthListener() {
                            @Override
                            public void onSuccess(NcmBindInfo info) {
                                NcmLog.i("绑定网易云成功: nickName=" + (info == null ? "null" : info.nickName));
                                ProgressDialogHelper.setRunning(mActivity, false);
                                ToastUtils.show("授权成功");
                                // H5 is told "true" before ncmBound is set locally; after that, a
                                // later openMusic goes straight to the sheet. Messages go to the
                                // static webView, which may by then belong to another page.
                                RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, RKNCMPlayerManager.isPlay(), "true");
                                Plat.accountService.getCurrentUser().ncmBound = true;
                            }

                            @Override
                            public void onFailure(String msg) {
                                NcmLog.e("绑定网易云失败: " + msg);
                                RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, RKNCMPlayerManager.isPlay(), "false");
                                ProgressDialogHelper.setRunning(mActivity, false);
                                if (!StringUtil.isEmpty(msg))
                                    ToastUtils.show(msg);
                            }
                        });
                    }
                }
            }
        });

        ///H5播放语音时播放器要降低音量
        bridgeWebView.addHandlerLocal("voiceSpeak", new BridgeHandler() {
            // speak "true" ducks playback immediately. Anything else, including a missing key,
            // unducks. A null map leaves the volume unchanged.
            @Override
            public void handler(Context mainactivity, String data, CallBackFunction function) {
                //语音播报开始和结束时调用
                Log.d("htB", "voiceSpeak" + data);
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> map = gson.fromJson(data, type);
                if (map == null) {
                    return;
                }
                if ("true".equals(map.get("speak"))) {
                    Log.d("htB", "voiceSpeak duck");
                    RKNCMPlayerManager.shared().duckImmediate();
                } else {
                    Log.d("htB", "voiceSpeak unduck");
                    RKNCMPlayerManager.shared().unDuckImmediate();
                }
            }
        });
    }

    /**
     * Opens the scanner with request code 100 and its bottom bar hidden. CLEAR_TOP means that when
     * a ScanQrActivity is already in the task, the activities above it are closed instead of a new
     * one being stacked. The result is delivered to the activity passed in; nothing here answers
     * H5.
     */
    private static void startScanQrPage(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("isShowBottomBar", false);
        intent.setClass(activity, ScanQrActivity.class);
        // 将 FLAG_ACTIVITY_CLEAR_TOP 标志设置到 Intent 中
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * A null callback is allowed and ignored. The hand-written fallback keeps the reply shape the
     * same if put throws.
     */
    private static void callbackPdfDownload(CallBackFunction callBackFunction, boolean success) {
        if (callBackFunction == null) {
            return;
        }
        try {
            org.json.JSONObject response = new org.json.JSONObject();
            response.put("success", success);
            callBackFunction.onCallBack(response.toString());
        } catch (JSONException ignored) {
            callBackFunction.onCallBack("{\"success\":false}");
        }
    }

    /**
     * Same reply shape as callbackPdfDownload, used for widget pinning results.
     */
    private static void callbackWidgetAdd(CallBackFunction callBackFunction, boolean success) {
        if (callBackFunction == null) {
            return;
        }
        try {
            org.json.JSONObject response = new org.json.JSONObject();
            response.put("success", success);
            callBackFunction.onCallBack(response.toString());
        } catch (JSONException ignored) {
            callBackFunction.onCallBack("{\"success\":false}");
        }
    }

    /**
     * Creates a fresh VideoDownloader per call and starts it. Success and failure both answer H5
     * with the handler name and differ only in their toasts. onProgress and onCancel send nothing,
     * so a cancelled download never replies.
     */
    private static void downloadVideo(Context activity, String videoUrl, CallBackFunction callBackFunction) {

        new VideoDownloader(activity, new VideoDownloader.DownloadListener() {
            @Override
            public void onSuccess(File file) {
                callBackFunction.onCallBack("useNativeDownloadVideo");
                ToastUtils.show("已下载到手机");
            }

            @Override
            public void onProgress(long totalBytes, long downloadedBytes, boolean isIndeterminate) {

            }

            @Override
            public void onFailure(String error) {
                callBackFunction.onCallBack("useNativeDownloadVideo");
                ToastUtils.show("下载失败,请稍后再试");
            }

            @Override
            public void onCancel() {

            }
        }).downloadVideo(videoUrl);
    }
}

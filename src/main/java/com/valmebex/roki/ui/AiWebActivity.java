/*
 * Hosts a chat web page in a bridge-enabled WebView and links it to native screens. initData picks
 * the page source: a stored offline path if that file exists, otherwise a URL fetched from the
 * server behind a progress dialog. callback() then registers the bridge handlers through which the
 * page asks for navigation, sharing, device info, permissions and login. A login request parks its
 * reply in bridgeCallback until a login event or the next resume answers it. File picking runs
 * from onShowFileChooser through a delayed gallery picker that fills uploadMessageAboveL, and
 * isHistoryPage switches the toolbar between chat and history modes.
 */
package com.valmebex.roki.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback2;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.events.UserLoginNewEvent;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.RBLogger;
import com.elsaria.utils.api.PreferenceUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.health.PdfPreviewActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodOpinionActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.BigFoodReportActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.BigFoodUtils;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.helper3.EasyFloatHelp;
import com.valmebex.roki.ui.mdialog.MultiRecipShareDialog;
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.login.helper.LoginHelper;
import com.valmebex.roki.ui.page.mine.MineAboutPage;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;
import com.valmebex.roki.utils.KeyBoardListener;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.utils.SkinPreference;

/**
 * webView is looked up in initView and used all through initData, so initView must run first. The
 * toolbar listeners, bridge handlers and chooser callbacks all share the fields below.
 */
public final class AiWebActivity extends AppActivity {

    /**
     * onKeyDown, onResume, the toolbar listeners and onDestroy all call into this view, so it must
     * be set before any of them run.
     */
    private BridgeWebView webView;
    /**
     * Checked in onActivityResult. The gallery picker in openImageChooserActivity returns through
     * its own listener, so this code matters only for results delivered to onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Single-URI chooser callback, read in onActivityResult. It is answered once and then set back
     * to null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser. It must get exactly one answer (URIs or null) and then be cleared,
     * because WebView waits on it before it accepts another chooser.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private ImageView img_back, img_edit;
    private TextView tv_title;
    /**
     * Largest number of pictures the page asked for through imageCallback. Any value of 0 or less,
     * including the initial -1, makes the picker use 9.
     */
    int maxLength = -1;
    /**
     * When true, the edit button starts a new chat instead of opening the menu popup. Only the
     * history menu item sets it, and notIsHistoryPage clears it.
     */
    private boolean isHistoryPage;//是否在聊天历史页面
    /**
     * Pending reply to the page's login request. Either the login event (success) or
     * checkIsCancelLogin (cancel) answers it, then it is nulled so no second reply is sent.
     */
    private CallBackFunction bridgeCallback = null;
    /**
     * Spacer above the page. changeOrientation hides it in landscape and shows it in portrait.
     */
    private View status_bar_fix;

    @Subscribe
    public void onEvent(FloatHelperEvent sinkEvent) {
        // Shows the floating recipe window over this activity when such an event is delivered.
        EasyFloatHelp.showEasyFloatRecipe(this, sinkEvent);
    }

    public static void start(Context context) {
        // No extras are added, so getDeviceInfo leaves out COOKERY_APP_TYPE, activityPage and
        // recipeInfo for screens started this way.
        Intent intent = new Intent(context, AiWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_webview_activity;
    }

    @Override
    protected void initView() {
        // Must run before initData, which uses webView right away.
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void initData() {
        /**
         * 创建 KeyBoardListener
         */
        new KeyBoardListener().init(this);

        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        status_bar_fix = findViewById(R.id.status_bar_fix);
        // Same fixed title that notIsHistoryPage restores after the history view.
        tv_title.setText("老板食神");
        // 设置返回监听器
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first steps through the web history and only closes the activity when there
                // is none. Each step back also resets the toolbar, since the page being left may
                // have been the history view.
                if (webView.canGoBack()) {
                    webView.goBack();
                    notIsHistoryPage();
                } else {
                    finish();
                }
            }
        });
        img_back.setImageDrawable(ContextCompat.getDrawable(AiWebActivity.this, R.mipmap.ic_arrow_back));

        // 设置编辑按钮
        img_edit = findViewById(R.id.img_edit);
        img_edit.setImageResource(R.mipmap.icon_chat_more);
        // Sets the icon to 26dp square, for example 78 px on a screen with a density factor of 3.
        ViewGroup.LayoutParams layoutParams = img_edit.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(26);
        layoutParams.height = SizeUtils.dp2px(26);
        img_edit.setLayoutParams(layoutParams);
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In history mode the button asks the page for a new chat. The reply is ignored
                // and the toolbar is reset at once, without waiting for the page.
                if (isHistoryPage) {
                    webView.callHandler("new_chat", "",
                            response -> {
                            });
                    notIsHistoryPage();
                } else {
                    showRightPopWindow();
                }
            }
        });

        // 获取Webview设置
        WebSettings webSettings = webView.getSettings();
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 允许加载插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 允许文件访问，允许混合内容
        webSettings.setAllowFileAccess(true);
        // Lets a secure page load resources over plain HTTP.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 允许file协议页面访问其他资源
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Together with file access, these let a page loaded from a local file path read other
        // files and reach other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // 支持加载图片
        webSettings.setBlockNetworkImage(false);
        // 设置自动播放mp3
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        //读取本地保存的离线包路径
        String ghostH5Path = SPUtils.getInstance().getString("aiFilePath", "");
        boolean fileExists = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileExists = FileUtils.isFileExists(ghostH5Path);
        } else {
            fileExists = FileUtils.isFileExists(ghostH5Path.replace("file://", ""));
        }

        // An empty stored path fails before the existence result is used. When the file exists it
        // loads at once, and the path request is still sent with a null callback, so nothing here
        // acts on its result.
        if (!ghostH5Path.isEmpty() && fileExists) {
            //拿到地址直接加载
            webView.loadUrl(ghostH5Path);
            RokiRestHelper.getAiOffH5SavaPath(getActivity(), null);
        } else {
            //没有地址，显示dialog，拿到地址后加载
            ProgressDialogHelper.setRunning(getActivity(), true);
            RokiRestHelper.getAiOffH5SavaPath(getActivity(), new Callback2<String>() {
                @Override
                public void onCompleted(final String url) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogHelper.hide();
                            webView.loadUrl(url);
                        }
                    });
                }
            });
        }

        //H5页面上传图片看相册，看api原文description，可以选择图片
        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                // Returning true promises WebView that this callback will be answered later, which
                // openImageChooserActivity does through either onResult or onCancel.
                uploadMessageAboveL = filePath;
                // 延迟100毫秒启动
                new Handler(Looper.getMainLooper()).postDelayed(() -> openImageChooserActivity(), 100);

                // The gallery picker is posted to open 100 ms later on the main looper, not from
                // inside this callback.
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                //仅授予当前页面同源的权限请求
                if (isSameOrigin(request.getOrigin(), webView.getUrl())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            // Gives videos that have no poster a 1x1 transparent ARGB bitmap.
            @Override
            public Bitmap getDefaultVideoPoster() {
                // 返回一个1x1的空白Bitmap
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        // 使用 WebViewClient 监听页面加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link with the same scheme and host as the current page loads in this WebView.
                // Any other link goes to the system as ACTION_VIEW, and if no app handles it the
                // error is only printed. Both branches return true, so WebView never navigates by
                // itself.
                if (isSameOrigin(Uri.parse(url), view.getUrl())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The bridge handlers are registered after loadUrl is issued, within the same main-thread
        // call.
        callback();

    }


    /**
     * 检查是否是取消登录
     */
    private void checkIsCancelLogin() {
        // Runs on resume. If the user is still logged out while a login reply is pending, the page
        // gets {"status":"cancel"}, the return-to-last-page flag set by the login handler is
        // cleared, and the pending reply is dropped.
        if (!Plat.accountService.isLogon()) {
            if (bridgeCallback != null) {
                LoginHelper.isReturnLastPage = false;
                Map map = new HashMap();
                map.put("status", "cancel");
                String s = new Gson().toJson(map);
                bridgeCallback.onCallBack(s);
                bridgeCallback = null;
            }
        }
    }

    @Subscribe
    public void onEvent(UserLoginNewEvent sinkEvent) {
        // Sends a reply only when logged in and a login request is pending. Otherwise the event
        // changes nothing here.
        if (Plat.accountService.isLogon()){
            if (bridgeCallback!=null){
                String s = PreferenceUtils.getString("sp_token", "");

                Map map = new HashMap();
                // Only the first "bearer " prefix is removed, so "bearer abc" becomes "abc".
                // refresh_token is always sent as an empty string.
                map.put("access_token",s.replaceFirst("bearer ",""));
                map.put("refresh_token","");
                map.put("status", "success");
                String result = new Gson().toJson(map);
                bridgeCallback.onCallBack(result);
                bridgeCallback = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cancel check runs only when the activity utility reports this screen as the top
        // activity.
        if (ActivityUtils.getTopActivity() instanceof AiWebActivity){
            checkIsCancelLogin();
        }

        // Tells the page on every resume, including the first one, with an empty payload; the
        // reply is ignored.
        if (webView != null) {
            //切后台出后台告诉js
            webView.callHandler( "appBackEvent", "", response -> {
            });
        }

    }

    private void callback() {

        // Exposes NativeInterface to page scripts as "nativeInterface", so the page can read
        // device info synchronously as well as through the bridge.
        webView.addJavascriptInterface(new NativeInterface(this), "nativeInterface");

        // H5调用原生关闭页面
        webView.addHandlerLocal("routerBackBeforePage", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Closes this screen without sending any reply to the page.
                finish();
            }
        });

        // 屏幕切换方向
        webView.addHandlerLocal("changeOrientation", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                RBLogger.e("IotWebActivity changeOrientation" + data);
                // data must be non-null. Any value other than "landscape", such as "portrait" or
                // an empty string, selects portrait.
                if (data.equals("landscape")) {
                    // Sets the video player's shared full-screen flag to match the requested
                    // orientation.
                    JzvdStdCustomUi.isVideoFullScreen=true;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    status_bar_fix.setVisibility(View.GONE);

                } else {
                    JzvdStdCustomUi.isVideoFullScreen=false;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    status_bar_fix.setVisibility(View.VISIBLE);
                }
            }
        });

        // 分享多菜谱
        webView.addHandlerLocal("shareToNative", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // The payload is JSON for the multi-recipe list, shown in a share dialog. No reply
                // is sent.
                Reponses.multiRecipeList multiRecipeList = GsonUtils.fromJson(s, Reponses.multiRecipeList.class);
                MultiRecipShareDialog multiRecipShareDialog = new MultiRecipShareDialog(getContext(), multiRecipeList);
                multiRecipShareDialog.show();
            }
        });

        // 跳转语音
        webView.addHandlerLocal("jumpIotDevice", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Opens the speech screen and ignores the payload.
                BigFoodUtils.goSpeechActivity(getActivity());
            }
        });

        // 跳转到app或H5
        webView.addHandlerLocal("jumpUrl", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Targets are checked in order: cameraUrl opens a web screen and stops; else url
                // opens firmware upgrade; else resource is used with linkAction. optString gives
                // "" and optInt gives 0 for missing keys, so an empty object opens nothing.
                try {
                    JSONObject object = new JSONObject(s);
                    // 链接地址 设备固件升级
                    String jumpUrl = object.optString("url");

                    // 链接地址 相机设置
                    String cameraUrl = object.optString("cameraUrl");
                    if (!cameraUrl.isEmpty()) {
                        Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("source","CHAT");
                        bundle.putString("url", cameraUrl);
                        bundle.putString("H5Key", "common_act");
                        intent.putExtra("bundle", bundle);
                        getContext().startActivity(intent);
                        return;
                    }

                    // 资源链接，按linkAction跳转
                    String jumpUrl1 = object.optString("resource");
                    if (!jumpUrl.isEmpty()) {
                        MineAboutPage.jmptoFirmwareUpgrade(getActivity(), jumpUrl);
                    }else if (!jumpUrl1.isEmpty()){

                        int linkAction = object.optInt("linkAction");
                        // Only linkAction 15 (speech screen) and 7 (web screen on resource) are
                        // handled. For example, {"resource":"x","linkAction":7} opens a web screen
                        // with url "x"; any other action, or a missing one, does nothing.
                        if (linkAction == 15) {
                            BigFoodUtils.goSpeechActivity(getActivity());
                        }else if (linkAction == 7) {
                            Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", jumpUrl1);
                            bundle.putString("source","CHAT");
                            bundle.putString("H5Key", "common_act");
                            intent.putExtra("bundle", bundle);
                            getContext().startActivity(intent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 登录
        webView.addHandlerLocal("login", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Keeps the page's reply function until checkIsCancelLogin or the login event
                // answers it. A second login call replaces an earlier pending one.
                bridgeCallback = callBackFunction;
                // Cleared again by checkIsCancelLogin when login is cancelled.
                LoginHelper.isReturnLastPage = true;
                CmccLoginHelper.getInstance().toLogin();
            }
        });

        // 获取设备信息
        webView.addHandlerLocal("getDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends the first five characters of the version name, so "8.1.20" becomes
                    // "8.1.2". A version name shorter than five characters makes substring throw.
                    jsonObject.put("appVersion", AppUtils.getAppVersionName().substring(0, 5));
                    jsonObject.put("userId", Plat.accountService.getCurrentUserId());
                    jsonObject.put("terminal", "android");

                    String theme = SkinPreference.getInstance().getSkinName();
                    if ("night".equals(theme)) {
                        jsonObject.put("theme", "dark");
                    } else {
                        jsonObject.put("theme", "light");
                    }
                    String s1 = PreferenceUtils.getString("sp_token", "");
                    // The saved token is sent without its first "bearer " prefix.
                    jsonObject.put("accessToken", s1.replaceFirst("bearer ", ""));
                    jsonObject.put("familyId", FamilyHelp.getFamilyId());
                    // Intent extras are added only when present and non-empty.
                    String cookeryAppType = getIntent().getStringExtra("COOKERY_APP_TYPE");
                    if (!TextUtils.isEmpty(cookeryAppType)) {
                        jsonObject.put("COOKERY_APP_TYPE", cookeryAppType);
                    }
                    String activityPage = getIntent().getStringExtra("activityPage");
                    if (!TextUtils.isEmpty(activityPage)) {
                        jsonObject.put("activityPage", activityPage);
                    }

                    String cookbookName = getIntent().getStringExtra("cookbookName");
                    if (!TextUtils.isEmpty(cookbookName)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", cookbookName);
                        // The cookbook id falls back to 0 when the extra is missing, but
                        // recipeInfo is sent only when a cookbook name exists.
                        long aLong = getIntent().getLongExtra("cookbookId", 0l);
                        map.put("id", aLong);
                        jsonObject.put("recipeInfo", new JSONObject(map));
                    }

                    // If any put throws, only the stack trace is printed and the page never gets a
                    // reply.
                    callBackFunction.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 相机、麦克风权限
        webView.addHandlerLocal("getAuth", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Only "camera" and "record" are handled, and every reply reports success. A
                // cancelled dialog, a denied request or any other payload gets no reply.
                if (s != null && "camera".equals(s)) {
                    int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    // Already granted: the page gets {"camera":"success"} at once, with no dialog.
                    if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                        Map map = new HashMap();
                        map.put("camera", "success");
                        String s1 = new Gson().toJson(map);
                        callBackFunction.onCallBack(s1);
                    } else {
                        //如果未开启相机权限，则弹出弹窗让用户选择去开启权限、
                        DialogType_UserUtils utils = new DialogType_UserUtils(getActivity());
                        utils.bottomMessageDialog(new BottomMessageDialogBean(null, "需开启摄像头权限，用于图片、视频", null, "去开启"), new DialogUtils.OnSelectListener() {
                            @Override
                            public void onCancal() {

                            }

                            @Override
                            public void onComplete() {
                                // The runtime request is made only after the user confirms the
                                // explanation dialog. If it is denied, a toast appears and the
                                // app's system settings page opens.
                                PermissionUtils.permission(android.Manifest.permission.CAMERA).callback(new PermissionUtils.SingleCallback() {
                                    @Override
                                    public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                                        if (isAllGranted) {
                                            Map map = new HashMap();
                                            map.put("camera", "success");
                                            String s1 = new Gson().toJson(map);
                                            callBackFunction.onCallBack(s1);
                                        } else {
                                            ToastUtils.show("需要您需开启摄像头权限");
                                            //打开权限设置界面
                                            AppUtils.launchAppDetailsSettings();
                                        }
                                    }
                                }).request();

                            }

                        });
                    }
                }
                if (s != null && "record".equals(s)) {
                    int checkPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
                    // Same flow as camera, keyed "record", for the microphone permission.
                    if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                        Map map = new HashMap();
                        map.put("record", "success");
                        String s1 = new Gson().toJson(map);
                        callBackFunction.onCallBack(s1);
                    } else {
                        //如果未开启麦克风权限，则弹出弹窗让用户选择去开启权限、
                        DialogType_UserUtils utils = new DialogType_UserUtils(getActivity());
                        utils.bottomMessageDialog(new BottomMessageDialogBean(null, "需开启麦克风权限,用于智能语音功能", null, "去开启"), new DialogUtils.OnSelectListener() {
                            @Override
                            public void onCancal() {

                            }

                            @Override
                            public void onComplete() {
                                // On denial the user is sent to the app's settings page, and the
                                // page still gets no reply.
                                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(new PermissionUtils.SingleCallback() {
                                    @Override
                                    public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                                        if (isAllGranted) {
                                            Map map = new HashMap();
                                            map.put("record", "success");
                                            String s1 = new Gson().toJson(map);
                                            callBackFunction.onCallBack(s1);
                                        } else {
                                            ToastUtils.show("需要您需开启麦克风权限");
                                            //打开权限设置界面
                                            AppUtils.launchAppDetailsSettings();
                                        }
                                    }
                                }).request();

                            }

                        });
                    }
                }
            }
        });

        // 备注 跳转建议反馈 native
        webView.addHandlerLocal("feedback", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Opens the feedback screen and ignores the payload.
                ActivityUtils.startActivity(BigFoodOpinionActivity.class);
            }
        });

        //备注 跳转举报 native
        webView.addHandlerLocal("report", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Opens the report screen and ignores the payload.
                ActivityUtils.startActivity(BigFoodReportActivity.class);

            }
        });

        //备注 跳转食材识别页或菜谱详情页 native
        webView.addHandlerLocal("jumpRecipe", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getLong and getString throw when "id" or "type" is missing. The exception is
                    // caught and printed, so nothing opens.
                    long id = jsonObject.getLong("id");
                    String type = jsonObject.getString("type");

                    // A food identification card opens a web screen with the id as the foodId
                    // query value. Every other type is treated as a recipe id and opens recipe
                    // detail.
                    if (type.equals("foodIdentificationCard")) {

                        Intent foodIntent = new Intent(getContext(), ActivityWebViewActivity.class);
                        Bundle foodBundle = new Bundle();
                        // The IsTestHost preference, false by default, picks between the test host
                        // and the production host.
                        String hostPath = SPUtils.getInstance().getBoolean("IsTestHost",
                                false) ? "https://cookery-test.myroki.com" : "https://cookery.myroki.com";
                        String foodUrl = hostPath + "/food-identification?foodId=" + id;
                        foodBundle.putString("url",foodUrl);
                        foodBundle.putString("H5Key", "common_act");
                        foodIntent.putExtra("bundle", foodBundle);
                        startActivity(foodIntent);
                        return;
                    }

                    Intent recipeIntent = new Intent(getActivity(), RecipeDetailActivity.class);
                    recipeIntent.putExtra("Id", (long) id);
                    recipeIntent.putExtra("startmain", true);
                    startActivity(recipeIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // 跳转PDF预览 native
        webView.addHandlerLocal("jumpPdfFiles", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {

                try {
                    JSONObject jSONObject = new JSONObject(s);
                    String ossFileUrl = jSONObject.optString("ossFileUrl");

                    String ossUrl = jSONObject.optString("ossUrl");
                    String fileName = jSONObject.optString("fileName");

                    Intent i = new Intent(context, PdfPreviewActivity.class);
                    // ossFileUrl is preferred; otherwise ossUrl is used, which may be "" when both
                    // are missing. fileName goes in as the screen's name extra.
                    if (!ossFileUrl.isEmpty()) {
                        i.putExtra("url", ossFileUrl);
                    } else {
                        i.putExtra("url", ossUrl);
                    }
                    i.putExtra("name", fileName);
                    context.startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 跳转社区话题详情
        webView.addHandlerLocal("skipToTagPage", new BridgeHandler() {
            @Override
            public void handler(Context context, String message, CallBackFunction callBack) {
                HashMap<String, String> hashMap = new Gson().fromJson(message, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // Opens topic detail only when the JSON holds a non-empty topicId. Other payloads
                // are ignored without a reply.
                if (hashMap != null && !TextUtils.isEmpty(hashMap.get("topicId"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", hashMap.get("topicId"));
                    Intent intent = new Intent(context, PostTopicDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // 获取安卓状态栏高度
        webView.addHandlerLocal("getAndroidStatusBarHeight", new BridgeHandler() {
            @Override
            public void handler(Context context, String s, CallBackFunction callBackFunction) {
                // Replies with the status bar height in pixels as a decimal string, for example
                // "72".
                callBackFunction.onCallBack( "" + BarUtils.getStatusBarHeight());
            }
        });

        // 分享到微信
        webView.addHandlerLocal("shareWechat", new BridgeHandler() {
            @Override
            public void handler(Context context, String message, CallBackFunction callBack) {
                LogUtils.i("addHandlerLocal", "shareWechat:  " + message);
                HashMap<String, String> hashMap = new Gson().fromJson(message, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // Title, content and url come from the JSON payload, and the launcher icon bitmap
                // is the share image. No reply is sent to the page.
                ShareHelper.shareWebFromUrlLocalBitmap(getContext(), Wechat.NAME, hashMap.get("title"), hashMap.get("content"), hashMap.get("url"), ImageUtils.getBitmap(R.mipmap.ic_mode_launcher));
            }
        });

        // 分享到微信朋友圈
        webView.addHandlerLocal("shareWechatMoments", new BridgeHandler() {
            @Override
            public void handler(Context context, String message, CallBackFunction callBack) {
                LogUtils.i("addHandlerLocal", "shareWechatMoments:  " + message);
                HashMap<String, String> hashMap = new Gson().fromJson(message, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // Same as shareWechat but aimed at Moments.
                ShareHelper.shareWebFromUrlLocalBitmap(getContext(), WechatMoments.NAME, hashMap.get("title"), hashMap.get("content"), hashMap.get("url"), ImageUtils.getBitmap(R.mipmap.ic_mode_launcher));
            }
        });

        // 图片选择器
        webView.addHandlerLocal("imageCallback", new BridgeHandler() {
            @Override
            public void handler(Context context, String message, CallBackFunction callBack) {
                LogUtils.i("addHandlerLocal", "imageCallback:  " + message);
                HashMap<String, String> hashMap = new Gson().fromJson(message, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // maxLength must be a decimal integer string; a missing or non-numeric value makes
                // parseInt throw. The stored value applies to every later chooser until it is set
                // again.
                maxLength = Integer.parseInt(hashMap.get("maxLength"));
            }
        });

    }

    private void openImageChooserActivity() {
        // For example, maxLength 3 allows 3 images, while -1 or 0 allows 9.
        int maxLength1 = maxLength;//最大图片选择数量，未设置时为9
        if (maxLength1 <= 0) {
            maxLength1 = 9;
        }
        PictureSelector.create(getActivity())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(maxLength1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 处理选定的图片
                        List<Uri> _Uri = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            String path = result.get(i).getAvailablePath();

                            // Content URIs are passed through as they are. Plain file paths are
                            // wrapped by FileProvider under the authority package name plus
                            // ".fileprovider", which must match a provider declared in the
                            // manifest or getUriForFile throws.
                            if (path.contains("content://")) {
                                _Uri.add(Uri.parse(path));
                            } else {
                                File photo = new File(path);
                                String packageName = getActivity().getPackageName();
                                Uri uriForFile = FileProvider.getUriForFile(getActivity(), packageName + ".fileprovider", photo);
                                _Uri.add(uriForFile);
                            }
                        }
                        // An empty selection gives an empty array, not null. The callback is then
                        // cleared so the next chooser can be answered.
                        uploadMessageAboveL.onReceiveValue(_Uri.toArray(new Uri[0]));
                        uploadMessageAboveL = null;
                    }

                    @Override
                    public void onCancel() {
                        // Answering null tells WebView the chooser was cancelled, so the page can
                        // open another one.
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                });
    }

    /**
     * Handles only request code 1 while a multi-URI callback is pending. A non-OK result or a
     * missing intent answers null. ClipData fills one entry per item, but a non-null data string
     * replaces that array with a single URI.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    result[i] = item.getUri();
                }
            }
            if (dataString != null)
                result = new Uri[]{Uri.parse(dataString)};
        }
        uploadMessageAboveL.onReceiveValue(result);
        uploadMessageAboveL = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The multi-URI callback is handled before the single one. The single URI is taken from
        // getData only when the result is OK.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL)
                return;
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
        // 进行事件监听，判断返回键状态
        // keyCode == 4 代表是返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // WebView + 返回键也属于web历史回退的范畴，触发web历史回退事件
            if (webView != null) {
                notIsHistoryPage();
                webView.goBack();   // 返回上一终页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class NativeInterface {
        private Context context;

        public NativeInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getDeviceInfo() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVersion", AppUtils.getAppVersionName().substring(0, 5));
            jsonObject.put("userId", Plat.accountService.getCurrentUserId());
            jsonObject.put("terminal", "android");

            String theme = SkinPreference.getInstance().getSkinName();
            if ("night".equals(theme)) {
                jsonObject.put("theme", "dark");
            } else {
                jsonObject.put("theme", "light");
            }

            String s1 = PreferenceUtils.getString("sp_token", "");
            jsonObject.put("accessToken", s1.replaceFirst("bearer ", ""));
            jsonObject.put("familyId", FamilyHelp.getFamilyId());

            return jsonObject.toString();
        }
    }

    private static boolean isSameOrigin(Uri uri, String pageUrl) {
        // A null URI or page URL counts as a different origin. Missing hosts compare as "", so two
        // hostless URIs match on scheme alone.
        if (uri == null || pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String pageHost = page.getHost() == null ? "" : page.getHost();
        return TextUtils.equals(uri.getScheme(), page.getScheme()) && TextUtils.equals(host, pageHost);
    }

    private void notIsHistoryPage() {
        // Puts the toolbar back in chat mode: isHistoryPage false, the more-icon and the default
        // title.
        isHistoryPage = false;
        img_edit.setImageResource(R.mipmap.icon_chat_more);
        tv_title.setText("老板食神");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除缓存和历史记录
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.destroy();
    }

    private void showRightPopWindow() {
        // The popup uses the edit button as anchor, 16dp to the right, and is created focusable
        // with its content wrapped.
        View inflate = getLayoutInflater().inflate(R.layout.chat_right_popup, null);

        ViewExtKt.setRadius(inflate, SizeUtils.dp2px(12));

        PopupWindow popupWindow = new PopupWindow(inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //使弹窗根据编辑按钮位置来显示
        popupWindow.showAsDropDown(img_edit,SizeUtils.dp2px(16),0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // 新建对话
        inflate.findViewById(R.id.ll_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar resets only when the page answers new_chat, unlike the edit-button
                // path, which resets at once.
                webView.callHandler("new_chat", "",
                        response -> {
                            notIsHistoryPage();
                        });

                // Records a statistics event: the event id and a path type of 1, with the event
                // source nested under "params".
                Map<String, Object> param = new HashMap<>();
                param.put("eventSource", "问答页面新对话");
                Map<String, Object> params = new HashMap<>();
                params.put("eventId", "roki_create_conversation");
                params.put("pathType", 1);
                params.put("params", param);
                RokiRestHelper.getDataStatistics(params);

                popupWindow.dismiss();
            }
        });

        // 聊天历史
        inflate.findViewById(R.id.ll_chat_his).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar switches to history mode at once, whatever the page replies. The
                // edit icon becomes the new-chat icon so the next tap starts a chat.
                webView.callHandler("jumpHistory", "",
                        response -> {

                        });
                isHistoryPage = true;
                img_edit.setImageResource(R.mipmap.img_new_chat);
                tv_title.setText("历史记录");
                popupWindow.dismiss();
            }
        });

        // 建议反馈
        inflate.findViewById(R.id.ll_chat_opin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same feedback screen as the feedback bridge handler; the popup then closes.
                ActivityUtils.startActivity(BigFoodOpinionActivity.class);
                popupWindow.dismiss();
            }
        });

        inflate.findViewById(R.id.ll_chat_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same report screen as the report bridge handler; the popup then closes.
                ActivityUtils.startActivity(BigFoodReportActivity.class);
                popupWindow.dismiss();
            }
        });

    }

}

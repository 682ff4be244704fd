/*
 * Registers one getAuth bridge handler that checks camera or microphone permission, or binds a
 * music account, depending on the payload. Each call is first reported to H5BridgeTlsTrace and
 * then dispatched by handleAuth to one of three handlers. The setPageCallback flag picks the reply
 * path: true parks the callback in H5BridgeCallbackStore and replies through it, false replies
 * directly. The inverted flag also decides whether a denied permission opens app settings.
 * Permissions only ever report success, denial or dismissal send nothing, and the music case
 * reports through RKNCMPlayerManager instead.
 */
package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.valmebex.roki.ncm.NcmAuthListener;
import com.valmebex.roki.ncm.NcmAuthManager;
import com.valmebex.roki.ncm.model.NcmBindInfo;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.ncm.util.NcmLog;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.StringUtil;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.HashMap;
import java.util.List;

/**
 * H5 授权类 JSBridge（getAuth）：相机、麦克风权限与网易云音乐授权。
 *
 * <p>{@code setPageCallback=true} 时回调存入 {@link H5BridgeCallbackStore}，授权结果经其通知；
 * 否则直接回调，拒绝授权时跳转系统应用设置。
 */
public final class H5AuthHelper {

    private H5AuthHelper() {
    }

    /**
     * With setPageCallback true, as H5ActivityWebPageBridge passes it, a denial never opens system
     * settings, because gotoSysJump is its negation.
     */
    public static void register(BridgeWebView webView, Activity host, boolean setPageCallback) {

        webView.addHandlerLocal("getAuth", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                if (setPageCallback) {
                    // 保留页面回调，授权结果经 H5BridgeCallbackStore 通知
                    H5BridgeCallbackStore.setPageCallback(callBackFunction);
                }

                // The callback is passed either way; the permission handlers ignore it when
                // setPageCallback is true and use the stored one instead.
                handleAuth(webView, host, data, callBackFunction, setPageCallback, !setPageCallback);
            }
        });
    }

    /**
     * 按 data 分发授权类型，并上报 getAuth 调用埋点。
     */
    private static void handleAuth(BridgeWebView webView,
                                   Activity activity,
                                   String data,
                                   CallBackFunction callBackFunction,
                                   boolean setPageCallback,
                                   boolean gotoSysJump) {
        // 埋点：phase=start
        try {
            // Tracing is wrapped in a catch of Throwable so that a failure there cannot stop the
            // permission flow.
            HashMap<String, String> p = new HashMap<>();
            p.put("phase", "start");
            if (data != null) {
                // Payloads longer than 64 characters are cut; for example, a 100-character string
                // is reported as its first 64.
                p.put("auth_type", data.length() > 64 ? data.substring(0, 64) : data);
            }
            p.put("action", "request_permission");
            H5BridgeTlsTrace.reportCall("jsbridge", "getAuth", "H5Auth", null, p);
        } catch (Throwable ignore) {
        }
        // camera and record must match exactly, while the music case accepts any payload
        // containing neteaseMusic; an unrecognized payload gets no reply at all.
        if (data != null && data.equals("camera")) {// 相机
            handleCameraAuth(activity, callBackFunction, setPageCallback, gotoSysJump);
        }
        if (data != null && data.equals("record")) {// 录制权限（麦克风）
            handleRecordAuth(activity, callBackFunction, setPageCallback, gotoSysJump);
        }

        if (data != null && data.contains("neteaseMusic")) {// 网易音乐
            handleMusicAuth(webView, activity, callBackFunction, setPageCallback, gotoSysJump);
        }

    }

    /** 相机权限（checkSelfPermission → 请求）。 */
    private static void handleCameraAuth(Activity activity,
                                         final CallBackFunction callBackFunction,
                                         final boolean setPageCallback,
                                         final boolean gotoSysJump) {
        // Already granted: reply {"camera":"success"} at once and skip the dialog.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            HashMap<String, String> HapmMap = new HashMap<String, String>();
            HapmMap.put("camera", "success");
            String json = new Gson().toJson(HapmMap);
            //已授权直接回调
            if (setPageCallback) {
                // In store mode the reply goes to the page callback that register stored just
                // before this call.
                H5BridgeCallbackStore.notifyPageCallback(json);
            } else if (callBackFunction != null) {
                callBackFunction.onCallBack(json);
            }
            return;
        }
        // Confirming the explanation dialog starts the system request; cancelling does nothing,
        // and the page gets no answer.
        final DialogUtils.OnSelectListener listener = new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                PermissionUtils.permission(Manifest.permission.CAMERA)
                        .callback(new PermissionUtils.SingleCallback() {
                            @Override
                            public void callback(boolean isAllGranted, @androidx.annotation.NonNull List<String> list, @androidx.annotation.NonNull List<String> list1, @androidx.annotation.NonNull List<String> list2) {
                                if (isAllGranted) {
                                    HashMap<String, String> HapmMap = new HashMap<String, String>();
                                    HapmMap.put("camera", "success");

                                    String json = new Gson().toJson(HapmMap);
                                    if (setPageCallback) {
                                        H5BridgeCallbackStore.notifyPageCallback(json);
                                    } else if (callBackFunction != null) {
                                        callBackFunction.onCallBack(json);
                                    }
                                } else {
                                    // On denial only a toast is shown, plus app settings when
                                    // gotoSysJump is true; no failure result is sent to the page.
                                    ToastUtils.show("需要您需开启摄像头权限");
                                    if (gotoSysJump) {
                                        AppUtils.launchAppDetailsSettings();
                                    }

                                }
                            }

                        }).request();
            }

            @Override
            public void onCancal() {

            }
        };
        BottomMessageDialogBean bottomDialogBean = new BottomMessageDialogBean(null, "需开启摄像头权限，用于图片、视频", null, "去开启");
        DialogType_UserUtils messageDialog = new DialogType_UserUtils(activity);
        messageDialog.bottomMessageDialog(bottomDialogBean, listener);

    }

    /** 录音权限（麦克风）。 */
    private static void handleRecordAuth(Activity activity,
                                         final CallBackFunction callBackFunction,
                                         final boolean setPageCallback,
                                         final boolean gotoSysJump) {
        // Same flow as the camera case, using RECORD_AUDIO and the record key.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            HashMap<String, String> HapmMap = new HashMap<String, String>();
            HapmMap.put("record", "success");
            String json = new Gson().toJson(HapmMap);
            //已授权直接回调
            if (setPageCallback) {
                H5BridgeCallbackStore.notifyPageCallback(json);
            } else if (callBackFunction != null) {
                callBackFunction.onCallBack(json);
            }
            return;
        }
        final DialogUtils.OnSelectListener listener = new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                        .callback(new PermissionUtils.SingleCallback() {
                            @Override
                            public void callback(boolean isAllGranted, @androidx.annotation.NonNull List<String> list, @androidx.annotation.NonNull List<String> list1, @androidx.annotation.NonNull List<String> list2) {
                                if (isAllGranted) {
                                    HashMap<String, String> HapmMap = new HashMap<String, String>();
                                    HapmMap.put("record", "success");
                                    String json = new Gson().toJson(HapmMap);
                                    if (setPageCallback) {
                                        H5BridgeCallbackStore.notifyPageCallback(json);
                                    } else if (callBackFunction != null) {
                                        callBackFunction.onCallBack(json);
                                    }
                                } else {
                                    ToastUtils.show("需要您需开启麦克风权限");
                                    if (gotoSysJump) {
                                        AppUtils.launchAppDetailsSettings();

                                    }

                                }
                            }

                        }).request();
            }

            @Override
            public void onCancal() {

            }
        };
        // Direct-reply mode shows the longer text naming the voice feature; store mode shows the
        // short one.
        String infoContent = gotoSysJump ? "需开启麦克风权限,用于智能语音功能" : "需开启麦克风权限";
        BottomMessageDialogBean bottomDialogBean = new BottomMessageDialogBean(null, infoContent, null, "去开启");
        DialogType_UserUtils messageDialog = new DialogType_UserUtils(activity);
        messageDialog.bottomMessageDialog(bottomDialogBean, listener);

    }

    /** 网易云音乐授权：已绑定直接回传播放与授权状态，未绑定则发起绑定。 */
    private static void handleMusicAuth(BridgeWebView webView,
                                        Activity activity,
                                        CallBackFunction callBackFunction,
                                        boolean setPageCallback,
                                        boolean gotoSysJump) {
        Log.d("htB", "getAppAuth ");
        // Stores this web view in a static field, so later music status messages go to the web
        // view most recently passed here.
        RKNCMPlayerManager.webView = webView;
        // When the user is not logged in nothing happens and the page gets no reply; this method
        // reports only through sendMusicMsg, never through the bridge callback.
        if (Plat.accountService.isLogon()) {
            if (Plat.accountService.getCurrentUser().ncmBound){
                // Already bound: push the current play and auth state right away.
                RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, RKNCMPlayerManager.isPlay(), RKNCMPlayerManager.isAuth());
            }else {
                // Shows a progress dialog during the bind; the lambda passed to bind hides it
                // again, and both result callbacks also hide it.
                ProgressDialogHelper.setRunning(activity, true);
                NcmAuthManager.getInstance().bind(activity, () -> ProgressDialogHelper.setRunning(activity, false), new NcmAuthListener() {
                    @Override
                    public void onSuccess(NcmBindInfo info) {
                        NcmLog.i("绑定网易云成功: nickName=" + (info == null ? "null" : info.nickName));
                        ProgressDialogHelper.setRunning(activity, false);
                        ToastUtils.show("授权成功");
                        // Marks the cached user as bound, so the next getAuth takes the direct
                        // status path.
                        Plat.accountService.getCurrentUser().ncmBound=true;
                        RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, RKNCMPlayerManager.isPlay(), RKNCMPlayerManager.isAuth());

                    }
                    @Override
                    public void onFailure(String reason) {
                        NcmLog.e("绑定网易云失败: " + reason);
                        // On failure the auth field is sent as the string false in place of
                        // isAuth().
                        RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView, RKNCMPlayerManager.isPlay(), "false");
                        ProgressDialogHelper.setRunning(activity, false);
                        if (!StringUtil.isEmpty(reason)) ToastUtils.show(reason);
                    }
                });
            }

        }
    }
}

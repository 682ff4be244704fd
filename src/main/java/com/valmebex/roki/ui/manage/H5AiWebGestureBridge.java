/*
 * Registers three bridge handlers for gesture control on an AI chat page, each forwarding to a
 * Host. openGesture reads an action from the JSON payload and checks camera permission. If
 * permission is granted it opens at once; otherwise it shows an explanation dialog, requests the
 * permission on confirm, and opens only if the request is granted. closeGesture and
 * setGestureDirectionText pass straight through, and no handler answers the page through its
 * callback.
 */
package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.HashMap;
import java.util.List;

/**
 * AI 对话页的隔空手势 JSBridge：相机权限确认后由 host 打开 / 关闭手势识别，
 * H5 设置的手势方向文字交给 host 处理。
 */
public final class H5AiWebGestureBridge {

    /**
     * Implemented by the AI page; onOpenGesture may run either during the bridge call or later
     * from the permission result.
     */
    public interface Host {
        /** 已授权打开手势识别，{@code action} 为 H5 传入的手势。 */
        void onOpenGesture(String action);

        void onCloseGesture();

        void onGestureDirection(String textDirection);
    }

    private H5AiWebGestureBridge() {
    }

    /**
     * Call once per web view, before the page uses these handler names.
     */
    public static void register(BridgeWebView webView, Host host) {

        webView.addHandlerLocal("openGesture", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // 从 data 的 JSON 中取 action
                HashMap<String, String> dataMap;
                // The payload must be a JSON object of string values; an empty or null string
                // makes Gson return null, which leaves action as the empty string.
                dataMap = new Gson().fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String action = "";
                if (null != dataMap && !TextUtils.isEmpty(dataMap.get("action"))){
                    action =  dataMap.get("action");
                }

                // context 不一定是 Activity，此时取栈顶 Activity
                final Activity activity = (context instanceof Activity)
                        ? (Activity) context : ActivityUtils.getTopActivity();
                // Without a usable activity the request is dropped silently, because both the
                // permission check and the dialog need one.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Already granted: open immediately without showing the dialog.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    host.onOpenGesture(action);
                    return;
                }
                // A final copy is needed because action is reassigned above, and the anonymous
                // listener can only capture effectively final locals.
                final String handAction = action;
                DialogUtils.OnSelectListener listener = new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // Confirming the dialog triggers the system permission request; a grant
                        // opens the gesture with the action captured when the bridge call arrived.
                        PermissionUtils.permission(Manifest.permission.CAMERA)
                                .callback(new PermissionUtils.SingleCallback() {
                                    @Override
                                    public void callback(boolean isAllGranted, @androidx.annotation.NonNull List<String> granted, @androidx.annotation.NonNull List<String> deniedForever, @androidx.annotation.NonNull List<String> denied) {
                                        if (isAllGranted) {
                                            host.onOpenGesture(handAction);
                                        } else {
                                            ToastUtils.show("需要您开启摄像头权限");
                                            // On refusal the user gets a toast and the app
                                            // settings page, and the gesture stays closed.
                                            AppUtils.launchAppDetailsSettings();
                                        }
                                    }
                                }).request();
                    }

                    // Dismissing the dialog does nothing, so the H5 is never told that the request
                    // was abandoned.
                    @Override
                    public void onCancal() {
                    }
                };
                BottomMessageDialogBean bottomDialogBean = new BottomMessageDialogBean(null, "需开启摄像头权限，用于图片、视频", null, "去开启");
                DialogType_UserUtils messageDialog = new DialogType_UserUtils(activity);
                messageDialog.bottomMessageDialog(bottomDialogBean,listener);
            }
        });

        webView.addHandlerLocal("closeGesture", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                host.onCloseGesture();
            }
        });

        webView.addHandlerLocal("setGestureDirectionText", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction callBackFunction) {
                // data is passed unparsed as the direction text.
                host.onGestureDirection(data);
            }
        });
    }
}

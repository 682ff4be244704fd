/*
 * Opens the native device control page for a device guid, called either from native code or from
 * two H5 bridge calls. The bridge calls differ only in the JSON key holding the guid and in
 * whether an empty guid still gets a reply. The device is looked up locally first and fetched
 * through ensureDevice otherwise. When found, the stack is unwound to MainActivity and
 * DeviceNewItemView.layout is posted to the main thread; when not, a delayed toast appears. Found,
 * not-found and failed lookups all reply the same success JSON when a callback exists.
 */
package com.valmebex.roki.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.view.DeviceNewItemView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONObject;

/**
 * 触发原生进入设备详情页的公共能力，目前提供：
 * <ul>
 *     <li>{@link #jumpToDeviceControlPage(Context, String)}：原生直接按 guid 跳转</li>
 *     <li>{@link #handleJumpToDevicePage(Context, String, CallBackFunction)}：H5 JSBridge
 *     {@code jumpToDevicePage}，入参 {@code guid}</li>
 *     <li>{@link #handleOpenDevicePage(Context, String, CallBackFunction)}：H5 JSBridge
 *     {@code openDevicePage}，入参 {@code deviceGuid}</li>
 * </ul>
 * <p>
 * 本地缓存未命中时调用 {@code ensureDevice} 拉取设备。
 * </p>
 */
public final class H5DeviceJumpHelper {

    private H5DeviceJumpHelper() {}

    /**
     * The only reply payload; it is sent on every path that replies.
     */
    private static final String SUCCESS = "{\"success\":true}";

    /** H5 JSBridge {@code jumpToDevicePage}，入参 {@code {"guid": "..."}}。 */
    public static void handleJumpToDevicePage(Context context, String data, CallBackFunction callBackFunction) {
        jumpToDeviceControlPage(context, parseString(data, "guid"), callBackFunction, true);
    }

    /** H5 JSBridge {@code openDevicePage}，入参 {@code {"deviceGuid": "..."}}。 */
    public static void handleOpenDevicePage(Context context, String data, CallBackFunction callBackFunction) {
        jumpToDeviceControlPage(context, parseString(data, "deviceGuid"), callBackFunction, false);
    }

    public static void jumpToDeviceControlPage(Context context, String deviceId) {
        jumpToDeviceControlPage(context, deviceId, null, false);
    }

    /**
     * Returns null for empty data, invalid JSON, or a missing or empty key, so callers check one
     * case only.
     */
    private static String parseString(String data, String key) {
        if (TextUtils.isEmpty(data)) return null;
        try {
            String v = new JSONObject(data).optString(key, "");
            return TextUtils.isEmpty(v) ? null : v;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析 guid 后通过 {@link DeviceNewItemView#layout} 跳转；本地未命中时走 ensure。
     */
    private static void jumpToDeviceControlPage(
            Context context,
            String deviceGuid,
            CallBackFunction callBackFunction,
            boolean replyOnEmpty) {
        if (TextUtils.isEmpty(deviceGuid)) {
            // Only jumpToDevicePage replies on an empty guid; openDevicePage and the native
            // overload return silently.
            if (replyOnEmpty) replySuccess(callBackFunction);
            return;
        }

        IDevice local = Plat.deviceService.lookupChild(deviceGuid);
        if (local != null) {
            openDeviceControlPage(context, local, callBackFunction);
            return;
        }

        Plat.deviceService.ensureDevice(deviceGuid, new Callback<IDevice>() {
            @Override
            public void onSuccess(IDevice device) {
                // A successful fetch returning null is handled like a failure.
                if (device != null) {
                    openDeviceControlPage(context, device, callBackFunction);
                } else {
                    showDeviceNotFound();
                    replySuccess(callBackFunction);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showDeviceNotFound();
                replySuccess(callBackFunction);
            }
        });
    }

    private static void showDeviceNotFound() {
        // Posting through a main-thread Handler lets the callback show the toast from any thread;
        // the one-second delay is fixed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> ToastUtils.show("设备已被移出当前家庭"), 1000);
    }

    private static void openDeviceControlPage(Context context, IDevice device, CallBackFunction callBackFunction) {
        // Finishes the activities above MainActivity while keeping MainActivity itself.
        ActivityUtils.finishToActivity(MainActivity.class, false);
        // A non-Activity context is replaced by the top activity after the unwind, with the
        // original context as a last fallback.
        Context fromContext = context instanceof Activity ? context : ActivityUtils.getTopActivity();
        if (fromContext == null) {
            fromContext = context;
        }
        Context finalFromContext = fromContext;
        // The layout runs on a later main-loop pass, after the finishes above. The bridge reply
        // below is sent before the page actually opens.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (finalFromContext != null) {
                DeviceNewItemView.layout(device, finalFromContext);
            }
        });
        replySuccess(callBackFunction);
    }

    private static void replySuccess(CallBackFunction callBackFunction) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(SUCCESS);
        }
    }
}

/*
 * Takes cooking requests that an H5 page sends over a JS bridge, routes them to a kitchen device,
 * and answers the page with a JSON string holding "success" and an optional "msg". handle parses
 * and validates the payload, then picks a path. App requests with no device open a device chooser.
 * App and AI requests load the recipe by id and hand it to a host object (cookDirect). All other
 * requests build a CookCommand from the payload and send a run mode to a steam oven
 * (dispatchCloud, then sendToDevice). jumpPageToIot finds a device and opens its control page.
 * Trace calls are wrapped so that their failures never change the flow.
 */
package com.valmebex.roki.ui.page.recipedetail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.IotWebActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper;
import com.valmebex.roki.ui.helper3.RecipeHelper;
import com.valmebex.roki.ui.manage.IotOpenWorkPageHelper;
import com.valmebex.roki.ui.manage.SseH5Dispatcher;
import com.valmebex.roki.ui.mdialog.MicrowaveTipDialog;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.utils.AddPointsUtil;
import com.valmebex.roki.utils.ErrorUtils;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5发送指令到IOT的处理工具类
 * 处理结果通过 jsFunction.onCallBack 回传给 H5
 */
public final class H5SendIotToAppHelper {

    /**
     * Holds only static methods, so no instances are created.
     */
    private H5SendIotToAppHelper() {
    }

    /**
     * 处理 sendIotToApp 桥接方法
     *
     * @param activity     当前Activity
     * @param bridgeWebView 用于绑定 SSE 推送、弹出设备选择
     * @param dataJson     H5传入的数据（JSON格式字符串）
     * @param jsFunction   JS回调函数，用于分发处理结果
     */
    public static void handle(final Activity activity,
                              final BridgeWebView bridgeWebView,
                              final String dataJson,
                              final CallBackFunction jsFunction) {
        // Rejects the request at once when the page is gone, before the login or payload checks
        // run.
        if (activity == null || activity.isFinishing()) {
            callback(jsFunction, false, "页面已关闭");
            return;
        }
        // Starts the login flow but still answers H5 with a failure, so the page is not left
        // waiting.
        if (!Plat.accountService.isLogon()) {
            CmccLoginHelper.getInstance().toLogin();
            callback(jsFunction, false, "未登录");
            return;
        }

        final JSONObject dataObj;
        try {
            // A null payload is parsed as an empty object; the missing cookbookId then fails the
            // id check below. Malformed JSON answers "参数错误" without showing a toast.
            dataObj = new JSONObject(dataJson != null ? dataJson : "{}");
        } catch (Exception e) {
            callback(jsFunction, false, "参数错误");
            return;
        }
        // 解析 H5 传参
        final String type = dataObj.optString("type");
        // The comparison ignores case. Any other value, including a missing type, falls through to
        // the AI or cloud path.
        final boolean isApp = "app".equalsIgnoreCase(type);
        // Either key counts. parseBool accepts Boolean true, "true" in any case, or "1"; for
        // example aiType 1 is a Number, becomes the string "1", and gives true.
        final boolean isAi = parseBool(dataObj.opt("isAi")) || parseBool(dataObj.opt("aiType"));
        final String deviceGuid = dataObj.optString("deviceGuid");
        final String deviceType = dataObj.optString("deviceType");
        // A missing, null or non-numeric id becomes 0 and is rejected by the check below.
        final long cookbookId = parseLong(dataObj.opt("cookbookId"));

        // H5 发起烹饪点击埋点
        try {
            // App wins over AI here, so a request with both flags set is traced as "h5_app".
            String src = isApp ? "h5_app" : (isAi ? "h5_ai" : "h5_rlink");
            RokiTrace.INSTANCE.recipeStartClick(
                    cookbookId > 0 ? String.valueOf(cookbookId) : null,
                    deviceGuid, deviceType, src, null, "H5SendIotToApp", null);
        } catch (Throwable ignore) {}

        // The start-click trace above has already been sent, with a null id; this adds the
        // matching failure result before answering.
        if (cookbookId <= 0) {
            ToastUtils.show("参数错误");
            // cookbookId 无效，补一条结果埋点
            try {
                RokiTrace.INSTANCE.recipeStartResult(false, null, deviceGuid, deviceType, "h5", "参数错误", "H5SendIotToApp", null, null);
            } catch (Throwable ignore) {}
            callback(jsFunction, false, "参数错误");
            return;
        }
        // 扫码菜谱无设备：跳过 guid/type 强校验
        final boolean isScanRecipe = isApp && isAi && TextUtils.isEmpty(deviceGuid);
        // Only app plus AI plus empty guid skips this check, and then deviceType may be empty too.
        // So the no-device branch below is reached only by scan recipes: type "app" with no isAi
        // and no guid is rejected here.
        if (!isScanRecipe && (TextUtils.isEmpty(deviceGuid) || TextUtils.isEmpty(deviceType))) {
            ToastUtils.show("参数错误");
            callback(jsFunction, false, "参数错误");
            return;
        }

        // app 类型：无设备时拉取菜谱并弹出设备选择，有设备时直接下发
        if (isApp) {
            if (TextUtils.isEmpty(deviceGuid)) {
                // Passes the raw payload on. Success is reported as soon as the chooser flow
                // starts, not when cooking begins.
                RecipeDetailDeviceManager.fetchRecipeAndShowDialogFromBridge(activity, dataJson, bridgeWebView, false);
                callback(jsFunction, true, null);
                return;
            }
            // The return keeps app requests that name a device from falling through to the AI or
            // cloud paths.
            cookDirect(activity, cookbookId, deviceGuid, deviceType, jsFunction);
            return;
        }

        // AI 类型：按 cookbookId 直接下发
        if (isAi) {
            cookDirect(activity, cookbookId, deviceGuid, deviceType, jsFunction);
            return;
        }

        // Reached only when the request is neither app nor AI.
        dispatchCloud(activity, bridgeWebView, dataObj, deviceGuid, cookbookId, jsFunction);
    }

    /**
     * 按 cookbookId 获取菜谱并直接向设备下发
     */
    private static void cookDirect(final Activity activity,
                                   final long cookbookId,
                                   final String deviceGuid,
                                   final String deviceType,
                                   final CallBackFunction jsFunction) {
        if (activity == null || activity.isFinishing()) {
            callback(jsFunction, false, "页面已关闭");
            return;
        }

        // The three empty strings fill the remaining lookup arguments. Each branch of the callback
        // answers H5 exactly once.
        RecipeHelper.getCookbookById(cookbookId, "", "", "", new Callback<Recipe>() {
            @Override
            public void onSuccess(Recipe recipe) {
                if (recipe == null) {
                    ToastUtils.show("菜谱不存在");
                    reportH5CookDirectResult(false, cookbookId, deviceGuid, deviceType, "菜谱不存在");
                    callback(jsFunction, false, "菜谱不存在");
                    return;
                }
                // This may return a stove related to the requested guid instead of the guid's own
                // device. In that case the guid comparison in the type check below fails and the
                // type check is skipped.
                IDevice deviceObj = resolveDevice(deviceGuid);
                if (deviceObj == null) {
                    ToastUtils.show("设备不存在");
                    reportH5CookDirectResult(false, cookbookId, deviceGuid, deviceType, "设备不存在");
                    callback(jsFunction, false, "设备不存在");
                    return;
                }
                // Connectivity is checked on the resolved device, which may differ from the one
                // the guid names.
                if (!deviceObj.isConnected()) {
                    ToastUtils.show("设备离线");
                    reportH5CookDirectResult(false, cookbookId, deviceGuid, deviceType, "设备离线");
                    callback(jsFunction, false, "设备离线");
                    return;
                }
                // The type check only rejects a device found under the requested guid when both
                // types are non-empty and differ. A device that reports no type is accepted.
                if (!TextUtils.isEmpty(deviceType)
                        && deviceObj.getGuid() != null
                        && deviceGuid.equals(deviceObj.getGuid().getGuid())
                        && !TextUtils.isEmpty(deviceObj.getDt())
                        && !deviceType.equals(deviceObj.getDt())) {
                    ToastUtils.show("设备类型不匹配");
                    reportH5CookDirectResult(false, cookbookId, deviceGuid, deviceType, "设备类型不匹配");
                    callback(jsFunction, false, "设备类型不匹配");
                    return;
                }

                // 菜谱与设备校验通过，向设备下发指令前发结果埋点
                try {
                    // Reports the resolved device's own type, not the requested deviceType, so a
                    // substituted stove is traced under its real type.
                    RokiTrace.INSTANCE.recipeStartResult(
                            true,
                            String.valueOf(cookbookId),
                            deviceGuid,
                            deviceObj.getDt(),
                            "h5_app",
                            null,
                            "H5SendIotToApp",
                            null,
                            null
                    );
                } catch (Throwable ignore) {}

                RecipeDetailDeviceH5Host host = RecipeDetailDeviceH5Host.create(activity, recipe, false);
                // Integrated stoves and stoves are passed as objects to rqzWork. Every other
                // device type is addressed by its guid string through work.
                if (deviceObj instanceof AbsIntegratedStove || deviceObj instanceof Stove) {
                    host.rqzWork(deviceObj);
                } else {
                    host.work(deviceObj.getGuid().getGuid());
                }
                // Success here means the recipe was handed to the host, not that the device
                // confirmed the command.
                callback(jsFunction, true, null);
            }

            @Override
            public void onFailure(Throwable t) {
                // The trace carries the throwable's message, while H5 always receives the fixed
                // text "菜谱加载失败".
                ErrorUtils.INSTANCE.showError(t);
                reportH5CookDirectResult(false, cookbookId, deviceGuid, deviceType,
                        t != null ? t.getMessage() : "菜谱加载失败");
                callback(jsFunction, false, "菜谱加载失败");
            }
        });
    }

    /** 直接下发路径的结果埋点 */
    private static void reportH5CookDirectResult(boolean success, long cookbookId,
                                                  String deviceGuid, String deviceType, String code) {
        try {
            // The source is always "h5_app" here, even when cookDirect was reached from the AI
            // path.
            RokiTrace.INSTANCE.recipeStartResult(
                    success,
                    cookbookId > 0 ? String.valueOf(cookbookId) : null,
                    deviceGuid,
                    deviceType,
                    "h5_app",
                    code,
                    "H5SendIotToApp",
                    null,
                    null
            );
        } catch (Throwable ignore) {}
    }

    /**
     * 优先按传入 guid 查找；找不到时按子设备查找；
     * 若是 RZNG 设备，尝试转换到父级烟机的子灶具或父级灶具。
     */
    private static IDevice resolveDevice(String deviceGuid) {
        // An empty guid returns null, which the caller reports as "设备不存在".
        if (TextUtils.isEmpty(deviceGuid)) return null;
        IDevice deviceObj = Plat.deviceService.queryById(deviceGuid);
        if (deviceObj == null) {
            // Falls back to the child-device lookup when the top-level lookup misses.
            deviceObj = Plat.deviceService.lookupChild(deviceGuid);
        }
        if (deviceObj == null) return null;

        // For device class "RZNG", the fan parent's child stove is preferred, then a stove-type
        // parent. With any other parent the original device is kept.
        if ("RZNG".equals(deviceObj.getDc())) {
            IDevice parent = deviceObj.getParent();
            if (parent instanceof AbsFan) {
                Stove childStove = (Stove) ((AbsFan) parent).getChildStove();
                if (childStove != null) return childStove;
            }
            if (parent instanceof AbsIntegratedStove || parent instanceof Stove) {
                return parent;
            }
        }
        return deviceObj;
    }

    /**
     * cloud 类型：解析 H5 参数并向蒸烤一体机下发运行模式。
     */
    private static void dispatchCloud(final Activity activity,
                                      final BridgeWebView bridgeWebView,
                                      final JSONObject dataObj,
                                      final String deviceGuid,
                                      final long cookbookId,
                                      final CallBackFunction jsFunction) {
        // Looks up only top-level devices, with no child fallback. A device that is not an
        // SSE-capable AbsSteameOvenOneNew is refused without a toast.
        IDevice deviceObj = Plat.deviceService.queryById(deviceGuid);
        if (!(deviceObj instanceof AbsSteameOvenOneNew) || !deviceObj.isIotSseDevice()) {
            callback(jsFunction, false, "不支持该设备");
            return;
        }

        final AbsSteameOvenOneNew devSteam = (AbsSteameOvenOneNew) deviceObj;
        // 是否绑定 SSE 推送
        Object ssvObj = dataObj != null ? dataObj.opt("sse") : null;

        // Uses the same truthy rules as parseBool, so "sse": 1, "1" or "TRUE" all bind the push.
        boolean sseFinal = parseSseFlag(ssvObj);
        final boolean finalSse = sseFinal;

        final CookCommand command = parseCommand(dataObj != null ? dataObj : new JSONObject());
        // Parameters are validated before any device state, so a missing mode is reported even for
        // an offline device. The checks that follow run in order: offline, alarm, occupied, then
        // authorization; the first one that fails ends the request.
        if (command.mode <= 0) {
            ToastUtils.show("烹饪参数缺失");
            callback(jsFunction, false, "烹饪参数缺失");
            return;
        }

        if (!devSteam.isConnected()) {
            ToastUtils.show("设备已离线");
            callback(jsFunction, false, "设备已离线");
            return;
        }
        // 设备报警时，不能自动烹饪
        if (RecipeCookUtils.getInstance().isAlram(devSteam)) {
            ToastUtils.show(RecipeDetailPage.getDeviceType(devSteam) + "报警，恢复后才可烹饪");
            callback(jsFunction, false, "设备报警");
            return;
        }
        // 设备被占用时，不能自动烹饪
        if (RecipeCookUtils.getInstance().isWhichDevice(devSteam)) {
            ToastUtils.show("设备被占用，停止后才可自动烹饪");
            callback(jsFunction, false, "设备被占用");
            return;
        }
        // 用户未获得设备授权时，不能自动烹饪
        if (devSteam.isUserNoAuth()) {
            // Unlike the other checks, this shows the device's authorization dialog instead of a
            // toast.
            devSteam.showUserAuthDialog();
            callback(jsFunction, false, "未授权");
            return;
        }
        // 微波相关模式需先弹出微波提示
        if (MicPowerHelper.isShowMicDialog(command.mode)) {
            // For microwave modes the command is sent, and H5 answered, only when the dialog's
            // action runs sendToDevice.
            MicrowaveTipDialog dialog = new MicrowaveTipDialog(activity, () -> {
                sendToDevice(devSteam, command, cookbookId, finalSse, bridgeWebView, jsFunction);
                return Unit.INSTANCE;
            });
            dialog.show();
        } else {
            sendToDevice(devSteam, command, cookbookId, finalSse, bridgeWebView, jsFunction);
        }
    }

    /**
     * 处理 jumpPageToIot 桥接方法
     * 定位设备并打开设备控制页
     */
    public static void jumpPageToIot(final Activity activity,
                                     final String dataJson,
                                     final CallBackFunction jsFunction) {
        final JSONObject dataObj;
        try {
            // A null payload parses as an empty object, which then fails the guid check below.
            dataObj = new JSONObject(dataJson != null ? dataJson : "{}");
        } catch (Exception e) {
            callback(jsFunction, false, "参数错误");
            return;
        }

        final String deviceGuid = dataObj.optString("deviceGuid");
        if (TextUtils.isEmpty(deviceGuid)) {
            callback(jsFunction, false, "设备标识为空");
            return;
        }

        // Uses the same top-level-then-child lookup as resolveDevice, but without the RZNG
        // substitution.
        IDevice deviceObj = Plat.deviceService.queryById(deviceGuid);
        if (deviceObj == null) {
            deviceObj = Plat.deviceService.lookupChild(deviceGuid);
        }
        if (deviceObj == null) {
            callback(jsFunction, false, "未找到设备");
            return;
        }

        final long cookbookId = parseLong(dataObj.opt("cookbookId"));
        // Open-work-page parameters are built only for SSE steam ovens; a cookbookId of 0 is
        // passed as null. H5 is answered with success right after the navigation call.
        IotWebActivity.navigateBackToDeviceControl(activity, deviceObj,
                deviceObj instanceof AbsSteameOvenOneNew && deviceObj.isIotSseDevice()
                        ? IotOpenWorkPageHelper.buildOpenWorkPageParams(
                        2,
                        cookbookId > 0 ? Long.valueOf(cookbookId) : null)
                        : null);
        callback(jsFunction, true, null);
    }

    // ==================== 私有辅助方法 ====================

    private static void sendToDevice(final AbsSteameOvenOneNew devSteam,
                                     final CookCommand command,
                                     final long cookbookId,
                                     final boolean finalSse,
                                     final BridgeWebView bridgeWebView,
                                     final CallBackFunction jsFunction) {

        // The web view subscribes before the command is issued, and it stays subscribed whether or
        // not the command succeeds.
        if (finalSse) {
            bindSsePush(bridgeWebView, devSteam);
        }

        // This static flag stays true while the command is in flight. Both callbacks set it to
        // false rather than restoring an earlier value.
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true;
        // 记录发起时刻，用于计算下发耗时
        final long startedAt = SystemClock.elapsedRealtime();
        final String guid = devSteam.getGuid() != null
                ? devSteam.getGuid().getGuid() : null;
        final String dt = devSteam.getDt();
        final String recipeId = cookbookId > 0 ? String.valueOf(cookbookId) : null;
        final VoidCallback callback = new VoidCallback() {
            @Override
            public void onSuccess() {
                SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
                // 设备下发结果埋点（仅代表指令已下发）
                try {
                    RokiTrace.INSTANCE.recipeStartResult(
                            true, recipeId, guid, dt, "h5_rlink", null, "H5SendIotToApp",
                            null, SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignore) {}
                AddPointsUtil.addIntoDevicePoint(devSteam, "intellect-cookie");
                ToastUtils.show("指令已下发");
                // The descaling check runs only after a successful send and after H5 has been
                // answered.
                callback(jsFunction, true, null);
                // 命令下发成功后，检查是否需要显示除垢弹窗
                scheduleDescalingCountDialog(devSteam, command.mode);
            }

            @Override
            public void onFailure(Throwable t) {
                SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = false;
                // A non-empty throwable message is used for the toast and the trace. H5 always
                // receives the fixed text "指令下发失败".
                String code = (t != null && !TextUtils.isEmpty(t.getMessage())) ? t.getMessage() : "指令下发失败";
                try {
                    RokiTrace.INSTANCE.recipeStartResult(
                            false, recipeId, guid, dt, "h5_rlink", code, "H5SendIotToApp",
                            null, SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable ignore) {}
                ToastUtils.show(code);
                callback(jsFunction, false, "指令下发失败");
            }
        };

        // The flag is set only while the run-mode call itself executes. The finally block restores
        // the previous value even if that call throws, so callbacks that run later see the
        // restored value.
        boolean oldSkip = devSteam.skipNeedDescalRemind;
        devSteam.skipNeedDescalRemind = true;
        try {
            // Seconds are truncated to minutes, but any positive time under a minute rounds up to
            // 1. For example, 90 s gives 1, 30 s gives 0 and then 1, and 0 stays 0.
            int timeMin = command.timeSeconds / 60;
            if (timeMin <= 0 && command.timeSeconds > 0) timeMin = 1;

            // A positive bottom temperature selects the Exp call, which takes both top and bottom
            // temperatures but no microwave power. The other call passes micPower instead. All
            // values are narrowed to short.
            if (command.underTemp > 0) {
                devSteam.setSteameOvenOneRunModeExp(
                        (short) command.mode,
                        timeMin,
                        (short) command.topTemp,
                        (short) command.underTemp,
                        0,
                        (short) command.steam,
                        true,
                        cookbookId,
                        callback);
            } else {
                devSteam.setSteameOvenOneRunMode(
                        (short) command.mode,
                        timeMin,
                        (short) command.topTemp,
                        0,
                        (short) command.steam,
                        -1,
                        true,
                        0,
                        cookbookId,
                        command.micPower,
                        callback);
            }
        } finally {
            devSteam.skipNeedDescalRemind = oldSkip;
        }
    }

    private static void scheduleDescalingCountDialog(final AbsSteameOvenOneNew devSteam, final int modeType) {
        // The dialog is shown only when the device has a positive descaling count and the mode
        // maps to a water mode.
        if (devSteam == null) return;
        if (devSteam.descalingCount <= 0) return;
        if (!SteamOvenHelper.isWater(SteamOvenModeEnum.match(modeType))) return;
        // 延迟显示除垢弹窗
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            devSteam.showDescalingDialog(activity, 0, null);
        }, 1000);
    }

    private static void bindSsePush(BridgeWebView bridgeWebView, AbsSteameOvenOneNew steam) {
        // Does nothing if the web view, the device or its guid is missing.
        if (bridgeWebView == null || steam == null || steam.getGuid() == null) return;
        String deviceGuid = steam.getGuid().getGuid();
        if (TextUtils.isEmpty(deviceGuid)) return;
        // Subscribes this web view to "deviceStatus" events for the oven's guid.
        SseH5Dispatcher.getInstance().addH5Observer(bridgeWebView, "deviceStatus", deviceGuid);
    }

    private static boolean parseSseFlag(Object ssvObj) {
        return parseBool(ssvObj);
    }

    private static boolean parseBool(Object value) {
        // JSONObject.NULL counts as false, and so does any string other than "true" or "1", such
        // as "yes" or "0".
        if (value == null || JSONObject.NULL.equals(value)) return false;
        if (value instanceof Boolean) return (Boolean) value;
        String s = String.valueOf(value).trim();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /**
     * Positive stage-one fields in "data" take priority, and "params" fills any field still at 0
     * or below. Steam and micPower come only from params. For example, with no data and params
     * OvenMode=5 and OvenTemp="180", the result is mode 5 and topTemp 180.
     */
    private static CookCommand parseCommand(JSONObject dataObj) {
        CookCommand command = new CookCommand();
        JSONObject data = dataObj.optJSONObject("data");
        if (data != null) {
            command.mode = data.optInt("stageOneSetMode");
            command.timeSeconds = data.optInt("stageOneSetTime");
            command.topTemp = data.optInt("stageOneSetTopTemp");
            command.underTemp = data.optInt("stageOneSetUnderTemp");
        }
        Map<String, Integer> params = parseParams(dataObj.optJSONArray("params"));
        if (command.mode <= 0) {
            command.mode = firstPositive(params, "OvenSteamMode", "OvenMode", "SteamMode");
        }
        if (command.timeSeconds <= 0) {
            command.timeSeconds = firstPositive(params, "OvenSteamTime", "OvenTime", "SteamTime");
        }
        if (command.topTemp <= 0) {
            command.topTemp = firstPositive(params, "OvenSteamTemp", "OvenSteamUp", "OvenTemp", "SteamTemp");
        }
        if (command.underTemp <= 0) {
            command.underTemp = firstPositive(params, "OvenSteamBelow");
        }
        command.steam = firstPositive(params, "Vaporize");
        command.micPower = firstPositive(params, "PowerRange", "PowerRangeLevel");
        return command;
    }

    /**
     * Each item's value is read from "value" when that key exists, otherwise from "paramValue".
     * Items with an empty or "null" code are skipped, and a repeated code keeps the later value.
     */
    private static Map<String, Integer> parseParams(JSONArray params) {
        Map<String, Integer> result = new HashMap<>();
        if (params == null) return result;
        for (int i = 0; i < params.length(); i++) {
            JSONObject item = params.optJSONObject(i);
            if (item == null) continue;
            String code = item.optString("code");
            if (TextUtils.isEmpty(code) || "null".equalsIgnoreCase(code)) continue;
            String valueKey = item.has("value") ? "value" : "paramValue";
            result.put(code, parseInt(item.opt(valueKey)));
        }
        return result;
    }

    /**
     * Codes are tried in the order given, so OvenSteamMode wins over OvenMode when both are
     * positive. Returns 0 when none is positive.
     */
    private static int firstPositive(Map<String, Integer> params, String... codes) {
        for (String code : codes) {
            Integer value = params.get(code);
            if (value != null && value > 0) return value;
        }
        return 0;
    }

    /**
     * Numbers are truncated by longValue, so 12.7 gives 12. A string such as "12.5" or "abc"
     * throws NumberFormatException and returns 0.
     */
    private static long parseLong(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) return 0L;
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            String text = String.valueOf(value).trim();
            return TextUtils.isEmpty(text) ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Strings containing a dot are parsed as double and truncated, so "45.9" gives 45. Strings out
     * of int range, and other non-numeric text, return 0.
     */
    private static int parseInt(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) return 0;
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            String text = String.valueOf(value).trim();
            if (TextUtils.isEmpty(text)) return 0;
            if (text.contains(".")) return (int) Double.parseDouble(text);
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * "success" is written as the string "true" or "false", not as a boolean, and "msg" is omitted
     * when it is null or empty. A null jsFunction is ignored, and JSON or callback exceptions are
     * swallowed.
     */
    private static void callback(CallBackFunction jsFunction, boolean success, String msg) {
        if (jsFunction == null) return;
        try {
            JSONObject out = new JSONObject();
            out.put("success", success ? "true" : "false");
            if (!TextUtils.isEmpty(msg)) {
                out.put("msg", msg);
            }
            jsFunction.onCallBack(out.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * A mutable holder filled by parseCommand, where 0 means "not given". timeSeconds is in
     * seconds and is converted to minutes only in sendToDevice.
     */
    private static final class CookCommand {
        int mode;
        int timeSeconds;
        int topTemp;
        int underTemp;
        int steam;
        int micPower;
    }
}

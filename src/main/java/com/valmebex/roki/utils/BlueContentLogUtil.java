/*
 * Builds Bluetooth Wi-Fi provisioning step logs, uploads them, and sends the same steps to
 * RokiTrace. Callers take the shared object from getInstance, call setUuid when a flow starts, and
 * may call setNetBindToken and setApiPathHint. They then call the seven-argument postLog once per
 * step code. That postLog fills the common fields through getBlueLogParam and adds the step text
 * from getMap. It uploads the log through UserInfoApi and then calls reportTlsWifiStep. The static
 * fields and the instance uuid carry state from one step to the next, and fillTokenFromReason can
 * overwrite netBindToken from error text.
 */
package com.valmebex.roki.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.clj.fastble.data.BleDevice;
import com.elsaria.plat.Plat;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.util.OSUtils;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.BlueLogParam;
import com.valmebex.roki.tls.RokiTrace;

import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

public class BlueContentLogUtil {

    public final static int SUCCESS = 0;//成功
    public final static int FAIL = 1;//失败
    public final static int DEFAULT = -1;//默认值

    /**
     * Last signal strength set by callers; zero counts as unknown, so neither the upload nor the
     * trace extras get an rssi value then.
     */
    public static int mRssi;

    /**
     * Static and overwritten by every seven-argument postLog call; getBleDeviceName returns
     * deviceType when it has no device name.
     */
    static String deviceType = "";
    static String deviceGuid = "";
    /**
     * 配网过程 token
     */
    static String netBindToken = "";
    /**
     * 配网上报时的 apiPath 提示
     */
    static String apiPathHint = "";

    /**
     * 单次配网流程 UUID
     */
    private String uuid = "";

    /**
     * Created when the class loads, and only getInstance assigns it again, so every caller shares
     * this one object and its uuid.
     */
    private static BlueContentLogUtil instance = new BlueContentLogUtil();

    /**
     * A random UUID has 36 characters; removing the four hyphens leaves a 32-character hex flow
     * id.
     */
    public void setUuid() {
        this.uuid = UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Null or empty tokens are ignored so an earlier token survives; fillTokenFromReason can still
     * replace it with a token parsed from error text.
     */
    public void setNetBindToken(String token) {
        if (token != null && !token.isEmpty()) {
            netBindToken = token;
        }
    }

    public String getNetBindToken() {
        return netBindToken;
    }

    /**
     * Null is stored as empty so that the isEmpty checks in reportTlsWifiStep and the fallback in
     * resolveApiPath need no null test.
     */
    public void setApiPathHint(String apiPath) {
        apiPathHint = apiPath == null ? "" : apiPath;
    }

    public static synchronized BlueContentLogUtil getInstance() {
        if (instance == null) {
            instance = new BlueContentLogUtil();
        }
        return instance;
    }

    /**
     * 配网日志 实体 公共部分
     */
    public BlueLogParam getBlueLogParam() {
        // Each call builds a new parameter object from app, account, family, device and network
        // state; the Wi-Fi SSID comes from the "Ssid" preference and is empty if that preference
        // is unset.
        BlueLogParam blueLogParam = new BlueLogParam();
        blueLogParam.appGuid = Plat.appGuid;
        blueLogParam.appType = "RKDRD";
        blueLogParam.appVersion = AppUtils.getAppVersionName();
        blueLogParam.familyId = FamilyHelp.getFamilyId();
        blueLogParam.brandModel = DeviceUtils.getManufacturer() + "/" + DeviceUtils.getModel();
        blueLogParam.systemName = OSUtils.getOS();
        blueLogParam.systemVersion = OSUtils.getOSVersion();
        blueLogParam.userId = Plat.accountService.getCurrentUserId();
        blueLogParam.userPhone = Plat.accountService.getCurrentUserPhone();
        String wifiSSid = PreferenceUtils.getString("Ssid", "");

        blueLogParam.wifiSsid = wifiSSid;
        blueLogParam.wifiState = NetworkUtils.getNetworkType().name();

        // When mRssi is zero the rssi field keeps the BlueLogParam default.
        if (mRssi != 0) {
            blueLogParam.rssi = mRssi;
        }
        return blueLogParam;
    }

    /**
     * 上传日志
     */
    public void postLog(BlueLogParam blueLogParam) {
        //提交日志
        OnRequestListener onRequestListener = new OnRequestListener() {
            // All three callbacks are empty, so the upload runs without waiting and its result is
            // never acted on.
            @Override
            public void onSuccess(int requestCode, int errorCode, Object data) {

            }

            @Override
            public void onFailure(int requestCode, int errorCode, String errorMessage, Object data) {

            }

            @Override
            public void onSaveCache(int requestCode, int errorCode, Object data) {

            }
        };
        new UserInfoApi(onRequestListener).blueLog(blueLogParam);
    }

    /**
     * The order is: store the device in the static fields, build and upload the log, then send the
     * same step to the trace.
     */
    public void postLog(String deviceType, String deviceGuid, int bleConnect, int bindState, int baseState, int step, String errMessage) {
        // Although written through this, both fields are static, so the values are shared by all
        // callers.
        this.deviceType = deviceType;
        this.deviceGuid = deviceGuid;

        BlueLogParam blueLogParam = getBlueLogParam();
        blueLogParam.deviceType = deviceType;
        blueLogParam.deviceGuid = deviceGuid;
        blueLogParam.BConnectState = bleConnect;
        blueLogParam.type = step;
        // Step 5 gives "stepCode_5:蓝牙连接成功 开始发送配网信息"; a code not in getMap, such as 99, gives
        // "stepCode_99:null" because a null map value is concatenated.
        blueLogParam.stepInfo = "stepCode_" + step + ":" + getMap().get(step + "");
        blueLogParam.reason = errMessage;

        blueLogParam.bindState = bindState;
        blueLogParam.time = com.blankj.utilcode.util.TimeUtils.getNowString();
        blueLogParam.receive33 = baseState;
        // The flow uuid is attached only from step 4 onward and for negative codes; for example,
        // discovery step 3 has none and -1000 has it.
        if (step >= 4 || step < 0) {
            blueLogParam.uuid = uuid;
        }
        postLog(blueLogParam);
        reportTlsWifiStep(deviceType, deviceGuid, bleConnect, bindState, baseState, step, errMessage);
    }

    private void reportTlsWifiStep(String deviceType, String deviceGuid, int bleConnect, int bindState, int receive33, int stepCode, String errMessage) {
        // Any Throwable is swallowed, so a tracing error cannot affect postLog, which has already
        // issued the upload by this point.
        try {
            // The result is null for codes that getMap does not contain.
            String stepDesc = getMap().get(String.valueOf(stepCode));
            // Codes 50 to 57, 70 to 73 and anything at or below -1000 are reported as failures,
            // and each of them also ends the trace with a failed Wi-Fi config result.
            boolean isImportant = stepCode == 50
                    || stepCode == 51
                    || stepCode == 52
                    || stepCode == 53
                    || stepCode == 54
                    || stepCode == 55
                    || stepCode == 56
                    || stepCode == 57
                    || stepCode == 70
                    || stepCode == 71
                    || stepCode == 72
                    || stepCode == 73
                    || stepCode <= -1000;

            // Every value is a string; the flow id and the token are each written under several
            // keys.
            java.util.HashMap<String, String> extras = new java.util.HashMap<String, String>();
            extras.put("step_code", String.valueOf(stepCode));
            extras.put("ble_connect", String.valueOf(bleConnect));
            extras.put("bind_state", String.valueOf(bindState));
            extras.put("receive33", String.valueOf(receive33));
            if (mRssi != 0) {
                extras.put("rssi", String.valueOf(mRssi));
            }
            if (uuid != null && !uuid.isEmpty()) {
                extras.put("flow_id", uuid);
                extras.put("flow_uuid", uuid);
            }
            if (netBindToken != null && !netBindToken.isEmpty()) {
                extras.put("net_bind_id", netBindToken);
                extras.put("network_token", netBindToken);
                extras.put("token", netBindToken);
            }
            // resolveApiPath can return the empty apiPathHint, and the check below leaves the
            // api_path key out in that case.
            String apiPath = resolveApiPath(stepCode, errMessage);
            if (apiPath != null && !apiPath.isEmpty()) {
                extras.put("api_path", apiPath);
            }
            if (apiPathHint != null && !apiPathHint.isEmpty()) {
                extras.put("api_path_hint", apiPathHint);
            }
            // This runs after the netBindToken keys are set, so a token parsed from errMessage
            // replaces them.
            fillTokenFromReason(extras, errMessage);

            // For code 54 with error "timeout", message becomes "配网失败:请求绑定设备失败；timeout". An
            // unmapped code with an error gives just the error, and without an error the message
            // is stepDesc, which may be null.
            String message = stepDesc;
            if (errMessage != null && !errMessage.isEmpty()) {
                message = (stepDesc == null ? "" : stepDesc + "；") + errMessage;
            }

            // Three states: FALSE for the failure codes, TRUE for 13 and 30, and null for neutral
            // progress steps.
            Boolean success = null;
            if (isImportant) {
                success = Boolean.FALSE;
            } else if (stepCode == 30 || stepCode == 13) {
                success = Boolean.TRUE;
            }

            RokiTrace.INSTANCE.wifiConfigStep(
                    "ble",
                    "step_" + stepCode,
                    message,
                    success,
                    deviceType,
                    deviceGuid,
                    errMessage,
                    "BleWifiConfig",
                    extras
            );

            // Step 4 opens both the BLE connect trace and the Wi-Fi config trace; their extras
            // differ, because the connect start gets an empty map.
            if (stepCode == 4) {
                RokiTrace.INSTANCE.bleConnectStart(deviceGuid, deviceType, null, "BleWifiConfig", Collections.emptyMap());
                RokiTrace.INSTANCE.wifiConfigStart("ble", deviceType, deviceGuid, null, "BleWifiConfig", extras);
            }
            if (stepCode == 5 || stepCode == 5000) {
                RokiTrace.INSTANCE.bleConnectResult(true, deviceGuid, deviceType, null, null, "connected", "BleWifiConfig", extras);
            }
            // Codes 51 and 57 also count as failures, so they report both a failed BLE connect
            // and, below, a failed Wi-Fi config result.
            if (stepCode == 51 || stepCode == 57) {
                RokiTrace.INSTANCE.bleConnectResult(false, deviceGuid, deviceType, null, errMessage, "failed", "BleWifiConfig", extras);
            }
            // The result is true only for 13 or 30; every code in isImportant reports false.
            if (stepCode == 13 || stepCode == 30 || isImportant) {
                RokiTrace.INSTANCE.wifiConfigResult("ble", stepCode == 13 || stepCode == 30, deviceType, deviceGuid, errMessage, "BleWifiConfig", extras);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fixed step codes map directly to a path. Other codes search errMessage for path fragments in
     * this order: state, id, token, status. If none match, apiPathHint is returned. For example,
     * code 54 with an error containing "netBind/state" gives the netBind/state path.
     */
    private static String resolveApiPath(int stepCode, String errMessage) {
        switch (stepCode) {
            case 2005:
                return "rest/dms/api/device/v1/networking/token";
            case 2006:
            case -1002:
                return "rest/dms/api/device/v1/networking/status";
            case 2004:
            case -1001:
                return "rest/iot/api/device/netBind/id";
            case -1003:
                return "rest/iot/api/device/netBind/state";
            case 2002:
            case 2003:
                return "rest/dms/api/device-type/getByCode";
            case -1000:
                return "rest/dms/api/device/v1/networking/token";
            default:
                break;
        }
        if (errMessage != null) {
            if (errMessage.contains("netBind/state")) {
                return "rest/iot/api/device/netBind/state";
            }
            if (errMessage.contains("netBind/id")) {
                return "rest/iot/api/device/netBind/id";
            }
            if (errMessage.contains("networking/token")) {
                return "rest/dms/api/device/v1/networking/token";
            }
            if (errMessage.contains("networking/status")) {
                return "rest/dms/api/device/v1/networking/status";
            }
        }
        return apiPathHint;
    }

    /**
     * Markers are tried in list order, not in the order they appear in the message, and the first
     * one with a non-empty value wins. For example, "netBindId: abc123, state: 2" sets the token
     * to "abc123" and poll_state to "2".
     */
    private static void fillTokenFromReason(java.util.HashMap<String, String> extras, String errMessage) {
        try {
            if (errMessage == null || errMessage.isEmpty()) {
                return;
            }
            String[] markers = new String[]{"netBindId:", "networkToken:", "token:", "net_bind_id:", "uid:"};
            for (String marker : markers) {
                int idx = errMessage.indexOf(marker);
                if (idx >= 0) {
                    // Trimming skips spaces after the marker, and the value then stops at the
                    // first space, comma, semicolon or pipe.
                    String value = errMessage.substring(idx + marker.length()).trim();
                    int end = value.length();
                    for (int i = 0; i < value.length(); i++) {
                        char c = value.charAt(i);
                        if (c == ' ' || c == ',' || c == ';' || c == '|') {
                            end = i;
                            break;
                        }
                    }
                    String token = value.substring(0, end).trim();
                    if (!token.isEmpty()) {
                        extras.put("net_bind_id", token);
                        extras.put("network_token", token);
                        extras.put("token", token);
                        // Also updates the static token, so later steps carry it even when their
                        // errors do not contain it.
                        netBindToken = token;
                        break;
                    }
                }
            }
            // "状态:" is searched first, and "state:" only if it is absent; the colon found next is
            // the marker's own colon.
            int stateIdx = errMessage.indexOf("状态:");
            if (stateIdx < 0) {
                stateIdx = errMessage.indexOf("state:");
            }
            if (stateIdx >= 0) {
                String tail = errMessage.substring(stateIdx);
                int colon = tail.indexOf(':');
                // The length check requires at least one character after the colon. poll_state can
                // still be empty, for example "state: ," yields "", and unlike the token it does
                // not stop at a pipe.
                if (colon >= 0 && colon + 1 < tail.length()) {
                    String state = tail.substring(colon + 1).trim();
                    int end = state.length();
                    for (int i = 0; i < state.length(); i++) {
                        char c = state.charAt(i);
                        if (c == ' ' || c == ',' || c == ';') {
                            end = i;
                            break;
                        }
                    }
                    extras.put("poll_state", state.substring(0, end).trim());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a new map on each call, and postLog calls it twice per step; keys are decimal
     * strings, so callers convert the int step with step + "" or String.valueOf.
     */
    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "搜索任意待配网蓝牙设备");
        map.put("2", "发现任意待配网蓝牙设备");
        map.put("3", "发现该型号待配网蓝牙设备");
        map.put("4", "开始连接蓝牙设备");
        map.put("5", "蓝牙连接成功 开始发送配网信息");
        map.put("6", "收到配网信息成功响应,设备连接AP中,等待配网完成指令(33)");
        map.put("7", "AP连接成功,开始连接服务器");
        map.put("8", "服务器连接成功,开始发送设备信息上报指令(32)");
        map.put("9", "收到32指令,准备发送设备信息上报响应指令(43)");
        map.put("10", "收到设备信息上报响应指令(43),准备发送配网完成通知指令(42)");
        map.put("11", "收到配网完成指令,准备发送配网完成通知响应指令(42)");
        map.put("12", "发送配网完成通知响应指令(42)成功,准备开始绑定设备");
        map.put("13", "收到配网完成通知响应指令(42),配网完成");
        map.put("25", "蓝牙断开");
        map.put("30", "配网成功,请求绑定设备成功");
        map.put("40", "配网结束:主动退出配网");
        map.put("50", "配网失败:发现设备超时");
        map.put("51", "配网失败:蓝牙连接失败");
        map.put("52", "配网失败:发送配网信息失败指令错误");
        map.put("53", "配网失败:发送配网完成响应指令(42)失败");
        map.put("54", "配网失败:请求绑定设备失败");
        map.put("55", "配网失败:配网超时");
        map.put("56", "配网失败:MQTT断开");
        map.put("57", "配网失败:设置MTU失败");
        map.put("70", "配网失败:AP连接失败");
        map.put("71", "配网失败:服务器连接失败");
        map.put("72", "配网失败:发送设备信息上报指令(32)失败");
        map.put("73", "配网失败:发送配网完成通知指令(32)失败");

        map.put("-1000", "接口失败:获取配网v1/networking/token失败");
        map.put("-1001", "接口失败:获取设备配网唯一标识(RLink设备专用,用于配网发送和轮询):rest/iot/api/device/netBind/id");
        map.put("-1002", "接口失败:非RLink设备轮询配网:rest/dms/api/device/v1/networking/status");
        map.put("-1003", "接口失败:RLink设备轮询配网:rest/iot/api/device/netBind/state");

        map.put("2000", "绑定设备方式:通过token接口轮询绑定设备");
        map.put("2001", "绑定设备方式:通过mqtt的33指令绑定设备");
        map.put("2002", "是否RLink设备:是 rest/dms/api/device-type/getByCode");
        map.put("2003", "是否RLink设备:否 rest/dms/api/device-type/getByCode");
        map.put("2004", "获取设备配网唯一标识(RLink设备专用,用于配网发送和轮询):rest/iot/api/device/netBind/id");
        map.put("2005", "获取设备配网唯一标识(非RLink设备使用,用于配网轮询):rest/dms/api/device/v1/networking/token");
        map.put("2006", "轮询:开始轮询设备状态");
        map.put("5000", "蓝牙连接成功:设置MTU成功");
        map.put("5001", "蓝牙连接成功:发送配网信息成功");
        map.put("6000", "配网页面路径:添加设备");
        map.put("6001", "配网页面路径:添加设备-型号配网引导说明");
        map.put("6002", "配网页面路径:添加设备-型号配网引导说明-WIFI密码输入");
        map.put("6003", "配网页面路径:添加设备-型号配网引导说明-WIFI密码输入-设备连接3步");
        map.put("6004", "配网页面路径:添加设备-型号配网引导说明-WIFI密码输入-设备连接3步-设备名称修改");
        map.put("6005", "配网页面路径:添加设备-型号配网引导说明-WIFI密码输入-设备连接3步-联网失败");
        return map;
    }

    /**
     * Names shorter than 11 characters are returned whole; longer names give the five characters
     * at indexes 6 to 10. A null device or name returns the last deviceType recorded by postLog,
     * which is empty before the first call.
     */
    public static String getBleDeviceName(BleDevice device) {
        if (device != null && device.getName() != null) {
            return device.getName().length() < 11 ? device.getName() : device.getName().substring(6, 11);
        }
        return deviceType;
    }

    /**
     * Empty until setUuid is first called; later calls to setUuid replace it.
     */
    public String getUUid() {
        return uuid;
    }
}

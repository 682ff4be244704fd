/*
 * Keeps one shared link to a pulse wearable over Bluetooth LE by wrapping a BLEConnector, turning
 * each connector callback into trace records, an online/offline event and a call to the optional
 * service callback. The singleton exists only between init and clear or onDestroy, so getInstance
 * returns null outside that window. The three startScan overloads register a TaskDes per GUID in
 * taskMap before scanning. In the add-device flow, a scan timeout triggers up to three rescans
 * through reStartScanConn, limited by both the shared counter number and the task's retry budget.
 * Battery samples taken while discharging are averaged over the last five before they are
 * reported.
 */
package com.valmebex.roki.utils.blue;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

import com.elsaria.plat.events.BleDeviceOnLineEvent;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.utils.RecentIntList;

import java.util.Collections;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * 功能描述：蓝牙脉冲连接管理类，和 BLEConnector 配合使用
 */
public class PulseBLEManager {
/**
 * Holds the header from the latest sendData call; onDataSent uses it to label the write-result
 * trace and falls back to "ble_write" when it is null.
 */
public String headTager;
    // BLE连接器实例
    private final BLEConnector bleConnector;
    private final Context context;
    /**
     * Counts rescans started by reStartScanConn; every startScan overload and disconnectAndReset
     * set it back to 0, and onScanTimeout allows another rescan only while it is below 3.
     */
    private int number = 0; // 重连次数
    /**
     * Set only when startScan(mac, dt) gets past its Bluetooth and already-connected checks;
     * cleared on connect success, on a scan timeout that is not retried and on scan failure. It
     * chooses the "add_bind" or "reconnect" trace reason and gates rescans and the forwarding of
     * onScanTimeout.
     */
    private boolean isAddDevice = false;
    private static PulseBLEManager instance;
    /**
     * Passed to setTargetDevice on every fresh scan from the startScan overloads.
     */
    private final long scanTimeout = 30 * 1000L; // 扫描超时时间 30sec


/**
 * Filled by the connector's findDestDevice callback and cleared by disconnectAndReset.
 */
public String macStr;

    /**
     * -1 means unknown. While discharging it holds the mean of the recent samples; in any other
     * state it holds the state code itself, not a percentage.
     */
    public volatile int batteryLevel = -1; // 最新电量百分比
    //服务调度
    private BLEServiceCallback serviceCallback;  //服务回调

    /**
     * -1 means no reading since the last disconnect or reset; 0 is the discharging state that
     * feeds the averaging window.
     */
    private int batteryState = -1;

    // 是否禁止重连
    public boolean isNotReconnect = false;

    // 是否正在进行配网
    public boolean isPulseAdding = false;
    public   String deviceVersion;

    // 订阅列表，可动态增删
    public ConcurrentHashMap<String, TaskDes> taskMap = new ConcurrentHashMap<>();

    public long successTimeMil = -1L;
    public boolean isDealDevice = false;
    public String curOptGuid = "";


    /**
     * Private, so the only way to build one is init; it creates the connector and installs a
     * single callback that routes every connector event through this manager.
     */
    private PulseBLEManager(Context context) {
        this.context = context;
        this.bleConnector = new BLEConnector(context);

        // 设置 BLEConnector 的 Callback 为内部实现
        bleConnector.setCallback(new BLEConnector.BLECallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device, String guid,String mac) {


                LogUtils.i("updateStatus","onDeviceFound" );
                try {
                    HashMap<String, String> meta = new HashMap<>();
                    meta.put("ble_state", "found");
                    // Only the last five characters go into the trace, so "AA:BB:CC:DD:EE:FF"
                    // becomes "EE:FF"; a MAC of five characters or fewer is kept whole.
                    if (mac != null) meta.put("mac_tail", mac.length() > 5 ? mac.substring(mac.length() - 5) : mac);
                    // Each trace call is wrapped in a catch of Throwable, so a tracing failure
                    // cannot stop the connection step that follows.
                    RokiTrace.INSTANCE.pulseStage("scan", "found", null, guid, "PulseBLEManager", meta);
                } catch (Throwable ignore) {}

                // 发现任务对应设备，发起连接
                bleConnector.connectDevice(device);
                if (serviceCallback != null) {
                    serviceCallback.onDeviceFound(device, guid);
                }
            }

            @Override
            public void onConnectSuccess(BluetoothDevice device, String guid) {
                LogUtils.i("updateStatus","onConnectSuccess guid "+guid  );
                // Scanning is stopped once a link exists, so a still-running scan does not find
                // and connect another target.
                bleConnector.stopScan(); // 连接上了，停止扫描
                try {
                    HashMap<String, String> meta = new HashMap<>();
                    // isAddDevice is read here, before it is cleared below, so the trace records
                    // whether this connection came from the add flow.
                    meta.put("reason", isAddDevice ? "add_bind" : "reconnect"); // 原因：添加或重连
                    meta.put("ble_state", "connected");
                    RokiTrace.INSTANCE.wearableConnectResult(true, guid, "KA200", "0", null, isAddDevice, "PulseBLEManager", meta);
                    RokiTrace.INSTANCE.bleConnectResult(true, guid, "KA200", "pulse", null, "connected", "PulseBLEManager", meta);
                    RokiTrace.INSTANCE.deviceOnlineChange(true, guid, "KA200", "PulseBLEManager.onConnectSuccess");
                    RokiTrace.INSTANCE.pulseStage("link", "online", null, guid, "PulseBLEManager", meta); // 脉冲链路：在线
                } catch (Throwable ignore) {}
                // BleDeviceOnLineEvent is posted in both branches; only the branch without a
                // listener wraps the post in a catch.
                if (serviceCallback != null) {
                    serviceCallback.onConnectSuccess(device, guid);
                    EventUtils.postEvent(new  BleDeviceOnLineEvent(guid));
                }else {
                    try {
                        EventUtils.postEvent(new  BleDeviceOnLineEvent(guid));
                    } catch (Throwable ignore) {}
                }
                // Cleared after the traces so the add flag ends with a successful link; a later
                // timeout then counts as a background reconnect.
                isAddDevice = false;

            }

            @Override
            public void onConnectFailed(String error) {
                LogUtils.i("updateStatus","onConnectFailed "+error   );
                try {
                    // The connector reports no GUID with a failure, so both traces carry null as
                    // the target.
                    RokiTrace.INSTANCE.wearableConnectResult(false, null, "KA200", "connect_failed", error, isAddDevice, "PulseBLEManager", Collections.emptyMap());
                    RokiTrace.INSTANCE.bleConnectResult(false, null, "KA200", "pulse", error, "failed", "PulseBLEManager", Collections.emptyMap());
                } catch (Throwable ignore) {}
                if (serviceCallback != null) {
                    serviceCallback.onConnectFailed(error);
                }
            }

            @Override
            public void onDisconnected(String guid) {
                LogUtils.i("updateStatus","onDisconnected"  );

                // Old samples are dropped so the average after a reconnect does not mix in
                // readings from the previous link; with batteryState at -1, isLowBatteryLevel
                // returns false until a new reading arrives.
                batteryLevelList.clear();
                batteryState = -1;
                try {
                    HashMap<String, String> meta = new HashMap<>();
                    meta.put("ble_state", "disconnected");
                    meta.put("reason", "ble_disconnect"); // 原因：BLE 断开
                    RokiTrace.INSTANCE.pulseStage("link", "offline", null, guid, "PulseBLEManager", meta); // 脉冲链路：离线
                    RokiTrace.INSTANCE.deviceOnlineChange(false, guid, "KA200", "PulseBLEManager.onDisconnected"); // 设备上下线
                    RokiTrace.INSTANCE.wearableConnectResult(false, guid, "KA200", "disconnected", "ble_disconnected", false, "PulseBLEManager", meta); // 可穿戴连接结果
                    RokiTrace.INSTANCE.bleConnectResult(false, guid, "KA200", "pulse", "ble_disconnected", "disconnected", "PulseBLEManager", meta); // BLE 连接结果
                } catch (Throwable ignore) {}
                try {
                    // The same event type is posted for going offline as for coming online and
                    // carries only the GUID, so subscribers have to query isConnect to tell the
                    // two apart.
                    EventUtils.postEvent(new BleDeviceOnLineEvent(guid));
                } catch (Throwable ignore) {}
                if (serviceCallback != null) {
                    serviceCallback.onDisconnected(guid);
                }
            }

            @Override
            public void onDataReceived(String guid, byte[] data) {
                if (serviceCallback != null) {
                    serviceCallback.onDataReceived(guid, data);
                }
            }

            @Override
            public void onDataSent(boolean success) {
                LogUtils.i("updateStatus","onDataSent"  );
                try {
                    String op = headTager != null ? headTager : "ble_write"; // 操作码：来自调用入口或默认
                    RokiTrace.INSTANCE.pulseOpResult(op, success, null, null, success ? "0" : "send_fail", success ? null : "ble_write_failed", "PulseBLEManager", Collections.emptyMap());
                } catch (Throwable ignore) {}
                if (serviceCallback != null) {
                    serviceCallback.onDataSent(success);
                }
            }

            @Override
            public void onScanTimeout(ArrayList<String> targetGuidList) {

                LogUtils.i("updateStatus","onScanTimeout   "+"isEnable "+ bleConnector.isBluetoothEnabled() +" isConnected "+bleConnector.connected
                +" isScanning "+bleConnector.isScanning() +" isAddDevice "+isAddDevice  +" number "+number  );
                // Rescans happen only in the add flow, with Bluetooth on, no scan running, no link
                // and fewer than three rescans so far. Example: timeouts at number 0, 1 and 2 each
                // call reStartScanConn, which raises number to 3; the fourth timeout falls to the
                // else branch.
                if (bleConnector.isBluetoothEnabled() && !bleConnector.isScanning() && !bleConnector.connected &&  number < 3 && isAddDevice) {
                    reStartScanConn(targetGuidList); // 重新扫描连接
                    LogUtils.i("updateStatus","状态：startScanAgain  " +number  );
                } else {
                    try {
                        // Only the first GUID of the list is traced as the target.
                        String targetGuid = (targetGuidList != null && !targetGuidList.isEmpty()) ? targetGuidList.get(0) : null; // 目标GUID
                        RokiTrace.INSTANCE.wearableConnectResult(false, targetGuid, "KA200", "scan_timeout", "scan_timeout_retry=" + number, isAddDevice, "PulseBLEManager", Collections.emptyMap()); // 可穿戴连接结果
                    } catch (Throwable ignore) {}
                    // The listener hears about a timeout only during the add flow; a timeout
                    // during a background reconnect is only traced.
                    if (serviceCallback != null && isAddDevice) {
                        serviceCallback.onScanTimeout(targetGuidList);
                    }
                    // Ends the attempt: the add flag is cleared, the scan stops and the
                    // connector's state is reset, so the next startScan begins fresh.
                    isAddDevice = false;
                    bleConnector.stopScan();
                    bleConnector.resetState();
                }



            }

            @Override
            public void onScanStarted() {

            }

            @Override
            public void onScanFailed(int errorCode) {

                LogUtils.i("updateStatus","onScanFailed："+errorCode  );
                try {
                    RokiTrace.INSTANCE.wearableConnectResult(false, null, "KA200", String.valueOf(errorCode), "scan_failed", isAddDevice, "PulseBLEManager", Collections.emptyMap());
                } catch (Throwable ignore) {}
                if (serviceCallback != null) {
                    // A scan failure reaches the listener as a connect failure with the fixed text
                    // "ScanFailed" rather than the error code.
                    serviceCallback.onConnectFailed("ScanFailed");
                }
                isAddDevice = false;
                bleConnector.stopScan();
            }

            @Override
            public void onScanStopped() {

            }

            @Override
            public void findDestDevice(String mac) {
                PulseBLEManager.this.macStr=mac;

            }

            @Override
            public void onBatteryLevelRead(int percent,int state) {

                // A state of -1 is ignored completely: batteryLevel, batteryState and the listener
                // are all left as they were.
                if (state==-1){
                    return;
                }
                batteryState=state;
                // In the discharging state each sample joins the window, and batteryLevel gets the
                // window mean on every sample. The listener is called only when the window reports
                // RECENT_NUMBER entries, so the first four samples after a disconnect update
                // batteryLevel without a callback.
                if (batteryState==0){
                    batteryLevelList.add(percent);
                    int temp=batteryLevelList.getMeanValue();
                    //只用计算到达5个才回调，其他直接回调
                    if (serviceCallback != null) {
                        if (batteryLevelList.getSize()==RECENT_NUMBER){
                            serviceCallback.onBatteryLevelRead(temp,batteryState);
                        }

                    }

                    setBatteryLevel(temp);

                }else {
                    if (serviceCallback != null) {
                        // Outside the discharging state the listener receives the state code as
                        // both arguments, and batteryLevel takes that code too.
                        serviceCallback.onBatteryLevelRead(batteryState,batteryState);
                    }
                    setBatteryLevel(batteryState);
                }


            }

            @Override
            public void onGetVersion(String version) {
                setDeviceVersion(version);
            }
        });
}



    /**
     * Low means discharging with a known level under 20, or a state of 2. Example: state 0 with
     * level 15 gives true; state 0 with level -1 gives false; state 1 gives false.
     */
    public  boolean isLowBatteryLevel() {
        if (batteryState==0) {
            //放电
            if (batteryLevel != -1 && batteryLevel < 20) {
                //小于20显示低电
                return true;
            }
        }else if (batteryState>0){
            if (batteryState==2) {
                return true;
            }

        }
        return  false;
    }
    /**
     * 获取实时电量百分比
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryState() {
        return batteryState;
    }

    public  void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
    public String getDeviceVersion() {
        return deviceVersion;
    }
    /**
     * 单例获取入口
     */
    public static PulseBLEManager getInstance() {
        // Returns null until init has run and again after clear or onDestroy.
        return instance;
    }

    /**
     * 是否已初始化
     */
    public static Boolean isInit() {
        return (instance == null) ? false : true;
    }

    /**
     * 初始化单例，必须在使用前调用
     */
    public static void init(Context context) {
        // Only the first Context is kept; later calls leave the existing instance as it is.
        if (instance == null) {
            instance = new PulseBLEManager(context);
        }
    }

    /**
     * 清除单例实例
     */
    public static void clear() {
        instance = null;
    }

    /**
     * Rescan budget for one GUID: reStartCount is the allowed number of rescans and connectCount
     * counts the attempts made so far. addTask stores dt and mac as empty strings.
     */
    public static class TaskDes {
        public int reStartCount;  //扫描重连次数
        public int connectCount;  //连续蓝牙连接次数
        public String dt;
        public String mac;
        public String guid;

        public TaskDes(int reStartCount, int connectCount, String dt, String mac, String guid) {
            this.reStartCount = reStartCount;
            this.connectCount = connectCount;
            this.dt = dt;
            this.mac = mac;
            this.guid = guid;
        }
    }

    /**
     * 动态添加目标设备，支持按 GUID 订阅
     */
    public void addTask(String guid, int reStartCount, int connectCount) {
        //同一个guid连续连接次数重置
        TaskDes taskDes = taskMap.get(guid);
        // A new task always starts with connectCount 1 whatever is passed in, while an existing
        // task has both counters overwritten. Example: startScan(guid) on a GUID first added
        // through startScan(mac, dt) turns its 3/1 budget into 0/0, which turns rescans off.
        if (taskDes == null) {
            taskDes = new TaskDes(reStartCount, 1, "", "", guid);
            taskMap.put(guid, taskDes);
        } else {
            taskDes.reStartCount = reStartCount;
            taskDes.connectCount = connectCount;
        }
    }

    /**
     * 动态移除目标设备，支持按 GUID 取消
     */
    public void removeTask(String guid) {
        taskMap.remove(guid);

    }
    /**
     *  设备未正常连接，再次扫描连接
     */
    public void reStartScanConn(ArrayList<String> targetGuidList) {
        LogUtils.i("updateStatus","状态：reStartScanConn"  );
        // Only the first GUID's task is consulted, and the list must not be null. With the add
        // flow's 3/1 budget, rescans run at connectCount 1, 2 and 3, leaving it at 4, and number
        // rises to 3 at the same time.
        if (!targetGuidList.isEmpty()) {
            TaskDes taskDes = taskMap.get(targetGuidList.get(0));
            if (taskDes != null && taskDes.reStartCount > 0 && taskDes.connectCount <= taskDes.reStartCount && bleConnector.isBluetoothEnabled() && !bleConnector.isScanning()) {
                taskDes.connectCount++;
                reportConnectStart(targetGuidList.get(0), "reconnect_retry", true);
                bleConnector.startScan(targetGuidList);
                number++;
            } else if (taskDes != null) {
                // Once the budget is used up, connectCount goes back to 0 and no scan starts, so
                // number does not change.
                taskDes.connectCount = 0;
            }
        }
    }
    /**
     * 启动单个 GUID 的连接流程
     */
    public void startScan(String targetGuid) {
        LogUtils.i("updateStatus","startScan targetGuid " +targetGuid
                +" isEnable "+ bleConnector.isBluetoothEnabled() +" isConnected "
                +bleConnector.isConnect(targetGuid) +"isNotReconnect "+isNotReconnect );

        // The start is traced before any check, so a call that returns early is still recorded,
        // with ble_enabled and already_connected in its meta data.
        reportConnectStart(targetGuid, isAddDevice ? "add" : "reconnect", false);
        // A reStartCount of 0 means reStartScanConn never rescans for this GUID.
        addTask(targetGuid, 0, 0);

        // Nothing is scanned when Bluetooth is off, when this GUID is already linked or while
        // isNotReconnect is set.
        if (!bleConnector.isBluetoothEnabled() || bleConnector.isConnect(targetGuid)) {
            return;
        }
        if (isNotReconnect) {
            return;
        }
        number=0;
        bleConnector.setTargetDevice(targetGuid, scanTimeout);
        bleConnector.startScan(targetGuid);
    }

    /**
     * 启动多 GUID 列表的连接流程
     */
    public void startScan(ArrayList<String> targetGuidList) {

        //如果已连接，不做操作


        AtomicBoolean isConnected = new AtomicBoolean(false);
        AtomicReference<String> conGUid= new AtomicReference<>("");

        // Registers every GUID and notes whether any of them is already linked; if several are,
        // the last one wins in conGUid, which is used only for the log. The atomic holders let the
        // lambda write these results.
        targetGuidList.forEach(p -> {
            addTask(p, 0, 0);

            if (bleConnector.isConnect(p)) {
                isConnected.set(true);
                conGUid.set(p);
            }
        });


        LogUtils.i("updateStatus","startScan targetGuidList  "
                +"isEnable "+ bleConnector.isBluetoothEnabled() +" isConnected "
                +isConnected +" connectGuid "+conGUid.get() +"isNotReconnect "+isNotReconnect );

        // The trace names only the first GUID, or null for an empty list.
        reportConnectStart(targetGuidList.isEmpty() ? null : targetGuidList.get(0), "home_auto_reconnect", false);

        // If any GUID in the list is already connected, no scan is started for the others.
        if (!bleConnector.isBluetoothEnabled() || isConnected.get()) {
            return;
        }
        if (isNotReconnect) {
            return;
        }
        number=0;
        // 设置超时并立即启动扫描（BLEConnector 负责实际扫描）
        bleConnector.setTargetDevice(targetGuidList, scanTimeout);
        bleConnector.startScan(targetGuidList);
    }

    /**
     * 启动基于 MAC + DT 生成 GUID 的连接流程
     */
    public void startScan(String targetMac, String targetDt) {
        // 按照标准规则生成 GUID，添加动作时仅连接一次并允许最多 3 次重扫
        String targetGuid = targetDt + targetMac.replace(":", ""); // 拼成 guid

        // Grants three rescans; onScanTimeout and reStartScanConn use this budget.
        addTask(targetGuid, 3, 1);

        LogUtils.i("updateStatus","startScan targetMac " +targetMac
                +" targetDt "+targetDt
                +" isEnable "+ bleConnector.isBluetoothEnabled()
                +" isConnected " +bleConnector.isConnect(targetGuid)
                +" isAdd " +isAddDevice
                +" isNotReconnect "+isNotReconnect );

        reportConnectStart(targetGuid, "add_bind", true);

        // Unlike the other overloads, this path does not check isNotReconnect, so adding a device
        // works even while reconnects are blocked.
        if (!bleConnector.isBluetoothEnabled() || bleConnector.isConnect(targetGuid)) {
            return;
        }

        isAddDevice = true;
        number=0;
        // 设置超时并立即启动扫描（BLEConnector 负责实际扫描）
        bleConnector.setTargetDevice(targetGuid, scanTimeout);
        // A scan that is already running is stopped first, so the new scan starts for this GUID.
        if (bleConnector.isScanning()){
            bleConnector.stopScan();
        }
        bleConnector.startScan(targetGuid);
        // 启动扫描，设备管理类负责业务层超时和重试
    }

    /**
     * The stage is "reconnecting" when the reason contains "reconnect" ("reconnect",
     * "reconnect_retry", "home_auto_reconnect") and "connecting" for "add" or "add_bind".
     */
    private void reportConnectStart(String targetGuid, String reason, boolean isAdd) {
        try {
            java.util.HashMap<String, String> meta = new java.util.HashMap<>(); // 连接发起扩展字段
            if (reason != null) {
                meta.put("reason", reason); // 原因
            }
            meta.put("ble_enabled", String.valueOf(bleConnector.isBluetoothEnabled())); // 蓝牙是否开启
            meta.put("already_connected", String.valueOf(targetGuid != null && bleConnector.isConnect(targetGuid))); // 是否已连接
            meta.put("is_not_reconnect", String.valueOf(isNotReconnect)); // 是否不重连

            RokiTrace.INSTANCE.wearableConnectStart(targetGuid, "KA200", isAdd, "PulseBLEManager", meta); // 可穿戴连接开始
            RokiTrace.INSTANCE.bleConnectStart(targetGuid, "KA200", "pulse", "PulseBLEManager", meta); // BLE 连接开始
            RokiTrace.INSTANCE.pulseStage(
                    "link",
                    (reason != null && reason.contains("reconnect")) ? "reconnecting" : "connecting",
                    null,
                    targetGuid,
                    "PulseBLEManager",
                    meta
            ); // 脉冲链路：阶段切换（连接/重连）
        } catch (Throwable ignore) {}
    }



    /**
     * Saves the header before writing so that onDataSent can label the result. The returned value
     * is the connector's answer to the write request, while success or failure of the write
     * arrives later through onDataSent.
     */
    public boolean sendData(byte[] data ,String  header) {

        if (bleConnector != null) {
            this.headTager = header;
            try {
                String op = header != null ? header : "ble_write"; // 操作码：来自调用入口或默认
                RokiTrace.INSTANCE.pulseOp(op, null, null, null, "PulseBLEManager", Collections.emptyMap()); // 脉冲：操作开始
            } catch (Throwable ignore) {}
            return bleConnector.sendData(data);
        }
        return false;
    }

    /**
     * The fixed payload that endPulse writes to the device.
     */
    private byte[] endtBytes = {0x04, 0x0d, 0x0a};
    /**
     * Does not update headTager, so the write-result trace for this stop command carries the
     * header of the last sendData call.
     */
    public boolean  endPulse() {
        if (bleConnector != null) {
            try {
                RokiTrace.INSTANCE.pulseOp("stop", null, null, null, "PulseBLEManager", Collections.emptyMap()); // 脉冲：停止操作开始
            } catch (Throwable ignore) {}
            return bleConnector.sendData(endtBytes);
        }
        return  false;
    }


    /**
     * Sets both the size of the averaging window and the sample count at which the battery
     * callback fires.
     */
    private static final int RECENT_NUMBER = 5;


    // 最近5个电量队列
    private final RecentIntList batteryLevelList = new RecentIntList(RECENT_NUMBER);
    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     * onBatteryLevelRead receives either a mean percentage with state 0 or the state code twice.
     */
    public interface BLEServiceCallback {
        /** 发现目标设备 */
        default void onDeviceFound(BluetoothDevice device, String guid) {}
        /** 成功连接 */
        default void onConnectSuccess(BluetoothDevice device, String guid) {}
        /** 连接失败 */
        default void onConnectFailed(String error) {}
        /** 断开连接 */
        default void onDisconnected(String guid) {}
        /** 收到数据（原始 byte 数组） */
        default void onDataReceived(String guid, byte[] data) {}
        /** 命令写入结果 */
        default void onDataSent(boolean success) {}
        /** 扫描超时 */
        default void onScanTimeout(ArrayList<String> targetGuidList) {}
        /** 电量值更新 */
        default void onBatteryLevelRead(int percent,int state) {}
    }



    /**
     * 设置回调监听器
     */
    public void setServiceCallback(BLEServiceCallback callback) {
        // Holds a single listener that replaces any earlier one; null is accepted because each
        // call site checks for it.
        this.serviceCallback = callback;
    }

    public boolean isConnected() {
        return bleConnector != null && bleConnector.isConnected();
    }

    public void disconnect() {
        LogUtils.i("updateStatus","状态：disconnect "  );
        if (bleConnector != null) {
            bleConnector.disconnectDevice();
        }
    }

    /**
     * 主动读取电量
     */
    public boolean requestBatteryLevel() {
        // Fails at once without a link; otherwise the result is the connector's answer to the read
        // request, and the value itself arrives later through onBatteryLevelRead.
        if (bleConnector != null && bleConnector.isConnected()) {
            return bleConnector.actReadBatteryLevel();
        } else {
            LogUtils.e("BLEService", "请求电量失败：Connector 未初始化或设备未连接");
            return false;
        }
    }


    /**
     * Disconnects, closes GATT and stops scanning, then drops the singleton, so init must run
     * again before getInstance returns an instance.
     */
    public void onDestroy() {
        LogUtils.i("updateStatus","onDestroy"  );
        if (bleConnector != null) {
            bleConnector.disconnectDevice();
            bleConnector.closeGatt();
            bleConnector.stopScan();
        }
        instance = null;
    }


    /**
     * Clears the link state held here and removes the stored target MAC and dt from the
     * "BLE_CONFIG" preferences; taskMap, isAddDevice and isNotReconnect stay as they are.
     */
    public void disconnectAndReset() {
        LogUtils.i("updateStatus","disconnectAndReset"  );

        if (bleConnector != null) {
            bleConnector.disconnectDevice();
        }

        macStr = null;
        number = 0;
        batteryLevelList.clear();
        batteryState = -1;

        SharedPreferences prefs = context.getSharedPreferences("BLE_CONFIG", Context.MODE_PRIVATE);

        prefs.edit().remove("target_mac").remove("target_dt").apply();
    }



    public String getConnectGuid() {
        // Returns the connector's targetGuid, which names the last target that was set and not
        // necessarily a device that is linked now.
        return  bleConnector==null?"":bleConnector.targetGuid;
    }

    public boolean isConnect(String guid) {
        return  bleConnector!=null&&bleConnector.isConnect(guid);
    }

    public boolean isConnecting(String guid) {
        return  bleConnector!=null&&bleConnector.isConnecting(guid);
    }

    /**
     * Despite its name, this sets isNotReconnect, which blocks the GUID and GUID-list startScan
     * overloads but not startScan(mac, dt).
     */
    public void setNotificationId(boolean isNotReconnect) {
        this.isNotReconnect=isNotReconnect;

    }


    public  void  setPulseAdding(boolean  isPulseAdding){

        this.isPulseAdding=isPulseAdding;
    }
}

/*
 * An Android foreground service that owns one BLEConnector and forwards its scan, connection, data
 * and battery events to a single registered BLEServiceCallback. Clients reach it through the
 * static instance or the binder. onCreate builds the connector with its callback, then posts a
 * low-importance notification and enters the foreground. Scans start through the two startScan
 * overloads, which record a TaskDes per guid in taskMap. Each scan timeout triggers another scan,
 * up to three in a row, counted in number. disconnectAndReset drops the connection, clears the
 * retry counter, the battery window and macStr, and removes the saved target keys from
 * preferences.
 */
package com.valmebex.roki.utils.blue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.elsaria.plat.events.BleDeviceOnLineEvent;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.RecentIntList;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class BLEService extends Service {
    /**
     * Per-guid record kept in taskMap; addTask fills in only guid and the two counts, leaving dt
     * and mac empty.
     */
    public static class TaskDes{
        public int reStartCount;
        public int connectCount;
        public String dt;
        public String mac;
        public String guid;
        public TaskDes(int reStartCount,int connectCount,String dt,String mac,String guid){
            this.reStartCount = reStartCount;
            this.connectCount = connectCount;
            this.dt = dt;
            this.mac = mac;
            this.guid = guid;
        }
    }
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the service is
     * created or after it is destroyed.
     */
    private static BLEService instance;
    // 配置参数
    private long scanTimeout = 30000; // 扫描超时时间

    /**
     * Counts automatic rescans: startScan resets it to 0, reStartScanConn increments it, and
     * onScanTimeout stops retrying once it reaches 3.
     */
    private int number = 0;
    // 状态变量
    private boolean isAdd = false;
    // 连接管理器
    private BLEConnector bleConnector;
    // 回调接口
    private BLEServiceCallback serviceCallback;
    // 设备版本
    public String deviceVersion;

    /**
     * Returns -1 until the first reading with rssi other than -1 arrives; after that it returns
     * the smoothed mean stored by onBatteryLevelRead.
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    // 最新聪明芯蜂鸣指令类型指令
    public String headTager;

    public int stageTager;

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Holds whatever the connector last reported through onGetVersion, and is null until that
     * happens.
     */
    public String getDeviceVersion() {
        return deviceVersion;
    }

    // Binder 类用于客户端与服务通信
    private final IBinder binder = new BLEBinder();

    /**
     * Volatile so that a value written from the connector callback is visible to readers on other
     * threads.
     */
    public volatile int batteryLevel = -1;

    /**
     * When true, the guid-only startScan records the task but starts no scan; it is set through
     * setNotificationId.
     */
    public boolean isNotReconnect=false;
    public boolean isPulseAdding=false;
    // 成员变量
    public boolean isDealDevice=false;
    /**
     * Keyed by guid; a ConcurrentHashMap, so tasks can be added and removed from different
     * threads.
     */
    public ConcurrentHashMap <String, TaskDes> taskMap = new ConcurrentHashMap<>();
    public String curOptGuid = "";
    public long successTimeMil = -1;
    /**
     * A new key always gets connectCount 1, whatever is passed, while an existing key has both
     * counts overwritten. Example: addTask("g",3,1) creates reStartCount 3 and connectCount 1, and
     * a later addTask("g",0,0) sets both to 0.
     */
    public void addTask(String key,int reStartCount,int connectCount){
        TaskDes t =  taskMap.get(key);
        if(t == null){
            TaskDes t1 = new TaskDes(reStartCount, 1, "", "", key);
            taskMap.put(key,t1);
        }else{
            t.reStartCount = reStartCount;
            t.connectCount = connectCount;
        }
    }
    public void removeTask(String key) {
        taskMap.remove(key);
    }
    /**
     * Window of raw battery levels, created with size 5 and cleared by disconnectAndReset.
     */
    private RecentIntList batteryLevelList = new RecentIntList(5);
    private byte[] startBytes = {0x03, 0x14, 0x0D, 0x0A};
    /**
     * Fixed frame that endPulse sends to the device unchanged.
     */
    private byte[] endtBytes = {(byte) 0x04, (byte) 0x0D, (byte) 0x0A};

    /**
     * Every method defaults to a no-op, so a client overrides only the events it needs;
     * onConnectFailed also receives the literal "ScanFailed" when a scan fails.
     */
    public interface BLEServiceCallback {
        default void onDeviceFound(BluetoothDevice device,String guid) {}
        default void onConnectSuccess(BluetoothDevice device,String guid) {}
        default void onConnectFailed(String g) {}
        default void onDisconnected(String g) {}
        default void onDataReceived(String guid,byte[] data) {}
        default void onDataSent(boolean success) {}
        default void onScanTimeout(ArrayList<String> guidList) {}
        default void onBatteryLevelRead(int level) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the connector is built, so getInstance works from this point on.
        instance = this;

        // 初始化蓝牙连接器
        bleConnector = new BLEConnector(this);
        // Each event passes through the service state first and then goes to serviceCallback;
        // every forward checks for null because a client may not have registered yet.
        bleConnector.setCallback(new BLEConnector.BLECallback() {
            @Override
            public void onScanStarted() {
                LogUtils.i("updateStatus","状态：onScanStarted");
            }
            @Override
            public void onScanStopped() {
                LogUtils.i("updateStatus","状态：onScanStopped");
            }

            @Override
            public void onDeviceFound(BluetoothDevice device,String guid,String dt) {
                LogUtils.i("updateStatus","状态：onDeviceFound");
                // Connection starts as soon as a device is found, before the client is notified.
                bleConnector.connectDevice(device);
                if (serviceCallback != null) {
                    serviceCallback.onDeviceFound(device,guid);
                }
            }

            @Override
            public void onConnectSuccess(BluetoothDevice device,String guid) {
                LogUtils.i("updateStatus","状态：onConnectSuccess guid "+guid);
                // 停止扫描
                bleConnector.stopScan();
                // 通知回调
                if (serviceCallback != null) {
                    serviceCallback.onConnectSuccess(device,guid);
                    // BleDeviceOnLineEvent is posted only when a serviceCallback is registered.
                    EventUtils.postEvent(new BleDeviceOnLineEvent(guid));
                }
                // Cleared so that a later timeout does not report a failed add.
                isAdd = false;
                getDeviceVersion();
                // Logs the version stored by the last onGetVersion; this is null if none has
                // arrived yet.
                LogUtils.i("updateStatus","状态：Version:"+deviceVersion);
            }

            @Override
            public void onConnectFailed(String guid) {
                LogUtils.i("updateStatus","状态：onConnectFailed");
                // 通知回调
                if (serviceCallback != null) {
                    serviceCallback.onConnectFailed(guid);
                }
            }

            @Override
            public void onDisconnected(String guid) {
                LogUtils.i("updateStatus","状态：onDisconnected");
                // 通知回调
                if (serviceCallback != null) {
                    serviceCallback.onDisconnected(guid);
                }
            }

            @Override
            public void onDataReceived(String guid,byte[] data) {
                if (serviceCallback != null) {
                    serviceCallback.onDataReceived(guid,data);
                }
            }

            @Override
            public void onDataSent(boolean success) {
                LogUtils.i("updateStatus", "状态：onDataSent");
                if (serviceCallback != null) {
                    serviceCallback.onDataSent(success);
                }
            }

            @Override
            public void onScanTimeout(ArrayList<String> targetGuid) {
                LogUtils.i("updateStatus", "状态：onScanTimeout");

                // 在蓝牙开启/
                if(bleConnector.isBluetoothEnabled() && !bleConnector.isScanning() && !bleConnector.connected && number<3){
                    reStartScanConn(targetGuid);
                    LogUtils.i("updateStatus", "状态：startScanAgain  "+number);
                } else {
                    // 设置返回值隐藏进等待动画
                    if (serviceCallback != null && !bleConnector.connected && isAdd) {
                        serviceCallback.onScanTimeout(targetGuid);
                    }
                    isAdd = false;
                    // 停止扫描
                    bleConnector.stopScan();
                    LogUtils.i("updateStatus", "状态：onScanTimeout");
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (serviceCallback != null) {
                    // A scan failure is reported as a connect failure with guid "ScanFailed";
                    // errorCode is not passed on.
                    serviceCallback.onConnectFailed("ScanFailed");
                }
                isAdd = false;
                // 停止扫描
                bleConnector.stopScan();
                LogUtils.i("updateStatus", "状态：onScanFailed");
            }
            @Override
            public void onBatteryLevelRead(int level, int rssi) {
                // Readings with rssi -1 are dropped, so they never enter the average or change
                // batteryLevel.
                if (rssi == -1) return;
                // 将原始电量值存入滑动窗口并回调
                batteryLevelList.add(level);
                // 简单平均
                int smoothedLevel = batteryLevelList.getMeanValue();
                if (serviceCallback != null) {
                    serviceCallback.onBatteryLevelRead(smoothedLevel);
                }
                setBatteryLevel(smoothedLevel);
            }
            @Override
            public void onGetVersion(String version) {
                setDeviceVersion(version);
            }
            @Override
            public void findDestDevice(String s) {
                // The reported string is kept in macStr until disconnectAndReset clears it.
                macStr = s;
            }
        });
        startForegroundService();
    }
    private static final String CHANNEL_ID = "BLE_SERVICE_CHANNEL";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Registers the low-importance channel and puts the service in the foreground with the fixed
     * notification id 1001, which makes the system less likely to stop it while the connection is
     * held.
     */
    public void startForegroundService() {
        LogUtils.i("updateStatus","状态：startForegroundService");
        // 创建通知渠道（Android 8.0+）
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, "蓝牙连接服务", NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        // 构建通知
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("蓝牙连接中")
                .setContentText("正在维持与设备的连接")
                .setSmallIcon(R.mipmap.ic_launcher_shishen)
                .build();
        // 启动前台服务
        startForeground(NOTIFICATION_ID, notification);
    }


    public static BLEService getInstance() {
        return instance;
    }

    // Binder 类用于客户端与服务通信
    public class BLEBinder extends Binder {
        public BLEService getService() {
            return BLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    public void reStartScanConn(ArrayList<String> targetGuid){
        LogUtils.i("updateStatus", "状态：reStartScanConn");
        targetGuid.forEach(guid->{

        });

        // Scans again while number is below 3, counting each retry; otherwise the counter is
        // reset to 0 with no scan.
        if(number>=0 && number<3 && bleConnector.isBluetoothEnabled() && !bleConnector.isScanning()){
            // Example: with number 2 a scan starts and number becomes 3, so the next timeout stops
            // retrying.
            bleConnector.startScan( targetGuid);
            number += 1;

        }else{
            number = 0;
        }
    }
    // 开始扫描指定设备(配网)
    public void startScan(String targetGuid) {
        // Pairing scan for one guid: it always records the task with zeroed counts, but scans only
        // when Bluetooth is on, the guid is not connected and isNotReconnect is false.
        LogUtils.i("updateStatus","startScan targetGuid "+targetGuid+" isEnable "+bleConnector.isBluetoothEnabled()+" isConnected "+bleConnector.connected+"isNotReconnect "+isNotReconnect);
        addTask(targetGuid,0,0);
        if (bleConnector != null && bleConnector.isBluetoothEnabled() && !bleConnector.isConnect(targetGuid) && !isNotReconnect) {
            number = 0;
            // The target filter and the 30000 ms timeout are given to the connector before the
            // scan starts.
            bleConnector.setTargetDevice(targetGuid,scanTimeout); // 先设置过滤条件
            bleConnector.startScan (targetGuid);
        }
    }
    public void startScan(String targetMac,String targetDt) {
        LogUtils.i("updateStatus","startScan targetMac "+targetMac+" targetDt "+targetDt+" isEnable "+bleConnector.isBluetoothEnabled()+" isConnected "+bleConnector.connected+"isNotReconnect "+isNotReconnect);
        // The guid is dt followed by the mac without colons: dt "AB" and mac "11:22:33:44:55:66"
        // give "AB112233445566".
        String targetGuid = targetDt+targetMac.replace(":", "");
        addTask(targetGuid,3,1);
        if (bleConnector != null && bleConnector.isBluetoothEnabled() && !bleConnector.isConnect(targetGuid)) {
            // Marks an add flow so that the final timeout reaches the client; unlike the other
            // overload, this one ignores isNotReconnect.
            isAdd = true;
            number = 0;
            bleConnector.setScanTimeout(scanTimeout);
            // Any running scan is stopped first, so the new target replaces it.
            if(bleConnector.isScanning()){
                bleConnector.stopScan();
            }

            bleConnector.startScan(targetGuid);
        }
    }
    // 发送数据
    public boolean sendData(byte[] data,String headTager) {
        // Stores headTager on the service before sending; returns false only when no connector
        // exists, and otherwise the connector's result.
        if (bleConnector != null) {
            this.headTager = headTager;
            return bleConnector.sendData(data);
        }
        return false;
    }
    public boolean endPulse() {
        if (bleConnector != null) {
            // headTager keeps its previous value; only the fixed end frame is sent.
            headTager =headTager;
            return bleConnector.sendData(endtBytes);
        }
        return false;
    }
    // 设置服务回调
    public void setServiceCallback(BLEServiceCallback callback) {
        this.serviceCallback = callback;
    }
    // 获取连接状态
    public boolean isConnected() {
        // Returns false until onCreate has created the connector.
        return bleConnector != null && bleConnector.isConnected();
    }
    public boolean isPulseAdding() {
        return isPulseAdding;
    }
    // 断开连接
    public void disconnect() {
        LogUtils.i("updateStatus","状态：disconnect ");
        if (bleConnector != null) {
            bleConnector.disconnectDevice();
        }
    }
    public boolean requestBatteryLevel() {
        // Returns false without contacting the device when not connected; otherwise it returns the
        // result of actReadBatteryLevel.
        if (bleConnector != null && bleConnector.isConnected()) {
            return bleConnector.actReadBatteryLevel();
        } else {
            LogUtils.e("BLEService", "请求电量失败：Connector 未初始化或设备未连接");
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("updateStatus","状态：onDestroy ");
        // 释放资源
        if (bleConnector != null) {
            bleConnector.disconnectDevice();
            bleConnector.closeGatt();
            bleConnector.stopScan();
        }
        instance = null;
    }
    /**
     * 清除连接的断开连接，并清除过滤地址缓存，停止重连
     */
    public void disconnectAndReset(){
        LogUtils.i("updateStatus","状态：disconnectAndReset ");
        if (bleConnector != null) {
            bleConnector.disconnectDevice();
        }
        macStr = null;
        // Reset so that retries from reStartScanConn start from zero.
        number = 0;
        batteryLevelList.clear();
        // Removes only target_mac and target_dt from "BLE_CONFIG", leaving other keys in place;
        // apply() writes asynchronously.
        SharedPreferences deviceConfig = getSharedPreferences("BLE_CONFIG", MODE_PRIVATE);
        deviceConfig.edit().remove("target_mac").remove("target_dt").apply();
    }
    public String getConnectGuid(){
        return bleConnector.targetGuid;
    }
    public boolean isConnect(String g){
        return bleConnector != null && bleConnector.isConnect(g);
    }
    public boolean isConnecting(String g){
       // Runs the same isConnect check as isConnect, so the two methods return the same value.
       return bleConnector != null && bleConnector.isConnect(g);
    }
    public boolean getIsAdd(){
        return isAdd;
    }
    /**
     * Sets isNotReconnect, which blocks the guid-only startScan when true.
     */
    public void setNotificationId(boolean isNotReconnect){
        this.isNotReconnect=isNotReconnect;
    }
    public void setPulseAdding(boolean isPulseAdding){
        this.isPulseAdding=isPulseAdding;
    }
    /**
     * Written by findDestDevice and set to null by disconnectAndReset.
     */
    public String macStr;
}

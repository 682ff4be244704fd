/*
 * Drives one Bluetooth LE link to a pulse-type peripheral. It scans (filtered by a MAC address
 * taken from a guid when one can be built), connects over GATT, requests a larger MTU and
 * discovers services. It then enables notifications on 0xFFF1 and then 0xFFF3, and after that
 * polls battery and version until disconnect. GATT and scan callbacks arrive on Bluetooth threads,
 * and most results are posted to the main looper before they reach BLECallback. Callers set the
 * callback and target/timeout before startScan, and call connectDevice with a found device. The
 * STATE_DISCONNECTED branch then resets flags and closes the GATT.
 */
package com.valmebex.roki.utils.blue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elsaria.utils.LogUtils;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseByteHelper;
import com.valmebex.roki.utils.BluePermissionHelper;
import com.valmebex.roki.utils.BluetoothHelp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds at most one GATT connection at a time in mConBluetoothGatt; scan, connection, notification
 * and poll state are all instance fields shared between the main thread and Bluetooth callback
 * threads.
 */
public class BLEConnector {
    // BLE服务UUID
    public static final UUID SERIAL_PORT_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID_1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID_2 = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor; setCharacteristicNotification writes the
     * enable or disable value to it on each notify characteristic.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_DEVICEINFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_DEVICE_VERSION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    /**
     * Used both as the first delay in startBatteryPoll and as the gap between later runs of
     * deviceInfoRunnable.
     */
    private static final long POLL_INTERVAL = 5000L; // 轮询间隔（毫秒）
    // 蓝牙相关组件
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Fetched again from the adapter on each startScan; stopScan only calls into it when it is
     * non-null.
     */
    private BluetoothLeScanner bleScanner;
    private BluetoothDevice targetDevice;
    /**
     * Assigned by the connect runnable 150 ms after connectDevice and again in
     * onServicesDiscovered; only closeGatt sets it back to null, and most helpers return early
     * while it is null.
     */
    private BluetoothGatt mConBluetoothGatt;
    /**
     * May be null; each delivery site checks it before calling.
     */
    private BLECallback mCallback;
    private final Context mContext;
    /**
     * Set true before the platform scan starts and cleared by stopScan and resetState; the timeout
     * runnable acts only while it is true.
     */
    public boolean isScanning = false;
    // 目标设备
    public String targetGuid;
    /**
     * Found in dealServicesDiscovered; sendData refuses to write while it is null, which is why
     * the disconnect branch clears it at once.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyChar1;
    private BluetoothGattCharacteristic notifyChar2;
    /**
     * Lazily filled by actReadBatteryLevel so the service lookup runs once per connection;
     * closeGatt clears both caches.
     */
    private BluetoothGattService batteryServiceCache;
    private BluetoothGattCharacteristic batteryLevelCharCache;
    /**
     * Stays null until a version read succeeds; while null, each poll run requests the version
     * again.
     */
    private String deviceVersion;
    /**
     * Volatile because GATT callback threads write it and the main thread reads it in sendData and
     * the poll.
     */
    public volatile boolean connected = false;
    /**
     * Replaced by setTargetDevice and handed to onScanTimeout; scan filters come from the
     * startScan arguments, not from this list.
     */
    private final ArrayList<String> destGuidList = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 添加轮询Handler
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero unless set, and then the timeout runnable is due as soon as the main looper gets to it.
     */
    private long scanTimeout;
    /**
     * Keyed by guid; entries are created on first setDeviceState and never removed, so resetState
     * touches every guid seen so far.
     */
    private final ConcurrentHashMap<String, BLeDeviceInfo> deviceInfoMap = new ConcurrentHashMap<>();


    /**
     * -1 means unknown or reset. A 4-byte 0xFFF3 notification sets it from bits 16–19. While it is
     * <= 0 the poll keeps reading battery level, and onCharacteristicRead keeps forwarding the
     * result.
     */
    private int batteryState = -1;

    /**
     * Throttle state for maybeReportDataRx; connectDevice zeroes the counter so each connection
     * reports its first packets.
     */
    private final AtomicInteger rxReportCount = new AtomicInteger(0);
    private volatile long lastRxReportAt = 0L;

    public BLEConnector(Context context) {
        // The application context keeps this object from holding on to the caller's Activity or
        // Service.
        this.mContext = context.getApplicationContext();
        initBluetoothAdapter();
    }

    private void initBluetoothAdapter() {
        // If the system service or adapter is unavailable, bluetoothAdapter stays null; startScan
        // then returns false and isBluetoothEnabled reports false.
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }
    public void setScanTimeout(long scanTimeout){
        this.scanTimeout=scanTimeout;
    }
    /**
     * Replaces any previous targets; the list is only used for the onScanTimeout report.
     */
    public void setTargetDevice(String targetName,long scanTimeout) {
        this.destGuidList.clear();
        this.destGuidList.add(targetName);
        setScanTimeout(scanTimeout);
    }
    public void setTargetDevice(ArrayList<String> names, long scanTimeout) {
        this.destGuidList.clear();
        this.destGuidList.addAll(names);
        setScanTimeout(scanTimeout);
    }

    public void setCallback(BLECallback callback) {
        this.mCallback = callback;
    }

    /**
     * Creates the entry on first use or updates both flags in place. The guid must be non-null
     * because ConcurrentHashMap rejects null keys.
     */
    private void setDeviceState(String guid,boolean isConnect,boolean isConnecting){
        BLeDeviceInfo mDeviceInfo=deviceInfoMap.get(guid);
        if(mDeviceInfo==null){
            mDeviceInfo=new BLeDeviceInfo(guid,isConnect,isConnecting,0);
            deviceInfoMap.put(guid,mDeviceInfo);
        }else {
            mDeviceInfo.isConnect=isConnect;
            mDeviceInfo.isConnecting=isConnecting;
        }
    }

    /**
     * 开始扫描后屏幕熄灭、Activity 切换、权限变化等都可能使扫描失效，
     * 需要在 onPause() 或 onStop() 中停止扫描
     */
    public boolean startScan(String guid) {
        // A scan already running makes this call return false with no side effects.
        if (isScanning) {
            return false;
        }
        // Each early failure calls resetState, which also clears connected and every tracked
        // device's flags, not just the scan flag.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            resetState();
            return false;
        }
        if (!BluePermissionHelper.INSTANCE.canStartBleScan(mContext)) {
            LogUtils.i("updateStatus", "startScan skip: missing BLUETOOTH_SCAN");
            resetState();
            return false;
        }
        // Can be null while the adapter is turning off, so it is checked before use.
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bleScanner == null) {
            resetState();
            return false;
        }
        this.targetGuid = guid;
        // 创建扫描过滤器
        List<ScanFilter> filters = new ArrayList<>();
        // At least 17 characters are needed: a 5-character prefix that getScanFilter skips plus 12
        // MAC hex digits. Shorter or null guids leave the filter list empty, so the scan is
        // unfiltered and only the name check in onScanResult selects devices.
        if (guid != null && !guid.isEmpty() && guid.length() >= 17) {
            ScanFilter mScanFilter = getScanFilter(guid);
            if (mScanFilter != null) {
                filters.add(mScanFilter);
            }
        }

        // 创建扫描设置
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER) // 低功耗模式
                .build();

        // 开始扫描
        if (isScanning) {
            stopScan();
        }
        isScanning = true;


        // Cancels a pending watchdog disconnect and any older timeout before arming a fresh
        // timeout. The timeout is posted before the scan starts, so startLeScan removes it again
        // if the start throws.
        mainHandler.removeCallbacks(disBleRunnable);
        mainHandler.removeCallbacks(taskRunnable);
        // 设置扫描超时（scanTimeout 后自动停止）
        mainHandler.postDelayed(taskRunnable, scanTimeout);
        // On failure startLeScan has already removed the timeout and reset state, so this simply
        // returns.
        if (!startLeScan(filters, settings)) {
            return false;
        }
        // Marks the guid as connecting now; it moves to connected only after both notify
        // descriptors are written.
        if (guid != null) {
            setDeviceState(guid,false,true);
        }
        reportBleLink("scan_start", null, "scanning", null, null, null, null, null, null);
        if (mCallback != null) {
            mCallback.onScanStarted();
        }

        return true;
    }

    /**
     * Multi-target variant: one address filter per valid guid. Each guid in the list is marked
     * connecting even if its filter was dropped.
     */
    public boolean startScan(ArrayList<String> guids) {
        if (isScanning) {
            return false;
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            resetState();
            return false;
        }
        if (!BluePermissionHelper.INSTANCE.canStartBleScan(mContext)) {
            LogUtils.i("updateStatus", "startScan skip: missing BLUETOOTH_SCAN");
            resetState();
            return false;
        }
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bleScanner == null) {
            resetState();
            return false;
        }
        // 创建扫描过滤器
        List<ScanFilter> filters = new ArrayList<>();
        // Guids that do not yield a valid MAC are skipped. If none are valid, the filter list
        // stays empty and the scan runs unfiltered.
        if (guids != null && !guids.isEmpty()) {
            guids.forEach(guid -> {
                ScanFilter mScanFilter=getScanFilter(guid);
                if(mScanFilter!=null){
                    filters.add(mScanFilter);
                }
            });
        }
        // 创建扫描设置
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER) // 低功耗模式
                .build();

        // 开始扫描
        if (isScanning) {
            stopScan();
        }
        isScanning = true;
        mainHandler.removeCallbacks(disBleRunnable);
        mainHandler.removeCallbacks(taskRunnable);
        // 设置扫描超时（scanTimeout 后自动停止）
        mainHandler.postDelayed(taskRunnable, scanTimeout);
        if (!startLeScan(filters, settings)) {
            return false;
        }
        if (guids != null && !guids.isEmpty()) {
            guids.forEach(guid -> setDeviceState(guid,false,true));
        }
        reportBleLink("scan_start", null, "scanning", null, null, null, null, null, null);
        if (mCallback != null) {
            mCallback.onScanStarted();
        }

        return true;
    }

    /**
     * A missing runtime scan permission shows up here as SecurityException and is treated like any
     * other start failure.
     */
    @SuppressLint("MissingPermission")
    private boolean startLeScan(List<ScanFilter> filters, ScanSettings settings) {
        try {
            bleScanner.startScan(filters, settings, scanCallback);
            return true;
        } catch (SecurityException e) {
            LogUtils.i("updateStatus", "startScan SecurityException " + e.getMessage());
            mainHandler.removeCallbacks(taskRunnable);
            resetState();
            return false;
        }
    }

    /**
     * 通过 guid 尾段推导 MAC 地址做扫描过滤，无法得到合法 MAC 时返回 null
     */
    private static ScanFilter getScanFilter(String guid) {
        // Below 17 characters the substring after the 5-character prefix cannot hold 12 hex
        // digits.
        if (guid == null || guid.length() < 17) {
            LogUtils.i("updateStatus", "skip invalid BLE guid: " + guid);
            return null;
        }

        // 跳过前5位，剩余部分每两个字符插入冒号拼成 MAC 地址
        String realMac = guid.substring(5);

        // A colon goes after every odd index except the last. For example, "AABBCCDDEEFF" becomes
        // "AA:BB:CC:DD:EE:FF", and i = 11 adds no trailing colon. Extra trailing characters give a
        // longer string that the address check below rejects.
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < realMac.length(); i++) {
            macBuilder.append(realMac.charAt(i));
            if (i % 2 == 1 && i < realMac.length() - 1) {
                macBuilder.append(":");
            }
        }

        String macAddress = macBuilder.toString();
        // checkBluetoothAddress accepts only the 17-character upper-case hex form, so lower-case
        // guids are dropped here.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            LogUtils.i("updateStatus", "skip invalid BLE guid: " + guid + " mac=" + macAddress);
            return null;
        }
        // The builder also throws IllegalArgumentException for a bad address; that is logged and
        // treated like an invalid guid.
        try {
            return new ScanFilter.Builder()
                    .setDeviceAddress(macAddress)
                    .build();
        } catch (IllegalArgumentException e) {
            LogUtils.i("updateStatus", "invalid device address guid=" + guid + " mac=" + macAddress + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Selects devices by a name read from raw advertisement bytes, not by the platform device
     * name. It does not stop the scan itself, so the found callbacks can fire again for each later
     * advertisement until connectDevice or the timeout stops scanning.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            LogUtils.i("updateStatus", "onScanResult isMainThread " + (Looper.getMainLooper() == Looper.myLooper()));
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();

            if (device == null) return;
            byte[] data = result.getScanRecord().getBytes();
            // Bytes are read up to offset 27, so shorter records are ignored.
            if (data == null || data.length <= 27) return;
            // The name joins two slices of the raw scan record, offsets 4–10 and 15–27, each
            // turned into text by BluetoothHelp.byteToString.
            String realName = BluetoothHelp.byteToString(result.getScanRecord().getBytes(), 4, 10) +
                    BluetoothHelp.byteToString(result.getScanRecord().getBytes(), 15, 27);
            if (!TextUtils.isEmpty(realName) && realName.startsWith("KA200")) {
                // Overwrites targetGuid, so later state updates and trace events use the name from
                // the advertisement, not the guid passed to startScan.
                targetGuid = realName;
                // Only the last five address characters go into the trace.
                String addrTail = macTail(device.getAddress());
                reportBleLink("scan_found", true, "found", null, null, null, null, null, addrTail);
                if (mCallback != null) {
                    mCallback.onDeviceFound(device, realName, device.getAddress());
                    mCallback.findDestDevice(device.getAddress());
                }
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            reportBleLink("scan_fail", false, "scan_failed", null, null, errorCode, null, "扫描失败errorCode=" + errorCode, null);
            resetState();
            if (mCallback != null) {
                mCallback.onScanFailed(errorCode);
            }
        }
    };

    // 停止扫描
    private final Runnable taskRunnable = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                stopScan();
                reportBleLink("scan_timeout", false, "timeout", null, null, null, null, "扫描超时 timeoutMs=" + scanTimeout, null);
                if (mCallback != null) {
                    mCallback.onScanTimeout(destGuidList);
                }
            }
        }
    };
    // 断开设备
    private final Runnable disBleRunnable = this::disconnectDevice;
    // 添加定时读取设备信息的Runnable
    private final Runnable deviceInfoRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.i("updateStatus", "deviceInfoRunnable\uff1a isConnected " + connected);
            if (connected) {
                if (batteryState <= 0) {
                    // The version read in actDeviceVersion is delayed 1000 ms, so it is not issued
                    // at the same moment as this battery read.
                    actReadBatteryLevel();
                }

                if (deviceVersion == null) {
                    actDeviceVersion();
                }
            }

            // 如果仍然连接，继续轮询
            if (connected) {
                // Removing first keeps a single pending copy even if startBatteryPoll also posted
                // one.
                pollHandler.removeCallbacks(this);   // 先移除旧的（安全）
                pollHandler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    /**
     * Clears the flag first so a queued timeout becomes a no-op. Stop errors, such as the adapter
     * turning off, are swallowed, and onScanStopped fires only when a scanner was obtained
     * earlier.
     */
    public void stopScan() {

        isScanning = false;
        if (bleScanner != null) {
            try {
                bleScanner.stopScan(scanCallback);
            } catch (Exception ignored) {
            }
            if (mCallback != null) {
                mCallback.onScanStopped();
            }
        }
    }

    //=========== 以下是连接相关方法 ===========
    public void connectDevice(BluetoothDevice device) {
        if (device == null) {
            LogUtils.i("updateStatus", "connectDevice device is null");
            setDeviceState(targetGuid, false, false);
            reportBleLink("error", false, "invalid_device", null, null, null, null, "设备无效或已连接", null);
            if (mCallback != null) {
                mCallback.onConnectFailed("设备无效或已连接");
            }
            disconnectDevice();
            return;
        }
        LogUtils.i("updateStatus", "connectDevice " + device.getAddress());
        targetDevice = device;
        // Resets the receive-report throttle so the first packets of this connection are traced.
        rxReportCount.set(0);
        reportBleLink("connecting", null, "connecting", null, null, null, null, null, macTail(device.getAddress()));
        // 停止扫描
        stopScan();
        // The connect runs 150 ms after stopScan. Until it runs, mConBluetoothGatt still holds its
        // previous value, which is null after closeGatt.
        mainHandler.postDelayed(() -> {
            mConBluetoothGatt = device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }, 150);

    }

    /**
     * Tears down in order: stop scan, stop poll, cancel watchdog, reset battery state, write
     * disable to each cached notify descriptor, then request disconnect. It does not close the
     * GATT; closeGatt runs from the STATE_DISCONNECTED branch of gattCallback.
     */
    public void disconnectDevice() {
        LogUtils.i("updateStatus", "disconnectDevice");
        stopScan();

        // 停止定时任务
        stopBatteryPoll();

        mainHandler.removeCallbacks(disBleRunnable);

        batteryState = -1;
        // 禁用所有通知
        if (notifyChar1 != null) {
            // Disabling does not arm the watchdog, and the descriptor-write acknowledgement for a
            // disable value is ignored in onDescriptorWrite.
            setCharacteristicNotification(notifyChar1, false);
        }
        if (notifyChar2 != null) {
            setCharacteristicNotification(notifyChar2, false);
        }
        if (batteryLevelCharCache != null) {
            setCharacteristicNotification(batteryLevelCharCache, false);
        }
        if (mConBluetoothGatt != null) {
            LogUtils.i("updateStatus", "disconnectDevice successful....");
            mConBluetoothGatt.disconnect();
        }
        // Set to false at once instead of waiting for STATE_DISCONNECTED, so sendData and the poll
        // stop as soon as this returns.
        connected = false;
        resetState();
    }

    /**
     * Releases the GATT client and clears every cached characteristic and the version, so the next
     * connection repeats discovery and version reads. When the GATT is already null, only the poll
     * is stopped.
     */
    public void closeGatt() {
        LogUtils.i("updateStatus", "closeGatt：" + (mConBluetoothGatt == null));
        stopBatteryPoll();
        if (mConBluetoothGatt != null) {
            mConBluetoothGatt.close();
            mConBluetoothGatt = null;
            writeCharacteristic = null;
            notifyChar1 = null;
            notifyChar2 = null;
            batteryServiceCache = null;
            batteryLevelCharCache = null;
            deviceVersion = null;
        }
    }

    // GATT回调
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.i("updateStatus", "onConnectionStateChange isMainThread " + (Looper.getMainLooper() == Looper.myLooper()));
            super.onConnectionStateChange(gatt, status, newState);
            // connected turns true here, before services exist, but the device stays marked
            // connecting until both notify descriptors succeed.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                setDeviceState(targetGuid, false, true);
                reportBleLink("connected", true, "gatt_connected", null, null, status, null, null, null);
                // MTU 200 is requested 50 ms later; service discovery starts only from
                // onMtuChanged.
                mainHandler.postDelayed(() -> gatt.requestMtu(200), 50);
                LogUtils.i("updateStatus", "状态：onConnectionStateChange    connected");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                LogUtils.i("updateStatus", "状态：onConnectionStateChange    DisConnected");
                // Cleared before the posted cleanup so sendData fails immediately.
                connected = false;
                // 清理资源
                writeCharacteristic = null;
                batteryState = -1;

                reportBleLink("disconnect", status == BluetoothGatt.GATT_SUCCESS, "disconnected", null, null, status, null,
                        status != BluetoothGatt.GATT_SUCCESS ? "GATT断开status=" + status : null, null);
                // Notify, reset flags, then close, in that order on the main thread 50 ms later;
                // closing last lets disconnect-related work finish on the same GATT first.
                mainHandler.postDelayed(() -> {
                    if (mCallback != null) {
                        mCallback.onDisconnected(targetGuid);
                    }
                    connected = false;
                    resetState();
                    closeGatt();
                }, 50);

            } else {
                reportBleLink("error", false, "state_" + newState, null, null, status, null,
                        "连接状态变化 newState=" + newState + " status=" + status, null);
            }
        }

        //MTU（Maximum Transmission Unit）
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            reportBleLink("mtu", ok, ok ? "mtu_ok" : "mtu_fail", null, mtu, status, null, ok ? null : "MTU协商失败，将使用默认值", null);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.i("updateStatus", "状态：MTU修改成功：" + mtu);
                gatt.discoverServices();
            } else {
                LogUtils.i("updateStatus", "MTU修改失败，使用默认值");
                // 继续服务发现
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtils.i("updateStatus", "  onServicesDiscovered：" + status);

            // 取消待执行的超时断开任务
            mainHandler.removeCallbacks(disBleRunnable);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                int serviceCount = gatt.getServices() != null ? gatt.getServices().size() : 0;
                reportBleLink("services", true, "services_ok", null, null, status, null, "发现服务数=" + serviceCount, null);
                // 读取电池电量和版本信息
                readDeviceInfoService(gatt);

                // Reassigned here so it refers to the GATT object this callback belongs to.
                mConBluetoothGatt = gatt;
                mainHandler.postDelayed(() -> dealServicesDiscovered(gatt), 500);
            } else {
                reportBleLink("services", false, "services_fail", null, null, status, null, "服务发现失败，状态码：" + status, null);
                // The failure path posts both the callback and the disconnect to the main thread.
                mainHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.onConnectFailed("服务发现失败，状态码：" + status);
                    }
                    disconnectDevice();
                });
            }
        }

        // All three serial characteristics must be present. Only 0xFFF1 is enabled here; 0xFFF3 is
        // enabled from onDescriptorWrite once 0xFFF1's descriptor write succeeds.
        private void dealServicesDiscovered(BluetoothGatt gatt) {
            if (gatt == null) {
                return;
            }
            BluetoothGattService service = gatt.getService(SERIAL_PORT_SERVICE_UUID);
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                notifyChar1 = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID_1);
                notifyChar2 = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID_2);

                if (writeCharacteristic != null && notifyChar1 != null && notifyChar2 != null) {
                    reportBleLink("char_ready", true, "chars_ready", "FFF1/FFF2/FFF3", null, null, null, "写/通知特征齐全，开始订阅通知", null);
                    // 启用第一个通知
                    registerNotifyChar1();
                }
                else {
                    reportBleLink("char_missing", false, "chars_missing", null, null, null, null, "缺少必要特征（0xFFF2写特征或0xFFF1/0xFFF3通知特征）", null);
                    mainHandler.post(() -> {
                        if (mCallback != null) {
                            mCallback.onConnectFailed("缺少必要特征（0xFFF2写特征或0xFFF1/0xFFF3通知特征）");
                        }
                        // 特征缺失直接断开
                        disconnectDevice();
                    });
                }
            } else {
                // 未找到 0xFFF0 服务
                reportBleLink("char_missing", false, "service_missing", "0xFFF0", null, null, null, "未找到0xFFF0串口服务", null);
                mainHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.onConnectFailed("未找到0xFFF0串口服务");
                    }
                    // 服务缺失直接断开
                    disconnectDevice();
                });

            }
        }


        // 注册第一个通知特征
        private void registerNotifyChar1() {
            if (notifyChar1 != null) {
                setCharacteristicNotification(notifyChar1, true);
            }
        }

        // 新增方法：注册第二个通知特征
        private void registerNotifyChar2() {
            if (notifyChar2 != null) {
                setCharacteristicNotification(notifyChar2, true);
            }
        }

        // Both reads go through readBatteryLevel, which checks only the read property and issues
        // gatt.readCharacteristic; the result returns in onCharacteristicRead, which branches on
        // the characteristic UUID.
        public void readDeviceInfoService(BluetoothGatt gatt) {
            BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
            if (batteryService != null) {
                BluetoothGattCharacteristic batteryChar = batteryService.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC_UUID);
                if (batteryChar != null) {
                    mainHandler.postDelayed(() -> readBatteryLevel(gatt, batteryChar), 200);
                }
            }

            BluetoothGattService infoService = gatt.getService(SERIAL_DEVICEINFO_SERVICE_UUID);
            if (infoService != null) {
                BluetoothGattCharacteristic infoChar = infoService.getCharacteristic(BATTERY_DEVICE_VERSION_UUID);
                if (infoChar != null) {
                    mainHandler.postDelayed(() -> readBatteryLevel(gatt, infoChar), 300);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

            // Any UUID other than 0xFFF1 is labelled 0xFFF3 in logs and traces.
            String charName = characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_1) ?
                    "0xFFF1" : "0xFFF3";

            // Each acknowledgement cancels the watchdog; enabling 0xFFF3 arms it again for that
            // write.
            mainHandler.removeCallbacks(disBleRunnable);
            if (status == BluetoothGatt.GATT_SUCCESS
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.i("updateStatus", "✅ " + charName + " 描述符配置成功");
                reportBleLink("notify_ok", true, "notify_enabled", characteristic.getUuid().toString(), null, status, null, charName + " 通知订阅成功", null);
                LogUtils.i("updateStatus", "onDescriptorWrite write2 " + characteristic.getUuid() + " " + characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_1) + " notifyChar2" + notifyChar2);
                // 如果是第一个特征且第二个特征存在，则注册第二个特征
                if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_1) && notifyChar2 != null) {
                    // Posted rather than called, so the second descriptor write is issued from the
                    // main thread after this callback returns.
                    mainHandler.post(this::registerNotifyChar2);
                }
                // 如果是第二个特征
                if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_2) && notifyChar2 != null) {
                    // 所有通知注册成功，连接完全建立
                    setDeviceState(targetGuid, true, false);

                    // 读取初始电池电量
                    actReadBatteryLevel();
                    // 启动定时轮询
                    startBatteryPoll();
                    mainHandler.post(() -> {
                        if (mCallback != null) {
                            mCallback.onConnectSuccess(targetDevice, targetGuid);
                        }
                    });
                }

            } else {
                LogUtils.e("updateStatus", "❌ " + charName + " 描述符配置失败，状态码：" + status);
                reportBleLink("notify_fail", false, "notify_failed", characteristic.getUuid().toString(), null, status, null, charName + " 通知订阅失败", null);
                // 通知失败直接断开
                mainHandler.post(() -> disconnectDevice());
            }
        }

        // 读取电池电量
        private void readBatteryLevel(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null || characteristic == null) return;
            LogUtils.i("updateStatus", "readBatteryLevel  " + ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0));
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                gatt.readCharacteristic(characteristic);
            } else {
                mainHandler.post(() -> {
                    if (mCallback != null) {
                        mCallback.onConnectFailed("电池电量特征不支持 Read 操作");
                    }
                });
            }
        }

        // Handles reads started by readDeviceInfoService, actReadBatteryLevel and
        // readDeviceVersion.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (characteristic.getUuid().equals(BATTERY_LEVEL_CHARACTERISTIC_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // A successful battery read also sets connected to true.
                    connected = true;
                    // The level is the unsigned 8-bit value at offset 0. It is delivered as
                    // (level, 0) only if batteryState is still <= 0 when the posted task runs.
                    final int batteryLevel = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    mainHandler.post(() -> {
                        if (mCallback != null && batteryState <= 0) {
                            mCallback.onBatteryLevelRead(batteryLevel, 0);
                        }
                    });
                } else {
                    mainHandler.post(() -> {
                        if (mCallback != null) {
                            mCallback.onConnectFailed("读取电池电量失败，状态码：" + status);
                        }

                    });
                }
            } else if (characteristic.getUuid().equals(BATTERY_DEVICE_VERSION_UUID)) {
                try {
                    // The version is decoded as UTF-8 and trimmed. onGetVersion is called directly
                    // on the GATT thread, not posted, and deviceVersion is stored afterwards,
                    // which ends the version polling.
                    byte[] value = characteristic.getValue();
                    // 确保值不为空
                    if (value != null && value.length > 0) {
                        String version;
                        // 按 UTF-8 解析为字符串
                        version = new String(value, StandardCharsets.UTF_8).trim();
                        LogUtils.i("updateStatus", "版本信息" + "version:" + version);
                        if (mCallback != null) {
                            mCallback.onGetVersion(version);
                        }
                        deviceVersion = version;

                    }
                } catch (Exception e) {
                    LogUtils.i("updateStatus", "解析版本信息失败");
                }
            }

        }

        // Notification path: the source is labelled by UUID, a 4-byte 0xFFF3 payload updates
        // batteryState, and every non-empty payload is traced and forwarded.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            if (value == null || value.length == 0) {
                return;
            }
            String flag = "未知特征";
            if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_1)) {
                flag = "0xFFF1";
            } else if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID_2)) {
                flag = "0xFFF3";
            }
            if ("0xFFF3".equals(flag)) {
                if (value.length == 4) {
                    // The four bytes are combined by PulseByteHelper.byteArrayToInt and bits 16–19
                    // taken by extractBitRange. A non-zero result is sent as onBatteryLevelRead(0,
                    // mode), and it also stops the poll's battery reads because batteryState is
                    // then above 0.
                    batteryState = PulseByteHelper.extractBitRange(PulseByteHelper.byteArrayToInt(value), 16, 19);
                    if (batteryState != 0) {
                        mainHandler.post(() -> {
                            if (mCallback != null) {
                                mCallback.onBatteryLevelRead(0, batteryState);
                            }
                        });
                    }

                }
            }
            maybeReportDataRx(flag, value);
            String finalFlag = flag;
            mainHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onDataReceived(finalFlag, value);
                }
            });

        }

        // Reports the real outcome of a sendData write; sendData's return value only says whether
        // the write was queued.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            boolean ok = status == BluetoothGatt.GATT_SUCCESS;
            byte[] data = characteristic != null ? characteristic.getValue() : null;
            reportBleLink("data_tx", ok, ok ? "write_ok" : "write_fail", characteristic != null ? characteristic.getUuid().toString() : null, null, status, data == null ? null : data.length, ok ? null : "写特征失败status=" + status, RokiTrace.INSTANCE.bleDataPreview(data, 24));
            mainHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onDataSent(ok);
                }
            });
        }
    };

    /**
     * Needs connected, the write characteristic and a GATT. It returns writeCharacteristic's
     * result, and onDataSent later reports whether the write completed.
     */
    public boolean sendData(byte[] data) {
        if (!connected || writeCharacteristic == null || mConBluetoothGatt == null) {
            reportBleLink("data_tx", false, "not_ready", WRITE_CHARACTERISTIC_UUID.toString(), null, null, data == null ? 0 : data.length, "未连接或写特征不可用", RokiTrace.INSTANCE.bleDataPreview(data, 24));
            return false;
        }
        writeCharacteristic.setValue(data);
        boolean ok = mConBluetoothGatt.writeCharacteristic(writeCharacteristic);
        reportBleLink("data_tx", ok, ok ? "writing" : "write_reject", WRITE_CHARACTERISTIC_UUID.toString(), null, null, data != null ? data.length : 0, ok ? null : "writeCharacteristic返回false", RokiTrace.INSTANCE.bleDataPreview(data, 24));
        return ok;
    }

    /**
     * Throttles receive traces: the first 5 packets, every 20th, and any packet at least 2000 ms
     * after the last report. Example: if packet 6 arrives 500 ms after packet 5 it is skipped, and
     * packet 20 is reported at any timing.
     */
    private void maybeReportDataRx(String fff, byte[] value) {
        int count = rxReportCount.incrementAndGet();
        long now = SystemClock.elapsedRealtime();
        boolean shouldReport = count <= 5 || count % 20 == 0 || now - lastRxReportAt >= 2000L;
        if (!shouldReport) {
            return;
        }
        lastRxReportAt = now;
        reportBleLink("data_rx", true, "notify_data", fff, null, null, value != null ? value.length : 0, "rx#" + count, RokiTrace.INSTANCE.bleDataPreview(value, 24));
    }

    /**
     * Every failure, including Errors, is swallowed so tracing can never break the Bluetooth flow.
     * targetGuid is read at call time, so events carry the guid current at that moment.
     */
    private void reportBleLink(String event, Boolean ok, String state, String serviceUuid, Integer mtu, Integer status, Integer length, String errorMessage, String payloadPreview) {
        try {
            RokiTrace.INSTANCE.bleLink(
                    event,
                    ok,
                    targetGuid,
                    "KA200",
                    "pulse",
                    state,
                    serviceUuid,
                    mtu,
                    status,
                    length,
                    payloadPreview,
                    errorMessage,
                    "BLEConnector",
                    null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Keeps the last five characters. For example, "AA:BB:CC:DD:EE:FF" becomes "EE:FF", and an
     * address of five characters or fewer is returned as is.
     */
    private static String macTail(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        int keep = 5;
        if (address.length() <= keep) {
            return address;
        }
        return address.substring(address.length() - keep);
    }

    // 新增方法：统一处理通知设置
    @SuppressLint("MissingPermission")
    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mConBluetoothGatt == null) return;
        mConBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        LogUtils.i("updateStatus", "setCharacteristicNotification  enabled " + enabled + " descriptor " + (descriptor != null));
        if (descriptor != null) {
            descriptor.setValue(enabled ?
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mConBluetoothGatt.writeDescriptor(descriptor);
        }
        if (enabled) {
            mainHandler.removeCallbacks(disBleRunnable);
            mainHandler.postDelayed(disBleRunnable, 2000);
        }
    }

    // 主动读取电池电量
    public boolean actReadBatteryLevel() {
        if (!connected || mConBluetoothGatt == null) {
            if (mCallback != null) {
                mainHandler.post(() -> mCallback.onConnectFailed("主动读取电量失败：设备未连接"));
            }
            return false;
        }

        // Lookups and the read-property check run only while a cache is empty, so once filled
        // later calls go straight to the read.
        if (batteryServiceCache == null || batteryLevelCharCache == null) {
            batteryServiceCache = mConBluetoothGatt.getService(BATTERY_SERVICE_UUID);
            if (batteryServiceCache == null) {
                if (mCallback != null) {
                    mainHandler.post(() -> mCallback.onConnectFailed("主动读取电量失败：未找到 180F 电池服务"));
                }
                return false;
            }
            batteryLevelCharCache = batteryServiceCache.getCharacteristic(BATTERY_LEVEL_CHARACTERISTIC_UUID);
            if (batteryLevelCharCache == null) {
                if (mCallback != null) {
                    mainHandler.post(() -> mCallback.onConnectFailed("主动读取电量失败：未找到 2A19 电池特征"));
                }
                return false;
            }
            if ((batteryLevelCharCache.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                if (mCallback != null) {
                    mainHandler.post(() -> mCallback.onConnectFailed("主动读取电量失败：电池特征不支持 Read 操作"));
                }
                return false;
            }
        }

        return mConBluetoothGatt.readCharacteristic(batteryLevelCharCache);
    }

    // 主动读取设备版本信息
    public void actDeviceVersion() {
        if (!connected || mConBluetoothGatt == null) {
            return;
        }
        BluetoothGattService infoService = mConBluetoothGatt.getService(SERIAL_DEVICEINFO_SERVICE_UUID);
        if (infoService != null) {
            BluetoothGattCharacteristic infoChar = infoService.getCharacteristic(BATTERY_DEVICE_VERSION_UUID);
            LogUtils.i("updateStatus", "  启动设备信息读：infoChar != null " + (infoChar != null));
            if (infoChar != null) {
                // The lambda reads mConBluetoothGatt when it runs, 1000 ms later, so a closeGatt
                // in between makes readDeviceVersion return early.
                mainHandler.postDelayed(() -> readDeviceVersion(mConBluetoothGatt, infoChar), 1000);
            }
        }

    }

    @SuppressLint("MissingPermission")
    private void readDeviceVersion(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) return;

        // 检查特征是否支持读取操作
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
            gatt.readCharacteristic(characteristic);
        } else {
            mainHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onConnectFailed("电池电量特征不支持 Read 操作");
                }
            });
        }
    }

    /**
     * 检查蓝牙是否启用
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 获取蓝牙适配器
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * 获取连接状态
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 启动电量与版本信息的定时轮询
     */
    public void startBatteryPoll() {
        LogUtils.i("updateStatus", "startBatteryPoll： isConnected " + connected);
        // 先移除可能存在的回调（安全措施）
        pollHandler.removeCallbacks(deviceInfoRunnable);
        // 启动轮询
        pollHandler.postDelayed(deviceInfoRunnable, POLL_INTERVAL);
    }


    /**
     * Clears every callback and message on pollHandler; in this class only deviceInfoRunnable is
     * posted there.
     */
    public void stopBatteryPoll() {
        // 移除所有回调（包括Runnable和消息）
        pollHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Clears the scan and connection flags and marks every tracked guid neither connected nor
     * connecting. It does not stop the scanner or touch the GATT.
     */
    void resetState() {
        LogUtils.i("updateStatus", "resetState  ");
        isScanning = false;
        connected = false;
        deviceInfoMap.keySet().forEach(item->{
            setDeviceState(item,false,false);
        });

    }

    /**
     * Unknown guids report false.
     */
    public boolean isConnect(String guid) {
        BLeDeviceInfo mDeviceInfo = deviceInfoMap.get(guid);
        return mDeviceInfo != null && mDeviceInfo.isConnect;
    }

    public boolean isConnecting(String guid) {
        BLeDeviceInfo mDeviceInfo = deviceInfoMap.get(guid);
        return mDeviceInfo != null && mDeviceInfo.isConnecting;
    }

    public BluetoothDevice getTargetDevice() {
        return targetDevice;
    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Most connection and data events are posted to the main thread. onGetVersion runs on the GATT
     * thread, scan result and failure events on the scan callback thread, and onScanStarted and
     * onScanStopped on whichever thread called the scan method.
     */
    public interface BLECallback {
        // 扫描相关回调
        void onScanStarted();

        /**
         * Receives the connector's own destGuidList object, which the next setTargetDevice
         * replaces in place.
         */
        void onScanTimeout(ArrayList<String> guids);

        void onScanStopped();

        void onDeviceFound(BluetoothDevice device, String guid, String address);

        void onScanFailed(int errorCode);

        // 连接相关回调
        void onConnectSuccess(BluetoothDevice device, String getGuid);

        void onConnectFailed(String error);

        void onDisconnected(String guid);

        // 数据通信回调
        void onDataSent(boolean success);

        void onDataReceived(String flag, byte[] data);

        void onGetVersion(String version);

        // 设备状态回调
        void onBatteryLevelRead(int newLevel, int newMode);

        /**
         * Given the address of every scan result whose name matches the prefix, possibly several
         * times per device.
         */
        void findDestDevice(String address);
    }

    /**
     * Per-guid status record in deviceInfoMap; fields are volatile because Bluetooth callback
     * threads update them while other threads read isConnect and isConnecting.
     */
    public static class BLeDeviceInfo {
        volatile int version;
        volatile boolean isConnecting;
        volatile boolean isConnect;
        volatile String guid;

        public BLeDeviceInfo(String guid, boolean isConnect, boolean isConnecting, int version) {
            this.version = version;
            this.guid = guid;
            this.isConnect = isConnect;
            this.isConnecting = isConnecting;
        }
    }
}

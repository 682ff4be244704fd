// Stand-in for FastBle's BleManager (BLE radio): a plain layer over Android's Bluetooth LE API. Scans report what the adapter finds; connect/MTU/write/notify go through BluetoothGatt; callbacks run on the main thread.
package com.clj.fastble;

import android.app.Application;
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
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps one connection record per MAC. Each record is the GATT callback for its device: it posts
 * every event to the main thread, drops events from a stale gatt, and retries a failed connect up
 * to reConnectCount times unless disconnect was asked for. A connection counts as made only once
 * service discovery succeeds. Each MTU, write or notify request arms one timeout, and a newer
 * request removes the older one's timer. Writes go out as 20-byte packets by default, each sent
 * only after the previous packet's write callback.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Conn> conns = new HashMap<>();
    private Application app;
    private BleScanRuleConfig rule = new BleScanRuleConfig.Builder().build();
    private ScanCallback scanner;
    private Runnable scanEnd;
    private final Runnable scanTimeout = this::cancelScan;
    private boolean log;
    private long connectOverTime = 10000, reConnectInterval = 5000;
    private int operateTimeout = 5000, reConnectCount;

    public static BleManager getInstance() { return INSTANCE; }

    public void init(Application app) { this.app = app; }
    public BleManager enableLog(boolean enable) { log = enable; return this; }
    public BleManager setConnectOverTime(long ms) { connectOverTime = ms; return this; }
    public BleManager setOperateTimeout(int ms) { operateTimeout = ms; return this; }
    public BleManager setReConnectCount(int count) { return setReConnectCount(count, 5000); }
    public BleManager setReConnectCount(int count, long intervalMs) { reConnectCount = count; reConnectInterval = intervalMs; return this; }
    public void initScanRule(BleScanRuleConfig config) { rule = config; }
    public BleScanState getScanSate() { return scanner != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE; }

    private void log(String msg) { if (log) Log.d("FastBle", msg); }

    private BluetoothAdapter adapter() {
        BluetoothManager m = app == null ? null : app.getSystemService(BluetoothManager.class);
        return m == null ? null : m.getAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    private boolean matches(BleDevice d) {
        String[] names = rule.getDeviceNames();
        if (names == null || names.length == 0) return true;
        String name = d.getName();
        if (name == null) return false;
        for (String n : names) if (rule.isFuzzy() ? name.contains(n) : name.equals(n)) return true;
        return false;
    }

    public void scan(BleScanCallback callback) {
        BluetoothLeScanner s = isBlueEnable() ? adapter().getBluetoothLeScanner() : null;
        if (s == null || scanner != null) { callback.onScanStarted(false); return; }
        List<BleDevice> found = new ArrayList<>();
        ScanCallback sc = new ScanCallback() {
            @Override
            public void onScanResult(int type, ScanResult r) {
                BleDevice d = new BleDevice(r.getDevice(), r.getRssi(), r.getScanRecord() == null ? null : r.getScanRecord().getBytes());
                main.post(() -> {
                    if (scanner != this) return;
                    callback.onLeScan(d);
                    for (BleDevice f : found) if (f.getMac().equals(d.getMac())) return;
                    if (matches(d)) { found.add(d); callback.onScanning(d); }
                });
            }

            @Override
            public void onScanFailed(int errorCode) { main.post(BleManager.this::cancelScan); }
        };
        try {
            s.startScan(sc);
        } catch (SecurityException e) {
            callback.onScanStarted(false);
            return;
        }
        scanner = sc;
        scanEnd = () -> callback.onScanFinished(found);
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, rule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanner == null) return;
        main.removeCallbacks(scanTimeout);
        BluetoothAdapter a = adapter();
        try {
            if (a != null && a.getBluetoothLeScanner() != null) a.getBluetoothLeScanner().stopScan(scanner);
        } catch (SecurityException ignored) {
        }
        scanner = null;
        scanEnd.run();
    }

    /**
     * Unlike FastBle, which reports onConnectFail when Bluetooth is off and returns the
     * BluetoothGatt, this stub starts the connect without checking the adapter and returns
     * nothing.
     */
    public void connect(BleDevice device, BleGattCallback callback) {
        Conn old = conns.remove(device.getMac());
        if (old != null && old.gatt != null) old.gatt.close();
        Conn c = new Conn(device, callback);
        conns.put(device.getMac(), c);
        callback.onStartConnect();
        c.start();
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Conn c = conns.get(device.getMac());
        return c == null ? null : c.gatt;
    }

    private Conn connected(BleDevice device) {
        Conn c = device == null ? null : conns.get(device.getMac());
        return c != null && c.connected ? c : null;
    }

    private static BluetoothGattCharacteristic find(Conn c, String service, String characteristic) {
        BluetoothGattService s = c == null ? null : c.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Conn c = connected(device);
        if (c == null) { callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "not connected")); return; }
        c.mtu = callback;
        c.arm(() -> { c.mtu = null; callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "mtu timeout")); });
        if (!c.gatt.requestMtu(mtu)) { c.disarm(); c.mtu = null; callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "requestMtu failed")); }
    }

    public void removeMtuChangedCallback(BleDevice device) {
        Conn c = conns.get(device.getMac());
        if (c != null) c.mtu = null;
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        write(device, service, characteristic, data, true, callback);
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split, BleWriteCallback callback) {
        Conn c = connected(device);
        BluetoothGattCharacteristic ch = find(c, service, characteristic);
        if (ch == null || data == null) { callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found")); return; }
        c.packets = new ArrayList<>();
        int step = split ? 20 : Math.max(1, data.length);
        for (int i = 0; i < data.length || i == 0; i += step) c.packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + step)));
        c.sent = 0;
        c.write = callback;
        c.writeNext(ch);
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        Conn c = connected(device);
        BluetoothGattCharacteristic ch = find(c, service, characteristic);
        BluetoothGattDescriptor d = ch == null ? null : ch.getDescriptor(CCCD);
        if (d == null || !c.gatt.setCharacteristicNotification(ch, true)) {
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "characteristic not notifiable"));
            return;
        }
        c.notify.put(ch.getUuid(), callback);
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        c.arm(() -> callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "notify timeout")));
        if (!c.gatt.writeDescriptor(d)) { c.disarm(); callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "writeDescriptor failed")); }
    }

    public void clearCharacterCallback(BleDevice device) {
        Conn c = conns.get(device.getMac());
        if (c != null) { c.notify.clear(); c.write = null; }
    }

    public void disconnect(BleDevice device) {
        Conn c = conns.get(device.getMac());
        if (c == null) return;
        c.active = true;
        if (c.connected) { c.gatt.disconnect(); return; }
        conns.remove(device.getMac());
        main.removeCallbacks(c.overTime);
        if (c.gatt != null) c.gatt.close();
    }

    public void disconnectAllDevice() {
        for (Conn c : new ArrayList<>(conns.values())) disconnect(c.dev);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
    }

    private class Conn extends BluetoothGattCallback {
        final BleDevice dev;
        final BleGattCallback cb;
        final Map<UUID, BleNotifyCallback> notify = new HashMap<>();
        final Runnable overTime = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
        BluetoothGatt gatt;
        boolean connected, active;
        int retries = reConnectCount, sent;
        BleMtuChangedCallback mtu;
        BleWriteCallback write;
        List<byte[]> packets;
        Runnable op;

        Conn(BleDevice dev, BleGattCallback cb) { this.dev = dev; this.cb = cb; }

        void start() {
            log("connect " + dev.getMac());
            gatt = dev.getDevice().connectGatt(app, rule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            main.postDelayed(overTime, connectOverTime);
        }

        void fail(BleException e) {
            main.removeCallbacks(overTime);
            if (gatt != null) gatt.close();
            gatt = null;
            if (conns.get(dev.getMac()) != this) return;
            if (retries-- > 0 && !active) { main.postDelayed(this::start, reConnectInterval); return; }
            conns.remove(dev.getMac());
            cb.onConnectFail(dev, e);
        }

        void arm(Runnable onTimeout) {
            disarm();
            op = onTimeout;
            main.postDelayed(op, operateTimeout);
        }

        void disarm() { if (op != null) main.removeCallbacks(op); }

        void writeNext(BluetoothGattCharacteristic ch) {
            BleWriteCallback w = write;
            ch.setValue(packets.get(sent));
            arm(() -> { write = null; w.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "write timeout")); });
            if (!gatt.writeCharacteristic(ch)) { disarm(); write = null; w.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed")); }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (g != gatt) return;
                log("state " + newState + " status " + status + " " + dev.getMac());
                if (newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
                else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (!connected) { fail(new BleException(BleException.ERROR_CODE_GATT, "connect failed, status " + status)); return; }
                    connected = false;
                    disarm();
                    g.close();
                    if (conns.get(dev.getMac()) == this) conns.remove(dev.getMac());
                    cb.onDisConnected(active, dev, g, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (g != gatt || connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) { fail(new BleException(BleException.ERROR_CODE_GATT, "discover services failed")); return; }
                main.removeCallbacks(overTime);
                connected = true;
                cb.onConnectSuccess(dev, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int value, int status) {
            main.post(() -> {
                BleMtuChangedCallback m = mtu;
                mtu = null;
                if (m == null) return;
                disarm();
                if (status == BluetoothGatt.GATT_SUCCESS) m.onMtuChanged(value);
                else m.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "mtu status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            main.post(() -> {
                BleWriteCallback w = write;
                if (w == null) return;
                disarm();
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    write = null;
                    w.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write status " + status));
                    return;
                }
                byte[] p = packets.get(sent++);
                if (sent < packets.size()) writeNext(ch);
                else write = null;
                w.onWriteSuccess(sent, packets.size(), p);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            main.post(() -> {
                BleNotifyCallback n = notify.get(d.getCharacteristic().getUuid());
                if (n == null) return;
                disarm();
                if (status == BluetoothGatt.GATT_SUCCESS) n.onNotifySuccess();
                else n.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor status " + status));
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) { changed(ch, ch.getValue()); }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) { changed(ch, value); }

        private void changed(BluetoothGattCharacteristic ch, byte[] value) {
            main.post(() -> {
                BleNotifyCallback n = notify.get(ch.getUuid());
                if (n != null) n.onCharacteristicChanged(value);
            });
        }
    }
}

/*
 * Finds a BLE peripheral whose advertised name starts with R_OTA, connects to it, and drives a
 * firmware-update exchange over one GATT service. Control runs from startBleScan to onScanning,
 * connectDevice, bleGattCallback.onConnectSuccess, setMcu and getBuletoothGatt. getBuletoothGatt
 * stores the write characteristic and subscribes to notifications. bleParser decodes each
 * notification, answers the peripheral's internal commands and reports outcomes to the two
 * listeners. sendOTaCmd writes only once that chain has set curBleDevice and characteristic, and
 * it records curOffset so the matching command 86 reply can be passed to BlueCmdSendListener with
 * that offset.
 */
package com.valmebex.roki.utils.ota;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.elsaria.utils.StringUtils;
import com.elsaria.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.valmebex.roki.utils.ota.BluetoothOtaHelper.TAG;

public class BlueConnectHelper {
    /**
     * Little-endian order applied to the buffer in getOTAOrgByte, so two- and four-byte sizes and
     * offsets go out low byte first.
     */
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;

    /**
     * 更新的蓝牙名
     */
    private final String update_ble_name = "R_OTA";
    /**
     * Device stored in onConnectSuccess; sendOTaCmd, sendDisConnectCmd and the disconnect methods
     * act on it, and nothing in this class clears it.
     */
    private BleDevice curBleDevice;
    /**
     * Write characteristic chosen in getBuletoothGatt; every write path checks it for null and
     * uses its service UUID and its own UUID.
     */
    private BluetoothGattCharacteristic characteristic;
    /**
     * One decoder instance, created with the helper and passed to bleParser for every
     * notification; startBleScan does not replace it.
     */
    private BleDecoder bleDecoder = new BleDecoder(0);
    /**
     * Both listeners are optional; every call site checks for null before invoking them.
     */
    private BlueConnectListener blueConnectListener;
    private BlueCmdSendListener blueCmdSendListener;
    //是否连接过目标蓝牙设备
    private AtomicBoolean hasDest = new AtomicBoolean(false);
    //是否处理过写失败
    private AtomicBoolean hasDealWriteFail = new AtomicBoolean(false);
    private String guid = "";
    /**
     * 测试
     */
    private String testGuid = "849dc289976b";
    /**
     * 失败重试次数
     */
    private int reconnectCount = 0;
    /**
     * Counts connect failures since the last startBleScan; with reconnectCount at 0, the first
     * onConnectFail already exceeds the limit.
     */
    private int curReconnectCount = 0;
    /**
     * Main-looper handler; connectDevice posts the connect call through it so BleManager.connect
     * runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An empty value means no device has been picked in this scan; once set, onScanning connects
     * only to a result with this same MAC.
     */
    private volatile String curConnectMac = "";

    public BlueConnectHelper(String guid) {
        this.guid = guid;
    }

    //开启蓝牙扫描
    public void startBleScan() {
        // A scan that is already running is cancelled first, so the new rule and callback replace
        // it.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            Log.i(TAG, "ble Scaning");
            BleManager.getInstance().cancelScan();
        }
        Log.i(TAG, "ble Scan start");
        String[] uuids = new String[1];
        uuids[0] = update_ble_name;
        // Clear the picked MAC and both flags so that a fresh scan can pick and connect a device
        // again.
        curConnectMac = "";
        hasDest.set(false);
        hasDealWriteFail.set(false);
        // The name filter, together with the startsWith check in onScanning, limits connects to
        // names beginning with R_OTA; after 10000 ms the scan ends and onScanFinished runs.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, uuids)         // 只扫描指定广播名的设备
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();


        BleManager.getInstance().initScanRule(scanRuleConfig);

        // Reset the failure counter and give BleManager the same retry count that onConnectFail
        // compares against.
        curReconnectCount = 0;
        BleManager.getInstance().setReConnectCount(reconnectCount);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

                showInfo("开始扫描蓝牙");
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
            }

            @Override
            public void onScanning(BleDevice result) {

                Log.i(TAG, "onScanning target ble name " + result.getName());

                // hasDest blocks a second connect: once one result matches, later results are only
                // logged until the next startBleScan clears the flag.
                if (!hasDest.get() && result.getName() != null && result.getName().startsWith(update_ble_name)){
                    // A blank curConnectMac accepts any matching device; otherwise only the MAC
                    // picked earlier passes.
                    if (curConnectMac.trim().length() == 0 || curConnectMac.equals(result.getMac())){
                        curConnectMac = result.getMac();
                        showInfo("找到蓝牙连接目标设备");
                        hasDest.set(true);
                        connectDevice(result);
                    }

                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (scanResultList != null){
                    showInfo("扫描结束 ：扫描到 "+scanResultList.size()+"个目标设备");
                }else{
                    showInfo("扫描结束 ："+hasDest.get());
                }
                // If no result matched during the whole scan, the scan is reported as onFail.
                if (!hasDest.get() && blueConnectListener != null){
                    Log.i(TAG,"ble Scan no dest");
                    blueConnectListener.onFail();
                }
            }
        });
    }

    /**
     * 是否是手机、电脑或音视频类设备
     */
    private boolean isDeviceConnected(BluetoothDevice device) {
        // Returns true only when the device's major class is phone, computer or audio/video; every
        // other class gives false.
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        if ((BluetoothClass.Device.Major.PHONE == bluetoothClass.getMajorDeviceClass())
                || (BluetoothClass.Device.Major.COMPUTER == bluetoothClass.getMajorDeviceClass())
                || (BluetoothClass.Device.Major.AUDIO_VIDEO == bluetoothClass.getMajorDeviceClass())) {
            return true;
        }
        return false;
    }

    //连接蓝牙设备
    private void connectDevice(final BleDevice bleDevice) {
        if (bleDevice != null) {
            try {
                Log.i(TAG, "ble connect start " + bleDevice.getName());
                // Only the posting sits inside the try, so the catch below covers failures of post
                // itself, not exceptions raised later inside connect on the main thread.
                handler.post(() -> {
                    BleManager.getInstance().connect(bleDevice, bleGattCallback);

            });
            } catch (Exception e) {
                e.printStackTrace();
                if (blueConnectListener != null) {
                    blueConnectListener.onFail();
                }
            }
        }
    }

    /**
     * Connection outcome handler passed to BleManager.connect. Success starts the MTU and service
     * setup. Final failure and every disconnect report onFail and remove the device's character
     * and MTU callbacks.
     */
    private BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // Example: with reconnectCount 0, the first failure makes curReconnectCount 1, and 1 >
            // 0, so onFail and teardown run at once; a larger reconnectCount lets that many
            // failures pass first.
            curReconnectCount++;
            showInfo("蓝牙建立连接失败");
            Log.i(TAG, "ble onConnectFail rCount " + curReconnectCount + " " + bleDevice.getName() + " : " + exception.toString());
            if (curReconnectCount > reconnectCount) {
                if (blueConnectListener != null) {
                    blueConnectListener.onFail();
                }
                // Drop the callbacks registered for this device before disconnecting so its old
                // notify and MTU handlers are not kept.
                BleManager.getInstance().clearCharacterCallback(bleDevice);
                BleManager.getInstance().removeMtuChangedCallback(bleDevice);
                delay_disconnect_ble(bleDevice);
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            showInfo("蓝牙建立连接成功");
            Log.i(TAG, "ble onConnectSuccess " + bleDevice.getName());
            try {
                // Pauses 10 ms on the callback thread before the device is stored and the MTU
                // request is sent.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stored before setMcu so that writes issued after setup find a device.
            curBleDevice = bleDevice;
            setMcu(bleDevice);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            Log.i(TAG, "ble onDisConnected " + bleDevice.getName() + " isActiveDisConnected " + isActiveDisConnected);
            // Disconnect and close the GATT handle handed to this callback so that the link's
            // resources are released.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            //失败
            if (blueConnectListener != null) {
                // Every disconnect reaches the listener as onFail, whether it came from the peer
                // or was requested here after command 94, 95 or a failed size check.
                blueConnectListener.onFail();
            }
            BleManager.getInstance().clearCharacterCallback(bleDevice);
            BleManager.getInstance().removeMtuChangedCallback(bleDevice);
        }
    };


    /**
     * Requests an MTU of 247; whichever way the request ends, it sleeps 100 ms and then looks up
     * the characteristics, so a refused MTU does not stop setup.
     */
    private void setMcu(BleDevice deviceTemp) {
        Log.i(TAG, "ble set mtu  start ");
        BleManager.getInstance().setMtu(deviceTemp, 247, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.i(TAG, "ble set mtu  fail ");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getBuletoothGatt(deviceTemp);
            }

            @Override
            public void onMtuChanged(int mtu) {
                showInfo("蓝牙设置MTU成功");
                Log.i(TAG, "ble set mtu  change ");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getBuletoothGatt(deviceTemp);
            }
        });
    }

    /**
     * Reads the services BleManager holds for the device and uses the first whose UUID contains
     * fff0. Any exception, including one from a missing GATT, is printed and ignored, so
     * characteristic keeps its previous value and later writes may be skipped.
     */
    private void getBuletoothGatt(BleDevice deviceTemp) {
        try {

            BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(deviceTemp);
            List<BluetoothGattService> serviceList = new ArrayList<BluetoothGattService>();
            serviceList.addAll(bluetoothGatt.getServices());
            for (BluetoothGattService service : serviceList) {
                // Matches UUIDs by substring: fff1 becomes the write characteristic, fff4 is
                // subscribed if its properties include NOTIFY.
                if (service.getUuid().toString().contains("fff0")) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        UUID charUuid = characteristic.getUuid();
                        if (charUuid.toString().contains("fff1")) {//写
                            // Every later write goes to this characteristic; if several match, the
                            // last one seen is kept.
                            this.characteristic = characteristic;
                            Log.i(TAG, "ble record 读写特征");
                        } else if (charUuid.toString().contains("fff4")) {
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                // Subscription is only attempted when the characteristic
                                // advertises NOTIFY; without it no data reaches bleParser.
                                notify(deviceTemp, characteristic);
                            }

                        } else if (charUuid.toString().contains("fff5")) {

                        }
                    }
                    // 只处理第一个匹配的服务
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to the given characteristic. A failed subscription is reported as onFail, and
     * each changed value is handed to bleParser with the shared decoder.
     */
    private void notify(BleDevice deviceTemp, BluetoothGattCharacteristic characteristic) {
        Log.i(TAG, "ble start notify");
        BleManager.getInstance().notify(
                deviceTemp,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        showInfo("蓝牙订阅通知成功");
                        Log.i(TAG, "ble notify success");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        showInfo("蓝牙订阅通知失败");
                        Log.i(TAG, "ble notify fail");
                        //失败 通知
                        if (blueConnectListener != null) {
                            blueConnectListener.onFail();
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        bleParser(deviceTemp, bleDecoder, data);
                    }
                });

    }

    /**
     * Pushes one notification into the decoder, then handles every frame that decode_data returns.
     * A frame's first byte selects the group, and within group 0x1 the second byte selects the
     * internal command. Each command is answered with a write, a disconnect or a listener
     * callback. Null data is ignored, and frames that are empty or too short for the bytes a case
     * reads are skipped.
     */
    private void bleParser(BleDevice deviceTemp, BleDecoder bleDecoder, byte[] data) {
        if (data == null) {
            return;
        }
        if (bleDecoder != null) {
            // The notification is converted to boxed bytes because the decoder works on Byte
            // arrays.
            bleDecoder.push_raw_data(BleDecoder.byteArraysToByteArrays(data));
            Byte[] tmpdata;
            // Loops until decode_data yields null, so several frames produced from one push are
            // all handled.
            while ((tmpdata = bleDecoder.decode_data(1000)) != null) {

                byte[] send_data = BleDecoder.ByteArraysTobyteArrays(tmpdata);
                if (send_data == null || send_data.length == 0) {
                    continue;
                }
                // Group 0x1 carries internal commands chosen by the second byte; 0x03 carries the
                // final OTA result when its second byte is 87; other values do nothing.
                int cmdConcept = ByteUtils.toInt(send_data[0]);
                //针对内部命令处理
                switch (cmdConcept) {
                    case 0x1:
                        if (send_data.length < 2) {
                            break;
                        }
                        int internal_cmd = ByteUtils.toInt(send_data[1]);
                        switch (internal_cmd) {
                            case 86:
                                if (send_data.length < 3) {
                                    break;
                                }
                                // Reply to an OTA chunk: the third byte is the result code, logged
                                // as success when 0, and it is passed on with curOffset, the
                                // offset of the most recent sendOTaCmd.
                                int responseCode = ByteUtils.toInt(send_data[2]);
                                Log.i(TAG, "ble 86 收到ota数据 " + (responseCode == 0));
                                if (blueCmdSendListener != null) {
                                    blueCmdSendListener.sendResult(responseCode, curOffset);
                                }
                                break;
                            case 94:
                                Log.i(TAG, "ble 94 收到BLE从机的断开预通知请求 ");
                                // Answers command 94 with internal command 95 and payload 0, then
                                // disconnects once that write completes or fails.
                                Byte[] send_packet = BleDecoder.make_internal_send_packet(95, new Byte[]{0x00});
                                if (deviceTemp != null && characteristic != null) {
                                    BleManager.getInstance().write(
                                            deviceTemp,
                                            characteristic.getService().getUuid().toString(),
                                            characteristic.getUuid().toString(),
                                            BleDecoder.ByteArraysTobyteArrays(send_packet),
                                            new BleWriteCallback() {
                                                @Override
                                                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                    // Disconnect only after the final part of the write,
                                                    // when current reaches total.
                                                    if (current >= total) {
                                                        delay_disconnect_ble(deviceTemp);
                                                    }
                                                }

                                                @Override
                                                public void onWriteFailure(BleException exception) {
                                                    // The failure is logged through the shared write
                                                    // callback, and the link is dropped anyway.
                                                    sendCallBack.onWriteFailure(exception);
                                                    delay_disconnect_ble(deviceTemp);
                                                }
                                            }
                                    );
                                } else {
                                    // Without a device or write characteristic no reply can be
                                    // sent, so disconnect directly.
                                    delay_disconnect_ble(deviceTemp);
                                }
                                break;
                            case 95:
                                Log.i(TAG, "ble 95 收到BLE从机的断开预通知请求 ");
                                // Command 95 from the peer disconnects without any reply.
                                delay_disconnect_ble(deviceTemp);
                                break;
                            case 0x3:

                                Log.d(TAG,"ble 3 cmd");
                                // Byte 13 holds a data length; a frame too short to have that byte
                                // uses 0.
                                int receivedDataLen = send_data.length > 13 ? ByteUtils.toInt(send_data[13]) : 0;

                                //判断接收到的数据个数
                                boolean curResponse = false;
                                // The frame must hold 26 bytes plus that data length; for example,
                                // a length byte of 4 needs at least 30 bytes, so a 29-byte frame
                                // fails.
                                if (send_data.length >= 14 + 12 && send_data.length >= 14 + receivedDataLen + 12){
                                    curResponse = true;
                                }

                                // The reply payload is 0 when the size check passed and 1 when it
                                // failed.
                                byte respByte = 0x1;
                                Byte[] payload;
                                if (curResponse){
                                    respByte = 0x0;
                                }
                                payload = new Byte[]{
                                        respByte
                                };
                                Log.i(TAG, "ble 3 cmd response " + curResponse);
                                Byte[] send_packet_temp;
                                // The reply is internal command 4. A pass then reports onSuccess,
                                // the only place the link is declared ready; a failure disconnects
                                // right after the reply.
                                send_packet_temp = BleDecoder.make_internal_send_packet(4, payload);
                                Log.d(TAG,StringUtils.bytes2Hex(BleDecoder.ByteArraysTobyteArrays(send_packet_temp)));
                                ble_write_no_resp(deviceTemp, BleDecoder.ByteArraysTobyteArrays(send_packet_temp));
                                if (!curResponse){
                                    delay_disconnect_ble(deviceTemp);
                                }else {
                                    if (blueConnectListener != null) {
                                        blueConnectListener.onSuccess();
                                    }
                                }

                                break;
                            case 0x1:
                                Log.d(TAG,"ble 1 cmd");

                                // Same size check as command 0x3, but the length is at byte 11
                                // with 24 fixed bytes; for example, a length of 6 needs at least
                                // 30 bytes.
                                int dataLength = send_data.length > 11 ? ByteUtils.toInt(send_data[11]) : 0;
                                //判断接收到的数据个数
                                boolean rsp = false;
                                if (send_data.length >= 12 + 12 && send_data.length >= 12 + dataLength + 12){
                                    rsp = true;
                                }

                                byte rspByte = 0x1;
                                Byte[] payloadTemp;
                                if (rsp){
                                    rspByte = 0x0;
                                }
                                // The reply payload is the result byte followed by four zero
                                // bytes, sent as internal command 2; unlike command 0x3, a pass
                                // calls no listener.
                                payloadTemp = new Byte[]{rspByte, 0x0, 0x0, 0x0, 0x0};
                                Log.i(TAG, "ble 1 cmd response  " + rsp);
                                Byte[] send_paket_temp = BleDecoder.make_internal_send_packet(2, payloadTemp);
                                ble_write_no_resp(deviceTemp, BleDecoder.ByteArraysTobyteArrays(send_paket_temp));
                                Log.d(TAG,StringUtils.bytes2Hex(BleDecoder.ByteArraysTobyteArrays(send_paket_temp)));
                                if (!rsp){
                                    delay_disconnect_ble(deviceTemp);
                                }
                                break;
                        }
                        break;
                    case 0x03:
                        // The final OTA result needs a third byte: 0 means success and any other
                        // value means failure.
                        if (send_data.length > 2 && ByteUtils.toInt(send_data[1]) == 87) {
                            int result = ByteUtils.toInt(send_data[2]);
                            // 0x00： 操作成功。
                            // 其他： 操作失败。
                            Log.i(TAG, "ble 87 收到ota数据 " + (result == 0));
                            if (blueConnectListener != null) {
                                if (result == 0) {
                                    blueConnectListener.otaSuccess();
                                } else {
                                    blueConnectListener.otaFail();
                                }
                            }
                        }
                        break;

                }
            }

        }
    }

    /**
     * 断开蓝牙连接
     */
    private void delay_disconnect_ble(BleDevice deviceTemp) {
        Log.i(TAG, "ble delay_disconnect_ble");
        // Disconnects at once through BleManager; a null device does nothing.
        if (deviceTemp != null) {
            BleManager.getInstance().disconnect(deviceTemp);
        }
    }


    /**
     * 停止蓝牙扫描
     */
    public void stopBleScan() {
        BleManager.getInstance().cancelScan();
    }

    /**
     * 蓝牙是否打开
     */
    public boolean isBlueOpen() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * 设置蓝牙连接监听
     */
    public void setBlueConnectListener(BlueConnectListener blueConnectListener) {
        this.blueConnectListener = blueConnectListener;
    }

    public void setBlueCmdSendListener(BlueCmdSendListener blueCmdSendListener) {
        this.blueCmdSendListener = blueCmdSendListener;
    }

    /**
     * Writes raw bytes to the stored write characteristic, and sendCallBack only logs failures;
     * nothing is sent while the device or characteristic is null.
     */
    public void ble_write_no_resp(BleDevice deviceTemp, byte[] data) {
        if (deviceTemp != null && characteristic != null) {
            BleManager.getInstance().write(
                    deviceTemp,
                    characteristic.getService().getUuid().toString(),
                    characteristic.getUuid().toString(),
                    data,
                    sendCallBack
            );
        }
    }

    /**
     * Shared write callback: success is ignored and failure is only logged, so callers learn chunk
     * results only through the command 86 reply.
     */
    private BleWriteCallback sendCallBack = new BleWriteCallback() {

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {

        }

        @Override
        public void onWriteFailure(BleException exception) {
            Log.i(TAG, "ble ble_write_no_resp fail " + exception.getDescription());
            Log.i(TAG, "ble ble_write_no_resp fail " + exception.toString());
        }

    };

    /**
     * 发送关闭蓝牙
     */
    public void sendDisConnectCmd() {
        // Sends internal command 94 with payload 1 to the stored device; nothing is sent before
        // setup has stored a device and characteristic.
        final Byte[] payload = {0x1};
        Byte[] send_packet_temp = BleDecoder.make_internal_send_packet(94, payload);
        ble_write_no_resp(curBleDevice, BleDecoder.ByteArraysTobyteArrays(send_packet_temp));
    }

    //当前发送的偏移量
    private int curOffset = 0;

    /**
     * 发送升级指令
     */
    public void sendOTaCmd(int fileTotal_len, int offset, byte[] test_data) {
        // Not ready: report result code 1 with the requested offset instead of writing.
        if (curBleDevice == null || characteristic == null) {
            if (blueCmdSendListener != null) {
                blueCmdSendListener.sendResult(1, offset);
            }
            return;
        }
        // Kept so the command 86 reply can be paired with this chunk; only one offset is held, so
        // a reply is always paired with the most recent send.
        curOffset = offset;
        ByteBuffer ota_packet = getOTAOrgByte(fileTotal_len, offset, test_data);
        // The buffer's position equals the number of bytes put, and it becomes the packet length.
        int datalen =  ota_packet.position();

        final byte data[] = new byte[datalen];
        System.arraycopy(ota_packet.array(), 0 , data , 0 , data.length);

        Byte internal_send_data[] = BleDecoder.byteArraysToByteArrays(data);

        // Wraps the field list as internal command 0x55 before writing.
        Byte send_packet[] = BleDecoder.make_internal_send_packet(0x55, internal_send_data);

        BleManager.getInstance().write(
                curBleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                BleDecoder.ByteArraysTobyteArrays(send_packet),
                sendCallBack
        );
    }

    /**
     * Capacity of the OTA buffer: the header fields plus test_data must fit in 300 bytes, or the
     * put calls throw BufferOverflowException.
     */
    protected final int BufferSize = 300;
    protected final int CMD_CODE_SIZE = 1;

    /**
     * Builds id, length, value fields: id 1 is the total size on the first chunk only, id 2 the
     * offset, id 4 two fixed bytes, id 5 the chunk. Example: total 300, offset 0 and 16 data bytes
     * give 01 02 2C 01, 02 01 00, 04 02 01 00, 05 10, then the 16 bytes, 29 bytes in all.
     */
    private ByteBuffer getOTAOrgByte(int fileTotal_len, int offset, final byte[] test_data) {
        ByteBuffer ota_packet = ByteBuffer.allocate(BufferSize).order(BYTE_ORDER);
        if (offset == 0) {
            ota_packet.put((byte) 0x01); // id
            // The size uses the fewest bytes that hold it (1 up to 0xff, 2 up to 0xffff, else 4),
            // and that width is written before the value.
            if (fileTotal_len <= 0xff) {
                ota_packet.put((byte) 0x01); // 长度字节数
                ota_packet.put((byte) fileTotal_len); //实际长度
            } else if (fileTotal_len <= 0xffff) {
                ota_packet.put((byte) 0x02); // 长度字节数
                ota_packet.putShort((short) fileTotal_len); //实际长度
            } else {
                ota_packet.put((byte) 0x04); // 长度字节数
                ota_packet.putInt(fileTotal_len); //实际长度
            }
        }
        // The offset follows the same 1, 2 or 4 byte rule; for example, offset 4096 gives 02 02 00
        // 10.
        ota_packet.put((byte) 0x02); // id
        if (offset <= 0xff) {
            ota_packet.put((byte) 0x01); // 长度字节数
            ota_packet.put((byte) offset); //实际偏移量
        } else if (offset <= 0xffff) {
            ota_packet.put((byte) 0x02); // 长度字节数
            ota_packet.putShort((short) offset); //实际偏移量
        } else {
            ota_packet.put((byte) 0x04); // 长度字节数
            ota_packet.putInt(offset); //实际偏移量
        }
        ota_packet.put((byte) 0x04); // id
        ota_packet.put((byte) 0x02); // 长度字节数
        ota_packet.put((byte) 0x01);
        ota_packet.put((byte) 0x0);

        ota_packet.put((byte) 0x05); // id
        // Unlike the fields above, this length byte is the data size itself rather than a width.
        ota_packet.put((byte) test_data.length); // 长度字节数
        ota_packet.put(test_data);   //实际数据

        return ota_packet;
    }


    /**
     * 关闭连接
     */
    public void disConnectImmediately() {
        // Does nothing before a device has connected.
        if (curBleDevice != null) {
            BleManager.getInstance().disconnect(curBleDevice);
        }
    }

    /**
     * 关闭蓝牙连接
     */
    public void close() {
        // Same effect as disConnectImmediately, which repeats this null check.
        if (curBleDevice != null) {
            disConnectImmediately();
        }
    }

    /**
     * Status texts passed here are dropped, because the body is empty.
     */
    private void showInfo(String info){
    }

}

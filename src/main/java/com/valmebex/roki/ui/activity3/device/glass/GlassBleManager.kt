/*
 * Manages a Bluetooth link to glasses whose advertisement text begins with BLE_NAME_PREFIX. It
 * finds the device with an LE scan (or starts classic discovery), opens an RFCOMM socket to it,
 * writes file and command frames, and reads typed frames back on a background thread. Progress is
 * tracked in the volatile connectStep, which moves NONE → SCAN → CONNECTING → CONNECTED and gates
 * every entry point, while globalSocket is shared by the connect, send, reader and close paths.
 * Blocking work runs on plain threads and every OnStatusListener callback is posted to the main
 * looper. A caller runs startScan, waits for onConnectSateChange(1), then calls getDeviceInfo to
 * start reading and the send methods to write.
 */
package com.valmebex.roki.ui.activity3.device.glass

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.google.gson.JsonObject
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.BluetoothHelp

import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID

class GlassBleManager {


    /**
     * Filled lazily by isBlueOpen; startScan and findService look it up only while this is null,
     * so an adapter once found is reused.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bleScanner: BluetoothLeScanner? = null

    // 当前 BLE 扫描使用的回调，停止扫描时需传入同一实例
    private var scanCallback: ScanCallback? = null

    /**
     * Every listener call is posted through mainHandler, so implementations run on the main
     * thread; with no listener set, events are simply dropped.
     */
    var statusListener: OnStatusListener? = null
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private var mConBluetoothGatt: BluetoothGatt? = null

    // 通用搜索到的目标 Mac 地址
    private var tartMac: String? = null
    /**
     * Reset to 0 whenever a scan or discovery starts and raised by each failed socket round in
     * openSocket, which stops retrying once it passes 3.
     */
    private var reConnectCount = 0

    /**
     * Calls isBlueOpen only for its side effect of caching the adapter; the Boolean result is
     * ignored because callers re-check bluetoothAdapter afterwards.
     */
    private fun initBluetoothAdapter(context: Context) {
        isBlueOpen(context)
    }

    // 判断蓝牙是否打开
    fun isBlueOpen(context: Context): Boolean {
        // Stores the adapter even when Bluetooth is disabled, which is what initBluetoothAdapter
        // relies on; returns false when the service or adapter is missing or Bluetooth is off.
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager? ?: return false
        bluetoothAdapter = bluetoothManager.adapter
        return bluetoothAdapter != null && bluetoothAdapter?.isEnabled == true
    }

    // ------------------ 扫描相关 ------------------

    /**
     * 开始扫描 BLE 设备
     * @param context 上下文
     * @param targetMac 可选，若指定则只连接该 MAC
     */
    fun startScan(context: Context, targetMac: String?): Boolean {
        // Refuses to start while any step beyond NONE is active, so a second call during scanning
        // or connecting returns false and leaves the running attempt alone.
        if (connectStep > CONNECT_STEP_NONE) {
            return false
        }
        if (bluetoothAdapter == null) {
            initBluetoothAdapter(context.applicationContext)
        }
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled){
            try{
                // Tracking errors are swallowed so telemetry can never change the false result.
                RokiTrace.track("diag", "bluetooth_off", "warn", null, "GlassBleManager", mapOf("from_page" to "GlassBleManager"))
            }catch (_:Throwable){}
            return false
        }
        if (bleScanner == null) bleScanner = bluetoothAdapter?.bluetoothLeScanner
        // Without an LE scanner no scan can run, so state goes back to NONE before returning
        // false.
        if (bleScanner == null) {
            resetState()
            return false
        }


        // 1. 配置扫描过滤器
        val scanFilters = mutableListOf<ScanFilter>()
        // With a target, the scan is limited to the one address built by getScanFilter; a null or
        // empty target scans with no filter and matches by advertisement text only.
        if (!targetMac.isNullOrEmpty()) {
            scanFilters.add(getScanFilter(targetMac))
            targetGuid = targetMac
        }

        // 2. 配置扫描设置（低功耗模式）
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER) // 避免耗电过快
            .build()

        // 3. 停止之前的扫描
        if (connectStep == CONNECT_STEP_SCAN) {
            stopScan()
        }

        // Missing scan permission is reported as a failed connection (state 0) on the main thread,
        // and connectStep stays NONE.
        if (!hasBluetoothScanPermission(context)) {
            mainHandler.post {
                statusListener?.onConnectSateChange(0)
            }
            return false
        }

        // 4. 开始扫描
        Log.d(TAG, "startScan")
        // A fresh scan gives the socket retries in openSocket their full budget again.
        reConnectCount = 0
        connectStep = CONNECT_STEP_SCAN
        // The callback is captured into scanCallback via also, so stopScan can hand the same
        // instance back to the scanner.
        bleScanner?.startScan(scanFilters, scanSettings, object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                val device = result?.device ?: return
                val scanRecord = result.scanRecord!!
                // The raw advertisement bytes are turned into text by BluetoothHelp and trimmed; a
                // device counts as the glasses when that text begins with BLE_NAME_PREFIX.
                val byteStr = BluetoothHelp.byteToString(scanRecord.bytes, 0, scanRecord.bytes.size)
                val guid = byteStr.trim()

                // 检查是否是目标设备
                if (guid.startsWith(BLE_NAME_PREFIX) && connectStep == CONNECT_STEP_SCAN) {
                    // The connectStep == CONNECT_STEP_SCAN test means only the first match acts:
                    // openSocket moves the step to CONNECTING or resetState to NONE, so results
                    // still arriving afterwards are ignored.
                    Log.d(TAG, "onScanResult  $guid bondState ${device.bondState}")
                    stopScan()// 停止扫描

                    // An unbonded device is only asked to bond, on the main thread, and state
                    // returns to NONE without connecting, so another startScan is needed once
                    // bonding finishes; bonded devices go straight to the RFCOMM socket.
                    if (device.bondState == BluetoothDevice.BOND_NONE) {
                        mainHandler.post {
                            device.createBond()
                        }

                        resetState()
                    } else {
                        openSocket(context, device = device)

                    }


                }
            }

            // Any scan error drops the stored callback and returns to NONE without notifying the
            // listener.
            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                stopScan()
                resetState()
            }
        }.also { scanCallback = it })
        return true
    }

    /**
     * Classic-discovery counterpart of startScan: same adapter and permission checks, but it
     * stores mac in tartMac and calls startDiscovery, returning true once discovery has been
     * requested.
     */
    fun findService(context: Context, mac: String): Boolean {
        if (connectStep > CONNECT_STEP_NONE) {
            return false
        }
        if (bluetoothAdapter == null) {
            initBluetoothAdapter(context.applicationContext)
        }
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled){
            try{
                RokiTrace.track("diag", "bluetooth_off", "warn", null, "GlassBleManager", mapOf("from_page" to "GlassBleManager"))
            }catch (_:Throwable){}
            return false
        }

        // 3. 停止之前的扫描
        if (connectStep == CONNECT_STEP_SCAN) {
            stopDiscovery()
        }
        tartMac = mac

        if (!hasBluetoothScanPermission(context)) {
            mainHandler.post {
                statusListener?.onConnectSateChange(0)
            }
            return false
        }

        // 4. 开始扫描
        Log.d(TAG, "startScan")
        reConnectCount = 0
        connectStep = CONNECT_STEP_SCAN
        bluetoothAdapter?.startDiscovery()
        return true
    }

    /**
     * Volatile because scan callbacks, socket threads and callers on other threads all read and
     * write it; the numeric order NONE < SCAN < CONNECTING < CONNECTED matters, since guards
     * compare with > and >=.
     */
    @Volatile
    var connectStep = CONNECT_STEP_NONE

    /**
     * Returns at once when no callback is stored, and clears it after stopping, so a repeated call
     * does nothing.
     */
    private fun stopScan() {
        val callback = scanCallback ?: return
        bleScanner?.stopScan(callback)
        scanCallback = null
    }

    fun stopDiscovery(){
        bluetoothAdapter?.cancelDiscovery()
    }

    private fun resetState() {
        connectStep = CONNECT_STEP_NONE
    }

    /**
     * Keeps the unformatted target string passed to startScan.
     */
    private var targetGuid: String? = null

    /**
     * Inserts a colon after every second character except the last. Example: "AABBCCDDEEFF" gains
     * colons after indices 1, 3, 5, 7 and 9 but not 11, giving "AA:BB:CC:DD:EE:FF". Letter case is
     * kept as given.
     */
    private fun getScanFilter(targetGuid: String): ScanFilter {
        // 构建 MAC 地址
        val macBuilder = StringBuilder()
        for ( i in 0 until targetGuid.length) {
            macBuilder.append(targetGuid[i])
            if (i % 2 == 1 && i < targetGuid.length - 1) {
                macBuilder.append(":")
            }
        }

        return ScanFilter.Builder()
            .setDeviceAddress(macBuilder.toString())
            .build()
    }

    // ------------------ 连接与通信 ------------------

    /**
     * 通过 GATT 连接目标设备，服务发现成功后开启 Socket 连接
     */
    fun connectDevice(
        context: Context,
        device: BluetoothDevice,
    ) {
        // Connects over LE with autoConnect false; any state other than connected tears everything
        // down through disconnect, and a successful service discovery hands the device to
        // openSocket.
        connectStep =  CONNECT_STEP_CONNECTING
        mConBluetoothGatt = device.connectGatt(context,false ,object :BluetoothGattCallback(){
            override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
                super.onConnectionStateChange(gatt, status, newState)
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt?.discoverServices()
                } else {
                    disconnect()
                }
            }
            override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                super.onServicesDiscovered(gatt, status)
                Log.d(TAG, "onServicesDiscovered status " + status)
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    Log.d(TAG, "openSocket")
                    openSocket(context, device =gatt!!.device )
                }
            }
        },BluetoothDevice.TRANSPORT_LE)
    }


    // 开启连接线程
    fun openSocket(context: Context, device: BluetoothDevice) {

        Log.d(TAG, "connectToDevice  ${device.address}")
        // From Android 12 both scan and connect permissions are required; without them state
        // returns to NONE with no listener call.
        if (!hasBluetoothScanPermission(context) || !hasBluetoothConnectPermission(context)) {
            resetState()
            return
        }
        // A destroyed Activity context ends the attempt without any listener call.
        if (context is Activity && context.isDestroyed) {
            resetState()
            return
        }
        // Set before the thread starts, so isConnected and cancel see a connection in progress
        // during the delay.
        connectStep = CONNECT_STEP_CONNECTING
        Thread {
            // 使用子线程执行，避免阻塞UI线程
            try {
                // 控制线程执行流程：设置重连延迟、预处理资源、启动连接等
                Thread.sleep(600)
                // Any reader and socket left from a previous attempt are torn down first, because
                // tryConnectSocket overwrites globalSocket.
                stopStatusReader()
                closeBleSocket()

                // 方案1：尝试标准连接（UUID通常为00001101-0000-1000-8000-00805F9B34FB）
                var socketConnected = tryConnectSocket(device, SPP_UUID, true)

                // 方案2：若标准连接失败，尝试备用/非安全连接（部分设备适用）
                if (!socketConnected) {
                    // The insecure attempt runs only after the secure one failed; both use
                    // SPP_UUID.
                    socketConnected = tryConnectSocket(device, SPP_UUID, false)
                }

                // 若其中一种方案成功，后续处理
                if (socketConnected) {
                    // Only success is reported here; incoming frames are not read until
                    // getDeviceInfo starts the reader.
                    connectStep = CONNECT_STEP_CONNECTED
                    mainHandler.post {
                        statusListener?.onConnectSateChange(1)
                    }
                    Log.d(TAG, "connectToDevice  success")
                } else {
                    // Each failed round reports 0, then retries while reConnectCount is at most 3;
                    // the count is checked before it is raised, so after startScan resets it
                    // openSocket runs at most five times (one try plus four retries) before state
                    // returns to NONE.
                    mainHandler.post {
                        statusListener?.onConnectSateChange(0)
                    }
                    // 若两种方案均失败，进入重连流程
                    if (reConnectCount <= 3) {
                        reConnectCount++
                        Log.d(TAG, "re connectToDevice")
                        // 延迟 50ms 重连（避免频繁尝试）
                        mainHandler.postDelayed(
                            {
                                // The retry re-enters openSocket from the main thread, which again
                                // sleeps 600 ms on a new thread before trying.
                                if (connectStep == CONNECT_STEP_CONNECTING) openSocket(context, device)
                            }, 50L
                        )
                    } else {
                        resetState()
                        Log.d(TAG, "connectToDevice fail")
                    }
                }
            } catch (e: Exception) {
                // 异常捕获：处理线程中断、连接超时等意外情况
                e.printStackTrace()

            }
        }.start()
    }

    /**
     * Below Android 12 the runtime BLUETOOTH_CONNECT permission does not exist, so access is
     * assumed.
     */
    private fun hasBluetoothConnectPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.BLUETOOTH_CONNECT,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Same rule as hasBluetoothConnectPermission, for BLUETOOTH_SCAN.
     */
    private fun hasBluetoothScanPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        return ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.BLUETOOTH_SCAN,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The one RFCOMM socket shared by tryConnectSocket, the send methods, the status reader and
     * closeBleSocket; set before connect() and set back to null when connect fails or the socket
     * is closed.
     */
    private var globalSocket: BluetoothSocket? = null
    private var statusReaderThread: Thread? = null
    @Volatile
    private var statusReaderRunning: Boolean = false
    /**
     * sendFile and sendCommandFrame write whole frames under this lock, so frames from concurrent
     * sender threads never interleave on the stream.
     */
    private val socketWriteLock = Any()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Pre-incremented for each command, so the first request id is 1.
     */
    private var commandRequestId = 0

    /**
     * 私有方法：尝试连接蓝牙Socket（根据secure标志选择连接方式）
     * @param device 目标蓝牙设备
     * @param uuid 连接使用的UUID标识
     * @param secure 是否使用安全连接（true：标准安全连接；false：非安全/备用连接）
     * @return 连接是否成功（true：成功；false：失败）
     */
    private fun tryConnectSocket(device: BluetoothDevice, uuid: UUID, secure: Boolean): Boolean {
        // The new socket is stored before connect(); on any failure it is closed, set back to null
        // and false is returned, while true means connect() returned normally.
        return try {
            globalSocket = when {
                secure -> device.createRfcommSocketToServiceRecord(uuid)
                else -> device.createInsecureRfcommSocketToServiceRecord(uuid)
            }
            globalSocket?.connect()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            // 连接失败日志（可选）
            Log.d(TAG, if (secure) "标准连接失败：${e.message}" else "非安全连接失败：${e.message}")
            // 连接失败时关闭可能存在的Socket，避免资源泄漏
            try {
                globalSocket?.close()
            } catch (closeException: Exception) {
            }
            globalSocket = null
            false
        }
    }

    /**
     * 发送普通文本文件到蓝牙
     */
    fun sendFile(content: String, fileName: String) {
        Thread {
            try {

                if (globalSocket == null || !globalSocket!!.isConnected) return@Thread
                val data = content.toByteArray(Charsets.UTF_8)
                val inputStream = ByteArrayInputStream(data)
                // available() on a ByteArrayInputStream equals the whole byte count, so this is
                // the UTF-8 content length, not the character count.
                val fileLength = inputStream.available()// 发送文件长度
                val fileNameBytes = fileName.toByteArray(Charsets.UTF_8)// 发送文件名（带长度前缀）
                val outputStream = globalSocket!!.outputStream
                val fileNameLength: Int = fileNameBytes.size
                // The name length goes out as two bytes, so up to 65535 is allowed; toShort makes
                // values above 32767 negative, but the two written bytes still carry the unsigned
                // length. Longer names go through the catch and report send state 0.
                if (fileNameLength > 0xFFFF) throw IOException("文件名过长")
                // Frame layout, big-endian as ByteBuffer writes by default: 4-byte content length,
                // 2-byte name length, name bytes, content bytes. Example: content "hi" and name
                // "a.txt" give 00 00 00 02, 00 05, five name bytes and two content bytes, 13 bytes
                // in all.
                synchronized(socketWriteLock) {
                    outputStream.write(ByteBuffer.allocate(4).putInt(fileLength).array())
                    outputStream.write(ByteBuffer.allocate(2).putShort(fileNameLength.toShort()).array())
                    outputStream.write(fileNameBytes)
                    outputStream.flush()
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    outputStream.flush()
                }
                // Reports 1 only after the final flush; the early return for a missing or closed
                // socket reports nothing.
                mainHandler.post {
                    statusListener?.onSendStateChange(1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mainHandler.post {
                    statusListener?.onSendStateChange(0)
                }
            }
        }.start()
    }

    /**
     * Command frame, big-endian: 4-byte COMMAND_MAGIC, 1 byte of cmdType (low 8 bits only), 4-byte
     * request id, 4-byte payload length, then the JSON text in UTF-8, so 13 header bytes precede
     * the payload. Nothing is reported to the listener, and write errors are dropped.
     */
    fun sendCommandFrame(cmdType: Int, payload: JsonObject, onRequestCreated: ((Int) -> Unit)? = null) {
        // The socket is captured here, so the thread writes to this instance even if globalSocket
        // is replaced in the meantime.
        val socket = globalSocket ?: return
        if (!socket.isConnected) return
        Thread {
            try {
                val data = payload.toString().toByteArray(Charsets.UTF_8)
                val outputStream = socket.outputStream
                val requestId = synchronized(socketWriteLock) { ++commandRequestId }
                if (onRequestCreated != null) {
                    mainHandler.post { onRequestCreated(requestId) }
                }
                synchronized(socketWriteLock) {
                    outputStream.write(ByteBuffer.allocate(4).putInt(COMMAND_MAGIC).array())
                    outputStream.write(byteArrayOf(cmdType.toByte()))
                    outputStream.write(ByteBuffer.allocate(4).putInt(requestId).array())
                    outputStream.write(ByteBuffer.allocate(4).putInt(data.size).array())
                    outputStream.write(data)
                    outputStream.flush()
                }
            } catch (e: Exception) {
            }
        }.start()
    }

    /************************************************************************/
    /**
     * 启动监听
     */
    fun getDeviceInfo() {
        // Starts reading incoming frames on the current socket; a call while a reader is running
        // does nothing.
        val socket = globalSocket ?: return
        startStatusReader(socket)
    }

    /************************************************************************/
    // ------------------ 状态管理 ------------------
    fun isConnected(): Boolean {
        // The step alone does not prove the link is still up, so the socket's own connected flag
        // is checked as well.
        return connectStep == CONNECT_STEP_CONNECTED && isOpenSocket()
    }

    fun isOpenSocket(): Boolean {
        return  globalSocket!=null && globalSocket!!.isConnected
    }


    // ------------------ 资源释放 ------------------
    fun closeBleSocket() {
        // 关闭连接
        try {
            // Close errors are ignored and the reference is always cleared, so the next openSocket
            // starts from null.
            Log.d(TAG, "closeBleSocket")
            globalSocket?.close()
        } catch (_: Exception) { }
        globalSocket = null

    }


    /**
     * 断开蓝牙连接
     */
    fun disconnect() {
        // State goes to NONE first, then the reader flag is cleared before the socket closes, and
        // the listener hears 0 last, on the main thread.
        resetState()
        stopStatusReader()
        closeBleSocket()
        mConBluetoothGatt?.close()
        mConBluetoothGatt = null
        mainHandler.post {
            statusListener?.onConnectSateChange(0)
        }
    }

    /**
     * Undoes whatever step is active: scanning stops both the LE scan and classic discovery, while
     * connecting or connected runs disconnect; at NONE it does nothing.
     */
    fun cancel() {
        // 停止扫描
        if (connectStep == CONNECT_STEP_SCAN) {
            stopScan()
            stopDiscovery()
        }
        // 断开连接
        if (connectStep >= CONNECT_STEP_CONNECTING) {
            disconnect()
        }
    }
    // ------------------ 状态监听接口 ------------------

    /**
     * 状态监听接口
     */
    interface OnStatusListener {
        // 连接状态：1=连接成功，0=连接失败
        fun onConnectSateChange(state: Int)

        // 数据发送状态：1=发送成功，0=发送失败
        fun onSendStateChange(state: Int)

        // 设备信息更新（状态帧）
        fun onDeviceInfoChange(info: String?)

        // 列表响应
        fun onTelepChange(response: String?)

        // 删除响应
        fun onTelepDelChange(response: String?)


    }

    companion object {
        /**
         * Upper bound for an incoming payload, 65536 bytes; the reader stops on anything larger or
         * not positive.
         */
        const val MAX_STATUS_PAYLOAD = 64 * 1024
        const val COMMAND_MAGIC = -1
        /**
         * Ordered values; see connectStep.
         */
        const val CONNECT_STEP_NONE = 0
        const val CONNECT_STEP_SCAN = 1
        const val CONNECT_STEP_CONNECTING = 2
        const val CONNECT_STEP_CONNECTED = 3


        const val CMD_LIST_REQ = 0x10
        const val CMD_DELETE_REQ = 0x11
        /**
         * Frame types dispatched by startStatusReader; the CMD_* values above are meant for
         * sendCommandFrame's cmdType.
         */
        const val FRAME_TYPE_STATUS = 0x01
        const val FRAME_TYPE_ERROR_RESP = 0x7F
        const val FRAME_TYPE_LIST_RESP = 0x12
        const val FRAME_TYPE_DELETE_RESP = 0x13

        const val TAG="gBle"
        const val BLE_NAME_PREFIX= "VALMEBEX glasses"


    }

    /**
     * Only one reader runs at a time, guarded by statusReaderRunning. An incoming frame is 1
     * unsigned type byte, a 4-byte big-endian length, then that many UTF-8 bytes; for example 01
     * 00 00 00 02 followed by "{}" is a status frame sent to onDeviceInfoChange. A bad length, end
     * of stream or read error ends the loop, and finally clears the flag so getDeviceInfo can
     * start a new reader.
     */
    private fun startStatusReader(socket: BluetoothSocket) {
        if (statusReaderRunning) return
        statusReaderRunning = true
        val thread = Thread {
            try {
                val input = socket.inputStream

                val dataInput = DataInputStream(input)
                // The flag and the socket state are checked only between frames.
                while (statusReaderRunning && socket.isConnected) {//type1:1 type2:length int4 content
                    val frameType = dataInput.readUnsignedByte()
                    val payloadLength = dataInput.readInt()
                    if (payloadLength <= 0 || payloadLength > MAX_STATUS_PAYLOAD) break
                    val payload = ByteArray(payloadLength)
                    dataInput.readFully(payload)
                    val content = String(payload, Charsets.UTF_8)
                    // Unknown types are skipped only after their payload has been read, which
                    // keeps the stream aligned on the next frame header.
                    when (frameType) {
                        FRAME_TYPE_STATUS -> handleStatusFrame(content)
                        FRAME_TYPE_ERROR_RESP -> handleServerError(content)
                        FRAME_TYPE_LIST_RESP -> handleListResponse(content)
                        FRAME_TYPE_DELETE_RESP -> handleDeleteResponse(content)
                        else -> continue
                    }
                }
            } catch (e: Exception) {
                if (statusReaderRunning) disconnect()
            } finally {
                statusReaderRunning = false
            }
        }
        thread.start()
        statusReaderThread = thread
    }

    /**
     * These handlers only forward the payload text to the matching listener method on the main
     * thread.
     */
    private fun handleStatusFrame(jsonStr: String) {
        mainHandler.post {
            statusListener?.onDeviceInfoChange(jsonStr)
        }
    }

    private fun handleListResponse(jsonStr: String) {
        mainHandler.post {
            statusListener?.onTelepChange(jsonStr)
        }
    }

    private fun handleDeleteResponse(jsonStr: String) {
        mainHandler.post {
            statusListener?.onTelepDelChange(jsonStr)
        }
    }

    private fun handleServerError(jsonStr: String) {
    }

    /**
     * Because the flag is cleared here, a later startStatusReader may start a new thread even
     * before the old one has exited.
     */
    private fun stopStatusReader() {
        statusReaderRunning = false
        statusReaderThread?.interrupt()
        statusReaderThread = null
    }



}

/*
 * Runs a Bluetooth Classic client screen that finds nearby devices whose name starts with a fixed
 * prefix, bonds with one, opens an RFCOMM socket to it and uses that one socket both to stream a
 * picked file and to exchange JSON command frames. Connect attempts run on worker threads and
 * carry an increasing attempt id, so results from superseded attempts are dropped, and failures on
 * the same address are retried up to twice. Once connected, one reader thread owns the input
 * stream and dispatches typed frames: status reports switch remote list and delete support on or
 * off, and list, delete and error replies update the cached remote file list. Writers on different
 * threads share one lock so file and command frames never interleave, and all view and toast work
 * is posted to the main-thread handler.
 */
package com.valmebex.roki.ui.activity3.device.glass

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.valmebex.roki.R
import com.valmebex.roki.utils.BluePermissionHelper

import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

class BluetoothClientActivity : AppCompatActivity() {

    private val TAG = "BluetoothClient"

    /** 标准经典蓝牙 SPP 串口 UUID */
    private val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")


    /**
     * Request codes passed to startActivityForResult and requestPermissions; onActivityResult uses
     * them to tell the enable-Bluetooth result apart from the file picker result.
     */
    private val REQUEST_ENABLE_BT = 1001
    private val REQUEST_PERMISSIONS = 1002

    // region === 视图 ===
    private lateinit var switchBluetooth: Switch
    private lateinit var btnScanDevices: Button
    private lateinit var editFileName: EditText
    private lateinit var btnSelectFile: Button
    private lateinit var btnSendFile: Button
    /**
     * True from the start of connectToDevice until its worker thread ends; it blocks a second
     * connect, the reconnect started from sendFile and the auto connect after bonding.
     */
    private var isConnecting = false
    /**
     * Incremented for each connect attempt; worker threads and delayed retries compare their
     * captured copy with it and stop if a newer attempt began, and only the current attempt clears
     * isConnecting.
     */
    private var connectAttemptId: Long = 0
    /**
     * Delayed connect scheduled once bonding completes; kept so a later bond event can cancel it
     * before posting its own.
     */
    private var pendingBondConnectRunnable: Runnable? = null
    /**
     * Delayed reconnect after a failed attempt; removed on success or before a newer retry is
     * queued, so at most one is waiting.
     */
    private var pendingRetryRunnable: Runnable? = null
    /**
     * Together with the next field, tracks the run of failures for one address: a failure on
     * another address restarts the count at 1, and a success resets it to 0.
     */
    private var lastConnectAddress: String? = null
    private var consecutiveConnectFailures: Int = 0
    private lateinit var lvDevices: ListView
    private lateinit var tvProgress: TextView
    private lateinit var tvLog: TextView
    private lateinit var btnQueryFiles: Button
    private lateinit var btnDeleteFile: Button
    private lateinit var btnLanTransfer: Button
    // endregion

    // region === 全局状态 ===
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * Devices found in the current scan, keyed by MAC address; each list row carries the same
     * address after a newline so a click can look the device up here.
     */
    private val deviceMap = mutableMapOf<String, BluetoothDevice>()
    private lateinit var deviceListAdapter: ArrayAdapter<String>
    /**
     * Handler on the main looper; every view update and toast from worker threads goes through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Target of Send and of automatic retries; set by a list click or by a completed bond.
     */
    private var selectedDevice: BluetoothDevice? = null
    private var selectedFileUri: Uri? = null
    /**
     * The single open RFCOMM socket; replaced or closed by each connect attempt, by turning the
     * switch off, by a failed send and by onDestroy.
     */
    private var globalSocket: BluetoothSocket? = null
    private var isScanning = false
    private var isSendingFile = false
    private var isListRequestPending = false
    /**
     * Remote paths from the latest successful list reply; cleared whenever the connection or the
     * remote support changes, and it gates the delete button.
     */
    private var remoteFiles: List<String> = emptyList()
    private var selectedRemoteFile: String? = null
    /**
     * Id of the list request still awaiting a reply, or null; replies carrying another id are
     * dropped.
     */
    private var pendingListRequestId: Int? = null
    /**
     * Id of the last list request that succeeded, used to drop an error frame that arrives for it
     * afterwards.
     */
    private var lastListSuccessRequestId: Int? = null
    private var pendingListTimeoutRunnable: Runnable? = null
    /**
     * Written from the main and worker threads and read in the reader loop; volatile makes a stop
     * request visible at the loop's next check.
     */
    @Volatile
    private var statusReaderRunning = false
    private var statusReaderThread: Thread? = null
    /**
     * Set from status frames: true only when the remote reports protocol version 2 or higher and
     * lists LIST or DELETE among its capabilities; gates the query and delete buttons.
     */
    private var supportsRemoteManage = false
    /**
     * Makes the feature-enabled toast appear once per connection; reset together with the other
     * remote state.
     */
    private var remoteFeatureNotified = false
    /**
     * Source of request ids for command frames, incremented on the sending worker thread, so the
     * first command gets id 1.
     */
    private var commandRequestId = 0
    /**
     * Monitor shared by sendFile and sendCommandFrame so the bytes of one frame are written as one
     * block even when both run at once.
     */
    private val socketWriteLock = Any()

    /**
     * Type byte at the head of each incoming frame, matched in the reader's dispatch.
     */
    private val FRAME_TYPE_STATUS = 0x01
    private val FRAME_TYPE_LIST_RESP = 0x12
    private val FRAME_TYPE_DELETE_RESP = 0x13
    private val FRAME_TYPE_ERROR_RESP = 0x7F
    /**
     * Leading four bytes of every outgoing command frame; written big-endian by ByteBuffer, so all
     * four bytes are 0xFF.
     */
    private val COMMAND_MAGIC = -1
    /**
     * Command type bytes: one asks for a directory listing, the other for removal of one path.
     */
    private val CMD_LIST_REQ = 0x10
    private val CMD_DELETE_REQ = 0x11
    // endregion

    // region === 权限 ===
    private val requiredPermissions: Array<String> = BluePermissionHelper.getPermissions()


    /**
     * Request code for the system file picker launched by the select button.
     */
    private val REQUEST_SELECT_FILE = 1003
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bluetooth_client)
        // Views must be bound first, because the list adapter and the listeners set up next touch
        // the lateinit view fields.
        initViews()
        initList()
        initListeners()
        registerReceiver()
        checkPermissions()
    }

    // region === 初始化 ===
    private fun initViews() {
        switchBluetooth = findViewById(R.id.switch_bluetooth)
        btnScanDevices = findViewById(R.id.btn_scan_devices)
        editFileName = findViewById(R.id.edit_file_name)
        btnSelectFile = findViewById(R.id.btn_select_file)
        btnSendFile = findViewById(R.id.btn_send_file)
        btnQueryFiles = findViewById(R.id.btn_query_files)
        btnDeleteFile = findViewById(R.id.btn_delete_file)
        btnLanTransfer = findViewById(R.id.btn_lan_transfer)
        lvDevices = findViewById(R.id.lv_devices)
        tvProgress = findViewById(R.id.tv_progress)
        tvLog = findViewById(R.id.tv_log)
        updateActionButtons()
    }

    private fun initList() {
        // The list starts with one placeholder row; the click handler skips rows holding
        // placeholder words.
        deviceListAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        deviceListAdapter.add("点击扫描设备")
        lvDevices.adapter = deviceListAdapter
    }

    private fun initListeners() {
        // The switch state is set before the listener is attached, so the initial value triggers
        // neither an enable request nor a disable.
        switchBluetooth.isChecked = bluetoothAdapter?.isEnabled == true
        // Checking the switch only asks the system to enable Bluetooth when it is off; unchecking
        // tears down the reader, socket and remote state, then turns the adapter off.
        switchBluetooth.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (bluetoothAdapter?.isEnabled != true) {
                    startActivityForResult(
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_ENABLE_BT
                    )
                }
            } else {
                // 关闭蓝牙时同步断开 socket
                stopStatusReader()
                try {
                    globalSocket?.close()
                } catch (_: Exception) {
                }
                globalSocket = null
                supportsRemoteManage = false
                remoteFeatureNotified = false
                remoteFiles = emptyList()
                selectedRemoteFile = null
                // Cancels any list timeout so it cannot fire after the socket is gone.
                clearPendingListRequest()
                updateActionButtons()
                bluetoothAdapter?.disable()
            }
        }

        // checkBluetooth may flip the switch on or request permissions and then return false; the
        // button does nothing until it is pressed again.
        btnScanDevices.setOnClickListener {
            if (!checkBluetooth()) return@setOnClickListener
            if (isScanning) stopScan() else startScan()
        }

        editFileName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        btnSelectFile.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }, REQUEST_SELECT_FILE)
        }

        btnSendFile.setOnClickListener {
            // Send needs a selected device and a picked file; whether the socket is live is
            // checked later inside sendFile.
            val device = selectedDevice ?: return@setOnClickListener toast("请选择设备")
            val uri = selectedFileUri ?: return@setOnClickListener toast("请选择文件")
            sendFile(device, uri)
        }

        btnQueryFiles.setOnClickListener {
            requestRemoteFileList()
        }

        btnDeleteFile.setOnClickListener {
            showDeletePicker()
        }

        btnLanTransfer.setOnClickListener {
            // 按钮占位，点击不做处理
        }


        // 设备列表点击
        lvDevices.setOnItemClickListener { _, _, position, _ ->
            val item = deviceListAdapter.getItem(position) ?: return@setOnItemClickListener
            // Skips the placeholder rows, whose texts contain the scanning or click hint words.
            if (item.contains("扫描") || item.contains("点击")) return@setOnItemClickListener

            // Rows are built as name, newline, address by the ACTION_FOUND handler, so the text
            // after the newline is the map key.
            val address = item.substringAfter("\n").trim()
            val device = deviceMap[address] ?: return@setOnItemClickListener
            selectedDevice = device
            log("已选中：${device.name}")

            // An unbonded device is bonded first and the bond broadcast then schedules the
            // connect; a bonded or still bonding device goes straight to connectToDevice, which
            // itself refuses while bonding is in progress.
            if (device.bondState == BluetoothDevice.BOND_NONE) {
                // 未配对时先发起配对，配对成功后由广播自动连接
                device.createBond()
                toast("正在配对，请在弹窗确认")
            } else {
                connectToDevice(device)
            }
        }
    }
    // endregion

    private fun connectToDevice(device: BluetoothDevice) {
        // Guards run in order: a running attempt, the runtime connect permission on Android 12 and
        // later, then a bond still in progress; each returns without touching isConnecting.
        if (isConnecting) {
            log("连接进行中，忽略重复请求")
            return
        }
        if (!hasBluetoothConnectPermission()) {
            log("缺少 BLUETOOTH_CONNECT 权限，无法发起连接")
            checkPermissions()
            toast("缺少蓝牙连接权限")
            return
        }
        if (device.bondState == BluetoothDevice.BOND_BONDING) {
            log("设备仍在配对中，等待配对完成后再连接")
            toast("配对中，请稍候")
            return
        }

        // Every later step compares this captured id with the field to tell whether the attempt
        // has been superseded.
        val attemptId = ++connectAttemptId
        isConnecting = true
        log("正在连接设备：${device.name}")

        // Socket connect blocks, so the whole attempt runs off the main thread; stopScan is posted
        // because it changes the scan button.
        Thread {
            try {
                mainHandler.post { stopScan() }
                // Gives the posted stopScan and its cancelDiscovery time to take effect before any
                // socket is opened.
                Thread.sleep(600)

                // 新一轮连接开始前，取消旧状态监听并释放旧socket
                if (attemptId != connectAttemptId) return@Thread
                stopStatusReader()
                try { globalSocket?.close() } catch (_: Exception) {}
                globalSocket = null

                var isConnected = false

                // For each candidate UUID a secure socket is tried first and an insecure one
                // second; the loop stops at the first success, leaving that socket in
                // globalSocket.
                for (uuid in SPP_UUIDS) {
                    if (isConnected) break
                    isConnected = tryConnectSocket(device, uuid, secure = true)
                    if (!isConnected) isConnected = tryConnectSocket(device, uuid, secure = false)
                }

                // Sends total failure into the catch block below, which shares the retry path with
                // exceptions from the steps above.
                if (!isConnected) throw Exception("所有连接方式均失败")

                // A success clears the failure run and remembers the address, so a later failure
                // on this device counts from 1 again.
                consecutiveConnectFailures = 0
                lastConnectAddress = device.address
                mainHandler.post {
                    if (attemptId != connectAttemptId) return@post
                    pendingRetryRunnable?.let { mainHandler.removeCallbacks(it) }
                    pendingRetryRunnable = null
                    log("✅ SPP 连接成功")
                    toast("连接成功")
                    updateActionButtons()
                    // 连接后立即开启状态监听，把电池/内存上报接入 App。
                    globalSocket?.let { startStatusReader(it) }
                }
            } catch (e: Exception) {
                if (attemptId != connectAttemptId) return@Thread
                // Example: three failures in a row on the same address give counts 1, 2 and 3, so
                // the first two schedule a retry and the third shows the final message; a failure
                // on a different address starts again at 1.
                consecutiveConnectFailures = if (lastConnectAddress == device.address) {
                    consecutiveConnectFailures + 1
                } else {
                    1
                }
                lastConnectAddress = device.address
                val shouldRetry = consecutiveConnectFailures <= 2
                mainHandler.post {
                    log("连接失败：${e.message}")
                    // 建连失败时清理半开 socket
                    stopStatusReader()
                    try {
                        globalSocket?.close()
                    } catch (_: Exception) {
                    }
                    globalSocket = null
                    supportsRemoteManage = false
                    remoteFeatureNotified = false
                    remoteFiles = emptyList()
                    selectedRemoteFile = null
                    updateActionButtons()
                    // The retry runs 1.2 seconds later, and only if no newer attempt began and the
                    // same device is still selected.
                    if (shouldRetry) {
                        toast("连接失败，准备重试(${consecutiveConnectFailures}/2)")
                        pendingRetryRunnable?.let { mainHandler.removeCallbacks(it) }
                        val retryRunnable = Runnable {
                            if (attemptId != connectAttemptId) return@Runnable
                            if (selectedDevice?.address == device.address) {
                                connectToDevice(device)
                            }
                        }
                        pendingRetryRunnable = retryRunnable
                        mainHandler.postDelayed(retryRunnable, 1200)
                    } else {
                        toast("连接失败，请确认接收端在蓝牙接收页面后重试")
                    }
                }
            } finally {
                // Only the attempt that is still current releases the flag, so a stale thread
                // finishing late cannot unblock connects for a newer one.
                if (attemptId == connectAttemptId) {
                    isConnecting = false
                }
            }
        }.start()
    }

    // region === SPP 连接候选 ===
    private val SPP_UUIDS = arrayOf(
        SPP_UUID
    )
    // endregion

    // region === 连接核心实现 ===
    private fun tryConnectSocket(device: BluetoothDevice, uuid: UUID, secure: Boolean): Boolean {
        // Returns true once connect() returns; on any exception it closes the half-built socket
        // and returns false so the caller can try the next mode.
        return try {
            // Discovery is cancelled before every connect, since an ongoing inquiry slows the
            // connection down.
            bluetoothAdapter?.cancelDiscovery()

            val socket = if (secure) {
                log("尝试标准 SPP 连接，UUID=$uuid")
                device.createRfcommSocketToServiceRecord(uuid)
            } else {
                log("尝试非安全 SPP 连接，UUID=$uuid")
                device.createInsecureRfcommSocketToServiceRecord(uuid)
            }

            // The socket is stored before connect() so the failure path here and the caller both
            // see, and can close, the same instance.
            globalSocket = socket
            socket?.connect()
            true
        } catch (e: Exception) {
            val msg = if (secure) "标准连接失败：${e.message}" else "非安全连接失败：${e.message}"
            log(msg)
            try { globalSocket?.close() } catch (_: Exception) {}
            globalSocket = null
            false
        }
    }
    // endregion

    // region === 文件传输 ===
    private fun startStatusReader(socket: BluetoothSocket) {
        // Only one reader may own the input stream, so a second call while one runs is ignored;
        // the flag is set before the thread starts so quick repeated calls see it too.
        if (statusReaderRunning) return
        statusReaderRunning = true
        // 统一处理“状态帧/命令响应帧”，由同一个 reader 读取 InputStream。
        statusReaderThread = Thread {
            try {
                val input = DataInputStream(socket.inputStream)
                // The loop ends when stopStatusReader clears the flag or the socket reports
                // disconnected; a read blocked on a socket that gets closed ends with an exception
                // caught below.
                while (statusReaderRunning && socket.isConnected) {
                    // Frame layout: one unsigned type byte, a four-byte big-endian body length,
                    // then that many bytes of UTF-8 JSON; a 40-byte status body arrives as 0x01,
                    // 00 00 00 28 and the 40 bytes.
                    val frameType = input.readUnsignedByte()
                    val size = input.readInt()
                    // A length outside 1 to 65536 ends the reader instead of allocating, since the
                    // stream can no longer be parsed frame by frame.
                    if (size <= 0 || size > 64 * 1024) {
                        log("状态帧长度非法: $size")
                        break
                    }
                    val body = ByteArray(size)
                    input.readFully(body)
                    val jsonStr = String(body, StandardCharsets.UTF_8)
                    // Handlers run on this reader thread and post any UI work to the main handler.
                    when (frameType) {
                        FRAME_TYPE_STATUS -> handleStatusFrame(jsonStr)
                        FRAME_TYPE_LIST_RESP -> handleListResponse(jsonStr)
                        FRAME_TYPE_DELETE_RESP -> handleDeleteResponse(jsonStr)
                        FRAME_TYPE_ERROR_RESP -> handleServerError(jsonStr)
                        else -> log("忽略未知帧类型: $frameType")
                    }
                }
            } catch (_: EOFException) {
                // 连接断开，正常结束监听线程
                log("状态通道结束")
            } catch (e: Exception) {
                log("状态监听异常: ${e.message}")
            } finally {
                // 状态 reader 退出时，若连接已断开则同步清理缓存能力
                statusReaderRunning = false
                // Runs on the reader thread as it exits, so the remote caches are dropped only if
                // the socket is gone; a reader stopped while the socket stays up keeps them.
                resetRemoteStateIfDisconnected()
            }
        }
        statusReaderThread?.start()
    }

    private fun resetRemoteStateIfDisconnected() {
        // Treats a null socket and a disconnected one alike; the button refresh is posted because
        // this can run off the main thread.
        if (globalSocket == null || globalSocket?.isConnected != true) {
            supportsRemoteManage = false
            remoteFeatureNotified = false
            remoteFiles = emptyList()
            selectedRemoteFile = null
            mainHandler.post { updateActionButtons() }
        }
    }

    private fun stopStatusReader() {
        // Clearing the flag lets the next startStatusReader launch a fresh reader right away; the
        // old thread exits at its next check or when its socket closes.
        statusReaderRunning = false
        statusReaderThread?.interrupt()
        statusReaderThread = null
    }

    private fun handleStatusFrame(jsonStr: String) {
        try {
            // Missing fields fall back to -1, so an absent battery value shows as -1% in the
            // status line.
            val json = JSONObject(jsonStr)
            val battery = json.optInt("battery", -1)
            val memAvail = json.optLong("memAvailMb", -1L)
            val memTotal = json.optLong("memTotalMb", -1L)
            // A remote that sends no version counts as version 1 and never gets remote management.
            val protoVer = json.optInt("protoVer", 1)
            val caps = json.optJSONArray("caps") ?: JSONArray()
            var hasList = false
            var hasDelete = false
            for (i in 0 until caps.length()) {
                when (caps.optString(i)) {
                    "LIST" -> hasList = true
                    "DELETE" -> hasDelete = true
                }
            }
            // Example: protoVer 2 with caps ["DELETE"] enables support; protoVer 2 with no caps,
            // or protoVer 1 with both caps, does not.
            val newSupport = protoVer >= 2 && (hasList || hasDelete)
            // The change is judged against the old value here on the reader thread; only a change
            // clears the cached list and refreshes the buttons, so repeated identical status
            // frames leave them as they are.
            val changed = newSupport != supportsRemoteManage
            supportsRemoteManage = newSupport
            mainHandler.post {
                log("状态上报：$jsonStr")
                tvProgress.text = "设备状态：电量${battery}%  内存${memAvail}/${memTotal}MB"
                if (changed) {
                    remoteFiles = emptyList()
                    selectedRemoteFile = null
                    if (supportsRemoteManage && !remoteFeatureNotified) {
                        remoteFeatureNotified = true
                        toast("已开启远端文件查询/删除能力")
                    }
                    updateActionButtons()
                }
            }
        } catch (e: Exception) {
            log("状态JSON解析失败: ${e.message}")
        }
    }

    private fun handleListResponse(jsonStr: String) {
        try {
            val json = JSONObject(jsonStr)
            val responseRequestId = json.optInt("requestId", -1)
            log("收到LIST响应 requestId=$responseRequestId")

            // A reply without a requestId, or one arriving while nothing is pending, is accepted;
            // a reply whose id differs from the pending id counts as stale.
            if (responseRequestId != -1) {
                val pending = pendingListRequestId
                if (pending != null && responseRequestId != pending) {
                    log("忽略过期LIST响应 requestId=$responseRequestId, pending=$pendingListRequestId")
                    return
                }
            }

            // 一次命令只允许消费一个响应，避免重复 RESP/ERROR 互相覆盖 UI 状态。
            clearPendingListRequest()

            if (!json.optBoolean("ok", false)) {
                val errMsg = json.optString("errMsg", "查询失败")
                mainHandler.post {
                    toast(errMsg)
                    log("查询失败：$errMsg")
                }
                return
            }

            // Entries may be objects, using path or else name, or plain strings; blank and other
            // entries are skipped. Example: [{"path":"/a.mp4"},{"name":"b.jpg"},"","c.txt"] gives
            // /a.mp4, b.jpg and c.txt.
            val files = json.optJSONArray("files") ?: JSONArray()
            val newFiles = mutableListOf<String>()
            for (i in 0 until files.length()) {
                val item = files.opt(i)
                when (item) {
                    is JSONObject -> {
                        val path = item.optString("path", "")
                        if (path.isNotBlank()) newFiles.add(path)
                        else {
                            val name = item.optString("name", "")
                            if (name.isNotBlank()) newFiles.add(name)
                        }
                    }
                    is String -> if (item.isNotBlank()) newFiles.add(item)
                }
            }

            // List and selection are replaced on the main thread, where updateActionButtons and
            // showDeletePicker read them.
            mainHandler.post {
                remoteFiles = newFiles
                // The first file becomes the default selection, or null for an empty list, which
                // also keeps the delete button disabled.
                selectedRemoteFile = newFiles.firstOrNull()
                if (responseRequestId != -1) {
                    lastListSuccessRequestId = responseRequestId
                }
                updateActionButtons()
                log("查询到${newFiles.size}个文件")
                if (newFiles.isEmpty()) toast("远端目录为空")
                else {
                    log("文件列表：\n${newFiles.joinToString("\n")}")
                    toast("查询成功，共${newFiles.size}个文件")
                }
            }
        } catch (e: Exception) {
            mainHandler.post { log("解析查询响应失败: ${e.message}") }
        }
    }

    private fun handleDeleteResponse(jsonStr: String) {
        try {
            val json = JSONObject(jsonStr)
            // Delete replies are not matched by request id; on success the returned path is
            // removed from the cached list and, if it was selected, the selection moves to the
            // first remaining file.
            val ok = json.optBoolean("ok", false)
            val path = json.optString("path", "")
            val errMsg = if (ok) "删除成功" else json.optString("errMsg", "删除失败")
            mainHandler.post {
                log("删除响应：$jsonStr")
                toast(errMsg)
                if (ok && path.isNotBlank()) {
                    remoteFiles = remoteFiles.filter { it != path }
                    if (selectedRemoteFile == path) {
                        selectedRemoteFile = remoteFiles.firstOrNull()
                    }
                    updateActionButtons()
                }
            }
        } catch (e: Exception) {
            mainHandler.post { log("解析删除响应失败: ${e.message}") }
        }
    }

    private fun handleServerError(jsonStr: String) {
        try {
            val json = JSONObject(jsonStr)
            // Error frames share the list request bookkeeping: an id that already succeeded or
            // that differs from the pending id is dropped, otherwise the pending wait ends.
            val responseRequestId = json.optInt("requestId", -1)
            val errMsg = json.optString("errMsg", "服务端返回错误")

            // 已成功的请求如果又收到陈旧 ERROR，属于重复响应，直接忽略。
            if (responseRequestId != -1 && lastListSuccessRequestId == responseRequestId) {
                log("忽略重复ERROR响应 requestId=$responseRequestId, msg=$errMsg")
                return
            }
            if (responseRequestId != -1) {
                val pending = pendingListRequestId
                if (pending != null && responseRequestId != pending) {
                    log("忽略过期ERROR响应 requestId=$responseRequestId, pending=$pendingListRequestId")
                    return
                }
            }

            // ERROR 也是终态响应，收到后立即清理“等待响应”状态。
            clearPendingListRequest()
            mainHandler.post {
                log("服务端错误：$jsonStr")
                toast(errMsg)
            }
        } catch (e: Exception) {
            mainHandler.post { log("服务端错误帧解析失败: ${e.message}") }
        }
    }

    private fun requestRemoteFileList() {
        // The query button is only enabled with remote support, but this still sends the command
        // when support was not announced, after warning the user.
        if (globalSocket == null || globalSocket?.isConnected != true) {
            toast("未连接设备")
            return
        }
        if (!supportsRemoteManage) {
            log("未检测到服务端能力声明，仍尝试发送查询命令")
            toast("未检测到查删能力，尝试直连查询")
        }
        // 重新发起请求前先清空旧的 pending 状态，防止上一轮未结束状态残留。
        clearPendingListRequest()
        // The pending flag and the 4-second timeout are set before sending, so a reply or a send
        // failure can clear both through clearPendingListRequest.
        isListRequestPending = true
        tvProgress.text = "正在查询眼镜文件..."
        // 超时兜底：4 秒内未收到响应则结束等待状态
        val timeoutRunnable = Runnable {
            if (isListRequestPending) {
                isListRequestPending = false
                pendingListTimeoutRunnable = null
                toast("查询超时：服务端未返回列表")
                log("查询超时：未收到 LIST_RESP，请检查被控端是否已接入 LIST/DELETE 协议")
                updateActionButtons()
            }
        }
        pendingListTimeoutRunnable = timeoutRunnable
        mainHandler.postDelayed(timeoutRunnable, 4000)
        // Asks for the root path, first page, at most 200 entries.
        val payload = JSONObject().apply {
            put("path", "/")
            put("page", 1)
            put("pageSize", 200)
        }
        // The callback records the id on the main thread so that list and error replies can be
        // matched against it.
        sendCommandFrame(CMD_LIST_REQ, payload) { requestId ->
            // LIST_RESP 会携带 requestId，这里记录本次请求 ID，响应返回时用于匹配。
            pendingListRequestId = requestId
            log("LIST请求已发送 requestId=$requestId")
        }
    }

    private fun requestDeleteRemoteFile(path: String) {
        // Unlike listing, deletion is refused outright without announced support.
        if (!supportsRemoteManage) {
            toast("当前接收端未开启删除能力")
            return
        }
        sendCommandFrame(
            CMD_DELETE_REQ,
            JSONObject().apply {
                put("path", path)
            }
        )
    }

    private fun showDeletePicker() {
        if (!supportsRemoteManage) {
            toast("当前接收端未开启删除能力")
            return
        }
        if (remoteFiles.isEmpty()) {
            toast("暂无文件，请先查询")
            return
        }
        // The picker shows the cached paths; the chosen one is sent only after a second
        // confirmation dialog.
        val displayItems = remoteFiles.toTypedArray<CharSequence>()
        AlertDialog.Builder(this)
            .setTitle("选择要删除的文件")
            .setItems(displayItems) { _, index ->
                val target = displayItems[index].toString()
                selectedRemoteFile = target
                AlertDialog.Builder(this)
                    .setTitle("确认删除")
                    .setMessage(target)
                    .setPositiveButton("删除") { _, _ -> requestDeleteRemoteFile(target) }
                    .setNegativeButton("取消", null)
                    .show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Checks the socket on the calling thread, then numbers, builds and writes the frame on a new
     * thread; onRequestCreated gets the id on the main thread.
     */
    private fun sendCommandFrame(cmdType: Int, payload: JSONObject, onRequestCreated: ((Int) -> Unit)? = null) {
        val socket = globalSocket
        if (socket == null || socket.isConnected != true) {
            toast("未连接设备")
            return
        }
        Thread {
            try {
                // Ids are drawn at send time, so the first command after launch uses 1, the next
                // 2, and so on.
                val requestId = ++commandRequestId
                // requestId 生成后在主线程回调给页面
                onRequestCreated?.let { callback -> mainHandler.post { callback(requestId) } }
                val payloadBytes = payload.toString().toByteArray(StandardCharsets.UTF_8)
                val output = socket.outputStream
                // 多线程发包时串行化写入，避免不同命令报文在 socket 层交叉拼接。
                synchronized(socketWriteLock) {
                    // Command frame: four bytes of -1, one command byte, a four-byte request id, a
                    // four-byte payload length and the UTF-8 JSON, integers big-endian; a list
                    // request with id 3 thus starts FF FF FF FF 10 00 00 00 03.
                    output.write(ByteBuffer.allocate(4).putInt(COMMAND_MAGIC).array()) // magic -1
                    output.write(byteArrayOf(cmdType.toByte()))
                    output.write(ByteBuffer.allocate(4).putInt(requestId).array())
                    output.write(ByteBuffer.allocate(4).putInt(payloadBytes.size).array())
                    output.write(payloadBytes)
                    output.flush()
                }
                log("命令已发送 cmd=$cmdType requestId=$requestId payload=$payload")
            } catch (e: Exception) {
                mainHandler.post {
                    // A failed list send ends the pending wait at once instead of waiting for the
                    // timeout.
                    if (cmdType == CMD_LIST_REQ) {
                        clearPendingListRequest()
                    }
                    toast("命令发送失败")
                    log("命令发送异常: ${e.message}")
                }
            }
        }.start()
    }

    private fun updateActionButtons() {
        // Select, Send and the LAN button need a connected socket; Send also needs a picked file
        // and no transfer running; Query needs remote support, and Delete also a non-empty cached
        // list.
        val isConnected = globalSocket?.isConnected == true
        btnSelectFile.isEnabled = isConnected
        btnSendFile.isEnabled = isConnected && selectedFileUri != null && !isSendingFile
        val canOperateRemote = isConnected && supportsRemoteManage
        btnQueryFiles.isEnabled = canOperateRemote
        btnDeleteFile.isEnabled = canOperateRemote && remoteFiles.isNotEmpty()
        btnLanTransfer.isEnabled = isConnected
    }

    private fun clearPendingListRequest() {
        isListRequestPending = false
        // 所有终态（成功/失败/超时）都统一走这里，确保 pending 标志可靠回落。
        pendingListRequestId = null
        // Removing the timeout keeps a stale timeout from reporting failure for a request that has
        // already ended.
        pendingListTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingListTimeoutRunnable = null
    }

    private fun hasBluetoothConnectPermission(): Boolean {
        // Below Android 12 this runtime permission does not exist, so it counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH_CONNECT
        )
    }

    private fun startScan() {
        isScanning = true
        // Each scan starts from an empty list, so a restart after discovery ends drops devices
        // found earlier until they are found again.
        deviceMap.clear()
        deviceListAdapter.clear()
        deviceListAdapter.add("正在扫描...")
        // Results arrive as ACTION_FOUND in bluetoothReceiver; discovery ends on its own and the
        // receiver restarts it while isScanning holds.
        bluetoothAdapter?.startDiscovery()
        btnScanDevices.text = "停止扫描"
    }

    private fun stopScan() {
        isScanning = false
        bluetoothAdapter?.cancelDiscovery()
        btnScanDevices.text = "开始扫描"
    }

    private fun sendFile(device: BluetoothDevice, uri: Uri) {
        // Buttons are refreshed first and Send is then disabled directly, since isSendingFile is
        // only set once the worker starts.
        updateActionButtons()
        btnSendFile.isEnabled = false
        tvProgress.text = "进度：0%"
        log("开始发送文件到设备：${device.name}")

        Thread {
            try {
                // Set on the worker and cleared in the finally block, so Send stays disabled for
                // the whole transfer and is re-enabled after any outcome.
                isSendingFile = true
                val socket = globalSocket
                // Without a live socket nothing is sent and a reconnect to the selected device
                // starts instead; Send must be pressed again afterwards.
                if (socket == null || !socket.isConnected) {
                    mainHandler.post {
                        toast("未连接设备，正在尝试重连")
                        selectedDevice?.let { if (!isConnecting) connectToDevice(it) }
                    }
                    return@Thread
                }

                try {
                    val inputStream = contentResolver.openInputStream(uri)
                        ?: throw IOException("无法读取文件输入流")

                    // 通过文件描述符获取文件大小
                    val fdForSize = contentResolver.openFileDescriptor(uri, "r")
                        ?: throw IOException("无法获取文件大小")
                    // The size is read from a descriptor opened just for that purpose and closed
                    // by use right after.
                    val fileSize = fdForSize.use { it.statSize }

                    val outputStream = socket.outputStream

                    val customFileName = editFileName.text.toString()
                    Log.d(TAG, "sendFile: fileSize=$fileSize, uri=$uri, customFileName=$customFileName")
                    // 优先用自定义文件名；为空再从 Provider 取“显示名”；再为空兜底为 unknown
                    val finalName = customFileName.takeIf { it.isNotBlank() }
                        ?: (getFileNameFromUri(uri) ?: "unknown")

                    // The limit is on UTF-8 bytes, not characters, because the header stores the
                    // byte count in two bytes; a 10-character Chinese name takes 30 bytes.
                    val nameBytes = finalName.toByteArray(StandardCharsets.UTF_8)
                    val nameLen = nameBytes.size
                    if (nameLen > 65535) throw IOException("文件名过长")

                    // 协议：4B size + 2B nameLen + nameBytes + data
                    inputStream.use { ins ->
                        synchronized(socketWriteLock) {
                            // Header example: a 20000-byte file named a.txt sends 00 00 4E 20,
                            // then 00 05, then the five name bytes, followed by the raw data; the
                            // whole transfer holds socketWriteLock, so command frames wait until
                            // it ends.
                            outputStream.write(ByteBuffer.allocate(4).putInt(fileSize.toInt()).array())
                            outputStream.write(ByteBuffer.allocate(2).putShort(nameLen.toShort()).array())
                            outputStream.write(nameBytes)
                            outputStream.flush()

                            val buffer = ByteArray(8192)
                            var hasRead: Long = 0
                            var bytesRead: Int
                            while (ins.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                                hasRead += bytesRead
                                // Progress is the share of bytes sent; with a 20000-byte file the
                                // first 8192-byte chunk gives 8192*100/20000 = 40.96, shown as
                                // 40%.
                                val progress = ((hasRead * 100f) / fileSize).toInt()
                                mainHandler.post { tvProgress.text = "进度：${progress}%" }
                            }
                            outputStream.flush()
                        }
                    }
                    mainHandler.post {
                        tvProgress.text = "发送完成 ✅"
                        toast("发送成功")
                        log("文件发送完成")
                    }
                } catch (e: Exception) {
                    mainHandler.post {
                        // Any failure during the transfer is treated as a dead connection, and all
                        // state tied to the socket is reset as when the switch is turned off.
                        clearPendingListRequest()
                        toast("发送失败：连接断开或超时")
                        log("发送异常：${e.message}")
                        stopStatusReader()
                        // Socket 已死，立即清理
                        try { globalSocket?.close() } catch (_: Exception) {}
                        globalSocket = null
                        supportsRemoteManage = false
                        remoteFeatureNotified = false
                        remoteFiles = emptyList()
                        selectedRemoteFile = null
                        updateActionButtons()
                    }
                }
            } finally {
                isSendingFile = false
                mainHandler.post { updateActionButtons() }
            }
        }.start()
    }

    // endregion

    // region === 权限 & 工具 ===

    /**
     * @return true 表示权限已齐备，可以继续执行需要权限的操作
     */
    private fun checkPermissions(): Boolean {
        // Collects only the permissions not yet granted and asks for them in one request; returns
        // false while any is missing, so the caller must try again later.
        val needRequest = requiredPermissions.filter {
            PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, it)
        }
        if (needRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, needRequest.toTypedArray(), REQUEST_PERMISSIONS)
            return false
        }
        return true
    }

    /**
     * @return true 表示蓝牙已可用且权限就绪，false 表示还有前置条件未满足
     */
    private fun checkBluetooth(): Boolean {
        val adapter = bluetoothAdapter ?: run { toast("设备不支持蓝牙"); return false }
        // Setting the switch fires its listener, which launches the system enable request.
        if (!adapter.isEnabled) { toast("请开启蓝牙"); switchBluetooth.isChecked = true; return false }
        return checkPermissions()
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
        // Callable from any thread: the Logcat line is written at once and the on-screen append is
        // posted, scrolling to the end when the parent is a ScrollView.
        mainHandler.post {
            tvLog.append("\n$msg")
            (tvLog.parent as? ScrollView)?.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Posted so worker threads can show toasts as well.
     */
    private fun toast(msg: String) {
        mainHandler.post { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
    }

    // endregion

    // region === Receiver ===
    private fun registerReceiver() {
        // Receives scan results, the end of discovery and bond changes; unregistered in onDestroy.
        registerReceiver(
            bluetoothReceiver,
            IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            }
        )
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        BluetoothDevice.EXTRA_DEVICE
                    ) ?: return
                    val address = device.address
                    val name = device.name ?: "未知设备"
                    // Only names starting with the fixed prefix are listed, and an address already
                    // in the map is not added twice in one scan; a nameless device gets the
                    // fallback label, which never matches the prefix.
                    if (!name.startsWith("VALMEBEX") || deviceMap.containsKey(address)) return // 不相关设备直接过滤
                    deviceMap[address] = device
                    deviceListAdapter.add("${device.name}\n${device.address}")
                    log("发现设备：$name ($address)")
                }

                // 配对状态变化监听 + 自动连接
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(
                        BluetoothDevice.EXTRA_DEVICE
                    ) ?: return
                    when (device.bondState) {
                        BluetoothDevice.BOND_BONDING -> log("配对中：${device.name}")
                        BluetoothDevice.BOND_BONDED -> {
                            log("配对成功：${device.name}")
                            toast("配对成功")
                            selectedDevice = device
                            // 配对成功后自动连接，不需要用户手动再点一次
                            // 延迟 600ms 后再连接
                            if (!isConnecting) {
                                // Replaces any earlier pending auto connect and waits 600 ms; the
                                // runnable checks again that this device is still selected and no
                                // attempt has begun.
                                pendingBondConnectRunnable?.let { mainHandler.removeCallbacks(it) }
                                val connectRunnable = Runnable {
                                    // 若状态已变化（用户切换设备或已开始连接）则不重复连接
                                    if (selectedDevice?.address == device.address && !isConnecting) {
                                        connectToDevice(device)
                                    }
                                }
                                pendingBondConnectRunnable = connectRunnable
                                mainHandler.postDelayed(connectRunnable, 600)
                            }
                        }
                        BluetoothDevice.BOND_NONE -> {
                            log("配对失败/取消")
                            toast("配对失败")
                        }
                    }
                }

                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // While the user has not stopped scanning, discovery is restarted one second
                    // after it ends, provided permissions are still granted.
                    if (isScanning) mainHandler.postDelayed({ if (isScanning && checkPermissions()) { startScan() } },1000)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refused enable request unchecks the switch, which also runs the switch listener's off
        // branch.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) switchBluetooth.isChecked = true
            else { switchBluetooth.isChecked = false; toast("必须开启蓝牙") }
        }
        if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            // Only the picked Uri is kept; the log shows its last path segment, which need not be
            // the real file name.
            selectedFileUri = data?.data
            val displayName = selectedFileUri?.lastPathSegment ?: "文件"
            log("已选择：$displayName")
            updateActionButtons()
        }
    }
    // endregion

    // region === 资源释放 ===
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the list timeout, stops discovery and the reader and closes the socket; removing
        // all handler callbacks drops queued retries, auto connects and UI posts that would
        // otherwise reach the destroyed activity.
        clearPendingListRequest()
        unregisterReceiver(bluetoothReceiver)
        stopScan()
        stopStatusReader()
        try { globalSocket?.close() } catch (_: Exception) {}
        globalSocket = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    // endregion

    // region === 工具方法 ===

    // 从 Uri 查询文件显示名，取不到时返回 null
    private fun getFileNameFromUri(uri: Uri): String? {
        // Returns the display-name column of the first row, or null when the query gives no cursor
        // or no rows, lacks the column or throws.
        var fileName: String? = null
        try {
            // 核心：查询 Uri 对应文件的元数据（文件名）
            contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.Media.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // 获取“文件名”这个字段的索引
                    val columnIndex =
                        cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    if (columnIndex != -1) {
                        // 根据索引读取文件名
                        fileName = cursor.getString(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            log("获取文件名失败：${e.message}")
        }
        return fileName
    }
    // endregion
    
}

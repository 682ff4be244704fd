/*
 * Connects a web page to a Bluetooth glasses device through GlassBleManager. findService records
 * the target address and starts the search. A broadcast receiver then watches discovery and
 * bonding events, and once the target is found and bonded it opens a socket through the manager.
 * Manager status updates return through the listener installed in initBle, either as
 * bleStateChange calls into the web view or as replies to the latest stored JS callback. initBle
 * must run before any search so the receiver and listener exist, and releaseBle undoes the
 * registration and disconnects.
 */
package com.valmebex.roki.ui.activity3.device.glass

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.gson.JsonObject
import com.valmebex.roki.tls.RokiTrace
import com.smallbuer.jsbridge.core.BridgeWebView
import com.smallbuer.jsbridge.core.CallBackFunction

class GlassBleHelper {
    /**
     * Single manager instance that performs scanning, socket handling and frame sending; every
     * public method here delegates to it.
     */
    private var aBleManger: GlassBleManager = GlassBleManager()

    // 权限常量
    private val REQUEST_PERMISSIONS = 12233
    /**
     * Address that isDestDevice compares against; only findService sets it, so until then no found
     * or bonded device counts as the target.
     */
    private var targetMac: String? = null
    /**
     * Receives bleStateChange pushes; when it is null, as in the demo activity, connection changes
     * are only logged and traced.
     */
    private var evActWebview: BridgeWebView? = null
    private var infoCallFuc: CallBackFunction? = null
    /**
     * Shared by sendContent, getTelepList and delTelep, and each call replaces it. Only the most
     * recent caller receives replies from onSendStateChange, onTelepChange and onTelepDelChange.
     */
    private var sendDataCallFuc: CallBackFunction? = null
    /**
     * Echoed in every bleStateChange payload; if findService never set it, the string template
     * sends the text "null".
     */
    private var event: String? = null

    private fun getRequiredPermissions(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }


    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_FOUND -> {
                    // 发现蓝牙设备
                    val device: BluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) ?: return
                    val deviceMac = device.address
                    val deviceName: String? = device.name
                    Log.d("gBle", "发现设备：${deviceName ?: "未知设备"} (${deviceMac})")
                    // For the target only, discovery stops first. Any bond state other than
                    // BOND_NONE, including bonding in progress, goes straight to openSocket. An
                    // unbonded device gets createBond, and its socket is opened later from the
                    // BOND_BONDED branch.
                    if(isDestDevice(device)){
                        aBleManger.stopDiscovery()
                        if(device.bondState == BluetoothDevice.BOND_NONE){
                            device.createBond()
                            Log.d("gBle", "请求配置：${device.name} ${device.address}")
                        } else {
                            aBleManger.openSocket(context!!, device)
                        }
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // 蓝牙搜索完成
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> { // 配对状态变化
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    when (device.bondState) {
                        BluetoothDevice.BOND_BONDING -> Log.d("gBle", "配对中：${device.name} ${device.address}")
                        BluetoothDevice.BOND_BONDED -> {
                            Log.d("gBle", "配对成功：${device.name} ${device.address}")
                            // 发埋点
                            if (isDestDevice(device)) try {
                                // Tracing failures are swallowed so they cannot interrupt the
                                // pairing flow.
                                RokiTrace.track(
                                    "action", "glasses_pair_result", "info",
                                    page = "GlassBleHelper", extras = mapOf("success" to "true")
                                )
                            } catch (e: Throwable) {
                            }
                            // Skipped when the manager already reports a connection, for example
                            // when ACTION_FOUND opened the socket for a device that was already
                            // bonded.
                            if(isDestDevice(device) && !aBleManger.isConnected()){
                                aBleManger.stopDiscovery()
                                aBleManger.openSocket(context!!, device)
                            }
                        }
                        // A bond that ends in BOND_NONE is only logged and traced; no retry or
                        // socket attempt follows.
                        BluetoothDevice.BOND_NONE -> {
                            Log.d("gBle", "配对失败/取消：${device.name} ${device.address}")
                            // 发埋点
                            if (isDestDevice(device)) try {
                                RokiTrace.track(
                                    "action", "glasses_pair_result", "error",
                                    page = "GlassBleHelper", extras = mapOf("success" to "false")
                                )
                            } catch (e: Throwable) {
                            }
                        }
                    }
                }
            }
        }
    }

    private fun registerReceiver(context: Context) {
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        }

        // Must be paired with releaseBle on the same context, or the receiver stays registered
        // after the screen is gone.
        context.registerReceiver(bluetoothReceiver, filter)
    }

    private fun unRegisterReceiver(context: Context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Catching it lets releaseBle run without a prior initBle, or twice.
            context.unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initBle(context: Context, webView: BridgeWebView?) {
        evActWebview = webView
        registerReceiver(context)

        // Replaces any listener set earlier, so only the most recent initBle call receives manager
        // events.
        aBleManger.statusListener = (object : GlassBleManager.OnStatusListener {
            override fun onConnectSateChange(state: Int) {
                Log.d("gBle", "onConnectSateChange：state $state")
                // Only state 1 counts as success. The web side gets value 1+state, so state 0 is
                // sent as 1 and state 1 as 2.
                val isOk = if(state == 1) "true" else "false"
                try {
                    RokiTrace.track(
                        "action", "glasses_pair_result", if (state == 1) "info" else "error",
                        page = "GlassBleHelper", extras = mapOf("success" to isOk)
                    )
                } catch (e: Throwable) {
                }

                val ret = JsonObject()
                ret.addProperty("action", "bleState")
                ret.addProperty("event", "$event")
                ret.addProperty("value", 1+state)
                evActWebview?.callHandler("bleStateChange", ret.toString()) {}
            }

            override fun onSendStateChange(state: Int) {
                Log.d("gBle", "onSendStateChange：state $state")
                val ret = JsonObject()
                ret.addProperty("action", "sendBluetoothData")
                // Same offset as the connection state, so a manager state of 0 reaches the JS
                // callback as 1.
                ret.addProperty("value", 1+state)
                sendDataCallFuc?.onCallBack(ret.toString())
            }

            override fun onDeviceInfoChange(value: String?) {
                Log.d("gBle", "onDeviceInfoChange：$value")
                infoCallFuc?.onCallBack(value)
            }

            override fun onTelepChange(value: String?) {
                Log.d("gBle", "onTelepChange：$value")
                sendDataCallFuc?.onCallBack(value)
            }

            override fun onTelepDelChange(value: String?) {
                Log.d("gBle", "onTelepDelChange：$value")
                sendDataCallFuc?.onCallBack(value)
            }
        })
    }

    /**
     * Passes the address to the manager but does not store it, so isDestDevice still compares
     * against the address from findService.
     */
    fun startScan(context: Context, targetMac: String?): Boolean {
        try {
            RokiTrace.track("action", "glasses_pair_start", page = "GlassBleHelper")
        } catch (e: Throwable) {
        }
        return aBleManger.startScan(context, targetMac)
    }

    /**
     * Stores the target and the event text before the manager starts, because receiver callbacks
     * may fire as soon as the search begins.
     */
    fun findService(context: Context, mac: String, eventStr: String?): Boolean {
        this.targetMac = mac;
        this.event = eventStr
        try {
            RokiTrace.track("action", "glasses_pair_start", page = "GlassBleHelper")
        } catch (e: Throwable) {
        }
        return aBleManger.findService(context, mac)
    }

    fun cancel() {
        aBleManger.cancel()
    }

    fun releaseBle(context: Context) {
        unRegisterReceiver(context)
        aBleManger.disconnect()
    }


    fun checkPermissions(context: Context): Boolean {
        // 检查缺失的权限
        val missingPermissions = getRequiredPermissions().filter { permission ->
            ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        }

        // context must be an Activity, or the cast throws. While the prompt is pending this
        // returns false, and the answer arrives in that Activity's onRequestPermissionsResult
        // under REQUEST_PERMISSIONS.
        return if (missingPermissions.isNotEmpty()) {
            // 请求缺失的权限
            ActivityCompat.requestPermissions(
                context as Activity,
                missingPermissions.toTypedArray(),
                REQUEST_PERMISSIONS
            )
            false
        } else {
            true
        }
    }

    /**
     * Same check as checkPermissions but never prompts the user.
     */
    fun hasPermissions(context: Context): Boolean {
        val missingPermissions = getRequiredPermissions().filter { permission ->
            ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        }
        return missingPermissions.isEmpty() ;
    }

    fun bleHasOpen(context: Context): Boolean {
        return aBleManger.isBlueOpen(context)
    }

    private fun isDestDevice(dev: BluetoothDevice): Boolean {
        return (dev.address == targetMac )
    }

    fun isConnected(): Boolean {
        return aBleManger.isConnected()
    }

    fun getDeviceInfo(callFunction: CallBackFunction) {
        infoCallFuc = callFunction
        aBleManger.getDeviceInfo()
    }

    fun sendContent(title: String, content: String, callFunction: CallBackFunction) {
        sendDataCallFuc = callFunction
        aBleManger.sendFile(title, content)
    }

    fun getTelepList(callFunction: CallBackFunction) {
        sendDataCallFuc = callFunction
        // Asks for the listing at path "/", page 1, with up to 200 entries, sent as command code
        // 0x10.
        val data: JsonObject = JsonObject().apply{
            addProperty("path", "/")
            addProperty("page", 1)
            addProperty("pageSize", 200)
        }
        aBleManger.sendCommandFrame(0x10, data)
    }

    fun delTelep(path:String, callFunction: CallBackFunction) {
        sendDataCallFuc = callFunction
        // Only the path is sent, under command code 0x11; the outcome reaches the shared send
        // callback.
        val data: JsonObject = JsonObject().apply{
            addProperty("path", path)
        }
        aBleManger.sendCommandFrame(0x11, data)
    }

    /**
     * Returns the manager's connection progress value unchanged.
     */
    fun getConnectStep(): Int {
        return aBleManger.connectStep
    }
}

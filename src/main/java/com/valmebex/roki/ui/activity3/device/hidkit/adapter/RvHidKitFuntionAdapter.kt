/*
 * Reports whether the given HID kit is connected over Bluetooth, and filters device function
 * configurations by code. The status check walks the default adapter's bonded devices. It probes
 * each one through the hidden isConnected method by reflection and returns the connected label for
 * the first connected device whose name contains the kit's ID. Otherwise it returns the
 * not-connected label.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.util.Log

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.hidkit.AbsHidKit

fun getBluetoothConnectState(absHidKit: AbsHidKit?): String {
    // 获取BluetoothAdapter对象
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    // 检查设备是否支持蓝牙
    return if (bluetoothAdapter == null) {
        "未连接"
    } else {
        // 获取已配对的设备列表
        val pairedDevices = bluetoothAdapter.bondedDevices
        // An empty or null bonded set falls straight through to the not-connected label.
        if (pairedDevices != null && pairedDevices.isNotEmpty()) {
            for (device in pairedDevices) {
                if (device.bondState == BluetoothDevice.BOND_BONDED) {
                    val deviceName = device.name
                    val deviceAddress = device.address
                    // 使用反射检查设备是否已连接
                    try {
                        // isConnected is not in the public BluetoothDevice API, so it is looked up
                        // reflectively; any exception from lookup, invocation or the name check is
                        // swallowed, and the loop moves on to the next device.
                        val method = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
                        method.isAccessible = true
                        val isConnected = method.invoke(device) as Boolean
                        if (isConnected) {
                            // The match is a substring test of the device name against the kit
                            // ID's string form; with a null absHidKit the searched text is "null".
                            if (deviceName!!.contains(absHidKit?.getID().toString())) {
                                return "已连接"
                            } else {
                                Log.e(
                                    "BluetoothInfo",
                                    "设备名称: $deviceName, 设备地址: $deviceAddress"
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // 异常处理，可能反射调用失败
                    }
                    Log.d("BluetoothInfo", "设备名称: $deviceName, 设备地址: $deviceAddress")
                }
            }
        }
        "未连接"
    }
}

/**
 * Keeps the entries whose functionCode equals the given code, in their original order, as a new
 * mutable list, which is empty when nothing matches.
 */
fun List<DeviceConfigurationFunctions>.getListByFunctionCode(functionCode: String): List<DeviceConfigurationFunctions> =
    filter {
        it.functionCode == functionCode
    }.toMutableList()

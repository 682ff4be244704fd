/*
 * Chooses the runtime permissions needed to scan for and connect to Bluetooth LE devices for the
 * running Android version. It checks whether every one is granted and combines that with the
 * adapter's on state to decide if a scan may start.
 */
package com.valmebex.roki.utils

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Permissions for finding and connecting Bluetooth LE devices on the running Android version. */
object BluePermissionHelper {

    @JvmStatic
    fun getPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

    @JvmStatic
    fun isGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Permissions granted and Bluetooth switched on. */
    @JvmStatic
    fun canStartBleScan(context: Context): Boolean {
        // A missing Bluetooth service or adapter yields null here, so such a device always counts
        // as unable to scan.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        return isGranted(context, getPermissions()) && adapter != null && adapter.isEnabled
    }
}

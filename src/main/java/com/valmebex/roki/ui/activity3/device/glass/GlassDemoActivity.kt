/*
 * Minimal screen that wires two buttons to GlassBleHelper. Connect checks the location permission
 * and then searches for one fixed device address; disconnect cancels through the helper. The
 * helper gets no web view, so connection changes are only logged and traced, and onDestroy
 * releases its receiver and connection.
 */
package com.valmebex.roki.ui.activity3.device.glass

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.core.app.ComponentActivity
import androidx.core.content.ContextCompat
import com.valmebex.roki.R

class GlassDemoActivity : ComponentActivity() {
    var glassBleHelper: GlassBleHelper = GlassBleHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        glassBleHelper.initBle(this, null)
        setContentView(R.layout.main_layout_gless_demo)
        val connect : TextView = findViewById(R.id.connect)
        connect.setOnClickListener {
            // checkPermissions may open a prompt and return false; the search only starts on a
            // later tap once the permission is granted.
            if(glassBleHelper.checkPermissions(this)){
                Log.d("gBle", "hasPermission")
                val targetMac = "02:00:00:00:00:01"
                glassBleHelper.findService(this, targetMac, "'")
            }
        }
        val disConnect : TextView = findViewById(R.id.disconnect)
        disConnect.setOnClickListener {
            glassBleHelper.cancel()
        }
    }

    private fun hasLocalPermission(): Boolean = ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Below API 31 these Bluetooth runtime permissions do not exist, so the check passes.
     */
    private fun hasConnectPermission(): Boolean = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(
        this, Manifest.permission.BLUETOOTH_CONNECT
    ) == PackageManager.PERMISSION_GRANTED

    private fun hasScanPermission(): Boolean = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(
        this, Manifest.permission.BLUETOOTH_SCAN
    ) == PackageManager.PERMISSION_GRANTED

    override fun onDestroy() {
        super.onDestroy()
        glassBleHelper.releaseBle(this)
    }
}

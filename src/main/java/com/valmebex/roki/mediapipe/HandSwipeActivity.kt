/*
 * Shows a camera preview with a web view and, once the camera permission is held, builds a
 * HandSwipeGestureHelper bound to the current display rotation and starts it. Setup runs from
 * onCreate when the permission is already granted, or otherwise from onRequestPermissionsResult
 * after the user answers the request. A refusal shows a toast and closes the activity. The helper
 * is created only after the layout is inflated, since it is handed views looked up from that
 * layout.
 */
package com.valmebex.roki.mediapipe

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity
import androidx.core.content.ContextCompat
import com.valmebex.roki.R
import com.smallbuer.jsbridge.core.BridgeWebView

class HandSwipeActivity : ComponentActivity() {

    private lateinit var gestureHelper: HandSwipeGestureHelper
    private lateinit var cameraTextureView: PreviewView
    private lateinit var resultTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_layout_hand_swipe)
        cameraTextureView = findViewById(R.id.camera_view)
        resultTextView = findViewById(R.id.result_text)

        // Without the permission the helper is not built here. The answer to the request arrives
        // in onRequestPermissionsResult, which runs the setup at that point.
        if (allPermissionsGranted()) {
            setupGestureDetector()
        } else {
            ActivityCompat.requestPermissions(
                this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS
            )
        }
    }

    /**
     * True only when every entry of REQUIRED_PERMISSIONS is granted; with the single camera entry
     * this is just the camera check.
     */
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun setupGestureDetector() {

        // Activity.display is available from API 30 (R); older releases read the rotation from the
        // WindowManager's default display instead.
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.rotation
        } else {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        }

        val webView = findViewById<BridgeWebView>(R.id.b_w_view)
        val flIndicatorParent2 = findViewById<ViewGroup>(R.id.fl_indicator_parent_2)

        gestureHelper = HandSwipeGestureHelper(
            this,
            rotation!!,
            "allDirections"
        ).apply {
            setDirectionRealize(webView, flIndicatorParent2, null)
            start()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored, and the grant state is checked again instead of being
        // read from grantResults.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                setupGestureDetector()
            } else {
                Toast.makeText(this, "需要相机权限才能运行", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    companion object {
        const val TAG = "NewHandSwipeActivity"
        private const val REQUEST_CODE_PERMISSIONS = 10
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}

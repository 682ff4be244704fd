/*
 * Streams device motion into a WebView page: the page posts JSON commands through a JavaScript
 * bridge, and the helper registers gyroscope, gravity and linear-acceleration listeners and sends
 * batched readings back through evaluateJavascript. Bridge calls are forwarded to the main thread,
 * where start and stop run, gravity and acceleration events update the latest per-axis values, and
 * each gyroscope event queues one ten-value row. A self-rescheduling runnable drains that queue
 * every 33 ms into a window.onNativeMotion call, and window.onNativeMotionStatus receives sensor
 * availability on every start. Callers use attach after the WebView exists and release when done.
 */
package com.valmebex.roki.ui.manage

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.elsaria.utils.api.PreferenceUtils
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToLong

/**
 * H5 陀螺仪联动：原生 SensorManager 直推 WebView（evaluateJavascript）。
 *
 * 使用方式：在 WebView 创建后调用 [attach]，销毁时调用 [release]。
 * H5 侧以 window.KitchenNative.postMessage 发送 motion.start / motion.stop。
 */
class H5KitchenMotionHelper private constructor(
    activity: Activity,
    webView: WebView
) : SensorEventListener {

    companion object {
        const val DEBUG_MOTION_PAGE_URL = "https://h5.kitchen-dev.example/test/threejs/index.html"
        const val SP_KEY_DEBUG_MOTION = "debug_motion"
        private const val TAG = "KitchenMotion"
        /**
         * The flush loop runs about 30 times per second at 33 ms.
         */
        private const val FLUSH_INTERVAL_MS = 33L
        private const val DEFAULT_RATE_HZ = 100
        /**
         * Caps the queue; once it holds 32 rows, each new row evicts the oldest.
         */
        private const val MAX_PENDING = 32
        /**
         * Standard gravity, used to turn m/s² gravity readings into multiples of g.
         */
        private const val GRAVITY_EARTH = 9.80665f

        @JvmStatic
        fun attach(activity: Activity?, webView: WebView?): H5KitchenMotionHelper? {
            // Returns null without registering anything if either argument is missing.
            if (activity == null || webView == null) return null
            val helper = H5KitchenMotionHelper(activity, webView)
            // The page reaches the bridge as window.KitchenNative; the name must match what the H5
            // side calls.
            webView.addJavascriptInterface(KitchenNativeBridge(helper), "KitchenNative")
            return helper
        }

        /** 调试开关打开时在 URL 中追加 debug=motion（插在 # 之前） */
        @JvmStatic
        fun appendDebugMotionQueryIfNeeded(pageUrl: String?): String {
            // A null URL becomes "" and an empty one is returned unchanged.
            if (pageUrl.isNullOrEmpty()) return pageUrl ?: ""
            if (!isDebugMotionEnabled()) return pageUrl
            // Any existing occurrence of the pair, anywhere in the URL, prevents a second copy.
            if (pageUrl.contains("debug=motion")) return pageUrl
            return insertQueryBeforeHash(pageUrl, "debug=motion")
        }

        @JvmStatic
        fun isDebugMotionEnabled(): Boolean {
            // Any failure reading the preference counts as disabled.
            return try {
                SPUtils.getInstance().getBoolean(SP_KEY_DEBUG_MOTION, false)
            } catch (_: Exception) {
                false
            }
        }

        @JvmStatic
        fun setDebugMotionEnabled(enabled: Boolean) {
            SPUtils.getInstance().put(SP_KEY_DEBUG_MOTION, enabled)
        }

        /**
         * For example "a?x=1#top" becomes "a?x=1&debug=motion#top" and "page#/home" becomes
         * "page?debug=motion#/home"; a '?' after the hash is ignored because only the part before
         * it is checked.
         */
        @JvmStatic
        fun insertQueryBeforeHash(pageUrl: String, pair: String): String {
            val hashIndex = pageUrl.indexOf('#')
            val base = if (hashIndex >= 0) pageUrl.substring(0, hashIndex) else pageUrl
            val hash = if (hashIndex >= 0) pageUrl.substring(hashIndex) else ""
            return base + (if (base.contains('?')) "&" else "?") + pair + hash
        }
    }

    class KitchenNativeBridge(helper: H5KitchenMotionHelper) {
        /**
         * Held weakly, so the bridge registered on the WebView does not keep the helper alive;
         * once it is collected, postMessage does nothing.
         */
        private val helperRef = WeakReference(helper)

        @JavascriptInterface
        fun postMessage(json: String?) {
            helperRef.get()?.handleMessage(json)
        }
    }

    /**
     * Weak references let the activity and WebView be collected even if the helper outlives them.
     */
    private val activityRef = WeakReference(activity)
    private val webViewRef = WeakReference(webView)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sensorManager: SensorManager? = null
    private var gyroSensor: Sensor? = null
    private var gravitySensor: Sensor? = null
    private var linearAccelSensor: Sensor? = null
    /**
     * Once true, sensor lookups are never repeated for this helper.
     */
    private var sensorsResolved = false

    /**
     * Volatile because bridge calls arrive off the main thread while start, stop and the flush
     * loop change it on the main thread.
     */
    @Volatile
    private var streaming = false

    @Volatile
    private var rateHz = DEFAULT_RATE_HZ

    @Volatile
    private var seq = 0L

    // 每轴最新值（已换算到屏幕坐标系），仅在主线程读写
    private var lastAx = 0f
    private var lastAy = 0f
    private var lastAz = 0f
    private var lastGx = 0f
    private var lastGy = 0f
    private var lastGz = 0f
    /**
     * Rotation of the most recent queued row, sent with the whole batch.
     */
    private var lastFlushRotation = 0

    // 样本缓冲
    private val sampleLock = Any()
    /**
     * Each row holds time in ms, then gyro xyz, gravity xyz and linear acceleration xyz, all
     * rounded to four decimals.
     */
    private val pendingSamples = ArrayList<DoubleArray>(8)

    /**
     * Reschedules itself only while streaming, so setting streaming to false ends the loop after
     * at most one more tick.
     */
    private val flushRunnable = object : Runnable {
        override fun run() {
            if (!streaming) return
            flushSamples()
            mainHandler.postDelayed(this, FLUSH_INTERVAL_MS)
        }
    }

    /**
     * Only gyroscope events produce rows; gravity and linear-acceleration events just refresh the
     * latest values that get stamped onto the next gyro row.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (!streaming) return
        val rotation = currentRotationDegrees()
        when (event.sensor.type) {
            Sensor.TYPE_GYROSCOPE -> {
                val (wx, wy) = toScreenXY(event.values[0], event.values[1], rotation)
                // The z axis is left unrotated because screen rotation turns about it.
                val wz = event.values[2]
                // Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
                val tMs = event.timestamp / 1_000_000.0
                enqueueSample(
                    tMs,
                    wx, wy, wz,
                    lastGx, lastGy, lastGz,
                    lastAx, lastAy, lastAz,
                    rotation
                )
            }
            Sensor.TYPE_GRAVITY -> {
                // Negated and divided by g, so a phone lying flat that reports about +9.81 on z
                // yields a gravity z near -1.0.
                val nGx = -event.values[0] / GRAVITY_EARTH
                val nGy = -event.values[1] / GRAVITY_EARTH
                val nGz = -event.values[2] / GRAVITY_EARTH
                val (vx, vy) = toScreenXY(nGx, nGy, rotation)
                lastGx = vx
                lastGy = vy
                lastGz = nGz
                hasGravity = true
            }
            Sensor.TYPE_LINEAR_ACCELERATION -> {
                val (vx, vy) = toScreenXY(event.values[0], event.values[1], rotation)
                lastAx = vx
                lastAy = vy
                lastAz = event.values[2]
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    // ---- JS Bridge ----

    fun handleMessage(json: String?) {
        // Blank or null messages are ignored; malformed JSON is caught below.
        if (json.isNullOrBlank()) return
        try {
            val msg = JSONObject(json)
            val type = msg.optString("type")
            when (type) {
                "motion.start" -> {
                    // A missing or non-integer rateHz falls back to 100; for example
                    // {"type":"motion.start","rateHz":60} asks for 60 Hz.
                    val rate = msg.optInt("rateHz", DEFAULT_RATE_HZ)
                    // Work is posted because JavascriptInterface methods are invoked on a bridge
                    // thread, not the main thread.
                    mainHandler.post { start(rate) }
                }
                "motion.stop" -> mainHandler.post { stop() }
                else -> debugLog("unknown type in $json")
            }
        } catch (e: Exception) {
            debugLog("parse postMessage failed: ${e.message}")
        }
    }

    /** WebView 失去可见期：兜底停传感器 */
    fun onHostInvisible() {
        mainHandler.post { stop() }
    }

    /** 页面重新加载：停传，供 H5 再次 start */
    fun onPageReset() {
        mainHandler.post { stop() }
    }

    fun release() {
        // Stopping and clearing the references share one main-thread task, so they run in order
        // after anything already posted.
        mainHandler.post {
            stop()
            webViewRef.clear()
            activityRef.clear()
        }
    }

    // ---- 控制 ----

    private fun start(requestedHz: Int) {
        // Limits the rate to 1..200 Hz; a request of 500 becomes 200.
        rateHz = requestedHz.coerceIn(1, 200)
        // When sensors cannot be resolved the page still receives a status, with whatever sensors
        // were found so far.
        if (!ensureSensors()) {
            streaming = false
            pushStatus()
            return
        }
        // Clears any registration left from an earlier start before registering again.
        stopSensorsOnly()
        streaming = true
        seq = 0
        synchronized(sampleLock) { pendingSamples.clear() }
        // The status is sent before the availability check, so the page learns why streaming did
        // not begin.
        pushStatus()
        // Streaming needs both gyroscope and gravity; linear acceleration is optional and its
        // values stay 0 without it.
        if (!isGyroAvailable()) {
            streaming = false
            return
        }
        val sm = sensorManager ?: return
        // 100 Hz gives 10,000 µs; at the 200 Hz cap the period is exactly 5,000 µs.
        val periodUs = (1_000_000 / rateHz).coerceAtLeast(5_000)
        gyroSensor?.let { sm.registerListener(this, it, periodUs) }
        gravitySensor?.let { sm.registerListener(this, it, periodUs) }
        linearAccelSensor?.let { sm.registerListener(this, it, periodUs) }
        // Removing first keeps a repeated start from running two flush loops.
        mainHandler.removeCallbacks(flushRunnable)
        mainHandler.postDelayed(flushRunnable, FLUSH_INTERVAL_MS)
        debugLog("motion.start rateHz=$rateHz periodUs=$periodUs")
    }

    private fun stop() {
        // When already stopped with nothing queued, it only unregisters listeners.
        if (!streaming && pendingSamples.isEmpty()) {
            stopSensorsOnly()
            return
        }
        streaming = false
        stopSensorsOnly()
        mainHandler.removeCallbacks(flushRunnable)
        synchronized(sampleLock) { pendingSamples.clear() }
        debugLog("motion.stop")
    }

    private fun stopSensorsOnly() {
        try {
            sensorManager?.unregisterListener(this)
        } catch (_: Exception) {
        }
    }

    private fun ensureSensors(): Boolean {
        // While this preference reads true, including when it was never set, no sensors are
        // resolved and start reports them unavailable.
        if (PreferenceUtils.getBool("IsFirstUse1", true)) return false
        if (sensorsResolved) return true
        val activity = activityRef.get()
        val context = activity?.applicationContext ?: return false
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        sensorManager = sm
        gyroSensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        gravitySensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY)
        linearAccelSensor = sm.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
        sensorsResolved = true
        return true
    }

    private fun isGyroAvailable(): Boolean {
        return gyroSensor != null && gravitySensor != null
    }

    private fun pushStatus() {
        // The JSON object is inserted as an object literal; the typeof check and try block keep a
        // page without the handler from throwing.
        val status = JSONObject().apply {
            put("available", isGyroAvailable())
            put("sensors", JSONObject().apply {
                put("gyro", gyroSensor != null)
                put("gravity", gravitySensor != null)
                put("linearAccel", linearAccelSensor != null)
            })
            put("rateHz", rateHz)
            put("platform", "android")
        }
        evalJs(
            "(function(){try{if(typeof window.onNativeMotionStatus==='function')" +
                "{window.onNativeMotionStatus($status);}}catch(e){}})();"
        )
    }

    // ---- 传感器样本（主线程）----

    private fun enqueueSample(
        tMs: Double,
        wx: Float, wy: Float, wz: Float,
        gx: Float, gy: Float, gz: Float,
        ax: Float, ay: Float, az: Float,
        rotation: Int
    ) {
        // 未拿到重力轴前不推送
        if (!hasGravity && gravitySensor != null) return
        // Queueing is skipped until a gravity reading exists, as long as a gravity sensor was
        // found.
        lastFlushRotation = rotation
        val row = doubleArrayOf(
            round4(tMs),
            round4(wx.toDouble()), round4(wy.toDouble()), round4(wz.toDouble()),
            round4(gx.toDouble()), round4(gy.toDouble()), round4(gz.toDouble()),
            round4(ax.toDouble()), round4(ay.toDouble()), round4(az.toDouble())
        )
        synchronized(sampleLock) {
            // Dropping the head keeps the newest 32 rows when flushes fall behind.
            if (pendingSamples.size >= MAX_PENDING) {
                pendingSamples.removeAt(0)
            }
            pendingSamples.add(row)
        }
    }

    /**
     * Set by the first gravity event and read by the guard in enqueueSample.
     */
    private var hasGravity = false

    /**
     * Copies and clears the queue under the lock, then builds JSON outside it so sensor callbacks
     * are not held up.
     */
    private fun flushSamples() {
        val toSend: ArrayList<DoubleArray>
        synchronized(sampleLock) {
            if (pendingSamples.isEmpty()) return
            toSend = ArrayList(pendingSamples)
            pendingSamples.clear()
        }
        // seq is reset to 0 on start, so the first batch of each session carries seq 1.
        seq += 1
        val samples = JSONArray()
        for (row in toSend) {
            val arr = JSONArray()
            for (v in row) arr.put(v)
            samples.put(arr)
        }
        // Example payload: {"seq":1,"rotation":90,"samples":[[t,wx,wy,wz,gx,gy,gz,ax,ay,az], …]}.
        val payload = JSONObject().apply {
            put("seq", seq)
            put("rotation", lastFlushRotation)
            put("samples", samples)
        }
        evalJs(
            "(function(){try{if(typeof window.onNativeMotion==='function')" +
                "{window.onNativeMotion($payload);}}catch(e){}})();"
        )
    }

    private fun evalJs(script: String) {
        val webView = webViewRef.get() ?: return
        // Runs immediately on the main thread; otherwise it posts and re-reads the reference,
        // since the WebView may be gone by then.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            mainHandler.post {
                webViewRef.get()?.evaluateJavascript(script, null)
            }
        }
    }

    private fun currentRotationDegrees(): Int {
        // Without an activity, or on any display error, rotation counts as 0.
        val activity = activityRef.get() ?: return 0
        val rotation = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.display?.rotation ?: Surface.ROTATION_0
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.rotation
            }
        } catch (_: Exception) {
            Surface.ROTATION_0
        }
        return when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    /**
     * Maps device x/y into screen axes; at 90° the vector (1, 2) becomes (-2, 1), and at 180° it
     * becomes (-1, -2).
     */
    private fun toScreenXY(x: Float, y: Float, rotationDeg: Int): Pair<Float, Float> {
        return when (rotationDeg) {
            90 -> Pair(-y, x)
            180 -> Pair(-x, -y)
            270 -> Pair(y, -x)
            else -> Pair(x, y)
        }
    }

    private fun round4(v: Double): Double {
        // Rounds half up to four decimals: 0.123456 becomes 1234.56, then 1235, then 0.1235.
        return (v * 10_000.0).roundToLong() / 10_000.0
    }

    private fun debugLog(msg: String) {
    }
}

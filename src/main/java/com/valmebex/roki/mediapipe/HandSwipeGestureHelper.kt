/*
 * Runs a front-camera hand-swipe recognizer and turns its results into on-screen indicator lines
 * and JS bridge calls. start() prepares the hand landmark model on a background thread, then on
 * the main thread builds a HandSwipeDetector and binds a CameraX ImageAnalysis use case whose
 * frames become bitmaps fed to the detector. setDirectionRealize() attaches the indicator overlay
 * under a root view and registers a listener that slides the horizontal or vertical line as the
 * hand moves, then sends a "gestureControl" action to the web view once the swipe is reached.
 * stop() bumps a generation counter so pending starts discard themselves, then unbinds the camera
 * and releases the detector. The listener may be registered before or after start(), because
 * whichever runs second hands it to the detector.
 */
package com.valmebex.roki.mediapipe

import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.elsaria.utils.RBToast
import com.valmebex.common.ui.camera.util.LogUtil
import com.valmebex.roki.R
import com.smallbuer.jsbridge.core.BridgeWebView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * Manages the lifecycle of the hand-swipe gesture detector:
 * CameraX session, line indicators, JS callback.
 */
class HandSwipeGestureHelper(
    private val context: Context,
    var rotation: Int,
    var action: String,
) {

    companion object {
        const val TAG = "HandSwipeGestureHelper"
    }

    /**
     * Written on the main thread by start, stop and failStart, and read on the analysis thread
     * before each frame is forwarded, so it must be volatile.
     */
    @Volatile
    private var isRunning = false

    /**
     * Kept so stop() can unbind the use cases bound in initCamera.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Single-thread executor created anew in each initCamera run; stop() shuts it down and clears
     * it.
     */
    private var analysisExecutor: ExecutorService? = null
    private var swipeDetector: HandSwipeDetector? = null
    /**
     * Held here so a detector built later in start() still receives a listener registered earlier
     * by setDirectionRealize.
     */
    private var directionListener: HandSwipeDetector.SwipeDirectionListener? = null

    /**
     * Overlay that holds both indicator lines: either an existing fl_line_group or a freshly
     * inflated layout. It is shown by initFindView and hidden by stop and failStart.
     */
    private var indicatorInnerGraGroup: ViewGroup? = null
    /**
     * The root view itself; its width and height scale how far the lines travel in
     * setIndicatorLineView.
     */
    private var indicatorGraGroup: ViewGroup? = null
    private var indicatorLineHor: View? = null
    private var indicatorTvHor: TextView? = null
    private var indicatorLineGroupHor: ViewGroup? = null

    private var indicatorLineVer: View? = null
    private var indicatorTvVer: TextView? = null
    private var indicatorLineGroupVer: ViewGroup? = null

    /**
     * Chooses which line the indicator methods act on: true for the horizontal line, false for the
     * vertical one.
     */
    private var isHorDirection = false
    private var swipeDirection: HandSwipeDetector.SwipeDirection? = null
    // 0=both, 1=vertical only, 2=horizontal only
    private var checkDirection = 0

    /**
     * Texts shown on a reached swipe, looked up by the keys from getSwipeValueKey.
     */
    var gesDirection: Map<String, String>? = null
    private var webView: BridgeWebView? = null

    /**
     * Kept so each new move cancels the running slide, and stop() can cancel both.
     */
    private var horizontalAnimator: ValueAnimator? = null
    private var verticalAnimator: ValueAnimator? = null

    // Bumped by start() and stop(); lets a pending async start ignore itself if stopped (or restarted) meanwhile.
    @Volatile
    private var startGeneration = 0

    fun start() {
        if (isRunning) {
            LogUtil.e(TAG, "start: 手势识别已在运行中，无需重复启动")
            return
        }
        // Set before the worker thread starts, so a second start() call returns at the guard above
        // instead of loading twice.
        isRunning = true
        // Captured so the steps below can tell whether stop() or another start() ran in the
        // meantime.
        val generation = ++startGeneration
        LogUtil.i(TAG, "start: 开始初始化手势滑动识别")

        Thread {
            // The lambda turns true once startGeneration has moved past this start. A null result
            // counts as a failure below.
            val modelFile = HandLandmarkerModel.ensure(context) { generation != startGeneration }
            // Detector creation and camera binding continue on the main thread, where the views
            // and CameraX binding are handled.
            ContextCompat.getMainExecutor(context).execute {
                // Drops this start silently when it has been superseded or stopped. No toast is
                // shown and no state changes.
                if (generation != startGeneration || !isRunning) return@execute
                if (modelFile == null) {
                    failStart("model download failed")
                    return@execute
                }
                try {
                    // rotation and checkDirection are read once here; changing them later does not
                    // reach this detector.
                    val detector = HandSwipeDetector(context, rotation, checkDirection, modelFile)
                    detector.onDirChangeListener = directionListener
                    swipeDetector = detector
                    initCamera()
                } catch (e: Exception) {
                    // Drop the unusable model file.
                    modelFile.delete()
                    failStart("model load failed: ${e.message}")
                }
            }
        }.start()
    }

    /**
     * Clears isRunning so a later start() can retry. startGeneration is left alone and no camera
     * or detector is released.
     */
    private fun failStart(reason: String) {
        LogUtil.e(TAG, "start failed: $reason")
        isRunning = false
        indicatorInnerGraGroup?.visibility = View.INVISIBLE
        RBToast.show("手势模型加载失败")
    }

    fun stop() {
        // Invalidate any in-flight async start so it discards instead of attaching the detector.
        startGeneration++
        if (!isRunning && swipeDetector == null) {
            // Reached when nothing runs and no detector is held, for example after failStart; the
            // generation bump above has still happened.
            LogUtil.e(TAG, "stop: 手势识别未运行，无需停止")
            return
        }
        isRunning = false
        LogUtil.i(TAG, "stop: 停止手势识别，释放资源")

        // Cancelled first so no pending margin updates land after the session ends.
        horizontalAnimator?.cancel()
        verticalAnimator?.cancel()

        // The camera is unbound before the executor is shut down and the detector released, so no
        // new frames are delivered into a released detector.
        cameraProvider?.unbindAll()
        LogUtil.i(TAG, "stop: 相机解绑完成")
        analysisExecutor?.shutdown()
        analysisExecutor = null

        swipeDetector?.release()
        swipeDetector = null

        indicatorInnerGraGroup?.visibility = View.INVISIBLE
        LogUtil.i(TAG, "stop: 手势检测器资源释放完成")
    }

    /**
     * CameraX setup is asynchronous. The listener runs on the main executor and re-checks
     * isRunning because stop() may have run while the provider future was pending.
     */
    private fun initCamera() {
        Log.d(TAG, "initCamera: 初始化CameraX相机")
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            if (!isRunning) return@addListener
            try {
                cameraProvider = cameraProviderFuture.get()
                Log.d(TAG, "initCamera: 获取相机提供者成功")

                val cameraSelector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                    .build()
                Log.d(TAG, "initCamera: 使用前置相机")

                // Orientation is judged from the display size. A 1080x2340 portrait screen gives
                // 480x640, and a landscape one gives 640x480.
                val isLandscape = context.resources.displayMetrics.widthPixels >
                    context.resources.displayMetrics.heightPixels
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so
                // detection works on the newest frame instead of a growing backlog.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setTargetResolution(if (isLandscape) Size(640, 480) else Size(480, 640))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // The executor is stored as it is created so stop() can shut down the thread that
                // runs this analyzer.
                imageAnalysis.setAnalyzer(Executors.newSingleThreadExecutor().also { analysisExecutor = it }) { imageProxy ->
                    val bitmap = ImageProxyToBitmapConverter.convertYuvToBitmap(imageProxy)
                    if (bitmap != null) {
                        if (isRunning) {
                            // Forward the frame to the detector.
                            swipeDetector?.detectFrame(bitmap, System.currentTimeMillis())
                        }
                    } else {
                        Log.e(TAG, "analyzer: 帧转换Bitmap失败")
                    }
                    // Closing the proxy on every path is required; CameraX delivers no further
                    // frames until the current one is closed.
                    imageProxy.close()
                }

                // Releases any use cases bound earlier before this one is bound, so a restart does
                // not stack analyzers.
                cameraProvider?.unbindAll()
                // The context must also be a LifecycleOwner; otherwise the cast throws and the catch
                // below logs it and stops the session.
                cameraProvider?.bindToLifecycle(context as LifecycleOwner, cameraSelector, imageAnalysis)

                Log.i(TAG, "initCamera: 相机绑定生命周期成功，开始预览分析")
            } catch (e: Exception) {
                Log.e(TAG, "initCamera: 相机初始化失败", e)
                // stop() unbinds the camera and releases the detector. Unlike failStart, no toast
                // is shown.
                stop()
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Call on the main thread, since it touches views. checkDirection is derived from action here,
     * so a detector already built by start() keeps the value it was built with.
     */
    fun setDirectionRealize(webView: BridgeWebView, rootView: ViewGroup, gesDirection: Map<String, String>?) {
        this@HandSwipeGestureHelper.gesDirection = gesDirection
        this@HandSwipeGestureHelper.webView = webView
        checkDirection = getCheckDirection(action)
        LogUtil.i(TAG, "setDirectionRealize  gesDirection $gesDirection action $action")

        initFindView(rootView)
        val listener = object : HandSwipeDetector.SwipeDirectionListener {
            override fun onDirectionChange(dir: HandSwipeDetector.SwipeDirection) {
                // The direction decides the axis: LEFT and RIGHT select the horizontal line, and
                // UP, DOWN and NONE select the vertical one.
                swipeDirection = dir
                isHorDirection = swipeDirection == HandSwipeDetector.SwipeDirection.LEFT ||
                    swipeDirection == HandSwipeDetector.SwipeDirection.RIGHT
                reSetIndicatorLineView()
                LogUtil.i(TAG, "setDirectionRealize  onDirectionChange ${swipeDirection?.name} isHorDirection $isHorDirection")
            }

            // diffX is the signed displacement used to slide the active line. isReach marks that
            // the swipe has completed.
            override fun onDirectionDiffChange(diffX: Float, isReach: Boolean) {
                setIndicatorLineView(diffX, isReach)
            }

            // With an axis restriction the line is forced: 2 gives horizontal and 1 gives
            // vertical. With 0, the axis of the last direction change is kept.
            override fun onGestureOpen() {
                if (checkDirection != 0) {
                    isHorDirection = checkDirection == 2
                }
                reSetIndicatorLineView()
            }

            override fun onGestureDismiss() {
                hideIndicatorLineView()
            }
        }
        directionListener = listener
        // Covers the case where start() already built the detector before this call.
        swipeDetector?.onDirChangeListener = listener
    }

    /**
     * Reuses an existing fl_line_group, so repeated calls do not add duplicate overlays. Every
     * lookup below searches the whole root and finds the ids in either the reused or the inflated
     * overlay.
     */
    private fun initFindView(rootView: ViewGroup) {
        if (rootView.findViewById<View>(R.id.fl_line_group) != null) {
            indicatorInnerGraGroup = rootView.findViewById(R.id.fl_line_group)
            indicatorInnerGraGroup?.visibility = View.VISIBLE
        } else {
            val inflate = LayoutInflater.from(rootView.context)
                .inflate(R.layout.ai_gesture_line_layout, rootView, false)
            indicatorInnerGraGroup = inflate as ViewGroup
            // FrameLayout params are used whatever the root's type; the overlay fills the root.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            rootView.addView(indicatorInnerGraGroup, layoutParams)
        }
        indicatorGraGroup = rootView
        indicatorLineHor = rootView.findViewById(R.id.view_indicator_hor_line)
        indicatorTvHor = rootView.findViewById(R.id.view_indicator_hor_tv)
        indicatorLineGroupHor = rootView.findViewById(R.id.rl_indicator_hor_parent)

        indicatorLineVer = rootView.findViewById(R.id.view_indicator_ver_line)
        indicatorTvVer = rootView.findViewById(R.id.view_indicator_ver_tv)
        indicatorLineGroupVer = rootView.findViewById(R.id.rl_indicator_ver_parent)
    }

    /**
     * isRead means the swipe has been reached. Only the active axis line is visible. It turns to
     * the reached drawable and caption, slides, and on reach fires the action.
     */
    private fun setIndicatorLineView(diff: Float, isRead: Boolean) {
        if (isHorDirection) {
            indicatorLineGroupVer?.visibility = View.INVISIBLE
            indicatorLineGroupHor?.visibility = View.VISIBLE
            indicatorLineHor?.setBackgroundResource(
                if (isRead) R.drawable.shape_gra_000ecd00_ff0ecd00_90
                else R.drawable.shape_gra_00ff8800_ffff3a12_90
            )
            val swipeKey = getSwipeValueKey()
            LogUtil.i(TAG, "setDirectionRealize  onDirectionChange $swipeKey")
            // The caption appears only on reach. A missing key, map or map entry leaves it blank.
            indicatorTvHor?.text = if (isRead && swipeKey != null) gesDirection?.get(swipeKey) ?: "" else ""

            // Worked example: with a width of 1000 and a diff of 0.2, the half width is 500,
            // 500*1.2 gives 600, 600-500 gives 100, and 100*1.8 gives a leftMargin of 180. A diff
            // of -0.2 gives -180, and an unmeasured width of 0 gives 0.
            val expanded = 1 + diff
            val target = ((((indicatorGraGroup?.width ?: 0) / 2).toFloat() * expanded).toInt() -
                (indicatorGraGroup?.width ?: 0) / 2).toDouble().times(1.8).toInt()

            // The previous slide is cancelled so two animators never fight over the margin. The
            // new one starts from the current leftMargin and lasts 150 ms.
            horizontalAnimator?.cancel()
            horizontalAnimator = ValueAnimator.ofInt(
                (indicatorLineGroupHor?.layoutParams as? FrameLayout.LayoutParams)?.leftMargin ?: 0,
                target
            ).apply {
                duration = 150
                addUpdateListener { animation ->
                    val currentValue = animation.animatedValue as Int
                    (indicatorLineGroupHor?.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                        layoutParams.leftMargin = currentValue
                        indicatorLineGroupHor?.layoutParams = layoutParams
                        indicatorLineGroupHor?.invalidate()
                    }
                }
                start()
            }
            if (isRead) {
                sendAction(swipeDirection ?: HandSwipeDetector.SwipeDirection.NONE)
                indicatorLineGroupHor?.postDelayed({ indicatorLineGroupHor?.visibility = View.INVISIBLE }, 500)
            }
        } else {
            indicatorLineGroupHor?.visibility = View.INVISIBLE
            indicatorLineGroupVer?.visibility = View.VISIBLE
            indicatorLineVer?.setBackgroundResource(
                if (isRead) R.drawable.shape_gra_000ecd00_ff0ecd00
                else R.drawable.shape_gra_00ff8800_ffff3a12
            )
            val swipeKey = getSwipeValueKey()
            LogUtil.i(TAG, "setDirectionRealize  onDirectionChange $swipeKey")
            indicatorTvVer?.text = if (isRead && swipeKey != null) gesDirection?.get(swipeKey) ?: "" else ""

            // Same formula on the height, applied to topMargin. A height of 2000 and a diff of
            // -0.5 give (500-1000)*1.8, which is -900.
            val expanded = 1 + diff
            val target = ((((indicatorGraGroup?.height ?: 0) / 2).toFloat() * expanded).toInt() -
                (indicatorGraGroup?.height ?: 0) / 2).toDouble().times(1.8).toInt()

            LogUtil.i("hsa", "topMargin target $target")

            verticalAnimator?.cancel()
            verticalAnimator = ValueAnimator.ofInt(
                (indicatorLineGroupVer?.layoutParams as? FrameLayout.LayoutParams)?.topMargin ?: 0,
                target
            ).apply {
                duration = 150
                addUpdateListener { animation ->
                    val currentValue = animation.animatedValue as Int
                    (indicatorLineGroupVer?.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                        layoutParams.topMargin = currentValue
                        indicatorLineGroupVer?.layoutParams = layoutParams
                        indicatorLineGroupVer?.invalidate()
                    }
                }
                start()
            }
            // Same as the horizontal branch: report the action, then hide the vertical line after
            // 500 ms.
            if (isRead) {
                sendAction(swipeDirection ?: HandSwipeDetector.SwipeDirection.NONE)
                indicatorLineGroupVer?.postDelayed({ indicatorLineGroupVer?.visibility = View.INVISIBLE }, 500)
            }
        }
    }

    /**
     * Returns the chosen line to its idle state: not-reached drawable, empty caption and zero
     * margin. The other line is hidden.
     */
    private fun reSetIndicatorLineView() {
        if (isHorDirection) {
            indicatorLineGroupVer?.visibility = View.INVISIBLE
            indicatorLineHor?.setBackgroundResource(R.drawable.shape_gra_00ff8800_ffff3a12_90)
            indicatorTvHor?.text = ""

            // Cancelled before the margin reset, or a running slide would overwrite the zero on
            // its next frame.
            horizontalAnimator?.cancel()
            (indicatorLineGroupHor?.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.leftMargin = 0
                indicatorLineGroupHor?.layoutParams = layoutParams
                indicatorLineGroupHor?.invalidate()
            }
            indicatorLineGroupHor?.visibility = View.VISIBLE
        } else {
            indicatorLineGroupHor?.visibility = View.INVISIBLE
            indicatorLineVer?.setBackgroundResource(R.drawable.shape_gra_00ff8800_ffff3a12)
            indicatorTvVer?.text = ""

            verticalAnimator?.cancel()
            (indicatorLineGroupVer?.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.topMargin = 0
                indicatorLineGroupVer?.layoutParams = layoutParams
                indicatorLineGroupVer?.invalidate()
            }
            indicatorLineGroupVer?.visibility = View.VISIBLE
        }
    }

    /**
     * Only the lines are hidden; the overlay stays visible for the next gesture.
     */
    private fun hideIndicatorLineView() {
        indicatorLineGroupVer?.visibility = View.INVISIBLE
        indicatorLineGroupHor?.visibility = View.INVISIBLE
    }

    /**
     * LEFT maps to "next", RIGHT to "prev", UP to "up" and DOWN to "down". Vertical-only mode (1)
     * drops the horizontal ones, and horizontal-only mode (2) drops the vertical ones.
     */
    private fun sendAction(dir: HandSwipeDetector.SwipeDirection) {
        val jsonObject = JSONObject()
        try {
            when (dir) {
                HandSwipeDetector.SwipeDirection.LEFT -> if (checkDirection != 1) jsonObject.put("action", "next")
                HandSwipeDetector.SwipeDirection.RIGHT -> if (checkDirection != 1) jsonObject.put("action", "prev")
                HandSwipeDetector.SwipeDirection.UP -> if (checkDirection != 2) jsonObject.put("action", "up")
                HandSwipeDetector.SwipeDirection.DOWN -> if (checkDirection != 2) jsonObject.put("action", "down")
                HandSwipeDetector.SwipeDirection.NONE -> return
            }
            // A filtered-out direction leaves the object empty, so nothing is sent. With no web
            // view set, the safe call skips sending.
            if (jsonObject.has("action")) {
                webView?.callHandler("gestureControl", jsonObject.toString(), null)
                LogUtil.i(
                    TAG,
                    "setOnSwipeListener has action $jsonObject  ${if (webView == null) true else false}"
                )
            }
            LogUtil.i(TAG, "setOnSwipeListener $jsonObject")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Map the current swipe direction to its gesDirection text key, or null.
    fun getSwipeValueKey(): String? = when (swipeDirection) {
        HandSwipeDetector.SwipeDirection.LEFT -> "swipeLeftText"
        HandSwipeDetector.SwipeDirection.RIGHT -> "swipeRightText"
        HandSwipeDetector.SwipeDirection.UP -> "swipeUpText"
        HandSwipeDetector.SwipeDirection.DOWN -> "swipeDownText"
        HandSwipeDetector.SwipeDirection.NONE -> null
        null -> null
    }

    /**
     * Any other action string, including an empty one, allows both axes.
     */
    private fun getCheckDirection(curAction: String): Int = when (curAction) {
        "vertical" -> 1
        "landscape" -> 2
        else -> 0
    }
}

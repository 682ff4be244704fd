/*
 * Feeds camera bitmaps to a MediaPipe hand landmarker running in live-stream mode and turns the
 * asynchronous landmark results into swipe directions and swipe progress for a listener. Results
 * go to processHandLandmarks, which drives a state machine: IDLE waits for an open palm, TRACKING
 * collects palm-center points and classifies a direction, and COOLDOWN ignores frames once the
 * swipe has travelled far enough. Counters, the point history, dirMap and the direction baseline
 * are shared across results and are all cleared together by resetTracking. The model is loaded in
 * the constructor; detectFrame is then called per frame, and release closes the landmarker.
 */
package com.valmebex.roki.mediapipe

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.core.BaseOptions
import com.google.mediapipe.tasks.vision.core.RunningMode
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarker
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult
import com.elsaria.utils.LogUtils
import java.io.File
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * 基于MediaPipe的手滑动手势识别器
 */
class HandSwipeDetector(
    context: Context,
    var rotation: Int,
    var checkDirection: Int,
    modelFile:File,
    private val config: Config = Config()

){


    /**
     * Distances are in normalized image units. The minimum values gate direction detection in
     * analyzeTrajectory, and the maximum values decide when a swipe has reached its end in
     * analyzeEndTrajectory. Frame counts are counted per landmarker result, not in time.
     */
    data class Config(
        // 滑动判定参数
        val minSwipeDistance: Float = 0.03f,        // 最小水平滑动距离(归一化)
        val minVerticalDeviation: Float = 0.04f,    // 最小垂直滑动距离(归一化)
        val maxSwipeDistance: Float = 0.3f,        // 最大水平滑动距离(归一化)
        val maxVerticalDeviation: Float = 0.20f,    // 最大垂直滑动距离(归一化)

        // 时间参数
        val minConfidenceFrames: Int = 5,           // 最小置信帧数
        val cooldownFrames: Int = 20,        // 冷却帧数
        val emptyDownFrames: Int = 5,        // 未识别到手后冷却帧数

        // 跟踪参数
        val maxHistorySize: Int = 20,               // 历史轨迹最大长度
        val minHistorySize: Int = 10,               // 最小历史轨迹长度
        val minDiff:Float = 0.01f // 变化距离

    )

    /**
     * Every callback is posted to the main looper through handler, so it never runs on the thread
     * that delivers MediaPipe results.
     */
    var onDirChangeListener:SwipeDirectionListener?=null
    interface SwipeDirectionListener{
        fun onGestureOpen()
        fun onGestureDismiss()
        fun onDirectionChange(dir:SwipeDirection)
        fun onDirectionDiffChange(diff:Float , isReach:Boolean)
    }

    var onSwipeDetected: ((SwipeDirection) -> Unit)? = null

    enum class SwipeDirection {
        LEFT, RIGHT, UP, DOWN, NONE
    }

    private var lastHandCenter: PointF? = null
    private var handLandmarker: HandLandmarker? = null

    /**
     * Baseline for the reported diff. It is copied from startHandCenter when the direction moves
     * to a new axis. While it is null, no diff is reported.
     */
    private var curDirStartHandCenter: PointF? = null
    private var currentSwipeDirection = SwipeDirection.NONE
    /**
     * Last diff sent to the listener, used to throttle reports. resetTracking does not clear it.
     */
    private var preDiff: Float = 0f
    /**
     * Average of the five points just before the newest one in swipeHistory; set once the history
     * holds at least minHistorySize + 1 points.
     */
    private var startHandCenter: PointF? = null


    /**
     * Palm centers in arrival order, capped at maxHistorySize by dropping the oldest.
     */
    private val swipeHistory = ArrayDeque<PointF>()

    /**
     * Starts at 20, so the first empty result already passes emptyDownFrames (21 >= 5) and resets
     * at once. After that reset it is 0, so four more empty results return early and the fifth
     * resets and dismisses again.
     */
    private var emptyCoolCounter = 20 // 冷却计数器
    /**
     * Counts hand-present results while in COOLDOWN. It starts at 20, which ends a first cooldown
     * after one frame unless resetTracking has already set it to 0.
     */
    private var coolCounter = 20 // 冷却计数器
    private var picDealTimeInterval = 20

    private val handler = Handler(Looper.getMainLooper())

    private var lastProcessTime: Long = 0
    private var trackingFrames = 0
    private val handSwipeDetector = HandGestureDetector()
    /**
     * Holds "hor"/"ver" keys and direction-name keys written by recordDir; read only by direction
     * name when confirming a direction change.
     */
    private val dirMap = HashMap<String,Int>()


    private var currentState = SwipeState.IDLE

    enum class SwipeState {
        IDLE,         // 空闲状态
        TRACKING,     // 跟踪状态
        DETECTED,     // 检测到滑动
        COOLDOWN,      // 冷却期
        DIFF_TRACKING      // 滑动
    }

    /**
     * Values for checkDirection: ALL picks the dominant axis, VER forces vertical only, HOR forces
     * horizontal only.
     */
    companion object{
        const val CHECK_DIRECTION_ALL = 0
        const val CHECK_DIRECTION_VER = 1
        const val CHECK_DIRECTION_HOR = 2
    }

    /**
     * Loads the model during construction, so a missing or unreadable modelFile makes the
     * constructor throw.
     */
    init {
        initializeHandTracking(context,modelFile)
    }


    /**
     * Live-stream mode needs increasing timestamps per call. Any exception is printed and the
     * frame is dropped. After release, handLandmarker is null and this does nothing.
     */
    fun detectFrame(bitmap:Bitmap ,timestamp: Long){
        try {
            val mpImage = BitmapImageBuilder(bitmap).build()
            handLandmarker?.detectAsync(mpImage, timestamp)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * 初始化MediaPipe手型跟踪
     */
    private fun initializeHandTracking(context: Context, modelFile: File) {

        // The descriptor is only needed while the landmarker is built, so the finally block closes
        // it even if creation fails.
        val fileDescriptor = ParcelFileDescriptor.open(modelFile, ParcelFileDescriptor.MODE_READ_ONLY)
        try {
            // 创建BaseOptions
            val baseOptions = BaseOptions.builder()
                .setModelAssetFileDescriptor(fileDescriptor.fd)
                .build()
            // Tracks a single hand, so landmarks()[0] is the only hand read later. Errors are only
            // logged and do not change tracking state.
            val options = HandLandmarker.HandLandmarkerOptions.builder()
                .setBaseOptions(baseOptions)
                .setRunningMode(RunningMode.LIVE_STREAM)
                .setNumHands(1) // 只检测一只手
                .setMinHandDetectionConfidence(0.5f)
                .setMinHandPresenceConfidence(0.5f)
                .setMinTrackingConfidence(0.5f)
                .setResultListener { result, _ ->
                    processHandLandmarks(result)
                }
                .setErrorListener { error ->
                    LogUtils.i("HandSwipeDetector","Error: ${error.message}")
                }
                .build()

            handLandmarker = HandLandmarker.createFromOptions(context, options)
        }finally {
            fileDescriptor.close()
        }
    }


    private fun processHandLandmarks(result: HandLandmarkerResult) {
        // A frame with no hand counts toward emptyDownFrames. Reaching it resets everything and
        // posts onGestureDismiss.
        if (result.landmarks().isEmpty()) {
            LogUtils.i( "processHandLandmarks"," startHandCenter isEmpty ")
            emptyCoolCounter++
            if (emptyCoolCounter < config.emptyDownFrames) {
                return
            }
            resetTracking();
            handler.post {
                onDirChangeListener?.onGestureDismiss()
            }
            return

        }

        // A detected hand zeroes the gap counter, so only consecutive empty results lead to
        // dismissal.
        emptyCoolCounter = 0

        // In cooldown, frames are skipped until cooldownFrames have passed. Then resetTracking
        // returns to IDLE, so the next swipe again needs an open palm.
        if (currentState == SwipeState.COOLDOWN) {
            coolCounter ++
            if (coolCounter >= config.cooldownFrames){
                resetTracking()
            }
            LogUtils.i("processHandLandmarks", "COOLDOWN")
            return
        }

        // IDLE only proceeds for an open hand, and onGestureOpen is posted on each such frame. The
        // same frame then enters processFrame, which switches to TRACKING.
        if (currentState == SwipeState.IDLE) {
            val fiveFingersOpen = handSwipeDetector.isFiveFingersOpenRobust(result.landmarks()[0])
            LogUtils.i("processHandLandmarks", "isFiveFingersOpen: $fiveFingersOpen ")
            if (!fiveFingersOpen) {
                resetTracking()
                return
            }
            handler.post {
                onDirChangeListener?.onGestureOpen()
            }
        }


        val swipeDirection = processFrame(result.landmarks()[0])
        LogUtils.i("processHandLandmarks", "point:  swipeDirection  ${swipeDirection.name} ")
        recordDir(swipeDirection)

        // A new direction is accepted only when dirMap counts its name at 2 or more. With
        // recordDir, that means its axis was already seen in an earlier frame.
        if (swipeDirection != SwipeDirection.NONE && swipeDirection != currentSwipeDirection &&
            (dirMap[swipeDirection.name] ?: 0) >= 2) {

            // A reversal on the same axis (LEFT to RIGHT) keeps the old baseline. A switch of
            // axis, or a first direction from NONE (whose axis is null), rebases at
            // startHandCenter.
            if(!isSameAxis(swipeDirection,currentSwipeDirection)){
                curDirStartHandCenter = startHandCenter
            }
            currentSwipeDirection = swipeDirection

            handler.post { onDirChangeListener?.onDirectionChange(swipeDirection) }
            LogUtils.i("processHandLandmarks", "point:  swipeDirection  ${swipeDirection.name}  onDirectionChange ${currentSwipeDirection.name}")

        }

        if (curDirStartHandCenter == null) {
            return
        }


        // 计算手的重心坐标
        val point = PalmTracker.calculatePalmCenter(result.landmarks()[0],rotation)
        var diff = 0f
        var isReach = false
        // diff is signed along the current axis: positive means right for x and down for y.
        // Reaching the axis maximum moves the detector into COOLDOWN.
        if (currentSwipeDirection == SwipeDirection.LEFT || currentSwipeDirection == SwipeDirection.RIGHT){
            diff = point.x - curDirStartHandCenter!!.x
            isReach = analyzeEndTrajectory(curDirStartHandCenter!!,point,true)
        }else {
            diff = point.y - curDirStartHandCenter!!.y
            isReach = analyzeEndTrajectory(curDirStartHandCenter!!,point,false)
        }
        if (isReach){
            currentState = SwipeState.COOLDOWN
        }

        // Reports only moves larger than minDiff since the last report, or the end of a swipe.
        // With preDiff 0.10, a diff of 0.105 is suppressed and 0.115 is sent.
        if (abs(diff - preDiff) > config.minDiff || isReach) {
            handler.post { onDirChangeListener?.onDirectionDiffChange(diff, isReach) }
            preDiff = diff
        }

    }

    /**
     * 处理单帧图像，检测滑动手势
     */
    private fun processFrame(landmarks: List<NormalizedLandmark>): SwipeDirection {
        LogUtils.i("processHandLandmarks","processFrame: currentState ${currentState} swipeHistory ${swipeHistory.size} lastHandCenter == null ${lastHandCenter == null} ")

        // 计算手的重心坐标
        val point = PalmTracker.calculatePalmCenter(landmarks,rotation)

        when (currentState) {
            // The first point only seeds the history; no direction can come from this frame.
            SwipeState.IDLE -> {
                // 开始跟踪新手
                lastHandCenter = point
                swipeHistory.clear()
                swipeHistory.addLast(point)
                currentState = SwipeState.TRACKING
                trackingFrames = 1

            }

            SwipeState.TRACKING -> {
                if (lastHandCenter == null) {
                    lastHandCenter = point
                } else {
                    // 更新历史轨迹
                    swipeHistory.addLast(point)
                    // Trims after appending, so the deque never exceeds maxHistorySize after this
                    // step.
                    if (swipeHistory.size > config.maxHistorySize) {
                        swipeHistory.removeFirst()
                    }
                    // The loop reads indices size-6 to size-2, which needs at least six points, so
                    // minHistorySize must be 5 or more. With 11 points it averages indices 5..9
                    // and leaves out the newest, index 10.
                    if (swipeHistory.size >= config.minHistorySize + 1) {
                        // 取最新点之前的5个点的平均位置作为起点
                        var sumX = 0f
                        var sumY = 0f
                        for (i in swipeHistory.size - 6 until swipeHistory.size - 1) {
                            sumX += swipeHistory[i].x
                            sumY += swipeHistory[i].y
                        }
                        startHandCenter = PointF(sumX / 5, sumY / 5)
                    }
                    LogUtils.i("processHandLandmarks", "analyzeTrajectory:  startHandCenter ${startHandCenter == null} ")

                    startHandCenter?.let {
                        val direction = analyzeTrajectory(it, point)
                        // Returning early skips updating lastHandCenter for this frame.
                        if (direction != SwipeDirection.NONE) {
                            return direction
                        }
                    }

                    lastHandCenter = point

                }

            }

            // Setting COOLDOWN is overridden at once, because resetTracking sets the state back to
            // IDLE.
            SwipeState.DETECTED -> {
                currentState = SwipeState.COOLDOWN
                resetTracking()
            }
            else ->{

            }
        }

        return SwipeDirection.NONE
    }

    /**
     * 分析手型轨迹，判断滑动方向
     */
    private fun analyzeTrajectory(firstPoint: PointF, lastPoint: PointF): SwipeDirection {

        // 计算手掌中心的位移
        val totalDeltaX = lastPoint.x - firstPoint.x
        val totalDeltaY = lastPoint.y - firstPoint.y

        // Both thresholds below compare this full Euclidean distance, not only the delta on the
        // chosen axis.
        val distance = sqrt(totalDeltaX * totalDeltaX + totalDeltaY * totalDeltaY)

        // 判断是否为水平滑动
        val isHorizontalSwipe = if (checkDirection != CHECK_DIRECTION_VER){
            (abs(totalDeltaX) > abs(totalDeltaY) || checkDirection == CHECK_DIRECTION_HOR)
        } else {
            false
        }



        // 判断是否为垂直滑动
        val isVerticalSwipe = if (checkDirection != CHECK_DIRECTION_HOR){
            (checkDirection == CHECK_DIRECTION_VER || (abs(totalDeltaY) > abs(totalDeltaX) && checkDirection != CHECK_DIRECTION_HOR))
        } else {
            false
        }

        // In ALL mode the larger delta picks the axis, and equal deltas pick neither, giving NONE.
        // HOR and VER force one axis regardless of the deltas.
        LogUtils.i("processHandLandmarks", "analyzeTrajectory:  distance ${abs(distance)}  totalDeltaX ${totalDeltaX}  totalDeltaY ${totalDeltaY}" +
                "  isHorizontalSwipe $isHorizontalSwipe  isVerticalSwipe $isVerticalSwipe ")
        // Example: dx 0.02, dy 0.01 gives a distance of about 0.022, which is below 0.03, so NONE.
        // dx 0.035 gives about 0.036, so RIGHT.
        if( isHorizontalSwipe && abs(distance) < config.minSwipeDistance){
            return SwipeDirection.NONE
        }

        if(isVerticalSwipe && abs(distance) < config.minVerticalDeviation){
            return SwipeDirection.NONE
        }


        // A zero delta on a forced axis falls through to NONE.
        return when {
            isHorizontalSwipe && totalDeltaX < 0 -> SwipeDirection.LEFT
            isHorizontalSwipe && totalDeltaX > 0 -> SwipeDirection.RIGHT
            isVerticalSwipe && totalDeltaY > 0 -> SwipeDirection.DOWN  // Y向下为正
            isVerticalSwipe && totalDeltaY < 0 -> SwipeDirection.UP
            else -> SwipeDirection.NONE
        }
    }

    private fun analyzeEndTrajectory(firstPoint: PointF, lastPoint: PointF,isHorizontalSwipe:Boolean):Boolean{
        val totalDeltaX = lastPoint.x - firstPoint.x
        val totalDeltaY = lastPoint.y - firstPoint.y

        // Only the delta on the current axis counts, and the bound is inclusive. Example: x going
        // from 0.40 to 0.71 gives 0.31, which is at least 0.3, so the swipe has reached its end.
        if (isHorizontalSwipe && abs(totalDeltaX) >= config.maxSwipeDistance){
            return true
        }

        if (!isHorizontalSwipe && abs(totalDeltaY) >= config.maxVerticalDeviation){
            return true
        }

        return false
    }



    /**
     * 计算轨迹平滑度
     */
    private fun calculateTrajectorySmoothness(): Boolean{

        // Returns whether the mean turning angle between consecutive steps is under 0.5 rad. A
        // straight path averages 0, while right-angle zigzags average about 1.57. Zero-length
        // steps add nothing but still count in the divisor.
        if (swipeHistory.size < 3) return true // 轨迹太短时视为平滑

        val points = swipeHistory.toList()
        var smoothness = 0f

        for (i in 1 until points.size - 1) {
            val dx1 = points[i].x - points[i-1].x
            val dy1 = points[i].y - points[i-1].y
            val dx2 = points[i+1].x - points[i].x
            val dy2 = points[i+1].y - points[i].y

            // 计算方向变化角度
            val dotProduct = dx1 * dx2 + dy1 * dy2
            val mag1: Float = sqrt(dx1 * dx1 + dy1 * dy1)
            val mag2: Float = sqrt(dx2 * dx2 + dy2 * dy2)

            if (mag1 > 0 && mag2 > 0) {
                val cosAngle = dotProduct / (mag1 * mag2)
                val angle = acos(cosAngle.coerceIn(-1f, 1f))
                smoothness += abs(angle)
            }
        }
        // 平均方向变化角度小于0.5弧度视为平滑
        return smoothness / (points.size - 2) < 0.5f
    }

    /**
     * 重置跟踪状态
     */
    private fun resetTracking() {
        // Clears every per-gesture field except preDiff and rotation, and returns to IDLE.
        lastHandCenter = null
        swipeHistory.clear()
        trackingFrames = 0
        currentState = SwipeState.IDLE
        startHandCenter = null
        emptyCoolCounter = 0
        coolCounter = 0
        curDirStartHandCenter = null
        currentSwipeDirection = SwipeDirection.NONE
        dirMap.clear()
    }

    /**
     * 释放资源
     */
    fun release() {
        // Closing first makes later detectFrame calls no-ops, and the final reset clears any
        // gesture in progress.
        try {
            handLandmarker?.close()
            handLandmarker = null
        }catch (e: Exception){
            e.printStackTrace()
        }

        onSwipeDetected = null
        resetTracking()
    }

    private fun recordDir(dir:SwipeDirection){
        // The first direction seen on an axis stores the axis key as 1. Later directions on that
        // axis store their own name as that count + 1, which is always 2 because the axis key
        // stays 1. LEFT then LEFT gives hor=1, LEFT=2.
        val axis = when(dir.name){
            SwipeDirection.LEFT.name,SwipeDirection.RIGHT.name -> "hor"
            SwipeDirection.UP.name,SwipeDirection.DOWN.name -> "ver"
            else -> null
        }
        if (axis == null) return
        val count = dirMap[axis]
        if (count == null){
            dirMap[axis] = 1
        }else{
            dirMap[dir.name] = count + 1
        }
    }

    /**
     * NONE maps to a null axis, so it never matches any direction, including NONE itself.
     */
    private fun isSameAxis(preDir:SwipeDirection,next:SwipeDirection):Boolean{
        val preDirAxis = when(preDir.name){
            SwipeDirection.LEFT.name,SwipeDirection.RIGHT.name -> "hor"
            SwipeDirection.UP.name,SwipeDirection.DOWN.name -> "ver"
            else -> null
        }

        val nextDirAxis = when(next.name){
            SwipeDirection.LEFT.name,SwipeDirection.RIGHT.name -> "hor"
            SwipeDirection.UP.name,SwipeDirection.DOWN.name -> "ver"
            else -> null
        }

        if (preDirAxis != null && preDirAxis == nextDirAxis){
            return true
        }else{
            return false
        }



    }

}

/*
 * Decides, frame by frame, whether a MediaPipe hand landmark list shows an open hand with all five
 * fingers spread. Three geometric tests are combined by majority vote: joint angles along each
 * finger, fingertip distance from the palm center relative to the knuckles, and finger direction
 * relative to the palm direction. Each vote is pushed into gestureHistory, and the hand counts as
 * open only when the three newest votes all agree, so one instance should get the frames of a
 * single hand in order. Landmark indices follow MediaPipe's 21-point hand model, with 0 as the
 * wrist.
 */
package com.valmebex.roki.mediapipe

import android.graphics.PointF
import android.util.Log
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class HandGestureDetector {

    /**
     * Votes are kept newest first and capped at maxHistorySize, though only the first three are
     * read.
     */
    private val gestureHistory = ArrayDeque<Boolean>()
    private val maxHistorySize = 5

    /**
     * 判断是否是展开五指 - 自适应版本
     */
    fun isFiveFingersOpenRobust(landmarks: List<NormalizedLandmark>): Boolean {
        val closedByAngle = isOpenByFingerAngles(landmarks)


        val closedByAdaptiveDistance = isOpenByAdaptiveDistance(landmarks, calculateHandSize(landmarks))
        val closedByPositionAware = isOpenByPositionAware(landmarks)

        // 统计哪种方法检测通过
        val passedMethods = listOf(
            closedByAngle,
            closedByAdaptiveDistance,
            closedByPositionAware
        ).count { it }

        // 多数投票制（至少2/3通过）
        val isOpen = passedMethods >= 2

        // Direction from landmark 5 to landmark 8 in degrees, computed only for the log line
        // below.
        val aangle = calculateFingerScreenAngle(landmarks, 5, 8)

        // 添加到历史记录
        gestureHistory.addFirst(isOpen)
        // Keeps at most five entries by dropping the oldest from the tail.
        if (gestureHistory.size > maxHistorySize) {
            gestureHistory.removeLast()
        }

        // 投票决定最终结果
        val finalDecision = gestureHistory.take(3).count { it } >= 3


        Log.d(
            "processHandLandmarks",
            "isFiveFingersOpenRobust:  " +
                    "${finalDecision} " +
                    "byAngle $closedByAngle " +
                    "byDistance $closedByAdaptiveDistance " +
                    " byPosition $closedByPositionAware" +
                    " anagle $aangle"
        )

        // True only when the three newest votes are all open, so the first two calls after
        // construction always return false. Votes open, open, closed, open, open give a newest
        // three of T, T, F, so the result is false; one more open vote makes it true.
        return gestureHistory.take(3).count { it } >= 3
    }

    /**
     * 方法1：基于手指角度的检测
     */
    private fun isOpenByFingerAngles(landmarks: List<NormalizedLandmark>): Boolean {
        // 检查每根手指的角度
        val fingerSegments = listOf(
            Triple(2, 3, 4),  // 拇指
            Triple(5, 6, 8),  // 食指
            Triple(9, 10, 12),// 中指
            Triple(13, 14, 16),// 无名指
            Triple(17, 18, 20)// 小指
        )

        // Each finger's angle is measured at its middle point between the two outer points; a
        // straight finger gives about 180. Any finger at or below 140 fails the test at once. A
        // zero-length segment gives NaN, which also fails, because the check is written as "not
        // greater than".
        for ((first, middle, last) in fingerSegments) {
            val angle = calculateAngle(
                landmarks[first],
                landmarks[middle],
                landmarks[last]
            )

            // 每根手指的张开角度应该大于140度（张开时接近180度）
            if (!(angle > 140)) return false
        }

        return true
    }


    /**
     * Returns the screen direction from base to tip in degrees in [0, 360), counterclockwise from
     * the positive x axis. Only the tip index is range-checked; past the end it returns -1.0.
     */
    fun calculateFingerScreenAngle(
        landmarks: List<NormalizedLandmark>,
        fingerBaseIndex: Int,
        fingerTipIndex: Int
    ): Double {
        // 1. 验证输入参数
        if (landmarks.size <= fingerTipIndex) {
            return -1.0
        }

        // 2. 获取两个点的屏幕坐标
        val basePoint = landmarks[fingerBaseIndex]
        val tipPoint = landmarks[fingerTipIndex]

        // 3. 计算向量（注意：需要反转Y轴方向）
        val dx = tipPoint.x() - basePoint.x()
        // Y is negated because normalized image y grows downward. A tip straight above its base
        // gives dx 0 and a positive dy, so 90 degrees.
        val dy = -(tipPoint.y() - basePoint.y())  // 反转Y轴方向

        // 4. 计算角度（弧度）
        val angleRadians = atan2(dy.toDouble(), dx.toDouble()).toFloat()

        // 5. 转换为角度并调整范围
        var angle = Math.toDegrees(angleRadians.toDouble())
        if (angle < 0) angle += 360

        return angle
    }

    /**
     * Angle in degrees at p2 between the rays to p1 and p3, found from the dot product over the
     * product of the lengths. Clamping keeps float rounding from pushing acos outside [-1, 1].
     */
    private fun calculateAngle(
        p1: NormalizedLandmark,
        p2: NormalizedLandmark,
        p3: NormalizedLandmark
    ): Double {
        val v1 = PointF(p1.x() - p2.x(), p1.y() - p2.y())
        val v2 = PointF(p3.x() - p2.x(), p3.y() - p2.y())

        val dot = v1.x * v2.x + v1.y * v2.y
        val mag1 = kotlin.math.sqrt(v1.x * v1.x + v1.y * v1.y)
        val mag2 = kotlin.math.sqrt(v2.x * v2.x + v2.y * v2.y)

        val cosAngle = (dot / (mag1 * mag2)).coerceIn(-1f, 1f)
        return Math.toDegrees(acos(cosAngle.toDouble()))
    }

    /**
     * 方法2：自适应距离检测
     */
    private fun isOpenByAdaptiveDistance(
        landmarks: List<NormalizedLandmark>,
        handSize: Float
    ): Boolean {
        // 计算手掌中心
        val palmCenter = calculatePalmCenter(landmarks)

        val fingerTips = listOf(4, 8, 12, 16, 20)
        val fingerBases = listOf(2, 5, 9, 13, 17)

        // 自适应阈值：基于平均张开距离
        val openDistances = fingerBases.map { base ->
            val basePoint = landmarks[base]
            val dx = (basePoint.x() - palmCenter.x).toDouble()
            val dy = (basePoint.y() - palmCenter.y).toDouble()
            sqrt(dx.pow(2).toFloat() + dy.pow(2).toFloat())
        }

        // The mean distance from the palm center to the five finger bases is the unit, so the test
        // does not depend on how large the hand appears. Example: a mean of 0.05 and an index tip
        // 0.12 from the center give ratio 2.4, which clears the 2.2 threshold.
        val avgOpenDistance = openDistances.average().toFloat()

        // 检查每根手指到手掌中心的距离是否都达到平均距离的对应倍数
        val thresholds = listOf(1.8f, 2.2f, 2.3f, 2.2f, 2.0f)

        for (i in fingerTips.indices) {
            val tip = landmarks[fingerTips[i]]
            val dx = (tip.x() - palmCenter.x).toDouble()
            val dy = (tip.y() - palmCenter.y).toDouble()
            val distance = sqrt(dx.pow(2).toFloat() + dy.pow(2).toFloat())

            // A zero mean forces ratio 0, which fails the test.
            val ratio = if (avgOpenDistance > 0) distance / avgOpenDistance else 0f
            if (!(ratio >= thresholds[i])) return false
        }

        return true
    }

    /**
     * 方法3：基于手指指向的检测
     */
    private fun isOpenByPositionAware(landmarks: List<NormalizedLandmark>): Boolean {
        val wrist = landmarks[0]
        val middleFingerBase = landmarks[9]

        // 手掌方向向量
        var palmDir = PointF(
            middleFingerBase.x() - wrist.x(),
            middleFingerBase.y() - wrist.y()
        )
        val palmMag = kotlin.math.sqrt(
            palmDir.x.pow(2).toFloat() + palmDir.y.pow(2).toFloat()
        )
        // Unit palm direction from the wrist to landmark 9. If the two points coincide, it falls
        // back to (0, 1).
        palmDir = if (palmMag > 0) {
            PointF(palmDir.x / palmMag, palmDir.y / palmMag)
        } else {
            PointF(0f, 1f)
        }

        val fingerTips = listOf(4, 8, 12, 16, 20)
        val fingerBases = listOf(2, 5, 9, 13, 17)

        for (i in fingerTips.indices) {
            val tip = landmarks[fingerTips[i]]
            val base = landmarks[fingerBases[i]]

            // 手指方向向量
            var fingerDir = PointF(
                tip.x() - base.x(),
                tip.y() - base.y()
            )
            val fingerMag = kotlin.math.sqrt(
                fingerDir.x.pow(2).toFloat() + fingerDir.y.pow(2).toFloat()
            )
            // A tip almost on its base has no usable direction, so the finger fails the test.
            if (fingerMag < 0.001f) return false

            fingerDir = PointF(fingerDir.x / fingerMag, fingerDir.y / fingerMag)

            // 计算点积
            val dot = fingerDir.x * palmDir.x + fingerDir.y * palmDir.y

            // 张开手指应该大致与手掌方向一致
            val threshold = if (i == 0) 0f else 0.3f
            // The dot of two unit vectors is the cosine between finger and palm. Fingers must lie
            // within about 72.5 degrees of the palm direction (cosine above 0.3); the thumb only
            // needs to lie within 90 degrees.
            if (!(dot > threshold)) return false
        }

        return true
    }

    /**
     * Mean of the wrist and the four knuckle landmarks 5, 9, 13 and 17.
     */
    private fun calculatePalmCenter(landmarks: List<NormalizedLandmark>): PointF {
        val palmLandmarks = listOf(0, 5, 9, 13, 17)
        var sumX = 0f
        var sumY = 0f

        for (index in palmLandmarks) {
            sumX += landmarks[index].x()
            sumY += landmarks[index].y()
        }

        return PointF(sumX / palmLandmarks.size, sumY / palmLandmarks.size)
    }

    /**
     * Straight-line distance between landmarks 0 and 9 in normalized coordinates. It is passed to
     * isOpenByAdaptiveDistance as handSize.
     */
    fun calculateHandSize(landmarks: List<NormalizedLandmark>): Float {
        val palmBase = landmarks[0]
        val middleFingerTip = landmarks[9]

        return sqrt(
            ((middleFingerTip.x() - palmBase.x()).toDouble().pow(2)).toFloat() +
                    ((middleFingerTip.y() - palmBase.y()).toDouble().pow(2)).toFloat()
        )
    }
}

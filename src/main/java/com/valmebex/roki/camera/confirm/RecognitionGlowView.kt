/*
 * Draws a translucent band of flowing color along all four edges of the view, plus a thin white
 * frame, as a decorative overlay that does not take input. start() runs two animators: one fades
 * the whole overlay from a low to a peak opacity, and one moves a diagonal gradient across the
 * view. Each animator update stores its value and invalidates. onDraw then rebuilds an offscreen
 * bitmap from the current sweepProgress and opacity. Each edge trapezoid is painted with the same
 * gradient and masked by its own inward fade, so the four bands read as one continuous color
 * field. fadeOut() brings opacity to zero and removes the view, and detaching cancels the
 * animators and frees the bitmap.
 */
package com.valmebex.roki.camera.confirm

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import kotlin.ranges.coerceIn

/**
 * 识别态：画面四周流动彩色光带 + 淡白边框。
 *
 * 机制：4 条梯形光带共用同一个线性渐变 shader，因此四条带共享同一个颜色相位；
 * 每条带再按到画面边缘的距离淡出，合起来就是一圈「颜色沿画面边缘流动」的渐变光。
 *
 * sweepProgress 0~1 驱动渐变扫过一轮；opacity 驱动整体淡入/淡出。
 * 收尾由 fadeOut() 做 ~220ms 淡出后自移除。
 */
class RecognitionGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** 光谱扫动进度；0~1 时渐变沿对角线从左下移到右上 */
    private var sweepProgress = 0f
    /** 整体不透明度 */
    private var opacity = 0f
    /**
     * Doubles as the "already running" flag for start(). Only onDetachedFromWindow clears it, so
     * after fadeOut the paused animator still makes start() return early.
     */
    private var sweepAnimator: ValueAnimator? = null
    private var opacityAnimator: ValueAnimator? = null
    /**
     * One paint is shared by the band fill, the mask, the frame stroke and the bitmap blit. Each
     * step resets the shader, xfermode, style and alpha it needs, so the order of these resets
     * matters.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 仅自绘装饰，不拦截触摸；不作焦点目标
        setWillNotDraw(false)
        isClickable = false
        isFocusable = false
    }

    /**
     * 启动识别态：淡入光带（整体 opacity START→PEAK）+ 光谱扫动一轮（sweepProgress 0→1）。
     * 若已在播放直接返回。
     */
    fun start() {
        if (sweepAnimator != null) return
        fadingOut = false
        // Setting opacity before the first animator frame lets onDraw pass its opacity > 0 check
        // at once, so the invalidate below already draws at 0.08.
        opacity = START_ALPHA
        opacityAnimator = ValueAnimator.ofFloat(START_ALPHA, PEAK_ALPHA).apply {
            duration = FADE_MS
            addUpdateListener { opacity = it.animatedValue as Float; invalidate() }
        }.also { it.start() }
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // No repeat count is set, so the sweep runs one pass and then holds at 1.
            duration = SWEEP_MS
            // 匀速扫动
            interpolator = LinearInterpolator()
            addUpdateListener { sweepProgress = it.animatedValue as Float; invalidate() }
        }.also { it.start() }
        invalidate()
    }

    /**
     * Makes fadeOut idempotent; start() clears it again.
     */
    private var fadingOut = false

    /**
     * 识别结束淡出：暂停 sweep，整体 opacity ~220ms 收 0 后从父 View 移除自己。
     */
    fun fadeOut() {
        if (fadingOut) return
        fadingOut = true
        sweepAnimator?.pause()
        opacityAnimator?.cancel()
        // Starts from the current opacity rather than the peak. A fade-out called mid fade-in, say
        // at 0.2, goes 0.2 to 0 without a jump.
        opacityAnimator = ValueAnimator.ofFloat(opacity, 0f).apply {
            duration = FADE_MS
            addUpdateListener { opacity = it.animatedValue as Float; invalidate() }
        }.also { it.start() }
        // Removal is timed with the same FADE_MS delay rather than an end listener. Removal
        // detaches the view, and that cancels the paused sweep.
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, FADE_MS)
    }

    override fun onDetachedFromWindow() {
        // View 被移除时动画皆不再有意义——停掉避免泄漏
        sweepAnimator?.cancel()
        opacityAnimator?.cancel()
        sweepAnimator = null
        opacityAnimator = null
        // Frees the pixel memory right away; ensureBuffer allocates a fresh bitmap if the view
        // draws again.
        buffer?.recycle(); buffer = null; bufferCanvas = null
        super.onDetachedFromWindow()
    }

    /**
     * 离屏 buffer：光带与边框先画到 buffer，再由 drawBitmap 以 paint.alpha 整体贴到画布。
     */
    private var buffer: Bitmap? = null
    private var bufferCanvas: Canvas? = null

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        // With zero size or zero opacity nothing is drawn, and the bitmap is never allocated.
        if (w <= 0 || h <= 0 || opacity <= 0f) return
        val buf = ensureBuffer(w, h); val bc = bufferCanvas ?: return
        // 每帧透明重绘；各条光带用同一 sweep shader（共享颜色相位→四边连成一圈），
        // 每条再按自身到画面边缘的距离把远离边缘的颜色淡出。
        bc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val fw = w.toFloat(); val fh = h.toFloat()
        // For example, 50dp at density 3 gives 150px.
        val bandPx = BAND_DP * resources.displayMetrics.density
        // 光带宽度不超过画面宽高的一半，防止梯形越界
        val bw = minOf(bandPx, fw / 2f, fh / 2f)
        // 光带被压窄时内缘保留的不透明度
        val fadeEnd = (1f - bw / bandPx).coerceIn(0f, 1f)
        // Example for a 200x600px view at density 3: bandPx is 150, bw = min(150, 100, 300) = 100,
        // and fadeEnd = 1 - 100/150 ≈ 0.33. A squeezed band keeps about a third of its strength at
        // its inner edge, while a full-width band fades to zero.
        val sweep = sweepShader(fw, fh)
        // Each mask runs from the view's outer edge inward by bw along that edge's normal. For the
        // right and bottom edges it starts at fw or fh and points toward the interior.
        drawEdge(bc, topPath(fw, bw), sweep, edgeShader(0f, 0f, 0f, bw, fadeEnd))
        drawEdge(bc, rightPath(fw, fh, bw), sweep, edgeShader(fw, 0f, fw - bw, 0f, fadeEnd))
        drawEdge(bc, bottomPath(fw, fh, bw), sweep, edgeShader(0f, fh, 0f, fh - bw, fadeEnd))
        drawEdge(bc, leftPath(fh, bw), sweep, edgeShader(0f, 0f, bw, 0f, fadeEnd))
        // 淡白边框：直接画到 buffer
        paint.shader = null
        paint.xfermode = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * resources.displayMetrics.density
        paint.color = Color.argb(153, 255, 255, 255)
        val inset = paint.strokeWidth / 2f
        // Insetting by half the stroke keeps the whole 2dp line inside the bitmap, so none of it
        // is clipped at the border.
        bc.drawRect(inset, inset, fw - inset, fh - inset, paint)
        paint.style = Paint.Style.FILL
        // 整体不透明度通过 paint.alpha 作用于整张 buffer
        paint.alpha = (opacity * 255f).toInt().coerceIn(0, 255)
        // The alpha set just above scales the whole bitmap at once, e.g. opacity 0.4 gives alpha
        // 102.
        canvas.drawBitmap(buf, 0f, 0f, paint)
        // Leaves the paint opaque for the next frame.
        paint.alpha = 255
    }

    private fun ensureBuffer(w: Int, h: Int): Bitmap {
        val b = buffer
        // The bitmap is recreated when the size changes or after a recycle. Losing the old
        // contents is harmless because every frame clears it first.
        if (b == null || b.width != w || b.height != h || b.isRecycled) {
            b?.recycle()
            val created = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            buffer = created; bufferCanvas = Canvas(created)
        }
        // buffer is non-null here on both branches.
        return buffer!!
    }

    /** 临时图层：裁到梯形 → 画光谱 → DST_IN 乘淡出渐变 → 合回 buffer。save/restoreToCount 配平。 */
    private fun drawEdge(canvas: Canvas, clip: Path, sweep: Shader, fade: Shader) {
        // A transparent layer confines the DST_IN mask to this band's pixels. Without it, the mask
        // would also eat into bands already drawn in the buffer.
        val count = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.clipPath(clip)
        // 源：共享相位的光谱
        paint.style = Paint.Style.FILL; paint.alpha = 255; paint.xfermode = null; paint.shader = sweep
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // DST_IN：保留已画光谱，并乘上每个像素沿法线的淡出渐变
        paint.shader = fade; paint.xfermode = dstIn
        // DST_IN keeps the spectrum's color and multiplies it by the mask's alpha: full at the
        // outer white end, endAlpha at the inner end.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.xfermode = null
        // Composites the clipped layer back onto the buffer and balances the saveLayer.
        canvas.restoreToCount(count)
    }

    // ── 画面边缘光带着色 ────────────────────────────
    private val dstIn = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    // 每条梯形 Path 缓存，避免逐帧 onDraw 分配（4 个复用、rewind 重填）
    private val top = Path()
    private val right = Path()
    private val bottom = Path()
    private val left = Path()

    // 对角线方向的线性渐变，长度为画面宽高的两倍；中心随 sweepProgress 从左下移到右上
    private fun sweepShader(fw: Float, fh: Float): LinearGradient {
        val s = sweepProgress
        // The center moves from (0, fh) at s=0, through the view's middle at s=0.5, to (fw, 0) at
        // s=1. The endpoints sit at center ± (fw, -fh), so the gradient spans twice the view's
        // diagonal.
        val rx = s * fw; val ry = (1f - s) * fh
        // CLAMP repeats the end colors beyond the gradient's ends.
        return LinearGradient(rx - fw, ry + fh, rx + fw, ry - fh,
            SWEEP_COLORS, SWEEP_POSITIONS, Shader.TileMode.CLAMP)
    }

    // 外缘纯白 → 内缘 endAlpha 白的边缘遮罩（由 DST_IN 作用于光谱）
    private fun edgeShader(
        x0: Float, y0: Float, x1: Float, y1: Float, endAlpha: Float,
    ): LinearGradient {
        // For example, endAlpha 0.33 gives alpha 84 for the inner end.
        val ea = (endAlpha * 255f).toInt()
        return LinearGradient(x0, y0, x1, y1, Color.WHITE, Color.argb(ea, 255, 255, 255), Shader.TileMode.CLAMP)
    }

    // 各梯形 path：外缘两角 + 内缘向内收 bw；屏幕坐标
    private fun topPath(fw: Float, bw: Float) = top.rew(
        0f to 0f, fw to 0f, fw - bw to bw, bw to bw,
    )

    /**
     * The outer side runs along x = fw, and the inner side is pulled in by bw both horizontally
     * and vertically, giving 45° corners that meet the top and bottom trapezoids.
     */
    private fun rightPath(fw: Float, fh: Float, bw: Float) = right.rew(
        fw to 0f, fw to fh, fw - bw to fh - bw, fw - bw to bw,
    )

    private fun bottomPath(fw: Float, fh: Float, bw: Float) = bottom.rew(
        0f to fh, fw to fh, fw - bw to fh - bw, bw to fh - bw,
    )

    private fun leftPath(fh: Float, bw: Float) = left.rew(
        0f to 0f, 0f to fh, bw to fh - bw, bw to bw,
    )

    // (x,y) 对按序连成四角，rebuild 并返回缓存 path（不新建）
    private fun Path.rew(vararg p: Pair<Float, Float>) =
        apply { rewind(); moveTo(p[0].first, p[0].second); p.drop(1).forEach { lineTo(it.first, it.second) }; close() }

    /**
     * Fade-in, fade-out and frame-removal timing all share FADE_MS.
     */
    companion object {
        /** 光带整体最大透明度 */
        private const val PEAK_ALPHA = 0.4f
        /** 整体淡入初始透明度 */
        private const val START_ALPHA = 0.08f
        /** sweep 走完一轮（0→1）的时长（ms） */
        private const val SWEEP_MS = 4000L
        /** 光带宽度（dp） */
        private const val BAND_DP = 50f
        /** 识别淡入/淡出时长（ms） */
        private const val FADE_MS = 220L

        /**
         * 光谱色板（固定色值，首尾同色且前后对称）。
         */
        private val SWEEP_COLORS = intArrayOf(
            -14789700, -14789700, -14735249, -14734733, -14733187, -14730608,
            -14792279, -14789700, -13798966, -11354386, -11222288, -9057823,
            -5450295, -2826569, -1252436, -662104, -663649, -799353,
            -937633, -1144535, -1283072, -1283072, -1144535, -937633,
            -799353, -663649, -662104, -1252436, -2826569, -5450295,
            -9057823, -11222288, -11354386, -13798966, -14789700, -14792279,
            -14730608, -14733187, -14734733, -14735249, -14789700, -14789700,
        )
        // 各色在渐变上的归一位置，与 SWEEP_COLORS 一一对应
        private val SWEEP_POSITIONS = floatArrayOf(
            0.006048f, 0.054985f, 0.298800f, 0.316800f, 0.332950f,
            0.348370f, 0.363250f, 0.371985f, 0.386820f, 0.418970f,
            0.420775f, 0.426145f, 0.435855f, 0.444245f, 0.450880f,
            0.454930f, 0.459420f, 0.466785f, 0.476010f, 0.486745f,
            0.493965f, 0.506035f, 0.513255f, 0.523990f, 0.533215f,
            0.540580f, 0.545070f, 0.549120f, 0.555755f, 0.564145f,
            0.573855f, 0.579225f, 0.581030f, 0.613180f, 0.628015f,
            0.636750f, 0.651630f, 0.667050f, 0.683200f, 0.701200f,
            0.945015f, 0.993952f,
        )
    }
}

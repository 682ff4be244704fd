/*
 * Wraps Glide to load images into views or hand decoded bitmaps to callbacks. Loaders that take
 * ImageOptions convert them through requestOptions, while the others set caching, size and
 * placeholders inline. Three loaders apply radius to the view after the request starts. The rest
 * pause or resume a context's requests and set or clear a color filter on an ImageView's current
 * drawable.
 */
package com.valmebex.roki.jetpack.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.valmebex.roki.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 加载图片
 */
fun ImageView.loadPostListImage(
    url: String?,
    cornerRadiusPx: Int,
    overrideWidthPx: Int,
    overrideHeightPx: Int = overrideWidthPx,
    placeholder: Int = 0,
    videoFrame: Boolean = false
) {
    val requestOptions =
        RequestOptions().override(overrideWidthPx, overrideHeightPx)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

    if (videoFrame) {
        // frame takes microseconds, so 1000000 picks the frame one second into a video source.
        requestOptions.frame(1000000)
    }

    // Zero means no placeholder; otherwise one drawable stands in while loading, on error and when
    // url is null.
    if (placeholder != 0) {
        requestOptions.placeholder(placeholder).error(placeholder).fallback(placeholder)
    }

    Glide.with(context)
        .load(url)
        .apply(requestOptions)
        .into(this)

    // Rounding is applied to the view after the load starts, and skipped for a zero or negative
    // radius.
    if (cornerRadiusPx > 0) {
        this.radius(cornerRadiusPx)
    }
}

/**
 * 加载图片
 */
fun ImageView.loadImage(url: String?, imageOptions: ImageOptions? = null) {
    Glide.with(context)
        .load(url)
        .apply(requestOptions(imageOptions))
        .into(this)
}

fun ImageView.loadImageRes(url: String?, resourceId: Int = 0, onComplete: ((Boolean) -> Unit)? = null) {
    // Clearing first cancels any earlier request on this view, so an older result cannot land
    // after this one.
    Glide.with(this).clear(this)
    Glide.with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .skipMemoryCache(false)
        .placeholder(resourceId)
        .error(resourceId)
        .fallback(resourceId)
        .addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                onComplete?.invoke(false)
                // Both callbacks return false, so Glide still sets the error or loaded drawable on
                // the view; onComplete only reports the outcome.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                onComplete?.invoke(true)
                return false
            }
        })
        .into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(url: String?, radius: Int, imageOptions: ImageOptions? = null) {
    Glide.with(context)
        .load(url)
        .apply(requestOptions(imageOptions))
        .into(this)

    this.radius(radius)
}

/**
 * 加载图片
 */
fun ImageView.loadImage(resId: Int, radius: Int, imageOptions: ImageOptions? = null) {
    Glide.with(context)
        .load(resId)
        .apply(requestOptions(imageOptions))
        .into(this)

    this.radius(radius)
}

fun ImageView.loadImage(url: String?, overrideWidth: Int, overrideHeight: Int) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(overrideWidth, overrideHeight)
        .skipMemoryCache(false)
        .priority(Priority.HIGH)
        .into(this)
}

/**
 * 加载圆形图片
 */
@JvmOverloads
fun ImageView.loadImageCircle(url: String?, sizePx: Int = 0) {
    // A sizePx of 0 leaves both override fields at 0, which requestOptions skips; 48 gives a 48 by
    // 48 request. cornersRadius stays 0, but the CenterCrop and rounded-corner transform is still
    // added.
    loadImage(url, ImageOptions().apply {
        circleCrop = true
        placeholder = R.drawable.headportrait_wdl
        error = R.drawable.headportrait_wdl
        fallback = R.drawable.headportrait_wdl
        if (sizePx > 0) {
            overrideWidth = sizePx
            overrideHeight = sizePx
        }
    })
}

/**
 * Null gives default options. Non-null options always get CenterCrop then
 * RoundedCornersTransformation with zero margin, plus all three placeholder ids, even when they
 * are 0.
 */
private fun requestOptions(options: ImageOptions?): RequestOptions {
    val requestOptions = RequestOptions()

    if (options == null) {
        return requestOptions
    }

    requestOptions.transform(
        MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(options.cornersRadius, 0)
        )
    )
    requestOptions.placeholder(options.placeholder)
    requestOptions.error(options.error)
    requestOptions.fallback(options.fallback)

    if (options.circleCrop) {
        requestOptions.circleCrop()
    }

    if (options.isFrame) {
        requestOptions.frame(1000000)
    }

    // Both sides must be positive; a width of 100 with a height of 0 is ignored.
    if (options.overrideWidth > 0 && options.overrideHeight > 0) {
        requestOptions.override(options.overrideWidth, options.overrideHeight)
    }

    return requestOptions
}

/**
 * Requests stay paused until glideResumeRequests is called for the same context.
 */
fun glidePauseRequests(context: Context) {
    Glide.with(context).pauseRequests()
}

fun glideResumeRequests(context: Context) {
    Glide.with(context).resumeRequests()
}

fun cropEngineLoad(
    context: Context,
    url: Uri,
    maxWidth: Int,
    maxHeight: Int,
    onResourceReady: ((Bitmap) -> Unit),
    onLoadCleared: (() -> Unit)
) {
    // The bitmap is decoded at the override size; onLoadCleared tells the caller the bitmap must
    // no longer be used.
    Glide.with(context)
        .asBitmap()
        .load(url)
        .override(maxWidth, maxHeight)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                onResourceReady.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                onLoadCleared.invoke()
            }
        })
}

/**
 * No override is set, so CustomTarget's default size requests the original dimensions; clearing is
 * ignored, so the caller is not told when the bitmap is released.
 */
fun View.loadBitmap(url: String, onResourceReady: ((Bitmap) -> Unit)) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                onResourceReady.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
}

/**
 * 根据传入的颜色值对图片进行过滤
 */
fun ImageView.applyTint(color: Int?) {
    // 获取当前控件的前景图
    val drawable = drawable?.mutate()
    // mutate gives this view its own drawable state so the filter does not reach others sharing
    // the resource; a null color sets the filter to null, and SRC_IN keeps the image's alpha while
    // painting it in color.
    drawable?.let {
        // 对图片进行过滤
        drawable.colorFilter  = color?.let {
            PorterDuffColorFilter(it,PorterDuff.Mode.SRC_IN)
        }
    }
}

fun ImageView.clearTint() {
    // 获取当前控件的前景图
    val drawable = drawable
    drawable?.let {
        // No mutate here; setting null removes whatever filter is on the drawable.
        drawable.colorFilter = null
    }
}

/*
 * Drives a CameraX preview and still capture for one lifecycle owner and PreviewView, taking the
 * lens direction and zoom limits from CameraSettings. start obtains the camera provider
 * asynchronously and then binds, and flip rebinds for the other lens. Zoom is cached in
 * currentZoomRatio and clamped against both the settings range and the bound camera's range.
 * Photos are saved on a private single-thread executor, with results posted to the main executor;
 * release shuts that executor down, so it comes last.
 */
package com.valmebex.roki.camera.core

import android.content.Context
import android.util.Size
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.config.CameraSettings
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

class CameraController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView,
    private val settings: CameraSettings,
) {
    private val mainExecutor = ContextCompat.getMainExecutor(context)
    private val captureExecutor = Executors.newSingleThreadExecutor()
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var lensFacing = if (settings.isFront) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
    /**
     * The starting zoom is never below 1x, even when settings.zoomMin is smaller.
     */
    private var currentZoomRatio: Float = settings.zoomMin.coerceAtLeast(1f)

    /**
     * Invoked after each successful bind, so it fires after start and again after every flip.
     */
    var onCameraReady: ((Camera) -> Unit)? = null

    fun start(onError: (Exception) -> Unit = {}) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, so the first bind happens on the main thread; a
        // provider or bind failure goes to onError instead of being thrown.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                bindUseCases()
            } catch (e: Exception) {
                onError(e)
            }
        }, mainExecutor)
    }

    fun flip(onFlipped: (Boolean) -> Unit) {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        // If start has not yet delivered the provider, bindUseCases returns early and only
        // lensFacing changes, yet onFlipped still reports the new side.
        bindUseCases()
        onFlipped(lensFacing == CameraSelector.LENS_FACING_FRONT)
    }

    fun isFront(): Boolean = lensFacing == CameraSelector.LENS_FACING_FRONT

    fun currentZoomRatio(): Float = currentZoomRatio

    fun syncZoomRatioFromCamera() {
        // Keeps the cached ratio when no camera is bound or no zoom state has been published yet.
        currentZoomRatio = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: currentZoomRatio
    }

    fun setZoomRatio(ratio: Float) {
        val boundCamera = camera ?: return
        currentZoomRatio = clampZoomRatio(ratio)
        boundCamera.cameraControl.setZoomRatio(currentZoomRatio)
    }

    fun applyPinchScale(scaleFactor: Float) {
        if (scaleFactor.isNaN() || scaleFactor <= 0f) {
            return
        }
        // Scales from the cached ratio, so a ratio of 2.0 with a factor of 1.5 requests 3.0 before
        // clamping.
        setZoomRatio(currentZoomRatio * scaleFactor)
    }

    fun resetZoom() {
        currentZoomRatio = clampZoomRatio(settings.zoomMin.coerceAtLeast(1f))
        camera?.cameraControl?.setZoomRatio(currentZoomRatio)
    }

    private fun clampZoomRatio(ratio: Float): Float {
        val zoomState = camera?.cameraInfo?.zoomState?.value
        val minRatio = zoomState?.minZoomRatio ?: settings.zoomMin
        val maxRatio = zoomState?.maxZoomRatio ?: settings.zoomMax
        // The lower bound is the larger of the two minimums and the upper bound the smaller of the
        // two maximums, and the lower bound wins if they cross. With settings 1–5 and a camera
        // range of 0.6–8, a request of 10 gives min(10, 5)=5 and then max(1, 5)=5, while a request
        // of 0.5 gives 1.
        return max(
            max(settings.zoomMin, minRatio),
            min(ratio, min(settings.zoomMax, maxRatio)),
        )
    }

    fun capturePhoto(
        outputFile: File,
        onResult: (File) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        val capture = imageCapture ?: run {
            onError(IllegalStateException("ImageCapture not ready"))
            return
        }
        val options = ImageCapture.OutputFileOptions.Builder(outputFile).build()
        capture.takePicture(
            options,
            captureExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // Both callbacks hop from the capture thread to the main executor, so callers
                    // can update the UI directly.
                    mainExecutor.execute { onResult(outputFile) }
                }

                override fun onError(exception: ImageCaptureException) {
                    mainExecutor.execute { onError.invoke(exception) }
                }
            },
        )
    }

    fun release() {
        cameraProvider?.unbindAll()
        camera = null
        imageCapture = null
        // With the fields cleared, setZoomRatio and resetZoom do nothing, and capturePhoto reports
        // not ready.
        captureExecutor.shutdown()
    }

    private fun bindUseCases() {
        val provider = cameraProvider ?: return
        // Everything is unbound first, so a flip replaces the previous lens's use cases instead of
        // adding to them.
        provider.unbindAll()

        val preview = Preview.Builder()
            .setTargetRotation(currentDisplayRotation())
            .build()
            .also { it.setSurfaceProvider(previewView.surfaceProvider) }

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetRotation(currentDisplayRotation())
            .setResolutionSelector(buildCaptureResolutionSelector())
            .build()

        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        camera = provider.bindToLifecycle(lifecycleOwner, selector, preview, imageCapture)
        logCaptureResolution()
        // Each rebind starts again at the minimum zoom, now clamped against the newly bound
        // camera's range.
        resetZoom()
        camera?.let { onCameraReady?.invoke(it) }
    }

    private fun currentDisplayRotation(): Int = previewView.display?.rotation ?: Surface.ROTATION_0

    private fun buildCaptureResolutionSelector(): ResolutionSelector {
        // Non-positive configured sizes fall back to 1920x1440, which is 4:3 like the aspect
        // strategy. The resolution strategy prefers the closest size below the target and only
        // then tries larger ones.
        val targetWidth = settings.captureWidth.takeIf { it > 0 } ?: DEFAULT_CAPTURE_WIDTH
        val targetHeight = settings.captureHeight.takeIf { it > 0 } ?: DEFAULT_CAPTURE_HEIGHT
        return ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
            .setResolutionStrategy(
                ResolutionStrategy(
                    Size(targetWidth, targetHeight),
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER,
                ),
            )
            .build()
    }

    private fun logCaptureResolution() {
        val resolution = imageCapture?.resolutionInfo?.resolution ?: return
        val targetWidth = settings.captureWidth.takeIf { it > 0 } ?: DEFAULT_CAPTURE_WIDTH
        val targetHeight = settings.captureHeight.takeIf { it > 0 } ?: DEFAULT_CAPTURE_HEIGHT
        CameraDebugLog.interaction(
            "camera",
            "capture_resolution",
            "target" to "${targetWidth}x${targetHeight}",
            "actual" to "${resolution.width}x${resolution.height}",
        )
    }

    companion object {
        private const val DEFAULT_CAPTURE_WIDTH = 1920
        private const val DEFAULT_CAPTURE_HEIGHT = 1440
    }
}

/*
 * Runs the AI camera capture screen. It builds an AiCameraSession from the intent extras, lays out
 * the controls from the session config, and starts the camera preview once camera permission is
 * held. The shutter either captures photos into the cache, collecting them in shots until the
 * configured count is reached, or hands off to the system video recorder, whose result comes back
 * through onActivityResult. Album picks, full bursts and long-enough videos go to
 * AiCameraConfirmActivity with the same scene, source and config JSON, and this screen then
 * finishes. Closing or pressing back reports a user cancel to the H5 bridge instead.
 */
package com.valmebex.roki.camera.preview

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.camera.AiCameraContracts
import com.valmebex.roki.camera.AiCameraSession
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.CameraPerfTimer
import com.valmebex.roki.camera.bridge.H5CameraBridge
import com.valmebex.roki.camera.config.CameraErrorCode
import com.valmebex.roki.camera.confirm.AiCameraConfirmActivity
import com.valmebex.roki.camera.core.AlbumPicker
import com.valmebex.roki.camera.core.CameraController
import com.valmebex.roki.camera.core.CameraPermissionHelper
import com.valmebex.roki.camera.core.FillLightController
import com.valmebex.roki.camera.core.FrontFillLightUi
import com.valmebex.roki.camera.core.GuideOverlayMapper
import com.valmebex.roki.camera.core.SystemVideoRecorder
import com.valmebex.roki.camera.upload.FoodGodMultiImageUploader
import com.valmebex.roki.jetpack.base.BaseActivity
import java.io.File

/**
 * AI 相机预览页：按会话配置拍照（可连拍）、选相册或录像，结果交给确认页；关闭时回传取消。
 */
class AiCameraPreviewActivity : BaseActivity() {

    private lateinit var session: AiCameraSession
    private var sceneValue = ""
    private var configJson: String? = null
    private var controller: CameraController? = null
    private lateinit var fillLight: FillLightController
    private lateinit var host: FrontFillLightUi.Host
    /**
     * The current shutter mode. host reads it through its isVideoMode lambda, so switchMode only
     * changes this field and then redraws.
     */
    private var videoMode = false
    /**
     * Makes the configured default torch apply only on the first onCameraReady, so later ready
     * calls do not switch the light back on.
     */
    private var defaultTorchApplied = false
    /**
     * Paths of the photos in the current burst; cleared once they are handed to the confirm
     * screen.
     */
    private val shots = ArrayList<String>()
    /**
     * Created on the first shutter press and then kept, so the confirm screen gets the time origin
     * of the burst's first shot.
     */
    private var perfTimer: CameraPerfTimer? = null
    /**
     * Output file of the pending recording, read back in onActivityResult.
     */
    private var videoFile: File? = null

    override fun getLayoutId(): Int = R.layout.activity_ai_camera_preview

    override fun initData() {
        sceneValue = intent.getStringExtra(AiCameraContracts.EXTRA_SCENE).orEmpty()
        configJson = intent.getStringExtra(AiCameraContracts.EXTRA_CONFIG_JSON)
        // When no session can be built from the scene, source and config JSON, the H5 side gets
        // INVALID_SCENE. return then leaves initData before any view setup uses the uninitialised
        // session.
        session = AiCameraSession.fromIntent(sceneValue, intent.getStringExtra(AiCameraContracts.EXTRA_SOURCE), configJson)
            ?: run {
                H5CameraBridge.deliverError(CameraErrorCode.INVALID_SCENE)
                finish()
                return
            }
        val config = session.config
        // Video is the starting mode only when video is enabled and is either the default or the
        // only choice. For example, video on, defaultMode off and photo on starts in photo mode.
        videoMode = config.video.enable && (config.video.defaultMode || !config.photo.enable)
        host = FrontFillLightUi.Host(
            activity = this,
            topBar = findViewById(R.id.top_bar),
            bottomBar = findViewById(R.id.bottom_bar),
            title = findViewById(R.id.tv_title),
            hint = findViewById(R.id.tv_hint),
            close = findViewById(R.id.btn_close),
            torch = findViewById(R.id.btn_torch),
            albumIcon = findViewById(R.id.btn_album),
            flipIcon = findViewById(R.id.btn_flip),
            shutter = findViewById(R.id.btn_shutter),
            modePhoto = findViewById(R.id.tv_mode_photo),
            modeVideo = findViewById(R.id.tv_mode_video),
            burstProgress = findViewById(R.id.tv_burst_progress),
            isVideoMode = { videoMode },
        )
        // On each fill-light change, the controller's callback redraws the bars and buttons
        // through host with the light's current on state.
        fillLight = FillLightController(this) { active -> FrontFillLightUi.apply(host, active, fillLight.isOn()) }
        host.title.text = config.ui.title.orEmpty()
        host.hint.text = config.ui.hintText.orEmpty()
        host.hint.visibility = if (config.ui.hintText.isNullOrBlank()) View.GONE else View.VISIBLE
        val guide = findViewById<ImageView>(R.id.iv_guide)
        // 0 means no overlay, either because the config hides it or because the key maps to no
        // drawable; both cases hide the guide view.
        val guideId = if (config.ui.showGuideOverlay) GuideOverlayMapper.resolveGuideDrawableId(config.ui.guideOverlayKey) else 0
        if (guideId != 0) {
            // Bitmap guides keep their aspect ratio; other drawables are stretched to the view's
            // bounds.
            guide.scaleType = if (GuideOverlayMapper.usesBitmapGuide(config.ui.guideOverlayKey)) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
            guide.setImageResource(guideId)
        } else {
            guide.visibility = View.GONE
        }
        host.torch.visibility = if (config.light.enableTorch) View.VISIBLE else View.GONE
        host.flipIcon.visibility = if (config.camera.enableFlip) View.VISIBLE else View.GONE
        host.albumIcon.visibility = if (config.album.enable) View.VISIBLE else View.GONE
        // The mode tabs show only when both photo and video are enabled; the video tab copies the
        // photo tab's visibility.
        host.modePhoto.visibility = if (config.photo.enable && config.video.enable) View.VISIBLE else View.GONE
        host.modeVideo.visibility = host.modePhoto.visibility
        host.burstProgress.visibility = View.GONE
        host.shutter.visibility = if (config.photo.enable || config.video.enable) View.VISIBLE else View.GONE
        FrontFillLightUi.apply(host, false, false)

        host.close.setOnClickListener { cancel() }
        host.torch.setOnClickListener {
            fillLight.toggle()
            FrontFillLightUi.updateTorchButton(host.torch, fillLight.isOn())
        }
        host.flipIcon.setOnClickListener {
            controller?.flip { front -> CameraDebugLog.click("preview", "flip", "front" to front) }
        }
        host.albumIcon.setOnClickListener { openAlbum() }
        host.modePhoto.setOnClickListener { switchMode(false) }
        host.modeVideo.setOnClickListener { switchMode(true) }
        host.shutter.setOnClickListener { if (videoMode) recordVideo() else takePhoto() }

        CameraDebugLog.log("preview init", "scene" to sceneValue, "source" to session.source)
        // Without camera permission, the guide dialog requests CAMERA, and startCamera runs from
        // its callback.
        if (CameraPermissionHelper.isCameraGranted) {
            startCamera()
        } else {
            CameraPermissionHelper.showGuideAndRequest(
                this, "需要使用相机权限，用于拍摄照片", "未获得相机权限",
                arrayOf(Manifest.permission.CAMERA),
            ) { startCamera() }
        }
    }

    private fun startCamera() {
        val previewView = findViewById<PreviewView>(R.id.preview_view)
        val settings = session.config.camera
        val cameraController = CameraController(this, this, previewView, settings)
        // Each ready camera is bound to the fill light together with its facing. The default torch
        // is applied at most once, guarded by defaultTorchApplied.
        cameraController.onCameraReady = { camera ->
            fillLight.bindCamera(camera, cameraController.isFront())
            if (!defaultTorchApplied && session.config.light.defaultTorchOn) {
                defaultTorchApplied = true
                fillLight.on()
                FrontFillLightUi.updateTorchButton(host.torch, true)
            }
        }
        controller = cameraController
        // Pinch zoom is wired only when the config enables it. Every touch on the preview goes to
        // the detector, and onScale forwards the per-gesture scale factor to the controller.
        if (settings.enableZoom) {
            val detector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    cameraController.applyPinchScale(detector.scaleFactor)
                    return true
                }
            })
            previewView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        }
        // A start failure is only logged and shown as a toast; the screen stays open.
        cameraController.start { e ->
            CameraDebugLog.log("camera start failed", "error" to e.message)
            ToastUtils.show("相机启动失败")
        }
    }

    private fun switchMode(video: Boolean) {
        videoMode = video
        // The front fill light is active only when the light is on and the front camera is in use.
        // For example, light on with the back camera passes active=false.
        FrontFillLightUi.apply(host, fillLight.isOn() && controller?.isFront() == true, fillLight.isOn())
    }

    private fun takePhoto() {
        val cameraController = controller ?: return
        if (perfTimer == null) perfTimer = CameraPerfTimer.start("shutter_to_confirm")
        // The shutter stays disabled until the capture succeeds or fails, so a second tap cannot
        // start an overlapping capture.
        host.shutter.isEnabled = false
        // Photos are written to cacheDir/ai_camera, named by the millisecond timestamp.
        val dir = File(cacheDir, "ai_camera").also { it.mkdirs() }
        cameraController.capturePhoto(File(dir, "IMG_${System.currentTimeMillis()}.jpg"), { file ->
            host.shutter.isEnabled = true
            shots.add(file.absolutePath)
            val max = session.config.photo.maxCount
            CameraDebugLog.interaction("preview", "photo_taken", "count" to shots.size, "max" to max)
            // With maxCount 3, the first two shots show "1/3" and "2/3". The third sends all three
            // paths to the confirm screen with image processing on and the photo config's
            // saveToAlbum. A copy is passed because shots is cleared right after.
            if (shots.size >= max) {
                val photo = session.config.photo
                openConfirm(AiCameraContracts.MEDIA_IMAGE, ArrayList(shots), true, photo.saveToAlbum)
                shots.clear()
            } else {
                host.burstProgress.visibility = View.VISIBLE
                host.burstProgress.text = "${shots.size}/$max"
            }
        }, { e ->
            host.shutter.isEnabled = true
            CameraDebugLog.log("capture failed", "error" to e.message)
            ToastUtils.show("拍照失败，请重试")
        })
    }

    private fun openAlbum() {
        // Picks up to the album's maxCount. A cancelled pick does nothing, and a permission denial
        // shows a toast.
        AlbumPicker.open(this, session.config.album.maxCount, { paths ->
            val photo = session.config.photo
            // From the food-god chat camera, several picked images are uploaded in the background
            // and the screen closes without the confirm page. Any other pick goes to the confirm
            // page with processing on and album saving off.
            if (session.source == AiCameraContracts.SOURCE_FOOD_GOD_CHAT_CAMERA && paths.size > 1) {
                FoodGodMultiImageUploader.start(applicationContext, sceneValue, paths, true, photo.maxFileSizeMB, false)
                finish()
            } else {
                openConfirm(AiCameraContracts.MEDIA_IMAGE, paths, true, false)
            }
        }, {}, { ToastUtils.show("未获得相册权限") })
    }

    private fun recordVideo() {
        val file = SystemVideoRecorder.createOutputFile(this)
        // Stored before launch so that onActivityResult knows where the recorder wrote the video.
        videoFile = file
        SystemVideoRecorder.launch(this, session.config.video.maxDurationSec, file) {
            ToastUtils.show("未获得录像权限")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val file = videoFile
        // Ignores other request codes, cancelled recordings and the case with no pending output
        // file.
        if (requestCode != SystemVideoRecorder.REQUEST_CODE || resultCode != RESULT_OK || file == null) return
        val duration = SystemVideoRecorder.parseDurationSec(this, Uri.fromFile(file))
        // A too-short video only shows a toast, so the user can record again from this screen.
        if (duration < session.config.video.minDurationSec) {
            ToastUtils.show("视频时间过短")
            return
        }
        startActivity(
            AiCameraConfirmActivity.createIntent(
                this, sceneValue, AiCameraContracts.MEDIA_VIDEO, null, file.absolutePath, duration,
                source = session.source, configJson = configJson,
            )
        )
        finish()
    }

    private fun openConfirm(mediaType: String, paths: List<String>, process: Boolean, saveToAlbum: Boolean) {
        startActivity(
            AiCameraConfirmActivity.createIntent(
                this, sceneValue, mediaType, paths,
                perfOriginMs = perfTimer?.originElapsedRealtime() ?: 0L,
                needImageProcess = process,
                maxFileSizeMB = session.config.photo.maxFileSizeMB,
                saveToAlbum = saveToAlbum,
                source = session.source,
                configJson = configJson,
            )
        )
        finish()
    }

    private fun cancel() {
        H5CameraBridge.deliverError(CameraErrorCode.USER_CANCEL)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancel()
    }

    override fun onDestroy() {
        controller?.release()
        // fillLight is still unset when initData returned early for an invalid scene, so it is
        // checked before release; controller is null in that case too.
        if (::fillLight.isInitialized) fillLight.release()
        super.onDestroy()
    }

    companion object {
        /**
         * Builds the intent that initData reads back; configJson may be null.
         */
        fun createIntent(context: Context, scene: String, source: String, configJson: String?): Intent =
            Intent(context, AiCameraPreviewActivity::class.java)
                .putExtra(AiCameraContracts.EXTRA_SCENE, scene)
                .putExtra(AiCameraContracts.EXTRA_SOURCE, source)
                .putExtra(AiCameraContracts.EXTRA_CONFIG_JSON, configJson)
    }
}

/*
 * Shows a captured photo set or video for confirmation, uploads it in the background, and hands
 * the resulting remote URLs either to the H5 camera bridge or to a tab of the main screen. Intent
 * extras fill the fields in initData, which binds the preview and starts one of three paths:
 * compress then upload, upload the images directly, or upload the video. Upload progress flows
 * back through onUploadStateChanged. For smart-navigation sources this triggers a route request
 * whose actions replace the default "ask" action. Button and action handlers all suspend on the
 * same pipeline checks (busy, ready, failed) and retry once before delivering or showing a toast.
 */
package com.valmebex.roki.camera.confirm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.events.BaseEventBean
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.PackageUtils
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.iot.CameraRouteAction
import com.valmebex.common.iot.CameraRouteBean
import com.valmebex.roki.R
import com.valmebex.roki.camera.AiCameraContracts
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.CameraPerfTimer
import com.valmebex.roki.camera.bridge.CameraBridgeCallbackStore
import com.valmebex.roki.camera.bridge.H5CameraBridge
import com.valmebex.roki.camera.config.CameraErrorCode
import com.valmebex.roki.camera.core.AlbumSaver
import com.valmebex.roki.camera.core.ImageCompressUtil
import com.valmebex.roki.camera.preview.AiCameraPreviewActivity
import com.valmebex.roki.camera.upload.OssPreUploadManager
import com.valmebex.roki.camera.upload.UploadState
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.ui.CookWebFragment
import com.valmebex.roki.ui.DiaryWebFragment
import com.valmebex.roki.ui.activity3.recipedetail.RecipSearchResultActivity
import com.valmebex.roki.ui.form.MainActivity
import com.umeng.analytics.MobclickAgent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * 图片/视频确认页。
 */
class AiCameraConfirmActivity : BaseActivity() {

    /**
     * Scene and source come from the intent; source decides smart navigation, the multi-image chat
     * shortcut and which tab an action pushes to, and both are echoed into every payload.
     */
    private var scene = ""
    private var source = ""
    /**
     * Kept only to reopen the preview screen unchanged on retake.
     */
    private var configJson: String? = null
    /**
     * Either "image" or anything else; every non-"image" value is handled as video.
     */
    private var mediaType = ""
    /**
     * Starts as the captured paths; after compression it is replaced by the compressed file paths,
     * which upload and any later reprocessing use.
     */
    private var imagePaths: List<String> = emptyList()
    /**
     * Local path before upload; uploadVideo overwrites it with the returned remote URL, which
     * deliverVideoSuccess then reads.
     */
    private var videoPath: String? = null
    private var durationSec = 0
    /** 是否需对图片做压缩/存相册处理 */
    private var needImageProcess = false

    /**
     * Size limit handed to the compressor; only meaningful when needImageProcess is set, otherwise
     * it keeps the default of 1.
     */
    private var maxFileSizeMB = 1
    private var saveToAlbum = false

    /**
     * Together with processFailed, this tracks the compression stage, which the upload manager
     * knows nothing about; the image readiness checks combine both flags with the manager's own
     * state.
     */
    private var isProcessingImages = false
    private var processFailed = false

    /**
     * Assigned in initData before any upload, click or onDestroy can touch it.
     */
    private lateinit var uploadManager: OssPreUploadManager
    /**
     * Mirrors the manager's last reported state for images, but is also set directly during
     * compression, retry and the whole video upload, so busy checks see work the manager has not
     * yet reported.
     */
    private var uploadState = UploadState.IDLE

    /**
     * Null once destroyed, so late marks from coroutines or Glide callbacks become no-ops.
     */
    private var perfTimer: CameraPerfTimer? = null

    /** 导航操作点击防重复 */
    private var actionClicking = false
    /**
     * Makes the route request happen at most once per screen, even if a retried upload reports
     * SUCCESS again.
     */
    private var routeRequested = false
    /**
     * The glow currently attached to the preview, kept so stopRecognizeDotAnim can fade it out.
     */
    private var recognitionGlow: RecognitionGlowView? = null

    /** 智能导航识别中，小点动画 */
    private var recognizeDotStep = 0

    /**
     * Runs on the main looper because the runnable touches a TextView.
     */
    private val recognizeDotHandler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself every RECOGNIZE_DOT_INTERVAL_MS until removed, cycling the suffix 1, 2, 3, 1
     * dots: from step 0 the text goes "食神识别中." then ".." then "..." then back to "." and so on. If
     * the status view is missing it returns without re-posting, which ends the loop.
     */
    private val recognizeDotRunnable = object : Runnable {
        override fun run() {
            val tv = findViewById<TextView>(R.id.tv_recognize_status) ?: return
            recognizeDotStep = (recognizeDotStep % 3) + 1
            val suffix = ".".repeat(recognizeDotStep)
            tv.text = "$RECOGNIZE_STATUS_PREFIX$suffix"
            recognizeDotHandler.postDelayed(this, RECOGNIZE_DOT_INTERVAL_MS)
        }
    }

    /** 多图翻页回调（用于更新指示器 + 埋点） */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Layout that holds every view looked up by id below.
     */
    override fun getLayoutId(): Int = R.layout.activity_ai_camera_confirm

    /**
     * Default single action shown while recognition runs and whenever routing fails, returns no
     * known actions, or the image pipeline fails; renderNavActions falls back to the local icon
     * for it.
     */
    private val fallbackAskAction = CameraRouteAction(
        "ASK_FOOD_GOD",
        "问问食神",
        "",
        "",
    )

    /**
     * Reads all extras and binds the chrome and preview first, so the UI is visible before any
     * upload starts. It then creates the upload manager and launches the branch matching media
     * type and processing need. Click listeners are attached last. The perf timer continues from
     * the shutter timestamp when one was passed; otherwise it starts a fresh timing.
     */
    override fun initData() {
        val perfOrigin = intent.getLongExtra("extra_perf_origin_ms", 0L)
        perfTimer = if (perfOrigin > 0) {
            CameraPerfTimer.resume("shutter_to_confirm", perfOrigin)
        } else {
            CameraPerfTimer.start("confirm_only")
        }
        perfTimer?.mark("confirm_init_start")

        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        scene = intent.getStringExtra("extra_scene").orEmpty()
        source = intent.getStringExtra("extra_source").orEmpty()
        configJson = intent.getStringExtra("extra_config_json")
        mediaType = intent.getStringExtra("extra_media_type").orEmpty()
        imagePaths = intent.getStringArrayListExtra("extra_image_paths") ?: emptyList()
        videoPath = intent.getStringExtra("extra_video_path")
        durationSec = intent.getIntExtra("extra_video_duration", 0)
        needImageProcess = intent.getBooleanExtra("extra_need_image_process", false)
        maxFileSizeMB = intent.getIntExtra("extra_photo_max_file_size_mb", 1)
        saveToAlbum = intent.getBooleanExtra("extra_photo_save_to_album", false)

        CameraDebugLog.log(
            "confirm init",
            "scene" to scene,
            "source" to source,
            "mediaType" to mediaType,
            "imageCount" to imagePaths.size,
            "videoPath" to videoPath,
            "needImageProcess" to needImageProcess,
        )

        bindChrome()
        bindPreview()
        perfTimer?.mark("bind_preview_done")

        uploadManager = OssPreUploadManager(lifecycleScope)
        // The state is stored before onUploadStateChanged runs, so the busy, ready and failed
        // checks made there or in waiting coroutines already see the new value.
        uploadManager.onProgress = { uploaded, total, state ->
            uploadState = state
            onUploadStateChanged(uploaded, total, state)
        }

        if (mediaType == "image") {
            // Starts the dots and the fallback action right away, so the user has something to tap
            // while upload and routing are still in progress.
            if (isSmartNav()) {
                showSmartNavRecognizing()
            }

            if (needImageProcess) {
                CameraDebugLog.interaction(
                    "confirm",
                    "process_start",
                    "type" to "image",
                    "count" to imagePaths.size,
                    "saveToAlbum" to saveToAlbum,
                )
                // Compression runs in a coroutine tied to the activity's lifecycle; upload starts
                // only after it succeeds.
                lifecycleScope.launch {
                    processImagesAndUpload()
                }
            } else {
                CameraDebugLog.interaction("confirm", "upload_start", "type" to "image", "count" to imagePaths.size)
                uploadManager.start(imagePaths)
            }
        } else {
            // The video path overrides whatever bindChrome chose, because video never uses the
            // navigation panel.
            findViewById<View>(R.id.smart_nav_panel).visibility = View.GONE
            findViewById<View>(R.id.video_confirm_bar).visibility = View.VISIBLE
            CameraDebugLog.interaction("confirm", "upload_start", "type" to "video", "path" to videoPath)
            lifecycleScope.launch {
                uploadVideo()
            }
        }

        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            CameraDebugLog.click("confirm", "confirm", "mediaType" to mediaType, "uploadState" to uploadState.name)
            onConfirmClick()
        }
        findViewById<View>(R.id.btn_back).setOnClickListener {
            CameraDebugLog.click("confirm", "back")
            finish()
        }
        findViewById<View>(R.id.btn_close).setOnClickListener {
            CameraDebugLog.click("confirm", "close")
            // Closing reports error code -1 to the bridge, while back only finishes without
            // notifying it.
            finishWithError(CameraErrorCode.USER_CANCEL)
        }
        findViewById<View>(R.id.btn_retake).setOnClickListener {
            CameraDebugLog.click("confirm", "retake")
            onRetake()
        }
        perfTimer?.mark("confirm_init_done")
    }

    /** 智能导航：图片且来源在 SMART_NAV_SOURCES 中（问问食神多张直达除外） */
    private fun isSmartNav(): Boolean {
        // Checked first so that multi-image chat captures never show the navigation panel; they
        // are delivered automatically once the upload succeeds.
        if (isFoodGodMultiDirect()) return false
        return mediaType == "image" &&
                source in AiCameraContracts.SMART_NAV_SOURCES
    }

    /**
     * 问问食神多张：上传成功后直接送 H5。
     */
    private fun isFoodGodMultiDirect(): Boolean =
        mediaType == "image" &&
                source == "FOOD_GOD_CHAT_CAMERA" &&
                imagePaths.size > 1

    /**
     * Smart navigation shows the title, retake button and action panel, and hides the plain
     * confirm bar; every other case shows the opposite.
     */
    private fun bindChrome() {
        val smartNav = isSmartNav()
        findViewById<TextView>(R.id.tv_confirm_title).visibility = if (smartNav) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_retake).visibility = if (smartNav) View.VISIBLE else View.GONE
        findViewById<View>(R.id.smart_nav_panel).visibility = if (smartNav) View.VISIBLE else View.GONE
        findViewById<View>(R.id.video_confirm_bar).visibility = if (smartNav) View.GONE else View.VISIBLE
    }

    private fun showSmartNavRecognizing() {
        startRecognizeDotAnim()
        renderNavActions(listOf(fallbackAskAction))
    }

    /**
     * Can be called repeatedly (route result, upload failure, processing failure); each call stops
     * the animation and fully re-renders the action list.
     */
    private fun showSmartNavDone(actions: List<CameraRouteAction>) {
        stopRecognizeDotAnim()
        findViewById<TextView>(R.id.tv_recognize_status).text = "食神猜你想要："
        renderNavActions(actions)
    }

    /**
     * Stops first so a second start cannot double-post the runnable or leave an older glow
     * attached; it then resets the step so the text begins at one dot.
     */
    private fun startRecognizeDotAnim() {
        stopRecognizeDotAnim()
        recognizeDotStep = 0
        recognizeDotRunnable.run()
        attachRecognitionGlow()
    }

    /**
     * Removing callbacks and fading out does nothing extra when nothing is running, so destroy and
     * done paths can both call it.
     */
    private fun stopRecognizeDotAnim() {
        recognizeDotHandler.removeCallbacks(recognizeDotRunnable)
        recognitionGlow?.fadeOut()
        recognitionGlow = null
    }

    /**
     * The glow is inserted just below the page indicator, or at the end if the indicator is not a
     * child. The bringToFront calls then fix the final stacking: glow, then indicator, then the
     * wait overlay on top, so the overlay still covers everything when shown.
     */
    private fun attachRecognitionGlow() {
        val container = findViewById<FrameLayout>(R.id.preview_container)
        val glow = RecognitionGlowView(this)
        val indicatorIndex = container.indexOfChild(findViewById(R.id.tv_page_indicator))
        val insertAt = if (indicatorIndex >= 0) indicatorIndex else container.childCount
        container.addView(
            glow,
            insertAt,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ),
        )
        glow.start()
        glow.bringToFront()
        findViewById<View>(R.id.tv_page_indicator).bringToFront()
        findViewById<View>(R.id.confirm_wait_overlay).bringToFront()
        recognitionGlow = glow
    }

    /**
     * Clears the container first, so each call replaces the previous actions instead of appending.
     * A blank name shows the action code instead; a blank icon URL shows the local drawable, which
     * Glide also uses as placeholder and error image.
     */
    private fun renderNavActions(actions: List<CameraRouteAction>) {
        val container = findViewById<LinearLayout>(R.id.ll_nav_actions)
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        actions.forEach { action ->
            val item = inflater.inflate(R.layout.item_ai_camera_nav_action, container, false)
            val icon = item.findViewById<ImageView>(R.id.iv_action_icon)
            val name = item.findViewById<TextView>(R.id.tv_action_name)
            name.text = action.name.ifBlank { action.code }
            if (action.largeIconUrl.isNotBlank()) {
                Glide.with(this)
                    .load(action.largeIconUrl)
                    .placeholder(R.drawable.ai_camera_ic_ask_food_god)
                    .error(R.drawable.ai_camera_ic_ask_food_god)
                    .into(icon)
            } else {
                icon.setImageResource(R.drawable.ai_camera_ic_ask_food_god)
            }
            item.setOnClickListener {
                CameraDebugLog.click("confirm", "nav_action", "code" to action.code, "name" to action.name)
                onNavActionClick(action)
            }
            container.addView(item)
        }
    }

    /**
     * Returns while another action's coroutine still holds actionClicking. Analytics are sent
     * before dispatch, so they are recorded even if the action then fails.
     */
    private fun onNavActionClick(action: CameraRouteAction) {
        if (actionClicking) return
        trackNavAction(action.code)
        when (action.code) {
            "DELICIOUS_RECORD" -> onDeliciousRecordClick()
            "ASK_FOOD_GOD" -> onAskFoodGodClick()
            "RESTORE_RECIPE" -> onFoodRestoreClick()
            else -> handleActionByCode(action.code)
        }
    }

    private fun trackNavAction(code: String) {
        // Codes without an analytics key return from the whole function, so no event is sent.
        val eventKey = when (code) {
            "ASK_FOOD_GOD" -> "click_ask_aicookery_in_ai_camera"
            "DELICIOUS_RECORD" -> "click_record_food_in_ai_camera"
            "RESTORE_RECIPE" -> "click_revive_recipe_in_ai_camera"
            "INGREDIENT_SEARCH_RECIPE" -> "click_reco_in_ai_camera"
            else -> return
        }
        MobclickAgent.onEvent(this, eventKey)
    }

    /** 问问食神：图片就绪后送 H5，或推到食神 Tab */
    private fun onAskFoodGodClick() {
        if (actionClicking) return
        actionClicking = true
        lifecycleScope.launch {
            try {
                CameraDebugLog.interaction("confirm", "confirm_click", "type" to mediaType)
                showConfirmWaitOverlay(true)
                if (!ensureImagesReady()) return@launch
                // The chat camera answers through the H5 bridge callback; every other source
                // pushes the URLs into the cookery tab of the main screen.
                if (source == "FOOD_GOD_CHAT_CAMERA") {
                    deliverImageSuccess()
                } else {
                    pushImageToCookeryTab(uploadManager.remoteUrls())
                }
            } finally {
                actionClicking = false
                showConfirmWaitOverlay(false)
            }
        }
    }

    /** INGREDIENT_SEARCH_RECIPE / DELICIOUS_RECORD / RESTORE_RECIPE / 兜底 */
    private fun handleActionByCode(code: String) {
        // Image search sets the guard itself but shows no overlay yet; runIngredientSearch shows
        // it only once an image URL exists.
        when (code) {
            "RESTORE_RECIPE" -> onFoodRestoreClick()
            "ASK_FOOD_GOD" -> onAskFoodGodClick()
            "DELICIOUS_RECORD" -> onDeliciousRecordClick()
            "INGREDIENT_SEARCH_RECIPE" -> {
                actionClicking = true
                lifecycleScope.launch {
                    try {
                        runIngredientSearch()
                    } finally {
                        actionClicking = false
                    }
                }
            }
            else -> ToastUtils.show("暂无法打开该功能")
        }
    }

    /** 美味记录：图片就绪后推到日记 Tab */
    private fun onDeliciousRecordClick() {
        if (actionClicking) return
        actionClicking = true
        lifecycleScope.launch {
            try {
                showConfirmWaitOverlay(true)
                if (!ensureImagesReady()) return@launch
                pushImageToDiaryTab(uploadManager.remoteUrls())
            } finally {
                actionClicking = false
                showConfirmWaitOverlay(false)
            }
        }
    }

    /** 食材复活：图片就绪后推到食材复活页 */
    private fun onFoodRestoreClick() {
        if (actionClicking) return
        actionClicking = true
        lifecycleScope.launch {
            try {
                showConfirmWaitOverlay(true)
                if (!ensureImagesReady()) return@launch
                pushImageToFoodTab(uploadManager.remoteUrls())
            } finally {
                actionClicking = false
                showConfirmWaitOverlay(false)
            }
        }
    }

    /** 用图搜菜：识别食材 → 跳搜菜谱结果页 */
    private suspend fun runIngredientSearch() {
        // Waits for any running compression or upload, and if the result failed it retries once
        // and waits again. Only the first remote URL is used for recognition, so with several
        // images only the first is searched.
        if (isImagePipelineBusy()) {
            waitForPipelineIdle()
        }
        if (!isImageReady() && isImageFailed()) {
            retryImagePipeline()
            waitForPipelineIdle()
        }
        val imageUrl = uploadManager.remoteUrls().firstOrNull()
        if (imageUrl.isNullOrBlank()) {
            showImageFailureToast()
            return
        }

        // Both overlay changes run on the main thread, because the surrounding code switches to IO
        // for the network call.
        withContext(Dispatchers.Main) { showConfirmWaitOverlay(true) }
        try {
            val ingredient = withContext(Dispatchers.IO) {
                FoodImageRecognitionCall(imageUrl).run()
            }
            // The keys of the returned map become the search keywords, and the first key is the
            // search text. For example, keys [tomato, egg] search "tomato" and pass both keys. A
            // first key of "无食材" counts as no ingredient found.
            val keys = ArrayList(ingredient.keys)
            val searchText = keys.firstOrNull()
            if (!searchText.isNullOrBlank() && searchText != "无食材") {
                // Pending bridge callbacks are cleared before leaving for the search page, so the
                // caller is not answered later from this screen.
                CameraBridgeCallbackStore.clear()
                val intent = Intent(this@AiCameraConfirmActivity, RecipSearchResultActivity::class.java)
                val args = Bundle()
                args.putString("text", searchText)
                args.putStringArrayList("keys", keys)
                intent.putExtra("BOUNDLE", args)
                startActivity(intent)
                finish()
            } else {
                ToastUtils.show("未识别到食材")
            }
        } catch (e: Exception) {
            CameraDebugLog.interaction("confirm", "ingredient_search_failed", "error" to e.message)
            ToastUtils.show("识别失败，请重试")
        } finally {
            withContext(Dispatchers.Main) { showConfirmWaitOverlay(false) }
        }
    }

    /**
     * Trace by state. If the pipeline is busy, wait, then check again. If already ready, fall
     * through to the check. If it is neither busy, ready nor failed (for example nothing was ever
     * uploaded), show the failure toast at once. If it failed, retry once and wait. After any wait
     * or retry, readiness is checked again, so a timeout or a second failure still ends in the
     * toast and false.
     */
    private suspend fun ensureImagesReady(): Boolean {
        when {
            isImagePipelineBusy() -> waitForPipelineIdle()
            isImageReady() -> Unit
            !isImageFailed() -> {
                showImageFailureToast()
                return false
            }
            else -> {
                retryImagePipeline()
                waitForPipelineIdle()
            }
        }
        if (isImageReady()) return true
        showImageFailureToast()
        return false
    }

    /**
     * 推到食神对话 Tab。
     */
    private fun pushImageToCookeryTab(urls: List<String>) {
        // Posts event code 16 with the payload, then clears the activity stack down to
        // MainActivity without finishing MainActivity itself, and finishes this screen.
        val pushInfo = buildCameraImagePayload("COOKERY_CHAT", urls)
        CameraDebugLog.interaction("confirm", "push_cookery_camera", "count" to urls.size)
        CameraBridgeCallbackStore.clear()
        EventUtils.postEvent(BaseEventBean(16, pushInfo))
        ActivityUtils.finishToActivity(MainActivity::class.java, false)
        finish()
    }

    /**
     * 推到美食日记 Tab，先入 DiaryWebFragment 队列再发事件。
     */
    private fun pushImageToDiaryTab(urls: List<String>) {
        // The queued string and the event carry the same JSON, built by buildCameraImagePayload.
        val pushInfo = buildCameraImagePayload("FOOD_DIARY", urls)
        CameraDebugLog.interaction("confirm", "push_diary_camera", "count" to urls.size)
        CameraBridgeCallbackStore.clear()
        DiaryWebFragment.enqueuePushH5FromApp(pushInfo.toString())
        EventUtils.postEvent(BaseEventBean(21, pushInfo))
        ActivityUtils.finishToActivity(MainActivity::class.java, false)
        finish()
    }

    /**
     * 推到食材复活页，先入 CookWebFragment 队列再发事件。
     */
    private fun pushImageToFoodTab(urls: List<String>) {
        // Two events are posted in this order: code 6 with true, then code 32 with the payload.
        val pushInfo = buildCameraImagePayload("FOOD_RESTORE", urls)
        CameraDebugLog.interaction("confirm", "push_food_restore_camera", "count" to urls.size)
        CameraBridgeCallbackStore.clear()
        CookWebFragment.enqueuePushH5FromApp(pushInfo.toString())
        EventUtils.postEvent(BaseEventBean(6, true))
        EventUtils.postEvent(BaseEventBean(32, pushInfo))
        ActivityUtils.finishToActivity(MainActivity::class.java, false)
        finish()
    }

    /**
     * Produces, for example,
     * {"page":"FOOD_DIARY","actionType":"cameraImage","data":{"imageUrls":[url1,url2],"source":...,"scene":...}},
     * with URLs in upload order.
     */
    private fun buildCameraImagePayload(page: String, urls: List<String>): JSONObject {
        val data = JSONObject().apply {
            put("imageUrls", JSONArray(urls))
            put("source", source)
            put("scene", scene)
        }
        return JSONObject().apply {
            put("page", page)
            put("actionType", "cameraImage")
            put("data", data)
        }
    }

    /**
     * Pending uploads are cancelled before the preview reopens with the same scene, source and
     * config, so this screen's uploads never report to a finished activity.
     */
    private fun onRetake() {
        uploadManager.cancel()
        startActivity(AiCameraPreviewActivity.createIntent(this, scene, source, configJson))
        finish()
    }

    override fun onResume() {
        super.onResume()
        perfTimer?.mark("confirm_on_resume")
    }

    private fun bindPreview() {
        if (mediaType == "video") {
            val videoView = findViewById<VideoView>(R.id.video_preview)
            videoView.visibility = View.VISIBLE
            val uri = resolveVideoUri()
            videoView.setVideoURI(uri)
            videoView.setOnPreparedListener { mp ->
                mp.isLooping = true
                videoView.start()
                CameraDebugLog.interaction("confirm", "video_preview_ready", "uri" to uri)
            }
            return
        }

        if (imagePaths.isEmpty()) return

        if (imagePaths.size == 1) {
            val iv = findViewById<ImageView>(R.id.iv_preview)
            iv.visibility = View.VISIBLE
            ConfirmImageDisplay.load(iv, imagePaths.first(), perfGlideListener("single_preview_loaded"))
            return
        }

        bindMultiImagePreview()
    }

    /**
     * Before registering, it unregisters any callback left from a previous bind, so the indicator
     * and logging run once per page change. The indicator starts at "1/N" because onPageSelected
     * may not fire for the first page.
     */
    private fun bindMultiImagePreview() {
        val vp = findViewById<ViewPager2>(R.id.vp_multi_preview)
        vp.visibility = View.VISIBLE
        vp.adapter = ConfirmImagePagerAdapter(imagePaths)

        // 替换旧回调，避免重复注册
        pageChangeCallback?.let { vp.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Pager positions start at 0, so position 0 of 3 images shows "1/3".
                val current = position + 1
                updatePageIndicator(current, imagePaths.size)
                CameraDebugLog.interaction(
                    "confirm", "page_changed",
                    "index" to current, "total" to imagePaths.size,
                )
            }
        }
        vp.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback

        updatePageIndicator(1, imagePaths.size)
        findViewById<TextView>(R.id.tv_page_indicator).visibility = View.VISIBLE
    }

    private fun updatePageIndicator(current: Int, total: Int) {
        findViewById<TextView>(R.id.tv_page_indicator).text = "$current/$total"
    }

    /** Glide 加载埋点：记录成功与否及数据来源 */
    private fun perfGlideListener(stepName: String) = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            perfTimer?.mark(stepName, "success" to false, "error" to e?.message)
            return false
        }
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            perfTimer?.mark(stepName, "success" to true, "source" to dataSource.name)
            return false
        }
    }

    // region 图片：压缩 + 存相册 + 失败重做（处理失败，重做压缩上传）

    private suspend fun processImagesAndUpload() {
        // Marking UPLOADING before compression makes isImagePipelineBusy true for the whole stage,
        // including the gap before the manager starts. Without it, a click during compression
        // could see an idle, not-failed pipeline.
        isProcessingImages = true
        processFailed = false
        uploadState = UploadState.UPLOADING
        try {
            perfTimer?.mark("compress_start", "count" to imagePaths.size)
            // Compression runs on IO, one image at a time in list order, and any exception aborts
            // the whole batch into the catch below.
            val compressed = withContext(Dispatchers.IO) {
                imagePaths.map { compressImagePath(it) }
            }
            // The size is the sum of the compressed file lengths in KB. For example, files of
            // 300000 and 250000 bytes log 550000 / 1024 = 537.
            perfTimer?.mark(
                "compress_done",
                "count" to compressed.size,
                "sizeKB" to compressed.sumOf { File(it).length() } / 1024,
            )
            CameraDebugLog.interaction(
                "confirm", "photo_compressed",
                "count" to compressed.size, "maxFileSizeMB" to maxFileSizeMB,
            )
            // The compressed paths replace the originals before upload, so retries and uploads
            // refer to the compressed files.
            imagePaths = compressed
            isProcessingImages = false

            CameraDebugLog.interaction("confirm", "upload_start", "type" to "image", "count" to compressed.size)
            uploadManager.start(imagePaths)

            // 存相册后台异步执行，不阻塞上传链路
            if (saveToAlbum) {
                saveToAlbumAsync(compressed)
            }
        } catch (e: Exception) {
            // Any failure, whether in compression or in starting the upload, marks processing
            // failed. A later retry then redoes the whole stage instead of only re-uploading.
            isProcessingImages = false
            processFailed = true
            uploadState = UploadState.FAILED
            CameraDebugLog.interaction("confirm", "process_failed", "error" to e.message)
            if (isSmartNav()) {
                showSmartNavDone(listOf(fallbackAskAction))
            }
        }
    }

    /** 存相册放 IO 协程后台做，失败仅 Toast 不影响上传 */
    private fun saveToAlbumAsync(paths: List<String>) {
        // Each path is attempted even after an earlier one fails, and one toast covers all
        // failures; upload state is never touched.
        lifecycleScope.launch(Dispatchers.IO) {
            perfTimer?.mark("save_album_start", "count" to paths.size)
            var allSuccess = true
            paths.forEach { path ->
                if (!AlbumSaver.savePhoto(this@AiCameraConfirmActivity, path)) allSuccess = false
            }
            perfTimer?.mark("save_album_done", "success" to allSuccess)
            CameraDebugLog.interaction("confirm", "save_album", "success" to allSuccess)
            if (!allSuccess) {
                withContext(Dispatchers.Main) { ToastUtils.show("保存相册失败") }
            }
        }
    }

    private fun compressImagePath(path: String): String {
        return if (path.startsWith("content://")) {
            ImageCompressUtil.compressUri(this, path, maxFileSizeMB).absolutePath
        } else {
            ImageCompressUtil.compressToFile(this, path, maxFileSizeMB).absolutePath
        }
    }

    /**
     * Busy if compression is running, the manager says it is uploading, or the shared state still
     * says UPLOADING (set early by processing and retry).
     */
    private fun isImagePipelineBusy(): Boolean = isProcessingImages || uploadManager.isUploading() ||
        uploadState == UploadState.UPLOADING

    /**
     * Readiness needs both a successful processing stage and every manager item uploaded.
     */
    private fun isImageReady(): Boolean = !processFailed && uploadManager.allSuccess()

    /**
     * Never reports failure while work is still running. Otherwise it counts a processing failure,
     * a FAILED state, or any item that did not succeed. An empty item list alone is not a failure.
     */
    private fun isImageFailed(): Boolean {
        if (isImagePipelineBusy()) return false
        return processFailed || uploadState == UploadState.FAILED ||
            (uploadManager.items.isNotEmpty() && !uploadManager.allSuccess())
    }

    /**
     * Polls every 500 ms for at most 120 rounds, so about 60 s. On timeout it only logs and
     * returns, so callers must check readiness again themselves.
     */
    private suspend fun waitForPipelineIdle() {
        var wait = 0
        while (isImagePipelineBusy() && wait < 120) {
            delay(500)
            wait++
        }
        if (wait >= 120) {
            CameraDebugLog.interaction("confirm", "upload_wait_timeout", "attempts" to wait)
        }
    }

    /**
     * A processing failure reruns compression and upload; otherwise only the manager retries the
     * failed uploads. The short loop then waits up to 20 × 50 ms = 1 s for work to show as busy,
     * so a following waitForPipelineIdle does not return before the retry has started.
     */
    private suspend fun retryImagePipeline() {
        CameraDebugLog.interaction("confirm", "confirm_retry", "type" to "image", "processFailed" to processFailed)
        if (processFailed) {
            processImagesAndUpload()
        } else {
            uploadState = UploadState.UPLOADING
            uploadManager.retry()
        }
        var waitStart = 0
        while (!isImagePipelineBusy() && waitStart < 20) {
            delay(50)
            waitStart++
        }
    }
    // endregion

    private suspend fun retryVideoUpload() {
        CameraDebugLog.interaction("confirm", "confirm_retry", "type" to "video")
        uploadVideo()
    }

    // region 视频：预览 + 上传 + 取远程 URL

    private fun resolveVideoUri(): Uri {
        val path = videoPath.orEmpty()
        return if (path.startsWith("content://")) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }
    }

    /**
     * The state is set to UPLOADING before the null check, so a missing path returns with the
     * state still UPLOADING. On success the local path is replaced by the remote URL and SUCCESS
     * is reported as 1 of 1 through the same handler the image uploads use.
     */
    private suspend fun uploadVideo() {
        uploadState = UploadState.UPLOADING
        val path = videoPath
        if (path == null) {
            CameraDebugLog.interaction("confirm", "upload_video_skipped", "reason" to "empty_path")
            return
        }
        CameraDebugLog.interaction("confirm", "upload_video_start", "path" to path)
        try {
            val url = withContext(Dispatchers.IO) { UploadVideoUrlCall(path).run() }
            videoPath = url
            uploadState = UploadState.SUCCESS
            CameraDebugLog.interaction("confirm", "upload_video_success", "url" to url)
            onUploadStateChanged(1, 1, UploadState.SUCCESS)
        } catch (e: Exception) {
            uploadState = UploadState.FAILED
            CameraDebugLog.interaction("confirm", "upload_video_failed", "error" to e.message)
        }
    }
    // endregion

    private fun onUploadStateChanged(uploaded: Int, total: Int, state: UploadState) {
        CameraDebugLog.interaction(
            "confirm", "upload_state",
            "uploaded" to uploaded, "total" to total, "state" to state.name,
        )
        // For multi-image chat captures, success delivers straight to the bridge and skips
        // routing. For smart navigation, success starts routing and failure swaps in the fallback
        // action.
        if (state == UploadState.SUCCESS) {
            perfTimer?.mark("upload_all_success", "uploaded" to uploaded, "total" to total)
            if (isFoodGodMultiDirect()) {
                CameraDebugLog.interaction(
                    "confirm",
                    "food_god_multi_auto_deliver",
                    "count" to uploadManager.remoteUrls().size,
                )
                deliverImageSuccess()
                return
            }
            if (isSmartNav()) {
                requestCameraRoute()
            }
        } else if (state == UploadState.FAILED && isSmartNav()) {
            showSmartNavDone(listOf(fallbackAskAction))
        }
    }

    /**
     * With no usable first URL it shows the fallback without setting the guard. The guard is set
     * only once a request is actually sent.
     */
    private fun requestCameraRoute() {
        if (routeRequested) return
        val imageUrl = uploadManager.remoteUrls().firstOrNull()
        if (imageUrl.isNullOrBlank()) {
            showSmartNavDone(listOf(fallbackAskAction))
            return
        }
        routeRequested = true
        val appVersion = PackageUtils.getVersionName(this) ?: ""
        CameraDebugLog.interaction(
            "confirm",
            "route_start",
            "imageUrl" to imageUrl,
            "source" to source,
            "appVersion" to appVersion,
        )
        RokiRestHelper.cameraRoute(
            imageUrl,
            source,
            appVersion,
            object : Callback<CameraRouteBean> {
                override fun onSuccess(result: CameraRouteBean?) {
                    // Results arriving after the activity is finishing or destroyed are dropped
                    // before any view is touched.
                    if (isFinishing || isDestroyed) return
                    // Success means the success flag is not false (true or absent) and rc is
                    // exactly 0. A null result gives a null rc and so fails.
                    val isOk = result?.success != false && result?.rc == 0
                    // Only action codes listed as known are kept, so an otherwise good response
                    // with no known codes still shows the fallback.
                    val actions = result?.data?.actions?.filter {
                        AiCameraContracts.KNOWN_ROUTE_ACTIONS.contains(it.code)
                    }.orEmpty()
                    CameraDebugLog.interaction(
                        "confirm",
                        "route_result",
                        "ok" to isOk,
                        "actionCount" to actions.size,
                    )
                    if (isOk && actions.isNotEmpty()) {
                        showSmartNavDone(actions)
                    } else {
                        showSmartNavDone(listOf(fallbackAskAction))
                    }
                }

                override fun onFailure(t: Throwable?) {
                    if (isFinishing || isDestroyed) return
                    CameraDebugLog.interaction("confirm", "route_failed", "error" to t?.message)
                    showSmartNavDone(listOf(fallbackAskAction))
                }
            },
        )
    }

    // region 确认 / 推回调

    private fun onConfirmClick() {
        // Unlike the navigation actions, this uses no actionClicking guard. The overlay disables
        // the bottom buttons instead, and finally re-enables them on every exit.
        lifecycleScope.launch {
            CameraDebugLog.interaction("confirm", "confirm_click", "type" to mediaType)
            showConfirmWaitOverlay(true)
            try {
                if (mediaType == "image") {
                    handleImageConfirm()
                } else {
                    handleVideoConfirm()
                }
            } finally {
                showConfirmWaitOverlay(false)
            }
        }
    }

    private suspend fun handleImageConfirm() {
        if (ensureImagesReady()) {
            deliverImageSuccess()
        }
    }

    /**
     * Trace by state. UPLOADING waits, then checks again. SUCCESS delivers at once. IDLE or any
     * other non-failed state shows the toast without retrying. FAILED retries the upload once.
     * After a wait or retry, only SUCCESS delivers; anything else shows the toast.
     */
    private suspend fun handleVideoConfirm() {
        when {
            uploadState == UploadState.UPLOADING -> waitForPipelineIdle()
            uploadState == UploadState.SUCCESS -> {
                deliverVideoSuccess()
                return
            }
            uploadState != UploadState.FAILED -> {
                ToastUtils.show("上传失败，请重试")
                return
            }
            else -> retryVideoUpload()
        }
        if (uploadState == UploadState.SUCCESS) {
            deliverVideoSuccess()
        } else {
            ToastUtils.show("上传失败，请重试")
        }
    }

    /**
     * Sends the remote URLs in upload order to the H5 bridge and closes this screen.
     */
    private fun deliverImageSuccess() {
        val urls = uploadManager.remoteUrls()
        CameraDebugLog.interaction("confirm", "confirm_success", "type" to "image", "urls" to urls)
        H5CameraBridge.deliverSuccess(
            scene = scene,
            mediaType = "image",
            imageUrls = urls,
        )
        finish()
    }

    private fun deliverVideoSuccess() {
        val url = videoPath
        // A blank URL after success is reported to the bridge as error code -3 instead of a
        // success.
        if (url.isNullOrBlank()) {
            CameraDebugLog.interaction("confirm", "confirm_failed", "reason" to "empty_video_url")
            finishWithError(CameraErrorCode.UPLOAD_FAILED)
            return
        }
        CameraDebugLog.interaction("confirm", "confirm_success", "type" to "video", "url" to url, "durationSec" to durationSec)
        H5CameraBridge.deliverSuccess(
            scene = scene,
            mediaType = "video",
            videoUrl = url,
            durationSec = durationSec,
        )
        finish()
    }

    /**
     * The logged reason and the toast text both depend on processFailed, so a compression failure
     * and an upload failure show different messages.
     */
    private fun showImageFailureToast() {
        CameraDebugLog.interaction(
            "confirm",
            "confirm_failed",
            "reason" to if (processFailed) "process_failed" else "upload_not_success",
            "type" to "image",
        )
        ToastUtils.show(if (processFailed) "处理失败，请重试" else "上传失败，请重试")
    }

    /** 确认/重试时全屏等待，禁止误触底部操作 */
    internal fun showConfirmWaitOverlay(show: Boolean) {
        findViewById<View>(R.id.confirm_wait_overlay).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_confirm).isEnabled = !show
        findViewById<View>(R.id.btn_back).isEnabled = !show
        findViewById<View>(R.id.btn_close).isEnabled = !show
        findViewById<View>(R.id.btn_retake).isEnabled = !show
    }

    /**
     * Reports the given code to the bridge before finishing, so the waiting H5 side is answered
     * exactly once here.
     */
    private fun finishWithError(code: Int) {
        CameraDebugLog.interaction("confirm", "error", "code" to code)
        H5CameraBridge.deliverError(code)
        finish()
    }

    /**
     * The animation stops first so its runnable cannot touch views during teardown. The pager
     * callback is unregistered, and uploads are cancelled before super.onDestroy, so no progress
     * callback reaches a destroyed activity.
     */
    override fun onDestroy() {
        stopRecognizeDotAnim()
        perfTimer?.mark("confirm_destroy")
        perfTimer = null
        CameraDebugLog.interaction("confirm", "destroy")
        pageChangeCallback?.let {
            findViewById<ViewPager2>(R.id.vp_multi_preview).unregisterOnPageChangeCallback(it)
        }
        pageChangeCallback = null
        uploadManager.cancel()
        super.onDestroy()
    }
    // endregion

    companion object {
        /**
         * The dot runnable appends one to three dots to this prefix.
         */
        private const val RECOGNIZE_STATUS_PREFIX = "食神识别中"

        private const val RECOGNIZE_DOT_INTERVAL_MS = 500L

        /**
         * The list passed as videoPaths is written to the image-paths extra that initData reads
         * into imagePaths. The perf origin is written only when positive. The size limit and album
         * flag are written only when processing is requested, so otherwise initData falls back to
         * 1 MB and no album save.
         */
        fun createIntent(
            context: Context,
            scene: String,
            mediaType: String,
            videoPaths: List<String>?,
            videoPath: String? = null,
            durationSec: Int = 0,
            perfOriginMs: Long = 0L,
            needImageProcess: Boolean = false,
            maxFileSizeMB: Int = 1,
            saveToAlbum: Boolean = false,
            source: String = "",
            configJson: String? = null,
        ): Intent = Intent(context, AiCameraConfirmActivity::class.java).apply {
            putExtra("extra_scene", scene)
            putExtra("extra_media_type", mediaType)
            putExtra("extra_source", source)
            putExtra("extra_config_json", configJson)
            videoPaths?.let { putStringArrayListExtra("extra_image_paths", ArrayList(it)) }
            putExtra("extra_video_path", videoPath)
            putExtra("extra_video_duration", durationSec)
            if (perfOriginMs > 0L) {
                putExtra("extra_perf_origin_ms", perfOriginMs)
            }
            if (needImageProcess) {
                putExtra("extra_need_image_process", true)
                putExtra("extra_photo_max_file_size_mb", maxFileSizeMB)
                putExtra("extra_photo_save_to_album", saveToAlbum)
            }
        }
    }

}

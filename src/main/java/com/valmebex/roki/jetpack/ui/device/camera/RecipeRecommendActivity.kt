/*
 * Shows a live camera stream from an oven-side camera and, depending on the "type" extra, either a
 * cooking live view or an ingredient recognition screen that turns recognized food names into
 * recipe tabs. Camera setup runs in a fixed order: loadNetData asks the view model for a
 * certificate, the uid observer starts the TUTK client, and an idle callback starts the
 * VideoDecoder, which draws onto the SurfaceView once it exists. The flags wantDecode and
 * surfaceReady let decoding requests and surface callbacks arrive in either order. Recognition
 * runs getRecordId, then getRecord, then repeats getRecord every 500 ms until the record reports
 * success or failure, or 30 seconds pass. Device status, connection and alarm events reach the
 * @Subscribe handlers and only affect the cooking mode.
 */
package com.valmebex.roki.jetpack.ui.device.camera

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.astuetz.PagerSlidingTabStrip
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.common.eventbus.Subscribe
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.pojos.RCReponse
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.utils.RBLogger
import com.valmebex.common.events.NewSteamOvenOneAlarmEvent
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.ui.LoadingHelper
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.utils.AlarmDataUtils
import com.tutk.TutkClient
import com.tutk.video.VideoDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Cooking mode is used when type equals TYPE_COOKING_FRAGMENT; every other value gives the
 * recognition mode. Most handlers check this first and return early in the mode they do not serve.
 */
class RecipeRecommendActivity : BaseVmActivity<CameraViewModel>() {

    private val guid: String? by lazy { intent.getStringExtra("guid") }
    /**
     * A missing extra falls back to the cooking live view.
     */
    private val type: Int by lazy { intent.getIntExtra("type", TYPE_COOKING_FRAGMENT) }

    private val surfaceView: SurfaceView by lazy { findViewById(R.id.surfaceView) }
    private val tab: PagerSlidingTabStrip by lazy { findViewById(R.id.tab) }
    private val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }
    private val ll_empty: LinearLayout by lazy { findViewById(R.id.ll_empty) }
    private val tv_recognition: TextView by lazy { findViewById(R.id.tv_recognition) }

    private val recordStatusLayout: LinearLayout by lazy { findViewById(R.id.recordStatusLayout) }
    private val btnEnd: TextView by lazy { findViewById(R.id.btnEnd) }
    private val endTip: TextView by lazy { findViewById(R.id.endTip) }

    private val connectFailedLayout: LinearLayout by lazy { findViewById(R.id.connectFailedLayout) }
    private val tvConnectFailed: TextView by lazy { findViewById(R.id.tvConnectFailed) }

    internal val wifiStatusLayout: LinearLayout by lazy { findViewById(R.id.wifiStatusLayout) }
    internal val wifiStatus: TextView by lazy { findViewById(R.id.wifiStatus) }
    internal val wifiImg: ImageView by lazy { findViewById(R.id.wifiImg) }

    private val btnScreenShot: LinearLayout by lazy { findViewById(R.id.btnScreenShot) }
    private val titleRootView: RelativeLayout by lazy { findViewById(R.id.titleRootView) }
    private val videoContainer: ConstraintLayout by lazy { findViewById(R.id.videoContainer) }

    /**
     * Created on the first valid surface and then reused, so a recreated surface is handed to the
     * same decoder through setSurface; cleared in onDestroy.
     */
    private var videoDecoder: VideoDecoder? = null

    /**
     * Both connection flags start true so no failure banner shows before any signal arrives;
     * updateOnlineState hides the banner only when both are true.
     */
    private var tutkConnected: Boolean = true
    private var deviceConnected: Boolean = true

    /**
     * Set only while the camera-connect loading is shown, so hideCameraConnectingLoading never
     * dismisses a loading that recognition opened.
     */
    private var waitingCameraConnect = false
    /**
     * Makes the water shortage alarm open once per shortage; it is re-armed only after the
     * shortage clears.
     */
    private var needShowNoWaterAlarm = true

    /**
     * surfaceReady tracks the SurfaceView's life, and wantDecode records that decoding was asked
     * for; the decoder runs only when both are true.
     */
    private var surfaceReady = false
    private var wantDecode = false

    private var recognizing = false
    private var recordId: String? = null
    /**
     * elapsedRealtime when the current recognition started; scheduleRecordPoll measures its 30 s
     * limit from here.
     */
    private var recognizeStartElapsed = 0L
    /**
     * At most one pending poll exists, because every reschedule cancels the previous job first.
     */
    private var recordPollJob: Job? = null

    private val surfaceCallback = object : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
            RBLogger.d(
                TAG,
                "surfaceCreated valid=${holder.surface?.isValid} wantDecode=$wantDecode queue=${TutkClient.getInstance().videoQueue.size}"
            )
            // After a destroy and recreate, this binds the new surface to the existing decoder
            // before restarting it.
            ensureDecoder(holder)
            if (wantDecode) {
                startDecoder("surfaceCreated")
            }
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            RBLogger.d(TAG, "surfaceChanged ${width}x${height} format=$format valid=${holder.surface?.isValid}")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceReady = false
            RBLogger.d(TAG, "surfaceDestroyed stopDecoder")
            // wantDecode is left as it is, so a later surfaceCreated resumes decoding without a
            // new request.
            stopDecoder("surfaceDestroyed")
        }
    }

    @Subscribe
    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        // Events for other devices are ignored by comparing the device id with the guid from the
        // intent.
        if (guid != event.pojo.id) return

        if (type != TYPE_COOKING_FRAGMENT) return

        val pojo = event.pojo as AbsSteameOvenOneNew
        // The water check runs before the recording UI update on every status event, including the
        // replay made in initData.
        checkWaterShortageAlarm(pojo)

        if (pojo.screenRecordingState == 1) {
            recordStatusLayout.visible()

            // While recording is on, the end button is hidden when recipeType is 1 or 3 and shown
            // for any other value.
            if (pojo.recipeType == 1 || pojo.recipeType == 3) {
                btnEnd.gone()
            } else {
                btnEnd.visible()
            }

        } else {
            btnEnd.gone()
            recordStatusLayout.gone()
        }
    }

    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        if (guid != event.device?.id) return

        if (type != TYPE_COOKING_FRAGMENT) return

        // Only the device-side flag changes here; the camera-side flag is driven by the TUTK
        // callbacks.
        deviceConnected = event.isConnected
        updateOnlineState()
    }

    @Subscribe
    fun onEvent(event: NewSteamOvenOneAlarmEvent) {
        if (type != TYPE_COOKING_FRAGMENT) return

        // The alarm is forwarded only when it belongs to this screen's device.
        if (guid == event.steameOvenOne?.id) {
            AlarmDataUtils.steamOvenOneAlarmStatus(event.steameOvenOne, event.alarmId, false, this)
        }
    }
    /**
     * A missing or invalid surface returns without touching the decoder, so the caller's later
     * start only affects a decoder that already exists.
     */
    private fun ensureDecoder(holder: SurfaceHolder = surfaceView.holder) {
        val surface = holder.surface
        if (surface == null || !surface.isValid) {
            RBLogger.w(TAG, "ensureDecoder skip invalid surface")
            return
        }
        if (videoDecoder == null) {
            videoDecoder = VideoDecoder(surface)
            RBLogger.d(TAG, "ensureDecoder created")
        } else {
            videoDecoder?.setSurface(surface)
            RBLogger.d(TAG, "ensureDecoder setSurface")
        }
    }

    private fun startDecoder(reason: String) {
        // Set before the surface check so a deferred request is remembered and carried out by
        // surfaceCreated.
        wantDecode = true
        if (!surfaceReady) {
            RBLogger.d(TAG, "startDecoder defer reason=$reason surfaceReady=false")
            return
        }
        ensureDecoder()
        // Caching is switched on each time decoding starts and switched off in onStop and
        // onDestroy.
        TutkClient.getInstance().allowDataCaching = true
        videoDecoder?.start()
        RBLogger.d(
            TAG,
            "startDecoder reason=$reason allowCache=${TutkClient.getInstance().allowDataCaching} queue=${TutkClient.getInstance().videoQueue.size}"
        )
    }

    /**
     * Does not clear wantDecode; onStop and onDestroy clear it themselves when decoding should not
     * resume.
     */
    private fun stopDecoder(reason: String) {
        RBLogger.d(TAG, "stopDecoder reason=$reason")
        videoDecoder?.stop()
    }

    private fun showCameraConnectingLoading() {
        waitingCameraConnect = true
        RBLogger.d(TAG, "showLoading source=cameraConnect")
        LoadingHelper.showLoading(mActivity)
    }

    private fun hideCameraConnectingLoading() {
        if (!waitingCameraConnect) return

        waitingCameraConnect = false
        RBLogger.d(TAG, "hideLoading source=cameraConnect")
        LoadingHelper.hideLoading()
    }

    /**
     * Clearing waitingCameraConnect keeps a later first frame or camera failure from closing the
     * recognition loading, because both share LoadingHelper.
     */
    private fun showRecognizeLoading() {
        waitingCameraConnect = false
        RBLogger.d(TAG, "showLoading source=recognize")
        LoadingHelper.showLoading(mActivity, "识别中")
    }

    private fun hideRecognizeLoading(source: String) {
        // Clearing recognizing here lets the recognize button accept clicks again after every
        // success or failure path.
        recognizing = false
        RBLogger.d(TAG, "hideLoading source=$source")
        LoadingHelper.hideLoading()
    }

    /**
     * Can be called when no poll exists; it then only clears the reference.
     */
    private fun cancelRecordPoll(reason: String) {
        if (recordPollJob != null) {
            RBLogger.d(TAG, "cancelRecordPoll reason=$reason")
        }
        recordPollJob?.cancel()
        recordPollJob = null
    }

    /**
     * Each call either ends recognition on timeout or queues one more getRecord; its answer
     * returns to the recordBean observer, which calls here again while the status stays 1.
     * Example: started at 10,000 ms and now at 41,000 ms gives 31,000 ms elapsed, which reaches
     * the 30,000 ms limit and fails.
     */
    private fun scheduleRecordPoll(id: String) {
        val elapsed = SystemClock.elapsedRealtime() - recognizeStartElapsed
        // With no start time recorded (0), the timeout is not applied.
        if (recognizeStartElapsed > 0L && elapsed >= RECORD_POLL_TIMEOUT_MS) {
            RBLogger.w(
                TAG,
                "recordPoll timeout id=$id elapsedMs=$elapsed limitMs=$RECORD_POLL_TIMEOUT_MS"
            )
            onRecognizeFailed("识别超时，请重试", "pollTimeout")
            viewPager.gone()
            ll_empty.visible()
            tv_recognition.text = "重新识别"
            return
        }
        cancelRecordPoll("reschedule")
        // Launched in lifecycleScope, so a pending poll also stops when the activity is destroyed;
        // the logged elapsed value is measured before the 500 ms delay.
        recordPollJob = lifecycleScope.launch {
            delay(500)
            RBLogger.d(TAG, "recordPoll tick id=$id elapsedMs=$elapsed")
            mViewModel.getRecord(id)
        }
    }

    /**
     * Leaves the result area as it is and shows the given message, or a default when it is null.
     */
    private fun onRecognizeFailed(message: String?, source: String) {
        cancelRecordPoll(source)
        hideRecognizeLoading(source)
        ToastUtils.show(message ?: "识别失败")
    }

    /**
     * Unlike onRecognizeFailed, this also swaps the pager for the empty view and resets the button
     * text.
     */
    private fun onRecognizeResultFailed(source: String) {
        cancelRecordPoll(source)
        hideRecognizeLoading(source)
        tv_recognition.text = "重新识别"
        viewPager.gone()
        ll_empty.visible()
        ToastUtils.show("识别失败")
    }

    /**
     * In cooking mode the banner comes from updateOnlineState; in the other mode updateOnlineState
     * returns early, so the banner is shown here directly.
     */
    private fun onCameraConnectFailed() {
        hideCameraConnectingLoading()
        tutkConnected = false
        updateOnlineState()
        if (type != TYPE_COOKING_FRAGMENT) {
            connectFailedLayout.visible()
            tvConnectFailed.text = "连接失败"
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_recipe_recommend

    override fun initData() {
        // Registered first so surface callbacks can update surfaceReady before any decoding
        // request.
        surfaceView.holder.addCallback(surfaceCallback)

        if (type == TYPE_COOKING_FRAGMENT) {
            setTitleText("烹饪直播")
            btnScreenShot.visible()
            endTip.visible()
            tv_recognition.gone()

            videoContainer.radius(SizeUtils.dp2px(8f))

            // Reads the device's current state and replays it through the status handler, so the
            // recording bar and water alarm are correct before the first event.
            val device = Plat.deviceService.lookupChild<IDevice>(guid)
            if (device is AbsSteameOvenOneNew) {
                deviceConnected = device.isConnected
                onEvent(SteamOvenOneStatusChangedEvent(device))
            }
            updateOnlineState()
        } else {
            setTitleText("菜谱推荐")
            btnScreenShot.gone()
            endTip.gone()
            btnEnd.gone()
            tv_recognition.visible()

            // In recognition mode, the pager and Wi-Fi status stay hidden until a result arrives.
            viewPager.gone()
            wifiStatusLayout.gone()
        }

        wifiStatusLayout.radius(SizeUtils.dp2px(15f))
        BarUtils.addMarginTopEqualStatusBarHeight(titleRootView)

        tv_recognition.setOnClickListener {
            // Repeated taps during a running recognition are dropped.
            if (recognizing) {
                RBLogger.d(TAG, "recognize click ignored recognizing=true")
                return@setOnClickListener
            }

            val guid = this.guid
            if (guid.isNullOrEmpty()) {
                ToastUtils.show("设备信息异常")
                return@setOnClickListener
            }

            val device = Plat.deviceService.lookupChild<IDevice>(guid)
            if (device is AbsSteameOvenOneNew) {
                // Any doorState other than 0 shows a dialog and blocks recognition; devices that
                // are not AbsSteameOvenOneNew skip this check.
                if (device.doorState != 0) {
                    RokiDialogFactory.createDialogByType(
                        mActivity,
                        1035
                    ).apply {
                        setTitleText("")
                        setContentText("请先关闭腔门再开始识别")
                        show()
                    }
                    return@setOnClickListener
                }
            }

            RBLogger.d(
                TAG,
                "recognize click btn=${tv_recognition.text} oldRecordId=$recordId doorOk=true"
            )
            // Order matters: the old poll is cancelled and the start time reset before the new
            // request, so a stale poll cannot hit the new timeout or overwrite the result.
            cancelRecordPoll("newRecognize")
            recognizing = true
            recognizeStartElapsed = SystemClock.elapsedRealtime()
            showRecognizeLoading()
            mViewModel.getRecordId(guid)
        }

        btnScreenShot.setOnClickListener {
            // Captures the current SurfaceView frame through SurfaceViewCaptureHelper.
            SurfaceViewCaptureHelper(surfaceView, mActivity).save()
        }

        // Confirming sends screenRecordingCtrl = 1 to the device and closes the screen on success;
        // on failure, the error message is shown and the screen stays open.
        btnEnd.setOnClickListener {
            RokiDialogFactory.createDialogByType(mActivity, 12).apply {
                setTitleText("")
                setContentText("结束录制后本次烹饪将无法再次开启录制哦")
                show()
                setOkBtn("结束录制") {
                    dismiss()
                    val params = HashMap<String, Any>()
                    params["screenRecordingCtrl"] = 1
                    RokiRestHelper.setIotDeviceProperty(
                        guid,
                        params,
                        object : Callback<RCReponse> {
                            override fun onSuccess(data: RCReponse) {
                                ToastUtils.show("已结束录制")
                                finish()
                            }

                            override fun onFailure(t: Throwable) {
                                ToastUtils.show(t.message)
                            }
                        })
                }
                setCancelBtn(R.string.recipe_auto_cannel) {
                    dismiss()
                }
            }
        }

        // The callback is moved to the main thread through lifecycleScope before it touches views;
        // the first frame ends the connect loading and marks the camera as connected.
        TutkClient.getInstance().setFirstFrameListener {
            lifecycleScope.launch(Dispatchers.Main) {

                RBLogger.d(TAG, "firstFrame arrived")
                hideCameraConnectingLoading()
                tutkConnected = true
                updateOnlineState()
            }
        }

        // Each report also marks the camera connected. Example: -45 shows the top rating, -60
        // falls to the middle branch, and -75 shows the weak icon.
        TutkClient.getInstance().setSSIDListener {
            lifecycleScope.launch(Dispatchers.Main) {
                if (type == TYPE_COOKING_FRAGMENT) {
                    tutkConnected = true
                    updateOnlineState()
                    wifiStatusLayout.visible()
                    when {
                        it >= -50 -> {
                            wifiStatus.text = "网络状态：优"
                            wifiImg.setImageResource(R.mipmap.wifi_good)
                        }
                        it >= -70 -> {
                            wifiStatus.text = "网络状态：良好"
                            wifiImg.setImageResource(R.mipmap.wifi_good)
                        }
                        else -> {
                            wifiStatus.text = "网络状态：弱"
                            wifiImg.setImageResource(R.mipmap.wifi_bad)
                        }
                    }
                }
            }
        }
    }

    /**
     * The device-offline message takes precedence over the camera message; the Wi-Fi status is
     * hidden whenever either failure shows.
     */
    private fun updateOnlineState() {
        if (type != TYPE_COOKING_FRAGMENT) return

        if (!deviceConnected) {
            connectFailedLayout.visible()
            tvConnectFailed.text = this@RecipeRecommendActivity.getString(R.string.networkwrong)
            wifiStatusLayout.gone()
            return
        }

        if (!tutkConnected) {
            connectFailedLayout.visible()
            tvConnectFailed.text = "网络未连接"
            wifiStatusLayout.gone()
            return
        }

        connectFailedLayout.gone()
    }

    private fun checkWaterShortageAlarm(device: AbsSteameOvenOneNew) {
        // A shortage counts when waterLevelState is 1 or faultCode is 11; while workState is 0,
        // the check returns without showing the alarm or changing the flag.
        if (device.waterLevelState.toInt() == 1 || device.faultCode == 11) {

            if (device.workState.toInt() == 0) {
                return
            }

            if (needShowNoWaterAlarm) {
                AlarmDataUtils.steamOvenOneAlarmStatus(
                    device,
                    11,
                    false,
                    this@RecipeRecommendActivity
                )
                needShowNoWaterAlarm = false
            }

        } else {
            // The alarm dialog is closed only if this screen opened one during the current
            // shortage.
            if (!needShowNoWaterAlarm) {
                AlarmDataUtils.closeDialog()
            }

            needShowNoWaterAlarm = true
        }
    }

    override fun loadNetData() {
        // The loading is shown before the guid check so the failure path below has a loading to
        // hide.
        showCameraConnectingLoading()
        if (guid.isNullOrEmpty()) {
            onCameraConnectFailed()
            ToastUtils.show("连接失败")
            return
        }
        // guid is non-null here because of the check above.
        mViewModel.getTUTKCertificate(guid!!)
    }

    override fun observe() {
        mViewModel.uid.observe(this@RecipeRecommendActivity) { uid ->
            if (uid.isNullOrEmpty()) {
                onCameraConnectFailed()
                ToastUtils.show("连接失败")
                return@observe
            }

            mViewModel.initTutk(uid)
            // startDecoder runs once when the main queue next goes idle; returning false removes
            // the handler after that run.
            Looper.myQueue().addIdleHandler {
                startDecoder("uidReady")
                false
            }
        }

        mViewModel.tutkStartResult.observe(this@RecipeRecommendActivity) {
            RBLogger.d(TAG, "tutkStartResult ret=$it")
            // null, 0 and 1 count as non-failure; any other code, for example -3, shows the
            // connection failure.
            if (it != null && it != 0 && it != 1) {
                onCameraConnectFailed()
                ToastUtils.show("连接失败")
            }
        }

        mViewModel.recognizeError.observe(this@RecipeRecommendActivity) {
            if (it == null) return@observe

            onRecognizeFailed(it, "recognizeError")
            // Resetting the value keeps the same error from being handled twice if LiveData
            // delivers it again.
            mViewModel.recognizeError.value = null
        }

        mViewModel.recordId.observe(this@RecipeRecommendActivity) {
            if (it.isNullOrEmpty()) {
                RBLogger.w(TAG, "recordId empty")
                onRecognizeFailed("识别失败", "recordIdEmpty")
                return@observe
            }

            recordId = it
            RBLogger.d(TAG, "recordId observe id=$it")
            // First fetch of the record; any later fetch comes from scheduleRecordPoll.
            mViewModel.getRecord(it)
        }

        // Status 2 means success, 1 means still running and leads to another poll, and any other
        // value or a null bean ends recognition as failed.
        mViewModel.recordBean.observe(this@RecipeRecommendActivity) {
            val status = it?.recordStatus
            val currentRecordId = recordId
            RBLogger.d(
                TAG,
                "recordBean status=$status recordId=$currentRecordId foodListLen=${it?.foodList?.length ?: 0}"
            )

            if (status != null && status == 2) {
                cancelRecordPoll("success")
                hideRecognizeLoading("recognizeSuccess")
                tv_recognition.text = "重新识别"

                val gson = Gson()
                // This local type shadows the activity's type property only inside this block.
                val type = object : TypeToken<List<String>>() {}.type
                // foodList is a JSON array of strings, for example ["a","b"], which gives two
                // tabs; a null foodList parses to null and becomes an empty list.
                val foodList = gson.fromJson<List<String>>(it?.foodList, type) ?: emptyList()

                if (foodList.isNotEmpty()) {
                    val deviceGuid = guid
                    val recordId = currentRecordId
                    if (deviceGuid.isNullOrEmpty() || recordId.isNullOrEmpty()) {
                        viewPager.gone()
                        ll_empty.visible()
                        return@observe
                    }
                    viewPager.visible()
                    ll_empty.gone()
                    // The old adapter is cleared before the new one is set, so the pager rebuilds
                    // its pages from the new list.
                    viewPager.adapter = null
                    viewPager.adapter =
                        ViewPagerAdapter(
                            foodList,
                            deviceGuid,
                            recordId,
                            supportFragmentManager
                        )
                    tab.setViewPager(viewPager)
                } else {
                    viewPager.gone()
                    ll_empty.visible()
                }

            } else if (status != null && status == 1) {
                val id = currentRecordId
                if (id.isNullOrEmpty()) {
                    onRecognizeFailed("识别失败", "pollNoRecordId")
                    return@observe
                }
                scheduleRecordPoll(id)
            } else {
                RBLogger.w(TAG, "recognize ended as fail status=$status recordId=$currentRecordId")
                onRecognizeResultFailed("failedOrNull")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Restarts decoding whenever the screen becomes visible again; the surface callback defers
        // the start if the surface is not yet ready.
        startDecoder("onStart")
    }

    override fun onStop() {
        super.onStop()

        // The banner is not refreshed here; the flag stays false until the next first frame or
        // signal report sets it back.
        tutkConnected = false

        wantDecode = false

        TutkClient.getInstance().allowDataCaching = false
        stopDecoder("onStop")
    }

    /**
     * One page per recognized food name; the tab title is that same name.
     */
    class ViewPagerAdapter(
        private val tabList: List<String>,
        private val deviceGuid: String,
        private val recordId: String,
        fragmentManager: FragmentManager
    ) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
        PagerSlidingTabStrip.TabItemName {

        override fun getItem(position: Int): Fragment =
            RecipeRecognizeListFragment.newInstance(
                tabList[position],
                deviceGuid,
                recordId
            )

        override fun getCount(): Int =
            tabList.size

        override fun getTabName(position: Int): String =
            tabList[position]

        /**
         * POSITION_NONE makes the pager treat every existing page as gone when the data changes,
         * so pages are built again.
         */
        override fun getItemPosition(any: Any): Int =
            POSITION_NONE
    }

    override fun onDestroy() {
        // Cleanup runs inside try so that super.onDestroy is always reached. The listeners are
        // cleared so the TutkClient singleton no longer calls into this activity.
        try {
            cancelRecordPoll("onDestroy")
            hideCameraConnectingLoading()
            if (recognizing) {
                hideRecognizeLoading("onDestroy")
            }

            tutkConnected = false
            wantDecode = false

            surfaceView.holder.removeCallback(surfaceCallback)
            TutkClient.getInstance().setFirstFrameListener(null)
            TutkClient.getInstance().setSSIDListener(null)
            TutkClient.getInstance().allowDataCaching = false
            TutkClient.getInstance().stop()
            videoDecoder = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    companion object {
        private const val TAG = "RecipeRecognize"
        /**
         * Longest total polling time for a single recognition, measured from the button tap.
         */
        private const val RECORD_POLL_TIMEOUT_MS = 30_000L

        // Screen type showing the cooking live stream
        private const val TYPE_COOKING_FRAGMENT = 2

        /**
         * Passes the guid and the mode value that initData uses to choose between the two layouts.
         */
        fun start(context: Context, guid: String, type: Int) {
            val intent = Intent(context, RecipeRecommendActivity::class.java)
            intent.putExtra("guid", guid)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}

/*
 * Tracks one device firmware upgrade at a time, turning time estimates and server reports into a
 * 0–100 progress value on LiveData and one terminal status for the UI. start resets the shared
 * state and launches a single coroutine that runs either the cloud OTA loop, which polls upgrade
 * records and fills gaps with time-based progress, or the legacy loop, which uses tick-based
 * progress and periodic status queries. Every terminal outcome, whether from polls, SSE flags or
 * running out of time, passes through emitTerminal. emitTerminal cancels the job and either calls
 * the attached listener or caches the status until attachUi or consumePendingTerminal collects it.
 * Session fields persist until stop(true) or consumePendingTerminal clears them.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.model.BaseResponseBean
import java.util.Locale
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DeviceUpgradeProgressTracker {

    /**
     * Default session length of 1800 s, used when start receives a non-positive estimate and after
     * session fields are cleared.
     */
    const val DEFAULT_ESTIMATE_SECONDS: Long = 30 * 60L

    /**
     * Each cloud loop turn sleeps this long and adds POLL_INTERVAL_SEC, so the two values must
     * agree; elapsedSeconds therefore counts loop turns, not measured wall time.
     */
    private const val POLL_INTERVAL_MS = 2000L
    private const val POLL_INTERVAL_SEC = 2.0
    /**
     * Before 4 counted seconds, no record request is made and no record can end the session.
     */
    private const val GRACE_SECONDS = 4.0
    /**
     * Time-based progress, and server progress of 100% without SUCCESS, stop at 95%.
     */
    private const val FAKE_PROGRESS_CAP = 0.95f

    interface TerminalListener {
        fun onTerminal(status: Int)
    }

    /**
     * Main.immediate keeps LiveData setValue on the main thread, and SupervisorJob stops a failed
     * session from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val repository: DeviceMoreRepository by lazy { DeviceMoreRepository() }

    private var pollJob: Job? = null
    private var upgradingGuid: String? = null
    private var latestVersion: String? = null
    private var tickCount = 0
    private var curCancelProgress = false

    private var elapsedSeconds = 0.0
    private var estimateSeconds = DEFAULT_ESTIMATE_SECONDS.toDouble()
    private var realPercent: Float? = null
    /**
     * Set by SSE flag 1; afterwards records are polled every 30 s and poll failures no longer end
     * the session.
     */
    @Volatile
    private var hasReceivedOtaFlag = false
    /**
     * Counted time of the last record request, compared with currentPollIntervalSec to throttle
     * requests.
     */
    private var lastPollRequestTime = 0.0

    private val _progressLiveData = MutableLiveData<Int>()

    @JvmStatic
    val progressLiveData: LiveData<Int>
        get() = _progressLiveData

    private var displayProgress = 0

    /**
     * High-water mark in 0..1; server ratios below it are ignored, so progress never moves
     * backwards.
     */
    private var displayProgressRatio = 0f

    /**
     * Holds a terminal status while no listener is attached.
     */
    private var pendingTerminalStatus: Int? = null
    private var terminalListener: TerminalListener? = null

    @JvmStatic
    fun isUpgrading(guid: String?): Boolean {
        if (guid.isNullOrEmpty()) return false
        // True only while a session job is running for this exact guid.
        return pollJob?.isActive == true && guid == upgradingGuid
    }

    @JvmStatic
    fun getUpgradingGuid(): String? = upgradingGuid

    @JvmStatic
    fun getLatestVersion(): String? = latestVersion

    @JvmStatic
    fun getDisplayProgress(): Int = displayProgress

    /** 取走缓存终态并清除 pending 与会话信息。 */
    @JvmStatic
    fun consumePendingTerminal(guid: String?): Int? {
        // Returns null and changes nothing when the guid does not match the session or nothing is
        // cached.
        if (guid.isNullOrEmpty() || guid != upgradingGuid) return null
        val st = pendingTerminalStatus ?: return null
        pendingTerminalStatus = null
        clearSessionMeta()
        return st
    }

    @JvmStatic
    fun hasPendingTerminal(guid: String?): Boolean {
        if (guid.isNullOrEmpty() || guid != upgradingGuid) return false
        return pendingTerminalStatus != null
    }

    /** 绑定界面并接收终态（已缓存的终态立即下发）。 */
    @JvmStatic
    fun attachUi(onTerminal: TerminalListener) {
        // Unlike consumePendingTerminal, delivering here leaves the session guid and version in
        // place and does no guid check.
        terminalListener = onTerminal
        val st = pendingTerminalStatus ?: return
        pendingTerminalStatus = null
        onTerminal.onTerminal(st)
    }

    @JvmStatic
    fun detachUi() {
        terminalListener = null
    }

    @JvmStatic
    @JvmOverloads
    fun start(
        guid: String,
        version: String,
        cancelProgress: Boolean,
        params: HashMap<String, Any?>,
        estimateSeconds: Long = DEFAULT_ESTIMATE_SECONDS,
        initialRecord: FirmwareUpgradeRecord? = null
    ) {
        // stop(true) first drops the previous session and its cached status; the fields are reset
        // before launch because the loop reads them on its first turn.
        stop(true)
        upgradingGuid = guid
        latestVersion = version
        curCancelProgress = cancelProgress
        tickCount = 0
        displayProgress = 0
        displayProgressRatio = 0f
        elapsedSeconds = 0.0
        realPercent = null
        hasReceivedOtaFlag = false
        lastPollRequestTime = 0.0
        this.estimateSeconds = if (estimateSeconds > 0) estimateSeconds.toDouble() else DEFAULT_ESTIMATE_SECONDS.toDouble()
        pendingTerminalStatus = null

        // setValue requires the caller to be on the main thread.
        _progressLiveData.setValue(0)

        pollJob = scope.launch {
            if (cancelProgress) {
                runCloudOtaSession(guid, initialRecord)
            } else {
                runLegacySession(params)
            }
        }
    }

    private suspend fun runCloudOtaSession(deviceGuid: String, initialRecord: FirmwareUpgradeRecord?) {
        // The seed record updates the estimate and progress but cannot end the session.
        initialRecord?.let {
            applyTaskInfo(it, finishIfTerminal = false)
        }
        // pollJob 在 launch 返回后才赋值，首轮以 elapsedSeconds == 0.0 放行
        while (pollJob?.isActive == true || elapsedSeconds == 0.0) {
            delay(POLL_INTERVAL_MS)
            if (pollJob?.isActive != true && elapsedSeconds != 0.0) break

            elapsedSeconds += POLL_INTERVAL_SEC
            // With the default 1800 s estimate, status 2 is emitted after 900 turns unless a
            // record or flag ends the session first.
            if (elapsedSeconds >= estimateSeconds) {
                emitTerminal(2)
                return
            }

            if (realPercent == null) {
                // For example, 900 s of 1800 gives 0.5, or 50%; progress stops rising at 95% from
                // 1710 s onward.
                val byTime = (elapsedSeconds / max(estimateSeconds, 1.0)).toFloat()
                val target = minOf(byTime, FAKE_PROGRESS_CAP)
                if (target > displayProgressRatio) {
                    publishProgress(target)
                }
            }

            if (elapsedSeconds < GRACE_SECONDS) continue

            val interval = currentPollIntervalSec()
            // The first request happens at 4 s (4 − 0 ≥ 2), then every 2 s until 30 s, then every
            // 3, 5 or 10 s depending on progress.
            if (elapsedSeconds - lastPollRequestTime < interval) continue
            lastPollRequestTime = elapsedSeconds

            val record = try {
                pollFirmwareRecord(deviceGuid)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so stop or emitTerminal ends the loop instead of being
                // treated as a poll failure.
                throw e
            } catch (_: Exception) {
                // Any other error ends the session with status 1 unless an SSE flag 1 was already
                // received.
                handlePollFailure()
                continue
            }
            val terminal = record?.let { applyTaskInfo(it, finishIfTerminal = true) }
            if (terminal != null) {
                // 成功时先顶满；已绑定界面才短暂停顿
                if (terminal == 0) {
                    publishProgress(1f)
                    if (terminalListener != null) {
                        delay(600L)
                    }
                }
                emitTerminal(terminal)
                return
            }
        }
    }

    /**
     * Runs one tick per second; after tick 10, every second tick queries the server, and reaching
     * 100 at tick 180 emits status 2.
     */
    private suspend fun runLegacySession(params: HashMap<String, Any?>) {
        while (pollJob?.isActive == true || elapsedSeconds == 0.0) {
            val fake = calcFakeProgress(++tickCount)
            displayProgress = fake
            displayProgressRatio = fake / 100f
            _progressLiveData.setValue(fake)

            if (fake >= 100) {
                emitTerminal(2)
                return
            }

            if (tickCount > 10 && tickCount % 2 == 0) {
                pollServerStatus(params)
                if (pollJob?.isActive != true && elapsedSeconds != 0.0) return
            }
            delay(1000L)
        }
    }

    private suspend fun pollServerStatus(params: HashMap<String, Any?>) {
        val upgradeState = try {
            withContext(Dispatchers.IO) {
                val baseResponse = repository.deviceUpgradeProgress(params) as BaseResponseBean
                baseResponse.apiData() as Int?
            }
        } catch (e: Exception) {
            null
        } ?: return
        if (upgradeState == 0 || upgradeState == 1 || upgradeState == 2) {
            emitTerminal(upgradeState)
        }
    }

    @JvmStatic
    fun onSseOtaFlag(guid: String?, flag: Int) {
        // Ignored for another guid or when no session is running; flag 2 means success, 3 and 4
        // mean failure, and other values do nothing.
        if (guid.isNullOrEmpty() || guid != upgradingGuid) return
        if (pollJob?.isActive != true) return
        when (flag) {
            1 -> hasReceivedOtaFlag = true
            2 -> emitTerminal(0)
            3, 4 -> emitTerminal(1)
        }
    }

    private fun currentPollIntervalSec(): Double {
        // Checked first, so a received flag sets 30 s even during the first 30 s.
        if (hasReceivedOtaFlag) return 30.0
        if (elapsedSeconds < 30.0) return 2.0
        if (displayProgressRatio > 0.9f) return 3.0
        if (realPercent != null) return 5.0
        return 10.0
    }

    private fun handlePollFailure() {
        if (pollJob?.isActive != true) return
        if (hasReceivedOtaFlag) return
        emitTerminal(1)
    }

    private suspend fun pollFirmwareRecord(guid: String): FirmwareUpgradeRecord? =
        withContext(Dispatchers.IO) {
            val baseResponse = repository.getFirmwareUpgradeRecord(guid) as BaseResponseBean?
            baseResponse?.apiData() as FirmwareUpgradeRecord?
        }

    /**
     * 解析升级记录并刷新进度。
     * finishIfTerminal=true 且已过 GRACE_SECONDS 时返回终态码（0/1/2），否则返回 null。
     */
    private fun applyTaskInfo(record: FirmwareUpgradeRecord, finishIfTerminal: Boolean): Int? {
        val serverTimeout = record.timeoutSeconds
        if (serverTimeout > 0) {
            // A positive server timeout replaces the estimate, so both the time-out check and the
            // time-based ratio follow the server value.
            estimateSeconds = serverTimeout.toDouble()
        }

        val state = (record.state ?: "").trim().uppercase(Locale.ROOT)
        val rawProgress = record.progress
        if (rawProgress != null) {
            val raw = rawProgress.toFloat()
            if (raw <= 0f && state == "PROCESSING") {
                // 无真实进度时维持时间估算
            } else if (raw > 0f) {
                // Values above 1 are read as percent and others as fractions: 45 and 0.45 both
                // give 0.45, while 100 with PROCESSING gives 0.95. Non-positive values in other
                // states are ignored.
                var ratio = (if (raw > 1f) raw / 100f else raw).coerceIn(0f, 1f)
                if (ratio >= 1f && state != "SUCCESS") {
                    ratio = FAKE_PROGRESS_CAP
                }
                if (ratio >= displayProgressRatio) {
                    publishProgress(ratio)
                    // Stored as a percent, so 0.45 becomes 45; once set, the cloud loop stops
                    // time-based updates and polling drops to every 5 s.
                    realPercent = if (raw > 1f) raw else ratio * 100f
                }
            }
        }

        if (!finishIfTerminal || elapsedSeconds < GRACE_SECONDS) return null
        val terminal = convertState(record.state ?: "")
        // convertState returns 3 for PROCESSING and -1 for unknown states, and both are filtered
        // out here; it never yields 2.
        return if (terminal == 0 || terminal == 1 || terminal == 2) terminal else null
    }

    private fun publishProgress(ratio: Float) {
        displayProgressRatio = ratio
        displayProgress = (ratio * 100f).toInt().coerceIn(0, 100)
        _progressLiveData.setValue(displayProgress)
    }

    private fun emitTerminal(status: Int) {
        // Cancelling first prevents further ticks; callers inside the loop return right after this
        // call.
        pollJob?.cancel()
        pollJob = null
        if (status == 0) {
            // 成功时顶满进度并更新本地固件版本
            publishProgress(1f)
            // Runs with the current session guid and version, which remain set so a later
            // consumePendingTerminal can still match the guid.
            DeviceUpgradeManage.updateLocalFirmwareVersionAfterSuccess(upgradingGuid, latestVersion)
        }
        val listener = terminalListener
        if (listener != null) {
            pendingTerminalStatus = null
            listener.onTerminal(status)
        } else {
            pendingTerminalStatus = status
        }
    }

    private fun convertState(raw: String): Int {
        return when (raw.uppercase(Locale.ROOT)) {
            "SUCCESS" -> 0
            "FAILED", "CANCELED", "CANCELLED" -> 1
            "PROCESSING" -> 3
            else -> -1
        }
    }

    @JvmStatic
    fun stop(clearPending: Boolean) {
        pollJob?.cancel()
        pollJob = null
        if (clearPending) {
            pendingTerminalStatus = null
            clearSessionMeta()
        }
    }

    /**
     * Leaves pendingTerminalStatus untouched; each caller clears it itself.
     */
    private fun clearSessionMeta() {
        upgradingGuid = null
        latestVersion = null
        tickCount = 0
        displayProgress = 0
        displayProgressRatio = 0f
        elapsedSeconds = 0.0
        realPercent = null
        hasReceivedOtaFlag = false
        lastPollRequestTime = 0.0
        estimateSeconds = DEFAULT_ESTIMATE_SECONDS.toDouble()
    }

    private fun calcFakeProgress(count: Int): Int {
        // Eases out cubically to 90 over the first 40 ticks, then rises linearly by 10 over 140
        // more: count 20 gives 78, 40 gives 90, 110 gives 95, and 180 gives 100.
        val progress = if (count <= 40) {
            val ratio = count / 40f
            ((1 - (1f - ratio).toDouble().pow(3.0)) * 90f).toFloat()
        } else {
            val ratio = (count - 40) / 140f
            90f + ratio * 10f
        }
        return minOf(progress.toInt(), 100)
    }
}

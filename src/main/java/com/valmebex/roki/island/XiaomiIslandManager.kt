/*
 * Keeps one ongoing cooking-island notification per device guid, with session state held in
 * singleton fields that every method shares. A session starts with prepareCloudSession, or with
 * createOrUpdate when isNewSession is true. Either path cancels leftover notification ids,
 * allocates a fresh session id, resets the sequence counter and saves the guid and id to
 * SharedPreferences, so a later process can still find them to cancel. Later updates reuse that id
 * and skip posts whose visual key is unchanged or that fall inside the settle window. end, endAll
 * and the cancelled phase cancel the notification and clear the shared state.
 */
package com.valmebex.roki.island

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.valmebex.roki.MobApp
import com.valmebex.roki.R
import java.util.concurrent.atomic.AtomicLong

/**
 * 超级岛：先 [prepareCloudSession]，再由 [MiPushIslandBridge] 发通知；
 * 开新会话时清理遗留岛。
 */
object XiaomiIslandManager {

    /**
     * The channel is created by ensureChannel and used by every Notification.Builder here, so both
     * must keep using this same constant.
     */
    private const val CHANNEL_ID = "160901"
    private const val CHANNEL_NAME = "超级岛消息"

    /**
     * Delayed work runs on the main looper: the 3 s auto-end after completion and the 500 ms
     * cancel in end.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 单调序列号。 */
    private val sequence = AtomicLong(0)

    /**
     * Session state: the guid, notify id and visual key of the island last posted. It is cleared
     * together by end, by the cancelled phase and by cancelLeftoverIslands.
     */
    @Volatile private var activeGuid: String? = null
    /** 当前通知 id；会话内固定。 */
    @Volatile private var activeNotifyId: Int = 0
    /** 上次真正 notify 的视觉键；相同则跳过。 */
    @Volatile private var lastVisualKey: String? = null

    /** 当前会话的 guid 用会话 notifyId，其余用稳定 id。 */
    @JvmStatic fun notifyIdForGuid(guid: String): Int {
        // activeNotifyId > 0 guards against a cleared session. After a reset, even the same guid
        // falls back to its stable hash id.
        if (guid == activeGuid && activeNotifyId > 0) return activeNotifyId
        return stableNotifyId(guid)
    }
    @JvmStatic fun getActiveGuid(): String? = activeGuid

    /**
     * 云端-only：在 [MiPushIslandBridge] 发云端岛通知前调用。
     * 清理遗留岛；为本会话分配 notifyId；重置序列与去重键。
     */
    @JvmStatic fun prepareCloudSession(guid: String): Int {
        // A return of 0 means no session was prepared and nothing was cancelled or saved.
        val ctx = MobApp.getInstance() ?: run {
            IslandLog.w("prepareCloudSession skip: context/guid 无效")
            return 0
        }
        if (guid.isEmpty()) {
            IslandLog.w("prepareCloudSession skip: context/guid 无效")
            return 0
        }
        ensureChannel(ctx)
        // Must run before allocSessionNotifyId: it reads activeNotifyId before zeroing it and
        // returns the cancelled ids, so the new id can avoid reusing one that was just cancelled.
        val cancelled = cancelLeftoverIslands(ctx, guid)
        // With the counter reset, the first param built in this session gets seq 1.
        sequence.set(0)
        val notifyId = allocSessionNotifyId(guid, cancelled)
        activeGuid = guid
        activeNotifyId = notifyId
        lastVisualKey = null
        // Starting the settle clock here means a createOrUpdate refresh for the same guid within
        // 15 s of preparation is also skipped.
        firstPostedAt = SystemClock.elapsedRealtime()
        // Saved so that cancelLeftoverIslands can cancel this id even after the process restarts
        // and the in-memory fields are lost.
        persistLastNotify(ctx, guid, notifyId)
        IslandLog.i("prepareCloudSession guid=$guid notifyId=$notifyId cancelled=$cancelled")
        return notifyId
    }

    /** 确保超级岛通知渠道存在。 */
    @JvmStatic fun ensureIslandChannel() {
        val ctx = MobApp.getInstance() ?: return
        ensureChannel(ctx)
    }

    /**
     * 创建/更新超级岛
     *
     * @param isNewSession true=新会话：清理遗留岛、重启序列并分配新 notifyId
     *                      false=刷新：复用现有 notifyId，不重启序列
     *
     * 防抖：同 guid 且视觉键未变时不 notify；同会话首发后稳定期内跳过普通刷新。
     */
    @Deprecated("cloud-only: use prepareCloudSession + MiPushIslandBridge")
    @JvmStatic @JvmOverloads
    fun createOrUpdate(state: CookingIslandState, isNewSession: Boolean = false) {
        val ctx = MobApp.getInstance() ?: run {
            IslandLog.w("createOrUpdate skip: MobApp=null")
            return
        }
        // A null guid becomes empty and is rejected, because every id and dedupe key is derived
        // from it.
        val guid = state.deviceGuid ?: ""
        if (guid.isEmpty()) {
            IslandLog.w("createOrUpdate skip: empty guid phase=${state.phase}")
            return
        }
        ensureChannel(ctx)

        val previousGuid = activeGuid
        val visual = visualKey(state)
        // The cancelled phase bypasses dedupe, the settle window and the device-switch end, and
        // goes straight to nm.cancel below.
        val isCancel = "cancelled" == state.phase

        val notifyId: Int
        if (isNewSession) {
            // 新会话：先清理遗留岛，再分配本轮 notifyId。
            val cancelled = cancelLeftoverIslands(ctx, guid)
            sequence.set(0)
            notifyId = allocSessionNotifyId(guid, cancelled)
            IslandLog.i("alloc notifyId=$notifyId cancelled=$cancelled")
        } else {
            // Example: two updates with remainSeconds 130 and 125 both give minutes = 3. If guid,
            // phase, title and detail also match, the second update is dropped.
            if (!isCancel && guid == previousGuid && visual == lastVisualKey) {
                IslandLog.i("createOrUpdate skip unchanged guid=$guid key=$visual")
                return
            }
            // 同会话首发后 SETTLE_MS 内跳过普通刷新；取消/完成/告警允许立即刷新。
            if (!isCancel && "completed" != state.phase && "alarm" != state.phase
                    && guid == previousGuid && firstPostedAt > 0L) {
                val elapsed = SystemClock.elapsedRealtime() - firstPostedAt
                if (elapsed < SETTLE_MS) {
                    IslandLog.i("createOrUpdate skip settle guid=$guid phase=${state.phase} elapsed=${elapsed}ms")
                    return
                }
            }
            // 换了设备：立即结束上一条岛。
            if (!isCancel && !previousGuid.isNullOrEmpty() && previousGuid != guid) end(previousGuid, immediate = true)
            notifyId = notifyIdForGuid(guid)
        }
        IslandLog.i("createOrUpdate guid=$guid phase=${state.phase} notifyId=$notifyId previous=$previousGuid newSession=$isNewSession title=${state.title} detail=${state.detailText}")

        // Increments on every post that gets this far, including the cancelled phase, so each
        // param string carries a higher seq than the one before it.
        val seq = sequence.incrementAndGet()
        val v2 = XiaomiFocusParamBuilder.buildParamV2(state, seq, isCancel)
        IslandLog.i("param_v2 seq=$seq cancel=$isCancel len=${v2.length} preview=${v2.take(400)}")

        // title/detail 为空时回退到 statusText。
        val title = state.title ?: state.statusText ?: "烹饪中"
        val detailText = state.detailText ?: state.statusText ?: ""

        val contentIntent = IslandDeepLinkRouter.createOpenDevicePendingIntent(ctx, guid, state.phase)

        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = Notification.Builder(ctx, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_shishen)
            .setContentTitle(title)
            .setContentText(detailText)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            // 锁屏上完整显示。
            .setVisibility(Notification.VISIBILITY_PUBLIC)

        // 平台不支持时不挂 focus extras，降级为普通 Ongoing 通知。
        val focusEligible = IslandPlatformCapability.shouldAttachFocusParam(ctx)
        IslandLog.i("shouldAttachFocusParam=$focusEligible guid=$guid")
        if (focusEligible) {
            builder.addExtras(buildFocusPicsAndActions(ctx, guid, state.phase))
        } else {
            IslandLog.w("降级普通 Ongoing 通知（未挂 focus extras） guid=$guid")
        }

        val notification = builder.build()
        // Written into the built notification's extras rather than the builder's, so the key is
        // present when nm.notify posts this object.
        notification.extras.putString("miui.focus.param", v2)

        // 诊断：打印通知开关、渠道重要性与 extras 情况
        val enabled = nm.areNotificationsEnabled()
        val ch = nm.getNotificationChannel(CHANNEL_ID)
        val hasParam = notification.extras.containsKey("miui.focus.param")
        val hasPics = notification.extras.containsKey("miui.focus.pics")
        val hasActions = notification.extras.containsKey("miui.focus.actions")
        IslandLog.i("notify check enabled=$enabled channel=${ch?.importance} extras param=$hasParam pics=$hasPics actions=$hasActions sdk=${Build.VERSION.SDK_INT} builder=Notification.Builder")

        // The notification built above is only logged in this case, never posted. State is reset
        // only if this guid owns the active session, so cancelling another guid leaves the current
        // session untouched.
        if (isCancel) {
            nm.cancel(notifyId)
            if (activeGuid == guid) {
                activeGuid = null
                activeNotifyId = 0
                lastVisualKey = null
                firstPostedAt = 0L
            }
            IslandLog.i("cancel phase cancelled guid=$guid id=$notifyId")
            return
        }

        nm.notify(notifyId, notification)
        activeGuid = guid
        activeNotifyId = notifyId
        lastVisualKey = visual
        persistLastNotify(ctx, guid, notifyId)
        // The settle clock restarts only when a session begins or the guid changes. Plain
        // refreshes for the same guid keep the original first-post time.
        if (isNewSession || previousGuid.isNullOrEmpty() || previousGuid != guid) {
            firstPostedAt = SystemClock.elapsedRealtime()
        }
        IslandLog.i("nm.notify posted id=$notifyId phase=${state.phase} seq=$seq guid=$guid newSession=$isNewSession")

        if ("completed" == state.phase) {
            // Ends 3 s after completion only if the same guid and id are still active, so a session
            // started in the meantime is not cancelled.
            mainHandler.postDelayed({
                if (activeGuid == guid && activeNotifyId == notifyId) end(guid, immediate = true)
            }, 3000)
        }
    }

    /** 结束超级岛。immediate=true 直接 cancel，否则先发一条 cancelled param_v2，500ms 后再 cancel。 */
    @JvmStatic fun end(guid: String, immediate: Boolean) {
        if (guid.isEmpty()) return
        val ctx = MobApp.getInstance() ?: return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is resolved before the state reset below. Resolving it afterwards would give the
        // stable hash id instead of the session id.
        val id = notifyIdForGuid(guid)

        if (immediate) {
            nm.cancel(id)
        } else {
            val seq = sequence.incrementAndGet()
            val cancelState = CookingIslandState(
                deviceGuid = guid, phase = "cancelled",
                title = "已结束", detailText = "已结束",
            )
            val v2 = XiaomiFocusParamBuilder.buildParamV2(cancelState, seq, true)
            val n = Notification.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_shishen)
                .setContentTitle("已结束")
                .setOngoing(false)
                .build()
            n.extras.putString("miui.focus.param", v2)
            nm.notify(id, n)
            mainHandler.postDelayed({ nm.cancel(id) }, 500)
        }
        // The shared state is cleared at once, even while the 500 ms cancel is still pending.
        if (activeGuid == guid) {
            activeGuid = null
            activeNotifyId = 0
            lastVisualKey = null
            firstPostedAt = 0L
        }
        IslandLog.i("end guid=$guid immediate=$immediate notifyId=${notifyIdForGuid(guid)}")
    }

    /** 全部清场。 */
    @JvmStatic fun endAll() {
        val ctx = MobApp.getInstance() ?: return
        // Passing null leaves out any new guid's stable id. Only the saved ids and the active id
        // are cancelled, and the shared state is reset.
        cancelLeftoverIslands(ctx, null)
        IslandLog.i("endAll 已清场")
    }

    /** guid → 非负的稳定 notify id。 */
    private fun stableNotifyId(guid: String): Int = guid.hashCode() and 0x7FFFFFFF

    /** 新会话分配 notify id：避开 0、稳定 id 及刚取消的 id（最多重试 9 次）。 */
    private fun allocSessionNotifyId(guid: String, cancelled: Set<Int>): Int {
        val stable = guid.hashCode() and 0x7FFFFFFF
        val salt = SystemClock.uptimeMillis().toInt()
        // Example: uptime 1000 and stable 7 give 1000 xor 7 = 1007, which is used unless it is 0,
        // equals stable or was just cancelled.
        var id = (salt xor stable) and 0x7FFFFFFF
        var guard = 0
        // guard++ < 9 allows at most nine retries, with guard values 1 to 9. Each retry adds guard
        // and uptime % 997 to the stable id.
        while ((id == 0 || id == stable || cancelled.contains(id)) && guard++ < 9) {
            id = (stable + guard + (SystemClock.uptimeMillis() % 997).toInt()) and 0x7FFFFFFF
        }
        if (id == 0) id = stable + 1
        return id and 0x7FFFFFFF
    }

    /**
     * Length of the window after a session's first post during which plain same-guid refreshes are
     * skipped. Cancelled, completed and alarm phases ignore it.
     */
    private const val SETTLE_MS = 15_000L
    /**
     * 0 means no post is being timed. Every reset path sets it back to 0, and the settle check
     * requires a value > 0.
     */
    @Volatile private var firstPostedAt: Long = 0

    /** 清场上一场子岛及本轮可能遗留 id；返回被 cancel 的 id 集合。 */
    private fun cancelLeftoverIslands(ctx: Context, newGuid: String?): Set<Int> {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pre = ctx.getSharedPreferences("roki_cooking_island", Context.MODE_PRIVATE)
        val persistedId = pre.getInt("last_notify_id", 0)
        val persistedGuid = pre.getString("last_notify_guid", "")
        // A set, so an id that shows up from several sources, such as the saved id and the active
        // id after prepareCloudSession, is cancelled only once. It holds at most four ids.
        val toCancel = linkedSetOf<Int>()
        if (persistedId > 0) toCancel.add(persistedId)
        if (activeNotifyId > 0) toCancel.add(activeNotifyId)
        if (!persistedGuid.isNullOrEmpty()) toCancel.add(stableNotifyId(persistedGuid))
        if (!newGuid.isNullOrEmpty()) toCancel.add(stableNotifyId(newGuid))
        toCancel.forEach {
            nm.cancel(it)
            IslandLog.i("单岛清场 cancel id=$it")
        }
        activeGuid = null
        activeNotifyId = 0
        lastVisualKey = null
        firstPostedAt = 0
        return toCancel
    }

    /**
     * apply() writes asynchronously. The values are read back only by cancelLeftoverIslands under
     * the same key names.
     */
    private fun persistLastNotify(ctx: Context, guid: String, notifyId: Int) {
        ctx.getSharedPreferences("roki_cooking_island", Context.MODE_PRIVATE)
            .edit().putInt("last_notify_id", notifyId)
            .putString("last_notify_guid", guid).apply()
    }

    /** 视觉关键字段：guid + phase + title/detail + 剩余分钟（向上取整，忽略秒级变化）。 */
    private fun visualKey(state: CookingIslandState): String {
        // Dividing seconds rounded up to whole minutes makes ticks within a minute compare equal.
        // Examples: 61 s → 2, 60 s → 1, null → 0.
        val minutes = ((state.remainSeconds ?: 0) + 59) / 60
        return listOf(
            state.deviceGuid ?: "",
            state.phase ?: "",
            state.title ?: "",
            state.detailText ?: "",
            minutes.toString(),
        ).joinToString("|")
    }

    private fun ensureChannel(ctx: Context) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel returns here unchanged, so edits to the settings below do not reach
        // devices where the channel already exists.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        val ch = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "超级岛消息通知"
            setShowBadge(false)
            setSound(null, null)
            enableVibration(false)
        }
        nm.createNotificationChannel(ch)
    }

    /**
     * 按 [phase] 选设备图标：
     *   - 完成 → `ld_ytj_done`
     *   - 暂停、告警 → `ld_ytj_pause`
     *   - 预约、预热 → `ld_ytj_appoint`
     *   - 其他或为空 → `ld_ytj_working`
     */
    private fun phaseDeviceIconRes(phase: String?): Int = when (phase) {
        "completed" -> R.drawable.ld_ytj_done
        "paused" -> R.drawable.ld_ytj_pause
        // 告警沿用暂停图标
        "alarm" -> R.drawable.ld_ytj_pause
        "reserved", "preheating" -> R.drawable.ld_ytj_appoint
        else -> R.drawable.ld_ytj_working
    }

    /**
     * Only the pics bundle is produced. The phase icon fills the imageText, ticker and aod slots,
     * while ld_ytj_icon fills the device and profile slots. If an icon throws, the nested bundle
     * is never attached and the returned extras stay empty.
     */
    private fun buildFocusPicsAndActions(ctx: Context, guid: String, phase: String?): Bundle {
        val extras = Bundle()
        try {
            val picsBundle = Bundle()
            val phaseDeviceRes = phaseDeviceIconRes(phase)
            val phaseDevice = Icon.createWithResource(ctx, phaseDeviceRes)
            val imageText = Icon.createWithResource(ctx, R.drawable.ld_ytj_icon)
            val appIcon = Icon.createWithResource(ctx, R.drawable.ld_app_icon)
            picsBundle.putParcelable("miui.focus.pic_imageText", phaseDevice)
            picsBundle.putParcelable("miui.focus.pic_device", imageText)
            picsBundle.putParcelable("miui.focus.pic_appicon", appIcon)
            picsBundle.putParcelable("miui.focus.pic_ticker", phaseDevice)
            picsBundle.putParcelable("miui.focus.pic_aod", phaseDevice)
            picsBundle.putParcelable("miui.focus.pic_profile", imageText)

            extras.putBundle("miui.focus.pics", picsBundle)
            IslandLog.i("focus pics phase=$phase phaseRes=${phaseDeviceRes} device=ld_ytj_icon")
        } catch (e: Exception) {
            IslandLog.e("buildFocusPicsAndActions failed guid=$guid", e)
        }
        return extras
    }
}

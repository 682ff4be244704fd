/*
 * Reports the cooking island's lifecycle (start, end and tap) as Umeng custom events, sends start
 * and tap to RokiTrace as well, and logs each through IslandLog. One session is held in volatile
 * fields. trackStarted resets them, and onPhaseUpdated records the latest phase only for that
 * session's guid. trackEnded reads them to compute the duration and a fallback phase, then clears
 * them. If trackStarted was never called, trackEnded reports a duration of 0.
 */
package com.valmebex.roki.island

import android.content.Context
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.roki.MobApp
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent

/**
 * 灶台超级岛埋点（live_activity_*）。
 * 上报到友盟（[MobclickAgent.onEventObject]）与 [RokiTrace]。
 */
object IslandAnalytics {

  const val EVENT_STARTED = "live_activity_started"
  const val EVENT_ENDED = "live_activity_ended"
  const val EVENT_TAPPED = "live_activity_tapped"

  private const val END_TYPE_NORMAL = "正常结束"
  private const val END_TYPE_ABNORMAL = "异常结束"

  /**
   * Guid of the current session. Phase updates for any other guid are dropped, and an end report
   * for this guid clears it.
   */
  @Volatile
  private var sessionGuid: String? = null
  @Volatile
  private var sessionStartMs: Long = 0L
  @Volatile
  private var lastPhase: String = ""
  /**
   * Set once an end is reported. While it stays true and endedGuid still equals the guid,
   * further trackEnded calls for that guid are skipped.
   */
  @Volatile
  private var endedReported: Boolean = false
  @Volatile
  private var endedGuid: String? = null

  @JvmStatic
  fun trackStarted(deviceGuid: String?, dt: String?, dc: String?) {
    val guid = deviceGuid.orEmpty()
    // The session is marked before the context check, so timing and phase tracking start even when
    // the Umeng event cannot be sent. A null guid starts a session keyed by an empty string.
    markSessionStart(guid)
    val ctx = appContext() ?: return
    MobclickAgent.onEventObject(
        ctx,
        EVENT_STARTED,
        HashMapBuilder()
            .add("deviceId", guid)
            .add("appliance_model", dt ?: "")
            .add("device_category", dc ?: "")
            .build()
    )
    try {
      // Any Throwable from RokiTrace is swallowed so the log line below still runs. filterValues
      // drops empty entries, so a null dt leaves only device_guid.
      RokiTrace.track(
          "diag", "island_show", desc = "超级岛展示", page = "Island",
          extras = mapOf("device_guid" to guid, "device_type" to (dt ?: ""))
              .filterValues { it.isNotEmpty() })
    } catch (e: Throwable) {
    }
    IslandLog.i("📊 live_activity_started guid=$guid dt=$dt dc=$dc")
  }

  /**
   * 上报超级岛结束；同一会话只上报一次。
   */
  @JvmStatic
  fun trackEnded(
      deviceGuid: String?,
      endReason: String?,
      phase: String?,
      endTypeNormal: Boolean
  ) {
    val guid = deviceGuid.orEmpty()
    if (guid.isEmpty()) return
    if (endedReported && endedGuid == guid) {
      IslandLog.i("📊 live_activity_ended skip duplicate guid=$guid")
      return
    }
    // The flag is set before the context lookup, so a missing context still counts as reported.
    endedReported = true
    endedGuid = guid
    // Whole seconds since trackStarted, truncated: a start at 1,000,000 ms and an end at 1,065,500
    // ms gives 65. A clock moved backwards yields 0 through coerceAtLeast, and no recorded start
    // yields 0.
    val durationSec = if (sessionStartMs > 0L) {
      ((System.currentTimeMillis() - sessionStartMs) / 1000L).toInt().coerceAtLeast(0)
    } else {
      0
    }
    // A blank phase falls back to the last phase recorded by onPhaseUpdated, which is empty if
    // none arrived this session.
    val phaseVal = phase?.takeIf { it.isNotBlank() } ?: lastPhase
    // A blank reason is derived from the phase and the normal flag through defaultEndReason.
    val reason = endReason?.takeIf { it.isNotBlank() }
        ?: defaultEndReason(phaseVal, endTypeNormal)
    val device = lookupDevice(guid)
    val ctx = appContext() ?: return
    MobclickAgent.onEventObject(
        ctx,
        EVENT_ENDED,
        HashMapBuilder()
            .add("deviceId", guid)
            .add("appliance_model", deviceDt(device))
            .add("device_category", deviceDc(device))
            .add("end_reason", reason)
            .add("phase", phaseVal)
            .add("duration_seconds", durationSec)
            .add("end_type", if (endTypeNormal) END_TYPE_NORMAL else END_TYPE_ABNORMAL)
            .build()
    )
    IslandLog.i(
        "📊 live_activity_ended guid=$guid reason=$reason phase=$phaseVal " +
            "duration=$durationSec type=${if (endTypeNormal) END_TYPE_NORMAL else END_TYPE_ABNORMAL}"
    )
    // Clearing only when the guid matches keeps another device's end from wiping the active
    // session.
    if (sessionGuid == guid) {
      clearSession()
    }
  }

  @JvmStatic
  fun onPhaseUpdated(deviceGuid: String?, phase: String?) {
    if (deviceGuid.isNullOrEmpty() || phase.isNullOrEmpty()) return
    // Phases for a different guid, or when no session is active, are ignored, so lastPhase only
    // ever holds the current session's value.
    if (sessionGuid != deviceGuid) return
    lastPhase = phase
  }

  /**
   * Any phase outside the three known ones, null included, gives "system_end", which
   * defaultEndReason treats as undecided.
   */
  @JvmStatic
  fun endReasonForPhase(phase: String?): String = when (phase) {
    "completed" -> "cooking_completed"
    "alarm" -> "alarm"
    "cancelled" -> "cancelled"
    else -> "system_end"
  }

  @JvmStatic
  fun trackTapped(deviceGuid: String?, from: String?, phase: String?, isColdStart: Boolean) {
    val ctx = appContext() ?: return
    val guid = deviceGuid.orEmpty()
    val device = lookupDevice(guid)
    // A tap fails when the guid is empty, or on a warm start when no device matches it. On a cold
    // start a missing device still counts as success.
    val resultUnresolved = guid.isEmpty() || (!isColdStart && device == null)
    val map = HashMapBuilder()
        .add("deviceId", guid)
        .add("appliance_model", deviceDt(device))
        .add("device_category", deviceDc(device))
        .add("from", from?.takeIf { it.isNotBlank() } ?: "island")
        .add("phase", phase?.takeIf { it.isNotBlank() } ?: lastPhase)
        .add("launch_type", if (isColdStart) "cold" else "warm")
        .add("open_result", if (resultUnresolved) "fail" else "success")
        .build()
    MobclickAgent.onEventObject(ctx, EVENT_TAPPED, map)
    // The same flag picks the RokiTrace category, event, level and description: a warm tap on an
    // unknown guid gives diag, island_error, error.
    try {
      RokiTrace.track(
          if (resultUnresolved) "diag" else "click",
          if (resultUnresolved) "island_error" else "island_click",
          if (resultUnresolved) "error" else "info",
          if (resultUnresolved) "超级岛异常" else "点击超级岛",
          "Island",
          mapOf(
              "device_guid" to guid,
              "entry" to (from?.takeIf { it.isNotBlank() } ?: "island"),
              "success" to if (resultUnresolved) "false" else "true"
          )
      )
    } catch (e: Throwable) {
    }
    IslandLog.i(
        "📊 live_activity_tapped guid=$guid from=${map["from"]} " +
            "launch=${map["launch_type"]} result=${map["open_result"]} phase=${map["phase"]}"
    )
  }

  /**
   * Only completed and cancelled count as normal. Alarm and every other phase, null included, are
   * abnormal.
   */
  @JvmStatic
  fun isNormalEnd(phase: String?): Boolean =
      phase == "completed" || phase == "cancelled"

  /**
   * Example: phase "alarm" returns "alarm" whatever normal is. Phase "" returns "system_end" when
   * normal and "user_dismiss" otherwise.
   */
  private fun defaultEndReason(phase: String?, normal: Boolean): String {
    val fromPhase = endReasonForPhase(phase)
    if (fromPhase != "system_end") return fromPhase
    return if (normal) "system_end" else "user_dismiss"
  }

  private fun markSessionStart(guid: String) {
    sessionGuid = guid
    sessionStartMs = System.currentTimeMillis()
    lastPhase = ""
    // Resetting the flag re-arms end reporting for the new session.
    endedReported = false
  }

  /**
   * endedReported is left unchanged here; only markSessionStart resets it.
   */
  private fun clearSession() {
    sessionGuid = null
    sessionStartMs = 0L
    lastPhase = ""
  }

  private fun appContext(): Context? = MobApp.getInstance()

  /**
   * An empty guid skips the device service lookup and yields null.
   */
  private fun lookupDevice(guid: String): IDevice? =
      if (guid.isEmpty()) null else Plat.deviceService.lookupChild(guid)

  private fun deviceDt(device: IDevice?): String = device?.dt ?: ""

  private fun deviceDc(device: IDevice?): String = device?.dc ?: ""
}

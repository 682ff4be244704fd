/*
 * Fixes island delivery to cloud MiPush: every accessor returns CLOUD_ONLY, and set and toggle
 * only persist that value. A requested mode, a context or a raw preference string is accepted as
 * an argument but never changes the result.
 */
package com.valmebex.roki.island

import android.content.Context
import com.valmebex.roki.MobApp

/**
 * 超级岛交付模式，固定为 [CLOUD_ONLY]，不可切换。
 */
enum class IslandDeliveryMode(val prefValue: String, val label: String) {
  /** 纯云端 MiPush */
  CLOUD_ONLY("cloud_only", "纯云端 MiPush");

  /** 是否走本地通知（恒为 false） */
  fun usesLocalNotify(): Boolean = false

  companion object {
    @JvmStatic
    @JvmOverloads
    fun current(context: Context? = MobApp.getInstance()): IslandDeliveryMode {
      // The context is unused and no preference is read.
      return CLOUD_ONLY
    }

    @JvmStatic
    @JvmOverloads
    fun set(mode: IslandDeliveryMode, context: Context? = MobApp.getInstance()) {
      // With no context, nothing is written and nothing is logged.
      if (context == null) return
      context.getSharedPreferences(IslandConstants.PREF_NAME, Context.MODE_PRIVATE)
          .edit()
          .putString(IslandConstants.PREF_DELIVERY_MODE, CLOUD_ONLY.prefValue)
          .apply()
      // A different requested mode is only logged; the stored value is cloud_only either way.
      if (mode != CLOUD_ONLY) {
        IslandLog.i("island delivery mode ignore ${mode.prefValue} → cloud_only")
      }
    }

    /** 始终返回 [CLOUD_ONLY]。 */
    @JvmStatic
    @JvmOverloads
    fun toggle(context: Context? = MobApp.getInstance()): IslandDeliveryMode {
      set(CLOUD_ONLY, context)
      IslandLog.i("island delivery mode locked cloud_only")
      return CLOUD_ONLY
    }

    /**
     * raw is ignored, so any stored string, null included, maps to CLOUD_ONLY.
     */
    @JvmStatic
    fun fromPref(raw: String?): IslandDeliveryMode = CLOUD_ONLY
  }
}

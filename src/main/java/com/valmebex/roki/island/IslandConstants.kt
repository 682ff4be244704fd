/*
 * Shared string keys for the cooking island: the type tag, MIUI focus icon and action keys with
 * their short action ids, the report channel, manifest meta-data names, intent extras and
 * SharedPreferences names. Other code matches these as literal strings, so changing a value breaks
 * whatever reads or writes it.
 */
package com.valmebex.roki.island

/**
 * 灶台超级岛常量。
 */
object IslandConstants {
  const val TYPE_COOKING = "cookingIsland"

  /** MIUI Focus 图标 key */
  const val FOCUS_PIC_APP = "miui.focus.pic_appicon"
  const val FOCUS_PIC_DEVICE = "miui.focus.pic_device"
  const val FOCUS_PIC_PHASE = "miui.focus.pic_imageText"
  const val FOCUS_ACTION_PAUSE = "miui.focus.action_pause"
  const val FOCUS_ACTION_START = "miui.focus.action_start"
  const val FOCUS_ACTION_STOP = "miui.focus.action_stop"

  /** 动作标识 */
  const val ACTION_PAUSE = "pause"
  const val ACTION_START = "start"
  const val ACTION_STOP = "stop"

  const val REPORT_CHANNEL_XIAOMI = "XIAOMI_SUPER_ISLAND"

  const val META_XMS_APP_ID = "com.xiaomi.xms.APP_ID"
  const val META_XMS_BUILD_DEBUG = "com.xiaomi.xms.BUILD_TYPE_DEBUG"

  const val EXTRA_TYPE = "rokiIslandType"
  const val EXTRA_CONTENT_STATE = "cookingIslandState"

  /**
   * IslandDeliveryMode.set writes PREF_DELIVERY_MODE into the preferences file with this name.
   */
  const val PREF_NAME = "roki_cooking_island"
  const val PREF_LAST_NOTIFY_ID = "last_notify_id"
  const val PREF_LAST_NOTIFY_GUID = "last_notify_guid"
  const val PREF_MI_REG_ID = "mi_push_reg_id"
  const val PREF_DELIVERY_MODE = "island_delivery_mode"
}

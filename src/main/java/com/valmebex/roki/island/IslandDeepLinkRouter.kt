/*
 * Builds the PendingIntents attached to the island: a tap starts IslandOpenActivity directly, since
 * a receiver fired from a notification may not start an activity, and a live action is broadcast to
 * IslandClickReceiver. Once the receiver chooses to open a device, it also performs the jump to the
 * device's control page. The extras written here are the ones those entries read, so the names must
 * stay in step.
 */
package com.valmebex.roki.island

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.valmebex.roki.ui.manage.H5DeviceJumpHelper

object IslandDeepLinkRouter {
  const val ACTION_OPEN_DEVICE = "com.valmebex.roki.island.OPEN_DEVICE"
  const val ACTION_LIVE = "com.valmebex.roki.island.LIVE_ACTION"
  const val EXTRA_GUID = "guid"
  const val EXTRA_PHASE = "phase"
  const val EXTRA_FROM = "from"
  const val EXTRA_LIVE_ACTION = "liveAction"

  @JvmStatic
  fun createOpenDevicePendingIntent(context: Context, guid: String, phase: String?): PendingIntent {
    val intent = Intent(context, IslandOpenActivity::class.java).apply {
      action = ACTION_OPEN_DEVICE
      putExtra(EXTRA_GUID, guid)
      putExtra(EXTRA_PHASE, phase.orEmpty())
      putExtra(EXTRA_FROM, "island")
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // Extras play no part in PendingIntent matching, so the request code keeps each device's
    // intent distinct. With FLAG_UPDATE_CURRENT, a repeat call for the same guid replaces the
    // phase extra.
    return PendingIntent.getActivity(context, guid.hashCode(), intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
  }

  @JvmStatic
  fun createLiveActionPendingIntent(
      context: Context,
      guid: String,
      liveAction: String,
      requestCodeSalt: Int
  ): PendingIntent {
    val intent = Intent(context, IslandClickReceiver::class.java).apply {
      action = ACTION_LIVE
      putExtra(EXTRA_GUID, guid)
      putExtra(EXTRA_LIVE_ACTION, liveAction)
      putExtra(EXTRA_FROM, "islandAction")
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // The salt separates several actions of one device: a guid hash of 0x10 with salts 1 and 2
    // gives request codes 0x11 and 0x12.
    return pendingBroadcast(context, intent, guid.hashCode() xor requestCodeSalt)
  }

  @JvmStatic
  fun openDeviceControl(context: Context, guid: String?) {
    if (guid.isNullOrEmpty()) return
    Log.i("IslandDeepLink", "open deviceControl guid=$guid")
    // A receiver's context is not an Activity, so the top activity is used when one exists and the
    // plain context only as a last resort.
    val host = when {
      context is Activity -> context
      else -> ActivityUtils.getTopActivity() ?: context
    }
    // The device page is opened through H5DeviceJumpHelper with a JSON payload holding only
    // deviceGuid.
    H5DeviceJumpHelper.handleOpenDevicePage(host, """{"deviceGuid":"$guid"}""", null)
  }

  private fun pendingBroadcast(context: Context, intent: Intent, requestCode: Int): PendingIntent {
    // FLAG_IMMUTABLE states the mutability that apps targeting Android 12 or later must give on
    // every PendingIntent.
    val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    return PendingIntent.getBroadcast(context, requestCode, intent, flags)
  }
}

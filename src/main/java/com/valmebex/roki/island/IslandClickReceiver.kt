/*
 * Receives the island's live-action broadcasts built by IslandDeepLinkRouter; a tap on the island
 * itself starts IslandOpenActivity instead. A live action is offered
 * to CookingIslandTracker first, and the device page opens only when that call returns false. Null
 * intents and other actions are ignored.
 */
package com.valmebex.roki.island

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class IslandClickReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent?) {
    if (intent == null) return
    val guid = intent.getStringExtra(IslandDeepLinkRouter.EXTRA_GUID)
    when (intent.action) {
      IslandDeepLinkRouter.ACTION_LIVE -> {
        val liveAction = intent.getStringExtra(IslandDeepLinkRouter.EXTRA_LIVE_ACTION)
        Log.i("IslandDeepLink", "liveAction=$liveAction guid=$guid")
        // A false return falls back to opening the device page, which openDeviceControl skips when
        // the guid is empty.
        if (!CookingIslandTracker.handleLiveAction(liveAction, guid)) {
          IslandDeepLinkRouter.openDeviceControl(context, guid)
        }
      }
    }
  }
}

/*
 * Opens CookingRecordActivity with the guid and starting tab. The tab key equals the literal the
 * activity reads.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.content.Context
import android.content.Intent

object CookingRecordNavigator {
    const val EXTRA_INITIAL_TAB = "initial_tab"

    @JvmStatic
    fun start(context: Context, guid: String, initialTab: Int = 0) {
        // initialTab is passed unchecked; the activity clamps it.
        context.startActivity(Intent(context, CookingRecordActivity::class.java).apply {
            putExtra("guid", guid)
            putExtra(EXTRA_INITIAL_TAB, initialTab)
        })
    }
}

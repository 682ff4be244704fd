/*
 * Factory lambda that builds a new timeline adapter on each call, using the time-line item layout
 * and null data.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.adapter.RvTimeLineAdapter

val SteamCurveWorkMAdapterProvider = {
    RvTimeLineAdapter(R.layout.item_time_line, null)
}

/*
 * Orders chart entries by ascending x and ignores y. Equal x values, or a NaN x, compare as 0.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.github.mikephil.charting.data.Entry
import java.util.Comparator

class SteamCurveWorkEntryComparator : Comparator<Entry> {
    override fun compare(o1: Entry, o2: Entry): Int {
        return when {
            o1.x > o2.x -> 1
            o1.x < o2.x -> -1
            else -> 0
        }
    }
}

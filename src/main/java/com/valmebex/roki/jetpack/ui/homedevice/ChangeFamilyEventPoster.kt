/*
 * Runs as a suspending function value on a caller's scope: it waits 1000 ms, then posts a
 * BaseEventBean with code 32 and a JSON payload of changeFamily=true through EventUtils.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import com.elsaria.events.BaseEventBean
import com.elsaria.utils.EventUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject

/** Posts the family-changed event after a one second delay. */
class ChangeFamilyEventPoster : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000L)

        val bundle = JSONObject()
        bundle.put("changeFamily", true)
        EventUtils.postEvent(BaseEventBean(32, bundle))
    }
}

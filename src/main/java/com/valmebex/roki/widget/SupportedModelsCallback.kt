/*
 * File-private adapter turning the supported-models callback into a suspended Set<String>?.
 */
package com.valmebex.roki.widget

import com.elsaria.Callback
import com.elsaria.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class SupportedModelsCallback(
    private val cont: CancellableContinuation<Set<String>?>
) : Callback<List<String>> {
    override fun onSuccess(result: List<String>?) {
        if (cont.isActive) {
            // Entries are trimmed, blanks dropped and duplicates merged, so [" A1", "A1 ", ""]
            // becomes {"A1"}; a null result gives an empty set, unlike the null from a failure.
            val models = result
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
                ?.toSet()
                ?: emptySet()
            cont.resume(models)
        }
    }

    override fun onFailure(t: Throwable?) {
        LogUtils.e("CookerHoodWidget", "supported models error: ${t?.message}")
        if (cont.isActive) {
            cont.resume(null)
        }
    }
}

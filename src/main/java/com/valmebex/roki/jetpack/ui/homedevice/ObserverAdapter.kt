/*
 * Wraps a Kotlin function as a LiveData Observer. Equality and hash code follow the wrapped
 * function, so two adapters around the same function count as the same observer.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import androidx.lifecycle.Observer

class ObserverAdapter(
    private val function: Function1<in Any?, Unit>
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter && function == other.function

    override fun hashCode(): Int = function.hashCode()
}

/*
 * Adapts a (Any?) -> Unit lambda into a LiveData Observer, so equality follows the wrapped
 * function object rather than the adapter instance.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    // 判断对象是否相等的方法
    override fun equals(other: Any?): Boolean =
        // 如果other是Observer<*>类型并且是FunctionAdapter类型，并且函数的代理对象相等，则返回true
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()


    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes the wrapped function, so equal adapters hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}

/*
 * Adapts a Kotlin function into an androidx Observer that forwards each changed value to it.
 * Equality and hashing go through the wrapped function, so two adapters around equal functions
 * count as equal.
 */
package com.galranex.mobile.ui.checkout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.getFunctionDelegate()

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}

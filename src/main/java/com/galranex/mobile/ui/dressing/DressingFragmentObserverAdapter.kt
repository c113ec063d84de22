/*
 * Wraps a one-argument function as a LiveData Observer whose onChanged passes each value straight
 * to that function.
 */
package com.galranex.mobile.ui.dressing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapta una Function1 (conversión SAM) como un Observer.
 */

internal class DressingFragmentObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    /**
     * Equality depends only on the wrapped function, and hashCode uses the same function, so
     * adapters around equal functions are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean =
            if (other is Observer<*> && other is FunctionAdapter)
                functionDelegate == other.functionDelegate
            else
                false

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function

	override fun onChanged(value: Any?) {
		function.invoke(value)
	}
}

/*
 * Adapts a Kotlin function into an Observer that forwards each changed value to it unchanged.
 */
package com.galranex.mobile.ui.product

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ProductDetailsFragmentObserver(
    private val function: Function1<Any?, *>
): Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        this.function.invoke(t)
    }

    /**
     * Equality and hashCode both go through the wrapped function, so two adapters around the same
     * function instance count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        } else {
            return this.getFunctionDelegate() == other.getFunctionDelegate();
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode();
    }
}

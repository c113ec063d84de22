package com.galranex.mobile.ui.marketplace

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; two adapters are equal when they wrap the same function.
internal class MarketplaceResultsFragmentObserverAdapter(private val function: (Any?) -> Unit) :
  Observer<Any?>,
    FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function

  override fun onChanged(value: Any?) {
        function(value) 
    }

  /**
   * Any other adapter wrapping the same function compares equal, so one lambda counts as a single
   * observer.
   */
  override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

  /**
   * Hashes the delegate so that hashCode stays consistent with equals.
   */
  override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

/*
 * Wraps an owner-producing function as a function object and calls it again on each invoke.
 */
package com.galranex.mobile.ui.account

import androidx.lifecycle.ViewModelStoreOwner

class MyAccountFragmentViewModelStoreOwnerProducer (
  private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner {
    return ownerProducer()
  }
}

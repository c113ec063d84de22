/*
 * Returns the ViewModelStore of the lazily resolved owner. The first invoke is what resolves
 * ownerDelegate.
 */
package com.galranex.mobile.ui.account

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MyAccountFragmentViewModelStoreProducer (
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return ownerDelegate.value.viewModelStore
  }
}

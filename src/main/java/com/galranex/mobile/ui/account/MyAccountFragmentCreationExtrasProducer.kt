/*
 * Supplies CreationExtras for a lazily created ViewModel. The caller's producer is tried first,
 * then the owner's default extras if the owner has a default factory, and otherwise
 * CreationExtras.Empty is returned.
 */
package com.galranex.mobile.ui.account

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class MyAccountFragmentCreationExtrasProducer (
  private val extrasProducer: (() -> CreationExtras?)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke()
      ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
      ?: CreationExtras.Empty
  }
}

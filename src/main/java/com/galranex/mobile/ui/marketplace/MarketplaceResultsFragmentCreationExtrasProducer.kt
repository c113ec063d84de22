/*
 * Function object that supplies the CreationExtras for a lazily created view model, one of several
 * small producers used together for view model lookup.
 */
package com.galranex.mobile.ui.marketplace

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras, else the owner's default extras, else empty extras.
internal class MarketplaceResultsFragmentCreationExtrasProducer(
  private val extrasProducer: Function0<CreationExtras>?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
  /**
   * ownerDelegate.value is read, and so the owner is resolved, only when no extrasProducer was
   * given.
   */
  override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
        ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty)
}

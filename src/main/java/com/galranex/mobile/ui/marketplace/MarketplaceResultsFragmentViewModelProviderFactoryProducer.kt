/*
 * Function object that returns the ViewModelProvider.Factory for a lazily created view model,
 * taken from the lazily resolved store owner.
 */
package com.galranex.mobile.ui.marketplace

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Uses the owner's default factory, falling back to the fragment's.
internal class MarketplaceResultsFragmentViewModelProviderFactoryProducer(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
  /**
   * Reading ownerDelegate.value resolves the owner. If that owner has no default factory, the
   * fragment's own factory is used instead.
   */
  override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}

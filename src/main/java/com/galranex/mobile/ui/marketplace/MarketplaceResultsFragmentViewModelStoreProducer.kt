package com.galranex.mobile.ui.marketplace

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Provides the store of the lazily resolved owner.
internal class MarketplaceResultsFragmentViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  Function0<ViewModelStore> {
  /**
   * The first call resolves the lazy owner. Later calls reuse that owner's store.
   */
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore 
}

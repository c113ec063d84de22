package com.galranex.mobile.ui.marketplace

import androidx.lifecycle.ViewModelStoreOwner

// Resolves the view model store owner from the given producer.
internal class MarketplaceResultsFragmentViewModelStoreOwnerProducer(private val
      ownerProducer:
      Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
  /**
   * Calls the producer each time. Nothing is cached at this level.
   */
  override fun invoke(): ViewModelStoreOwner = ownerProducer() 
}

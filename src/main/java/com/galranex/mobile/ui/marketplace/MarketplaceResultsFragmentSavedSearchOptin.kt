package com.galranex.mobile.ui.marketplace

import com.galranex.mobile.managers.MarketplaceManager
import kotlinx.coroutines.CoroutineScope

// Coroutine body showing the saved search opt-in when needed.
internal object MarketplaceResultsFragmentSavedSearchOptin : suspend (CoroutineScope) -> Unit {
  /**
   * A stateless singleton serves every launch. The scope parameter is never used.
   */
  override suspend fun invoke(scope: CoroutineScope): Unit
        {
        MarketplaceManager.showSavedSearchOptinIfNeeded()
      }
}

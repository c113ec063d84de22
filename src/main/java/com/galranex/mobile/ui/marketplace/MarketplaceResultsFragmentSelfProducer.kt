package com.galranex.mobile.ui.marketplace

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the view model owner.
internal class MarketplaceResultsFragmentSelfProducer(private val fragment: Fragment) :
  Function0<Fragment> {
  /**
   * Returns the same fragment on every call as the default owner.
   */
  override fun invoke(): Fragment = fragment
}

/*
 * A function object that always returns the fragment it was built with.
 */
package com.galranex.mobile.ui.account

import androidx.fragment.app.Fragment

class MyAccountFragmentSelfProducer (
  private val fragment: Fragment,
) : () -> Fragment {
  override fun invoke(): Fragment {
    return fragment
  }
}

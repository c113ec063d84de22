package com.galranex.mobile.ui.orders

import androidx.fragment.app.Fragment

/**
 * A provider class that returns a Fragment as the ViewModelStoreOwner.
 * Used by the `by viewModels()` delegate.
 */
internal class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Always returns the fragment given at construction.
     */
    override fun invoke(): Fragment = fragment
}

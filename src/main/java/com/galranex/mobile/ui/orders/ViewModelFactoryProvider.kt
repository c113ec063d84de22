package com.galranex.mobile.ui.orders

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * A provider class for viewModelFactory.
 * Used by the `by viewModels()` delegate.
 *
 * This provider first checks if the ViewModelStore owner provides a default factory,
 * then falls back to the fragment's default factory.
 */
internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // First check if owner implements HasDefaultViewModelProviderFactory
        // and provides a non-null factory
        val ownerFactory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory

        // The fragment's factory is the fallback when the owner lacks
        // HasDefaultViewModelProviderFactory. The lazy owner is only resolved when this is
        // invoked.
        return ownerFactory ?: fragment.defaultViewModelProviderFactory
    }
}

package com.galranex.mobile.ui.orders

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A provider class for viewModel creationExtras.
 * Used by the `by viewModels()` delegate.
 *
 * This provider first checks if custom CreationExtras were provided,
 * then falls back to the defaultViewModelCreationExtras from the owner
 * if it implements HasDefaultViewModelProviderFactory.
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * An explicit producer wins, then the owner's defaults, then Empty, so a result is always
     * returned. Owners without HasDefaultViewModelProviderFactory get Empty.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}

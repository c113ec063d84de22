package com.galranex.mobile.ui.orders

import androidx.lifecycle.ViewModelStoreOwner

/**
 * A provider class that delegates to a producer of the ViewModelStoreOwner.
 * Used by the `by viewModels()` delegate.
 */
internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    /**
     * Calls ownerProducer on every invocation, so nothing is cached here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}

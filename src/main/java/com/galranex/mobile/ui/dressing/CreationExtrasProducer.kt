/*
 * Supplies the CreationExtras for creating a ViewModel: the given producer's result when one is
 * set, otherwise the owner's default extras, otherwise CreationExtras.Empty.
 */
package com.galranex.mobile.ui.dressing

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(val extrasProducer: (() -> CreationExtras)?, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner delegate is read only when extrasProducer is null, so the owner is not
        // resolved when a producer is given.
        return extrasProducer?.let {
            it.invoke()
        } ?: run {
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}

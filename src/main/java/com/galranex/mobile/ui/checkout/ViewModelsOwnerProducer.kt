/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner. Any other result, null
 * included, makes the cast throw.
 */
package com.galranex.mobile.ui.checkout

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> Any?): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}

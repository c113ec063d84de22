/*
 * Returns the ViewModelStore of the owner held by the lazy delegate, resolving that owner on first
 * access.
 */
package com.galranex.mobile.ui.dressing

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}

/*
 * Chooses the ViewModelProvider.Factory for a ViewModel lookup. It returns the store owner's
 * default factory when the owner offers one, and otherwise the fragment's own default factory.
 */
package com.galranex.mobile.ui.product

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.internal.Lambda

class ProductDetailsFragmentViewModelProviderFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner: ViewModelStoreOwner = this.ownerDelegate.value
        val factory: HasDefaultViewModelProviderFactory?
        if (owner is HasDefaultViewModelProviderFactory) {
            factory = owner
        } else {
            factory = null
        }

        // An owner that does not implement HasDefaultViewModelProviderFactory, or whose default
        // factory reads as null, falls through to the fragment's factory. The owner comes from the
        // Lazy, which resolves it on the first call and reuses it afterwards.
        if (factory != null) {
            val defaultFactory: ViewModelProvider.Factory? = factory.defaultViewModelProviderFactory
            if (defaultFactory != null) {
                return defaultFactory
            }
        }

        return this.fragment.defaultViewModelProviderFactory
    }
}

/*
 * Chooses the ViewModel factory. If the lazily resolved owner provides a default factory, that one
 * is used; otherwise the given fragment's default factory is used. Reading ownerDelegate.value
 * resolves the owner on the first call.
 */
package com.galranex.mobile.ui.account

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MyAccountFragmentViewModelProviderFactoryProducer (
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: fragment.defaultViewModelProviderFactory
  }
}

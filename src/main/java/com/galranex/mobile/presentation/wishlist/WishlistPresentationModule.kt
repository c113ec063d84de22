/*
 * Koin module that builds WishlistsViewModel, resolving its three constructor arguments from the
 * graph.
 */
package com.galranex.mobile.presentation.wishlist

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val wishlistPresentationModule = module {
    viewModel { WishlistsViewModel(get(), get(), get()) }
}

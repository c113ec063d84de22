package com.galranex.mobile.presentation.wishlist

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * Koin module for the wishlist screens (WishlistsFragment, WishlistAddFragment).
 */
val wishlistPresentationModule = module {
    viewModelOf(::WishlistsViewModel)
}

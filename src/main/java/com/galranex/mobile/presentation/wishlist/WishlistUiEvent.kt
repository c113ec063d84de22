/*
 * Three one-off events for the wishlist screen, each a singleton data object.
 */
package com.galranex.mobile.presentation.wishlist

sealed class WishlistUiEvent {
    data object DisplayGalranexPushDialog : WishlistUiEvent()
    data object DisplaySystemPushDialog : WishlistUiEvent()
    data object Close : WishlistUiEvent()
}

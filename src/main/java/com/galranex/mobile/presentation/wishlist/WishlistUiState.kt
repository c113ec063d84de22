/*
 * Idle is the only state, so a when over this class needs one branch.
 */
package com.galranex.mobile.presentation.wishlist

sealed class WishlistUiState {
    data object Idle : WishlistUiState()
}

/*
 * Mirrors shared cart and wallet state for the cart screen: each MediatorLiveData starts at null
 * and is refilled from a CartManager or UserManager live data through addSource. Product removal
 * goes straight to CartManager with the caller's callback.
 */
package com.galranex.mobile.ui.cart

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.models.marketplace.Wallet
import com.galranex.mobile.utils.extensions.default

class CartViewModel : ViewModel() {

    val cart = MediatorLiveData<Cart?>().default(null)
    val carts = MediatorLiveData<List<Cart>?>().default(null)
    val wallet = MediatorLiveData<Wallet?>().default(null)

    var checkout = false

    init {
        setupObservers()
    }

    private fun setupObservers() {
        cart.addSource(CartManager.cart) {
            cart.postValue(it)
        }
        carts.addSource(CartManager.carts) {
            carts.postValue(it)
        }
        // the main wallet is the one of type "MAIN"
        wallet.addSource(UserManager.wallets) {
            // A null wallet list, or one with no MAIN entry, posts null.
            wallet.postValue(it?.firstOrNull { it.type == "MAIN" })
        }
    }

    fun removeProductFromCart(product: Product, callback: (Cart?, Boolean) -> Unit) {
        CartManager.removeProductFromCart(product, callback)
    }
}

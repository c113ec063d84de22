/*
 * Holds the app's current cart and the user's list of carts as shared LiveData, and sends every
 * cart change through CartService. Each network method runs only when
 * MarketplaceManager.tokenValid reports a valid token; otherwise it returns without invoking its
 * callback. On success the returned cart is posted to `cart`, and in most cases also moved to the
 * front of `carts` in place of any entry with the same id. addProductToCart decides whether to add
 * to an existing cart of the product's seller or to create a new one, and may ask the user first.
 * Updates use postValue, so `.value` read right after a post can still show the old value.
 */
package com.galranex.mobile.managers

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.galranex.mobile.App
import com.galranex.mobile.models.marketplace.BundleDiscount
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.services.CartService
import com.galranex.mobile.services.responses.galranex.CartResponse
import com.galranex.mobile.services.responses.galranex.CartsResponse
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.default

object CartManager {
    /**
     * The JvmName on the getter avoids a JVM signature clash between the property's generated
     * getCart getter and the explicit getCart() below.
     */
    @get:JvmName("cartValue") var cart: MutableLiveData<Cart?> = MutableLiveData<Cart?>().default(null)
    @get:JvmName("cartsValue") var carts: MutableLiveData<List<Cart>?> = MutableLiveData<List<Cart>?>().default(null)
    /**
     * Returns the same LiveData instance as the property, so observers of either see the same
     * updates.
     */
    fun getCart() = cart
    fun getCarts() = carts
    var cartService = CartService()
    /**
     * Overwritten by each createCart call with that call's fromHome argument.
     */
    var fromHome = false
    var hasMoreProducts = true
    /**
     * When set, the next successful getMyCarts selects the cart with this id and then clears it
     * back to null.
     */
    var cartIdToSelect: Int? = null
    fun createCart(product: Product, fromHome: Boolean = false, callback: (Cart?, Boolean) -> Unit) {
        // A pending forced update stops the call here, and the callback is never invoked.
        if (checkIfUpdateNeeded()) return
        this.fromHome = fromHome
        MarketplaceManager.tokenValid { tokenValid ->
            if (tokenValid) {
                cartService.createCart(product) { response, success ->
                    if (success && response is CartResponse) {
                        // The response's tracking map gets extra keys added below before it is
                        // sent with the add_to_cart event.
                        val trackingParams = response.data?.trackingParameters() ?: hashMapOf()
                        // Only products whose hitPosition is not -1 get the search attribution
                        // keys objectID, index and queryID.
                        if (product.hitPosition != -1) {
                            trackingParams["objectID"] = (product.id ?: 0).toString()
                            trackingParams["index"] = "prod_MARKETPLACE_mobile"
                            trackingParams["queryID"] = MarketplaceManager.queryId
                        }
                        trackingParams["from"] = if (fromHome) "home" else "other"
                        TrackerManager.trackEvent("add_to_cart", trackingParams)
                        // Adding a product also adds it to the user's favorites if it is not
                        // already there. The contains check stops duplicates and the Firestore
                        // write. A null product id is stored as 0.
                        UserManager.user?.let { user ->
                            if (!user.favorites.contains(product.id ?: 0)) {
                                user.favorites.add(product.id ?: 0)
                                TrackerManager.trackEvent("favorite_added", product.trackingParameters())
                                FirestoreManager.updateUser(user) {}
                            }
                        }
                        // The new cart becomes the current one.
                        cart.postValue(response.data)
                        // The cart goes first in carts, in place of the entry with its id (the API answers with the seller's waiting cart).
                        carts.postValue((carts.value?.toMutableList()?.filter { c -> c?.id != response.data?.id }?.toMutableList() ?: mutableListOf()).apply { response.data?.let { add(0, it) } })
                        callback.invoke(response.data, success)
                        // Payment cards are fetched once, when no cards have been loaded yet, so
                        // checkout has them ready.
                        if (!PaymentManager.cardsLoaded) {
                            PaymentManager.getCards { _, _ -> }
                        }
                    } else {
                        // On failure the callback gets a null cart and the service's success flag.
                        callback.invoke(null, success)
                    }
                }
            }
        }
    }

    /**
     * Like createCart, this returns with no callback when an update is forced or the registration
     * screen is shown.
     */
    fun addProductToCart(product: Product, activity: GalranexActivity?, fromHome: Boolean = false, showOffer: Boolean = false, callback: (Cart?, Boolean) -> Unit) {
        if (checkIfUpdateNeeded()) return
        // Shown when a registration step is needed for the current activity. The add is then
        // abandoned.
        if (UserManager.shouldShowRegistration(App.instance.currentActivity)) return
        // No cart yet, or no existing cart from this product's seller: start a new cart
        if (
            cart.value == null ||
            cart.value?.seller?.userId != product.user?.userId &&
            carts.value?.any { it?.seller?.userId == product.user?.userId } == false
        ) {
            // Because && binds tighter than ||, this branch is reached when there is no current
            // cart, or when the current cart is from another seller and the listed carts hold none
            // from this seller. An empty current cart is replaced without asking.
            if (cart.value == null || cart.value?.seller?.userId == product.user?.userId || cart.value?.products.isNullOrEmpty()) {
                createCart(product, fromHome, callback)
            } else if (UserManager.config?.activateMultiCart == true && !showOffer) {
                AlertDialog.Builder(activity)
                    .setMessage("Cet article vient d'un autre dressing : no problemo, on met l’autre panier de côté. Vous pourrez le retrouver dans la rubrique Mon compte > Voir les paniers.")
                    .setPositiveButton("Ok") { _, _ ->
                        cart.postValue(null)
                        // The previous cart stays in `carts`, and createCart puts the new one in
                        // front of it.
                        createCart(product, fromHome, callback)
                    }
                    .setCancelable(false)
                    .show()
            } else if (UserManager.config?.activateMultiCart == true && showOffer) {
                // When showOffer is set in multi-cart mode, no dialog is shown.
                createCart(product, fromHome, callback)
            } else {
                // In single-cart mode the user must confirm that the current cart will be
                // replaced. Cancelling reports the unchanged current cart with false.
                AlertDialog.Builder(activity)
                    .setMessage("Cet article est vendu par un autre vendeur. En continuant, vous effacerez votre panier actuel.")
                    .setPositiveButton("Continuer") { _, _ ->
                        cart.postValue(null)
                        createCart(product, fromHome, callback)
                    }
                    .setNegativeButton("Annuler") { _, _ ->
                        callback.invoke(cart.value, false)
                    }
                    .show()
            }
        } else {
            // Reached when the current cart or one of the listed carts belongs to the product's
            // seller.
            MarketplaceManager.tokenValid { tokenValid ->
                if (tokenValid) {
                    (carts.value?.find { it?.seller?.userId == product.user?.userId } ?: cart.value)?.let {
                        // The target is the listed cart from the product's seller, falling back to
                        // the current cart. It becomes the current cart on success even if it was
                        // not current before.
                        cartService.addProduct(product, it) { response, success ->
                            if (success && response is CartResponse && response.data?.products?.isNotEmpty() == true) {
                                // Success here also requires the returned cart to contain
                                // products.
                                val trackingParams = response.data?.trackingParameters() ?: hashMapOf()
                                if (product.hitPosition != -1) {
                                    trackingParams["objectID"] = (product.id ?: 0).toString()
                                    trackingParams["index"] = "prod_MARKETPLACE_mobile"
                                    trackingParams["queryID"] = MarketplaceManager.queryId
                                }
                                // This reads this call's fromHome argument.
                                trackingParams["from"] = if (fromHome) "home" else "other"
                                TrackerManager.trackEvent("add_to_cart", trackingParams)
                                UserManager.user?.let { user ->
                                    if (!user.favorites.contains(product.id ?: 0)) {
                                        user.favorites.add(product.id ?: 0)
                                        TrackerManager.trackEvent("favorite_added", product.trackingParameters())
                                        FirestoreManager.updateUser(user) {}
                                    }
                                }
                                cart.postValue(response.data)
                                carts.postValue(
                                    (carts.value?.toMutableList()?.filter { c -> c?.id != response.data?.id }?.toMutableList() ?: mutableListOf()).apply {
                                        // response.data is non-null at this point, because the
                                        // condition above checked its products.
                                        add(0, response.data)
                                    }
                                )
                                callback.invoke(response.data, success)
                            } else if (response is CartResponse && response.messages.isNotEmpty()) {
                                // The user sees the first error of the first server message, or an
                                // empty string if it has none.
                                callback.invoke(null, success)
                                MessageManager.displayLongMessage(
                                    response.messages.firstOrNull()?.errors?.firstOrNull() ?: "",
                                    false,
                                    App.instance.applicationContext
                                )
                            } else {
                                // A failed call with no server messages only reports null to the
                                // callback.
                                callback.invoke(null, success)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true, after showing a blocking update dialog, only when a config exists and it both
     * needs and forces an update. Without a config it returns false.
     */
    fun checkIfUpdateNeeded(): Boolean {
        UserManager.config?.let { config ->
            if (config.shouldUpdate() && config.forceUpdate) {
                AlertDialog.Builder(App.instance.currentActivity as? Context)
                        .setMessage("Vous devez mettre à jour votre application pour ajouter ce produit au panier")
                        .setPositiveButton("Mettre à jour") { _, _ ->
                            val appPackageName = App.instance.currentActivity?.packageName.orEmpty()
                            // The market scheme opens the store app. If no activity handles it,
                            // ActivityNotFoundException triggers the fallback to the store's web
                            // page.
                            try {
                                App.instance.currentActivity?.startActivity(
                                        Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=$appPackageName")
                                        )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                App.instance.currentActivity?.startActivity(
                                        Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                        )
                                )
                            }
                        }.setOnCancelListener { }
                        .show()
                return true
            } else return false
        }
        return false
    }

    /**
     * Works on the current cart only. With no current cart or an invalid token, nothing happens
     * and the callback is not called.
     */
    fun removeProductFromCart(product: Product, callback: (Cart?, Boolean) -> Unit) {
        MarketplaceManager.tokenValid { tokenValid ->
            if (tokenValid) {
                cart.value?.let {
                    cartService.removeProduct(product, it) { response, success ->
                        if (success && response is CartResponse) {
                            TrackerManager.trackEvent("remove_from_cart", response.data?.trackingParameters())
                            // A cart left with products replaces the current one. An emptied cart
                            // is cleared and dropped from `carts` using the id of the cart that
                            // was sent.
                            if (response.data?.products?.isNotEmpty() == true) {
                                cart.postValue(response.data)
                                carts.postValue(
                                    (carts.value?.toMutableList()?.filter { c -> c?.id != response.data?.id }?.toMutableList() ?: mutableListOf()).apply {
                                        add(0, response.data)
                                    }
                                )
                            } else {
                                cart.postValue(null)
                                // If `carts` was null it stays null.
                                carts.postValue(carts.value?.filter { c -> c?.id != it.id })
                            }
                            callback.invoke(response.data, success)
                        } else {
                            callback.invoke(null, success)
                        }
                    }
                }
            }
        }
    }

    /**
     * With no current cart, id 0 is sent to the service.
     */
    fun getCartEligibility(callback: () -> Unit) {
        MarketplaceManager.tokenValid { tokenValid ->
            if (tokenValid) {
                cartService.getCartEligibility(cart.value?.id ?: 0) { response, success ->
                    if (success && response is CartResponse && response.data?.products?.isNotEmpty() == true) {
                        // The local `cart` shadows the property, which is why the property is
                        // reached through this.cart below.
                        val cart = response.data!!
                        // Keeps the user's chosen carrier by matching its id in the refreshed
                        // carrier list. The result is null if that carrier is no longer offered.
                        cart.selectedCarrier = cart.shippingPriceByCarriers?.find { it.id == this.cart.value?.selectedCarrier?.id }
                        this.cart.postValue(cart)
                    }
                    // Called after any response, successful or not, but never when the token is
                    // invalid.
                    callback.invoke()
                }
            }
        }
    }

    /**
     * Finds the largest tier the cart already reaches. Example: tiers of 2 and 4 with 3 products
     * sorts to [4, 2], and the first tier ≤ 3 is 2. Missing products count as 0.
     */
    fun currentDiscount(): BundleDiscount? {
        if (cart.value == null) return null
        return cart.value?.seller?.bundleDiscounts
            ?.sortedByDescending { it.minimProducts }
            ?.find { it.minimProducts <= (cart.value?.products?.size ?: 0) }
    }

    /**
     * Finds the smallest tier not yet reached. Example: tiers of 2 and 4 with 3 products sorts to
     * [2, 4] and gives 4. With 5 products it gives null.
     */
    fun nextDiscount(): BundleDiscount? {
        if (cart.value == null) return null
        return cart.value?.seller?.bundleDiscounts
            ?.sortedBy { it.minimProducts }
            ?.find { it.minimProducts > (cart.value?.products?.size ?: 0) }
    }

    fun getMyCarts() {
        MarketplaceManager.tokenValid { tokenValid ->
            if (tokenValid) {
                cartService.getMyCarts { response, success ->
                    if (success && response is CartsResponse) {
                        // Carts with no products are dropped from both the selection and the
                        // posted list.
                        val filteredCarts = response.data.filter { !it.products.isNullOrEmpty() }
                        // A requested id wins. If no remaining cart has that id, the current cart
                        // becomes null. Carrier data of the current cart is copied onto the
                        // selected one.
                        cartIdToSelect?.let {
                            cart.postValue(
                                filteredCarts.firstOrNull { cart -> cart.id == cartIdToSelect }?.apply {
                                    selectedCarrier = cart.value?.selectedCarrier
                                    shippingPriceByCarriers = cart.value?.shippingPriceByCarriers
                                }
                            )
                            cartIdToSelect = null
                        } ?: filteredCarts.firstOrNull().let { carts ->
                            if (carts?.id == cart.value?.id) {
                                // Otherwise the first remaining cart becomes current. Carrier data
                                // is carried over only when it has the same id as the current
                                // cart. Inside this lambda, `carts` names that single cart, not
                                // the property.
                                carts?.apply {
                                    selectedCarrier = cart.value?.selectedCarrier
                                    shippingPriceByCarriers = cart.value?.shippingPriceByCarriers
                                }
                            }
                            cart.postValue(carts)
                        }
                        // Here `carts` is the property again, and it receives the whole filtered
                        // list.
                        carts.postValue(filteredCarts)
                        if (!PaymentManager.cardsLoaded) {
                            PaymentManager.getCards { _, _ -> }
                        }
                    }
                }
            }
        }
    }

    /**
     * On success the deleted cart is removed from the local list, and the first remaining cart, or
     * null, becomes current. The callback is optional and receives the raw response.
     */
    fun deleteCarts(cartId: Int, callback: ((Any?, Boolean) -> Unit)?) {
        MarketplaceManager.tokenValid { tokenValid ->
            if (tokenValid) {
                cartService.deleteCarts(cartId) { response, success ->
                    if (success) {
                        val filterCart = carts.value?.filter { cart -> cart?.id != cartId }
                        cart.postValue(filterCart?.firstOrNull())
                        carts.postValue(filterCart)
                        callback?.invoke(response, true)
                    } else {
                        callback?.invoke(response, false)
                    }
                }
            }
        }
    }
}

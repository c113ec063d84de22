/*
 * Binds one marketplace product to a RecyclerView item row and wires the row's taps. config picks
 * the product to show, which may be a locally edited copy held by NavigationManager. It then fills
 * the text, image, favorite state, status overlays and the owner-only boost button, and installs
 * listeners that report through didClick, didFavorite and didBoost or act through CartManager and
 * NavigationManager. setupCondition and setupCartButton are helpers called from config, and
 * setupCartButton runs again from the cart callbacks with the cart they return. Holders are
 * recycled, so most view states are set on both branches of every check rather than only when they
 * change.
 */
package com.galranex.mobile.ui.marketplace.recyclerview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemProductBinding
import com.galranex.mobile.enums.BoostStatus
import com.galranex.mobile.enums.ProductStatus
import com.galranex.mobile.managers.CartManager
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.SharedPrefsManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.managers.UserManager
import com.galranex.mobile.models.marketplace.GalranexPaidBoost
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.models.marketplace.Product
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.AndroidUtils
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.widgets.GalranexButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Date
import kotlin.math.abs

/**
 * The callback fields start as no-ops, so config's listeners can call them even when the adapter
 * assigns nothing.
 */
class ProductViewHolder(val view: ItemProductBinding): RecyclerView.ViewHolder(view.root) {
    /**
     * Receives the position passed to config, not the holder's current adapter position.
     */
    var didClick: ((product: Product, position: Int) -> Unit) = { _, _ -> }
    var didFavorite: ((product: Product) -> Unit) = { _ -> }
    var images : ArrayList<ImageView> = ArrayList()
    /**
     * Handed to NavigationManager.showPurchaseBoost by the boost button listener.
     */
    var didBoost: ((paidBoost: GalranexPaidBoost) -> Unit) = {}

    fun config(context: Context?, tmpProduct: Product, tag: String, showCartButton: Boolean = false, showResell: Boolean = false, hideFavorite: Boolean = false, position: Int, fromSavedSearch: Boolean = false, boostOffer: Boolean = false) {

        // A matching NavigationManager.editedProduct replaces the passed product, so the row shows
        // local edits; every later binding and listener captures this chosen instance.
        var product = tmpProduct
        NavigationManager.editedProduct?.let {
            if (it.id == tmpProduct.id) {
                product = it
            }
        }

        view.productTitle.text = product.title

        product.price.let {
            // Decimals are shown only when the fractional part reaches 0.005: 12.5 gives "12.50
            // €", while 12.0 and 12.004 both give "12 €". String.format uses the default locale
            // for the separator.
            view.productPrice.text = if (abs(it) % 1 >= 0.005) {
                String.format("%.2f €", it)
            } else {
                String.format("%.0f €", it)
            }
        }

        // A missing brand, or the literal value "brand", falls back to the title; setupCondition
        // may later overwrite this text.
        product.attributes["brand"].let {
            if (it != null && it != "brand") {
                view.productBrand.text = it
            } else {
                view.productBrand.text = product.title
            }
        }

        // Products whose id is in the stored dejaVus list get a dimmed image; a null id is looked
        // up as 0.
        val dejaVus = SharedPrefsManager.getDejaVus(App.getInstance().applicationContext)
        if (dejaVus.contains(product.id?.toLong() ?: 0L)) {
            view.contentImage.alpha = 0.6f
        } else {
            view.contentImage.alpha = 1f
        }

        if (context != null) {
            // Glide shows the placeholder until the first small image loads and caches it on disk;
            // nothing is loaded when context is null.
            Glide
                .with(context)
                .load(product.smallImages().firstOrNull().toString())
                .apply(
                    RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                )
                .into(view.contentImage)
        }

        val sizeSiegeauto = product.attributes["size_siegeauto"]
        val sizeBabyClothes = product.attributes["size_baby_clothes"]
        val sizeBabyShoes = product.attributes["size_baby_shoes"]
        val sizeMaternity = product.attributes["size_maternity"]
        val age = product.attributes["age"]
        val seasonBabyClothes = product.attributes["season_baby_clothes"]
        val condition = product.attributes["condition"]

        // The first non-null attribute wins, in this order: size_siegeauto, size_baby_clothes,
        // size_baby_shoes, size_maternity, age, season_baby_clothes, then condition. The size, age
        // and season branches also pass condition to setupCondition, so it can still appear in the
        // brand slot.
        val status: String = when {
            sizeSiegeauto != null -> {
                setupCondition(condition ?: "")
                sizeSiegeauto
            }
            sizeBabyClothes != null -> {
                // Keeps the text before the first parenthesis, so "6 mois (68 cm)" becomes "6
                // mois".
                val tmpValue = sizeBabyClothes.split("(").firstOrNull()?.trim()
                setupCondition(condition ?: "")
                tmpValue ?: ""
            }
            sizeBabyShoes != null -> {
                setupCondition(condition ?: "")
                "Pointure " + sizeBabyShoes
            }
            sizeMaternity != null -> {
                setupCondition(condition ?: "")
                sizeMaternity
            }
            age != null -> {
                setupCondition(condition ?: "")
                age
            }
            seasonBabyClothes != null -> {
                setupCondition(condition ?: "")
                seasonBabyClothes
            }
            condition != null -> {
                // A condition containing "neuf" in any case keeps only its part before the first
                // comma, so "Neuf, avec étiquette" becomes "Neuf".
                val isNew = condition.lowercase().contains("neuf")

                if (isNew) {
                    condition.split(",").firstOrNull()?.trim() ?: ""
                } else {
                    condition
                }
            }
            else -> {
                ""
            }
        }

        val userId = UserManager.user?.id
        // The owner sees a view count instead of the size or condition: 0 or 1 uses " vue", and 3
        // gives "3 vues". Two null ids also compare equal here.
        if (userId == product.user?.userId) {
            view.productAttributes.text = product.nbViews.let {
                val extension = if (it > 1) {
                    " vues"
                } else {
                    " vue"
                }
                "$it$extension"
            }
        } else {
            view.productAttributes.text = status
        }

        view.favorite.isGone = hideFavorite

        view.nbFavorite.text = product.nbFavorites.toString()

        // The displayed count is clamped: a product the user has favorited never shows below 1,
        // and any other product never shows below 0.
        if (UserManager.user?.favorites?.contains(product.id) == true) {
            view.favoriteImage.setImageResource(R.drawable.heart_selected)
            if (context != null) {
                view.nbFavorite.setTextColor(ContextCompat.getColor(context, R.color.colorCoral))
            }

            if (product.nbFavorites <= 0) {
                view.nbFavorite.text = 1.toString()
            }
        } else {
            view.favoriteImage.setImageResource(R.drawable.heart)
            if (context != null) {
                view.nbFavorite.setTextColor(ContextCompat.getColor(context, R.color.colorGrey4))
            }

            if (product.nbFavorites < 0) {
                view.nbFavorite.text = 0.toString()
            }
        }

        // The new-favorites badge is only for the owner. It compares the per-product last-seen
        // date, keyed by id or 0 when the id is null, with the latest favorite, and stays hidden
        // for sold products.
        if (product.user?.userId == UserManager.user?.id) {
            val lastFavoriteSee = SharedPrefsManager.getLastFavoriteSee(App.getInstance().applicationContext)

            lastFavoriteSee[product.id ?: 0]?.let {
                product.lastFavoriteAdded()?.let { tmpFav ->
                    if (it.time < tmpFav.time && product.productStatus != ProductStatus.SOLD) {
                        view.newFavorites.isGone = false
                    } else {
                        view.newFavorites.isGone = true
                    }
                } ?: run { view.newFavorites.isGone = true }
            } ?: run {
                // With no stored last-seen date, any existing favorite counts as new.
                if (product.lastFavoriteAdded() != null) {
                    view.newFavorites.isGone = product.productStatus == ProductStatus.SOLD
                } else {
                    view.newFavorites.isGone = true
                }
            }
        } else {
            view.newFavorites.isGone = true
        }

        // The cart button style and the resell, cart and title visibilities are only updated when
        // a context is available.
        context?.let {
            setupCartButton(
                context = it,
                product = product,
                cart = CartManager.cart.value
            )

            view.resellButton.isGone = !showResell
            view.cartButton.isGone = !showCartButton
            // The title is shown only when a cart or resell button is shown.
            view.productTitle.isGone = !showCartButton && !showResell
        }

        // The product's own subscription kind takes precedence over the seller's.
        var subscriptionKind = product.subscriptionKind ?: product.user?.subscriptionKind
        // Reset before the when so a recycled row does not keep a badge from its previous product.
        view.statusSubscription.visibility = View.GONE
        view.boostStatus.visibility = View.GONE

        // Overlay priority: sold first, then a subscription whose config entry has a non-empty
        // shippingProductItem, then a paid boost, else no overlay.
        when {
            product.productStatus == ProductStatus.SOLD -> {
                view.status.visibility = View.VISIBLE
                view.overlayLl.visibility = View.VISIBLE
                view.statusTv.text =
                        if (context != null) context.getString(R.string.product_sold) else null
            }
            subscriptionKind != null && (UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull {
                it.androidId == subscriptionKind
            }?.shippingProductItem?.isNotEmpty() == true) -> {
                view.status.visibility = View.GONE
                view.statusSubscription.visibility = View.VISIBLE
                view.overlayLl.visibility = View.GONE
                view.statusSubscriptionTv.text = UserManager.contentfulRemoteConfig?.subscriptions?.subscriptions?.firstOrNull {
                    it.androidId == subscriptionKind
                }?.shippingProductItem ?: ""
            }
            product.paidBoost -> {
                view.overlayLl.visibility = View.GONE
                view.boostStatus.visibility = View.VISIBLE

                view.status.visibility = View.GONE
                view.statusTv.text =""
            }
            else -> {
                view.status.visibility = View.GONE
                view.overlayLl.visibility = View.GONE
            }
        }

        // The boost button appears only for the owner, only when the remote boost config is
        // activated, and only for AVAILABLE products.
        if (product.user?.userId == UserManager.user?.id) {
            if (UserManager.config?.boost?.activated != true) {
                view.boostButton.visibility = View.GONE
            } else {
                view.boostButton.isGone = !(product.productStatus == ProductStatus.AVAILABLE)

                // Only the first entry of paidBoosts is checked. A started boost turns the button
                // grey and shows the remaining time until its end date, or until now when that
                // date is missing.
                val isStartedBoost = product.paidBoosts?.firstOrNull()?.statusType == BoostStatus.STARTED
                if (isStartedBoost) {
                    view.boostButton.setCardBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGrey2))
                    view.boostButtonTv.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorGrey))
                    if (context != null) {
                        view.boostButtonTv.text = String.format(context.getString(R.string.boost_date), AndroidUtils.getRemainingTime(product.paidBoosts?.firstOrNull()?.endDate() ?: Date()))
                    }
                } else {
                    view.boostButton.setCardBackgroundColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorYellow))
                    view.boostButtonTv.setTextColor(ContextCompat.getColor(App.getInstance().applicationContext, R.color.colorDark))
                    if (context != null) {
                        // A boost offer replaces the price label with the free label.
                        if (boostOffer) {
                            view.boostButtonTv.text = context.getString(R.string.boost_free)
                        } else {
                            // Cheapest bundle whose price range contains the product price
                            val bundle = UserManager.config?.boost?.bundles?.sortedBy { it.boostPrice }?.firstOrNull { product.price <= it.maxPrice && product.price >= it.minPrice}

                            bundle?.let {
                                view.boostButtonTv.text = String.format(context.getString(R.string.boost_price), bundle.boostPrice)
                            } ?: run {
                                view.boostButtonTv.text = context.getString(R.string.boost)
                            }
                        }
                    }
                }
            }
        } else {
            view.boostButton.visibility = View.GONE
        }

        // A product pending deletion fades the whole row, on top of any image dimming above.
        if (product.isPendingDeletion) {
            view.deletion.visibility = View.VISIBLE
            view.root.alpha = 0.4f
        } else {
            view.deletion.visibility = View.GONE
            view.root.alpha = 1f
        }

        view.boostButton.setSafeOnClickListener {
            // The boost state is read again at tap time, so a running boost opens no purchase
            // screen.
            val isStartedBoost = product.paidBoosts?.firstOrNull()?.statusType == BoostStatus.STARTED

            if (!isStartedBoost) {
                NavigationManager.showPurchaseBoost(product, false, context as? GalranexActivity, true, didBoost)
            }
        }

        view.favorite.setSafeOnClickListener {
            // Sellers cannot favorite their own product; a tap also does nothing without a current
            // activity or while registration must be shown first.
            if (product.user?.userId != UserManager.user?.id) {
                App.getInstance().currentActivity?.let {
                    if (!UserManager.shouldShowRegistration(it)) {
                        view.root.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                        didFavorite(product)
                    }
                }
            }
        }

        view.root.setSafeOnClickListener {
            // The image is dimmed right away to mark the product as seen, except for the owner or
            // a product whose user id is empty.
            if (product.user?.userId != "" && product.user?.userId != UserManager.user?.id) {
                view.contentImage.alpha = 0.6f
            }
            it.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)

            didClick(product, position)

            // Saved-search clicks are tracked with the product's tracking parameters plus the
            // abtest_filters remote config value.
            if (fromSavedSearch) {
                val params = product.trackingParameters()
                params["abtest"] = UserManager.remoteConfig.getString("abtest_filters")
                TrackerManager.trackEvent("home_product_saved_search_clicked", params)
            }
        }

        view.resellButton.setSafeOnClickListener {
            // The bound product object is changed in place. It gets a copy of the current user
            // with kids cleared and that user's address fields, and its coordinates are set to 0.0
            // before it is passed on for resale. The click is tracked even when there is no user.
            UserManager.galranexUser?.let {
                product.user = it.copy()
                product.user?.kids = null
                product.city = it.city
                product.location = it.location
                product.zipCode = it.zipCode
                product.country = it.country
                product.latitude = 0.0
                product.longitude = 0.0
                NavigationManager.setResellProduct(product)
                context?.let {
                    // The context is required to be a GalranexActivity here.
                    NavigationManager.showCreateContent(context as GalranexActivity)
                }
            }
            TrackerManager.trackEvent("resell_clicked", null)
        }

        view.cartButton.setSafeOnClickListener {
            // Toggles cart membership by product id. If the loaded cart contains the product it is
            // removed, otherwise, including when no cart is loaded, it is added. Each callback
            // restyles the button from the cart it returns.
            if (!UserManager.shouldShowRegistration(App.getInstance().currentActivity)) {
                CartManager.cart.value?.let {
                    view.cartButton.startLoading()
                    if (it.products?.map { it.id }?.contains(product.id) == true) {
                        CartManager.removeProductFromCart(product) { cart, error ->
                            view.cartButton.removeLoading()
                            context?.let {
                                setupCartButton(it, product, cart)
                            }
                        }
                    } else {
                        CartManager.addProductToCart(product, context as? GalranexActivity) { cart, error ->
                            view.cartButton.removeLoading()
                            context?.let {
                                setupCartButton(it, product, cart)
                            }
                        }
                    }
                } ?: run {
                    CartManager.addProductToCart(product, context as? GalranexActivity) { cart, error ->
                        view.cartButton.removeLoading()
                        context?.let {
                            setupCartButton(it, product, cart)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only acts when the brand text set earlier in config is exactly "Autre" and a condition
     * exists, so it must run after the brand is bound. It applies the same "neuf" trimming as the
     * status line.
     */
    fun setupCondition(condition: String) {
        if (view.productBrand.text == "Autre" && condition != "") {
            val isNew = condition.lowercase().contains("neuf")

            if (isNew) {
                view.productBrand.text = condition.split(",").firstOrNull()?.trim() ?: ""
            } else {
                view.productBrand.text = condition
            }
        }
    }

    /**
     * A product in the cart gets the remove label with transparent style. Any other product gets
     * the add label with yellow style, including when the cart is null.
     */
    fun setupCartButton(context: Context, product: Product, cart: Cart?) {
        if (cart != null) {
            if (cart.products?.map { it.id }?.contains(product.id) == true) {
                view.cartButton.setText(context.getString(R.string.product_remove))
                view.cartButton.setStyle(GalranexButton.Style.TRANSPARENT)
            } else {
                view.cartButton.setText(context.getString(R.string.product_add))
                view.cartButton.setStyle(GalranexButton.Style.YELLOW)
            }
        } else {
            view.cartButton.setText(context.getString(R.string.product_add))
            view.cartButton.setStyle(GalranexButton.Style.YELLOW)
        }
    }
}

/*
 * Fills one cart row with the seller's name and avatar, the cart total and a two-column preview of
 * at most two products shown through a fresh MarketplaceAdapter. Each click target calls one of
 * didClickSeeCart, didClickDeleteCart or didClickSeller and then sends a tracking event. The click
 * lambdas read those properties only when tapped, so the adapter can assign them after config
 * returns.
 */
package com.galranex.mobile.ui.cart

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemCartBinding
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.quarelix.utils.extensions.imageWidth
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.views.MarginSmallItemDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.math.min

class CartsViewHolder(val view: ItemCartBinding) : RecyclerView.ViewHolder(view.root) {
    private var marketplaceAdapter: MarketplaceAdapter? = null
    var didClickSeeCart: (cart: Cart) -> Unit = {}
    var didClickDeleteCart: (cart: Cart) -> Unit = {}
    var didClickSeller: (seller: GalranexUser) -> Unit = {}

    fun config(context: Context?, cart: Cart) {
        view.apply {
            sellerName.text = cart.seller?.name() ?: "-"
            // The total is formatted in the default locale, so 12.5 becomes "12.50 €", or "12,50
            // €" in a locale that uses a comma.
            amount.text = String.format("%.2f \u20ac", cart.totalCartPrice())

            // With a null context this whole block is skipped: no avatar, no preview grid, and
            // nbItems keeps its previous state.
            context?.let { context ->
                Glide.with(context)
                    .load(cart.seller?.image?.imageWidth(150) ?: "")
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                    )
                    .into(profileImage)

                // A new adapter is built on each config, so a recycled row never shows the
                // previous cart's products.
                marketplaceAdapter = MarketplaceAdapter(context)
                marketplaceAdapter?.preview = true
                // Tapping any preview product opens the whole cart, and the adapter's click
                // arguments are ignored.
                marketplaceAdapter?.didClick = { _, _ ->
                    didClickSeeCart(cart)
                }
                val staggaredLayoutManager = StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL,
                )
                recyclerView.layoutManager = staggaredLayoutManager
                recyclerView.adapter = marketplaceAdapter
                // Recycled holders keep their decorations, so only add it once
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(MarginSmallItemDecoration())
                }
                // The root view's tag is passed on only when it is a String.
                marketplaceAdapter?.tag = root.tag as? String ?: ""
                cart.products?.let {
                    // Shows the first min(size, 2) products. With 5 products, two are shown and
                    // the label reads "+3" and is visible. With exactly 2 products, the label is
                    // set to "+0" but stays INVISIBLE.
                    marketplaceAdapter?.data = it.subList(0, min(it.size, 2))
                    marketplaceAdapter?.notifyDataSetChanged()
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    nbItems.visibility = if (it.size > 2) View.VISIBLE else View.INVISIBLE
                    nbItems.text = "+${it.size - 2}"
                }
            }

            // The see-cart button, the count label, the content view and the grid container all
            // run the same open-cart action and log the same "carts_see_cart" event.
            seeCartsButton.setSafeOnClickListener {
                didClickSeeCart(cart)
                TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
            }
            nbItems.setSafeOnClickListener {
                didClickSeeCart(cart)
                TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
            }
            // Resets the visibility because a recycled holder may still show the loader from an
            // earlier delete tap.
            deleteCartButton.visibility = View.VISIBLE
            deleteButtonLoader.visibility = View.GONE
            deleteCartButton.setSafeOnClickListener {
                // The button is swapped for the loader before the callback runs. Only the next
                // config restores the button.
                deleteCartButton.visibility = View.GONE
                deleteButtonLoader.visibility = View.VISIBLE
                didClickDeleteCart(cart)

                TrackerManager.trackEvent("carts_delete_cart", cart.trackingParameters())
            }
            profileImage.setSafeOnClickListener {
                // When the cart has no seller, the tap does nothing and no event is sent.
                cart.seller?.let {
                    didClickSeller(it)

                    TrackerManager.trackEvent(
                        "carts_profile_clicked",
                        cart.trackingParameters()
                    )
                }
            }
            sellerName.setSafeOnClickListener {
                cart.seller?.let {
                    didClickSeller(it)

                    TrackerManager.trackEvent(
                        "carts_profile_clicked",
                        cart.trackingParameters()
                    )
                }
            }
            contentView.setSafeOnClickListener {
                didClickSeeCart(cart)
                TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
            }
            llRecyclerView.setSafeOnClickListener {
                didClickSeeCart(cart)
                TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
            }
        }
    }
}

/*
 * Binds one cart to a list row, showing the seller name, the total price, the seller avatar, a
 * preview grid of up to two products and an overflow count. config must run on every bind, because
 * it rebuilds the preview adapter, resets the delete controls and replaces every click listener so
 * that each one captures the current cart. Taps reach the host through the three callback
 * properties, and every listener set at the end of config also logs a tracking event.
 */
package com.galranex.mobile.ui.family.recyclerview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.galranex.mobile.R
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.GalranexUser
import com.galranex.mobile.models.marketplace.Cart
import com.galranex.mobile.ui.marketplace.recyclerview.MarketplaceAdapter
import com.galranex.mobile.utils.extensions.setSafeOnClickListener
import com.galranex.mobile.utils.views.MarginSmallItemDecoration
import com.galranex.mobile.utils.widgets.GalranexButton
import com.galranex.mobile.utils.widgets.FontText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.quarelix.utils.extensions.imageWidth
import kotlin.math.min

class CartsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Holds the preview adapter built by the most recent config call, or null if config has never
     * run with a non-null context.
     */
    private var marketplaceAdapter: MarketplaceAdapter? = null

    /**
     * The callbacks default to no-ops, so a tap before the host assigns them does nothing beyond
     * tracking.
     */
    var didClickSeeCart: (Cart) -> Unit = { _ -> }
    var didClickDeleteCart: (Cart) -> Unit = { _ -> }
    var didClickSeller: (GalranexUser?) -> Unit = {}

    fun config(context: Context?, cart: Cart) {
        // Shows "-" when the seller is null or name() returns null.
        view.findViewById<FontText>(R.id.seller_name).text = cart.seller?.name() ?: "-"

        // String.format uses the default locale, so a total of 12.5 shows as "12.50 €" or "12,50
        // €".
        view.findViewById<FontText>(R.id.amount).text =
            "%.2f €".format(cart.totalCartPrice())

        // When context is null, this block is skipped and the avatar, preview grid and count keep
        // whatever an earlier bind left there.
        context?.let {
            Glide.with(context)
                .load(cart.seller?.image?.imageWidth(150) ?: "")
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                )
                .into(view.findViewById<ImageView>(R.id.profile_image))

            marketplaceAdapter = MarketplaceAdapter(context).apply {
                preview = true
                // A tap on any previewed product opens the whole cart and ignores which product
                // was tapped.
                didClick = { product, _ ->
                    didClickSeeCart(cart)
                }
            }
            view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = marketplaceAdapter
            // The RecyclerView outlives each bind, so this check stops a second decoration from
            // being added every time the row is rebound.
            if (view.findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
                view.findViewById<RecyclerView>(R.id.recyclerView)
                    .addItemDecoration(MarginSmallItemDecoration())
            }

            // A tag that is not a String becomes "".
            marketplaceAdapter?.tag = view.tag as? String ?: ""

            cart.products?.let { products ->
                // Only the first two products are previewed; the rest is shown as a count
                marketplaceAdapter?.data = products.subList(0, min(products.size, 2))
                marketplaceAdapter?.notifyDataSetChanged()

                // INVISIBLE keeps the label's space in the layout. For example, 5 products show
                // two and "+3", while 2 products set "+0" but hide it.
                view.findViewById<FontText>(R.id.nb_items).visibility =
                    if (products.size <= 2) View.INVISIBLE else View.VISIBLE
                view.findViewById<FontText>(R.id.nb_items).text =
                    "+" + (products.size - 2)
            }
        }

        view.findViewById<GalranexButton>(R.id.see_carts_button).setSafeOnClickListener {
            didClickSeeCart(cart)
            TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
        }
        view.findViewById<FontText>(R.id.nb_items).setSafeOnClickListener {
            didClickSeeCart(cart)
            TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
        }
        // The row may be recycled after a delete tap left the loader showing, so the button and
        // loader are restored on every bind.
        view.findViewById<LinearLayout>(R.id.delete_cart_button).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.delete_button_loader).visibility = View.GONE
        // The button is swapped for the loader before the callback runs, and only the next config
        // call swaps them back.
        view.findViewById<LinearLayout>(R.id.delete_cart_button).setSafeOnClickListener {
            view.findViewById<LinearLayout>(R.id.delete_cart_button).visibility = View.GONE
            view.findViewById<ProgressBar>(R.id.delete_button_loader).visibility = View.VISIBLE
            didClickDeleteCart(cart)
            TrackerManager.trackEvent("carts_delete_cart", cart.trackingParameters())
        }
        // Both the avatar and the name pass the seller, which may be null, to didClickSeller.
        view.findViewById<ImageView>(R.id.profile_image).setSafeOnClickListener {
            didClickSeller(cart.seller)
            TrackerManager.trackEvent("carts_profile_clicked", cart.trackingParameters())
        }
        view.findViewById<FontText>(R.id.seller_name).setSafeOnClickListener {
            didClickSeller(cart.seller)
            TrackerManager.trackEvent("carts_profile_clicked", cart.trackingParameters())
        }
        // Tapping the row body or the grid container opens the cart, the same as the see-cart
        // button.
        view.findViewById<RelativeLayout>(R.id.content_view).setSafeOnClickListener {
            didClickSeeCart(cart)
            TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
        }
        view.findViewById<LinearLayout>(R.id.ll_recyclerView).setSafeOnClickListener {
            didClickSeeCart(cart)
            TrackerManager.trackEvent("carts_see_cart", cart.trackingParameters())
        }
    }
}

/*
 * Binds a wishlist row that serves two modes. In picker mode (showRadio) it shows a radio,
 * highlights the selected wishlist and reports taps through didClick. Otherwise it shows an arrow,
 * and a tap tracks the event and opens the wishlist's details. Selection is matched by id against
 * selectedWishlist.
 */
package com.galranex.mobile.ui.wishlists.recyclerview

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemWishlistBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class WishlistViewHolder(val view: ItemWishlistBinding) : RecyclerView.ViewHolder(view.root) {

    var didClick: (Wishlist) -> Unit = { }

    fun config(
            context: Context?,
            wishlist: Wishlist,
            showRadio: Boolean,
            selectedWishlist: Wishlist? = null
    ) {
        // A null count shows as 0. Only counts above 1 use the plural, so 0 gives "0 article".
        val nbProducts = wishlist.nbProducts ?: 0
        view.wishlistTv.text = wishlist.name
        view.nbProductsTv.text =
                if (nbProducts > 1) "$nbProducts articles" else "$nbProducts article"
        // The radio and the arrow are never visible together.
        view.radio.visibility = if (showRadio) View.VISIBLE else View.GONE
        view.arrow.visibility = if (showRadio) View.GONE else View.VISIBLE
        view.wishlist.setImageResource(
                if (wishlist.default == true) {
                    R.drawable.wishlistfavorite
                } else {
                    R.drawable.wishlisticon
                }
        )
        // The radio image is set even when hidden, so the selection state is ready if the mode
        // changes on the next bind.
        view.radio.setImageResource(
                if (selectedWishlist?.id == wishlist.id) {
                    R.drawable.wishlistradioselected
                } else {
                    R.drawable.wishlistradio
                }
        )
        // Background priority: aqua for the selected row in picker mode, then mustard for the
        // default wishlist, then grey. Nothing is set when the context is null.
        if (showRadio && selectedWishlist?.id == wishlist.id) {
            context?.let { view.cardWishlist.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorAquaLight)) }
        } else {
            if (wishlist.default == true) {
                context?.let { view.cardWishlist.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorMustardLight)) }
            } else {
                context?.let { view.cardWishlist.setCardBackgroundColor(ContextCompat.getColor(it, R.color.colorGrey3)) }
            }
        }
        // showRadio is captured at bind time, so the tap behaviour follows the mode of the last
        // config call.
        view.root.setSafeOnClickListener {
            if (showRadio) {
                didClick(wishlist)
            } else {
                TrackerManager.trackEvent("wishlist_clicked", wishlist.trackingParameters())
                NavigationManager.showWishlistDetails(wishlist, context as? GalranexActivity)
            }
        }
    }
}

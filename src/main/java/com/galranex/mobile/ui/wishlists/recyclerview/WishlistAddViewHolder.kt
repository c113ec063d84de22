/*
 * Row holder for the entry that starts a new wishlist. Tapping the row records a tracking event
 * and opens the naming screen, and passes didCreate along so the owner can receive the created
 * wishlist.
 */
package com.galranex.mobile.ui.wishlists.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemWishlistAddBinding
import com.galranex.mobile.managers.NavigationManager
import com.galranex.mobile.managers.TrackerManager
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.ui.GalranexActivity
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class WishlistAddViewHolder(val view: ItemWishlistAddBinding) :
        RecyclerView.ViewHolder(view.root) {

    /**
     * Read when the row is tapped, not when config runs, so the owner may assign it before or
     * after config. The default ignores the result.
     */
    var didCreate: (Wishlist) -> Unit = { }

    fun config(context: Context?) {
        view.root.setSafeOnClickListener {
            TrackerManager.trackEvent("new_wishlist_clicked", null)
            // A context that is not a GalranexActivity is passed on as null.
            NavigationManager.showWishlistName(context as? GalranexActivity, false, null, didCreate)
        }
    }
}

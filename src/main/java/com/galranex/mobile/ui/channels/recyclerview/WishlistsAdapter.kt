/*
 * Shows a list that mixes Wishlist entries with other items, using two row kinds: a wishlist row
 * and an add row. getItemViewType picks the kind from each item's runtime type. onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder configures the holder and passes it the
 * adapter's didClick or didCreate callback. Setting data, showRadio or selectedWishlist changes
 * what later binds show.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemWishlistAddBinding
import com.galranex.mobile.databinding.ItemWishlistBinding
import com.galranex.mobile.models.marketplace.Wishlist
import com.galranex.mobile.ui.wishlists.recyclerview.WishlistAddViewHolder
import com.galranex.mobile.ui.wishlists.recyclerview.WishlistViewHolder

class WishlistsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var showRadio: Boolean = false
    /**
     * Items of type Wishlist become wishlist rows and any other item, such as a String, becomes an
     * add row; null means zero rows.
     */
    var data: List<Any>? = null
    var selectedWishlist: Wishlist? = null

    var didClick: ((Wishlist) -> Unit) = {}
    var didCreate: ((Wishlist) -> Unit) = {}

    private enum class ViewType {
        WISHLIST_VIEW_TYPE,
        ADD_WISHLIST_VIEW_TYPE,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The int view type is the enum ordinal returned by getItemViewType, so the enum order
        // must stay in step with it: 0 is a wishlist row and 1 is an add row.
        return when (ViewType.values()[viewType]) {
            ViewType.WISHLIST_VIEW_TYPE -> {
                WishlistViewHolder(ItemWishlistBinding.inflate(inflater, parent, false))
            }
            ViewType.ADD_WISHLIST_VIEW_TYPE -> {
                WishlistAddViewHolder(ItemWishlistAddBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        data?.let {
            val item = it[position]

            if (getItemViewType(position) == ViewType.WISHLIST_VIEW_TYPE.ordinal) {
                (viewHolder as WishlistViewHolder).apply {
                    config(context, item as Wishlist, showRadio, selectedWishlist)
                    // The adapter's callback is copied at bind time, so a didClick assigned to the
                    // adapter later reaches only rows bound after that.
                    didClick = this@WishlistsAdapter.didClick
                }
            } else if (getItemViewType(position) == ViewType.ADD_WISHLIST_VIEW_TYPE.ordinal) {
                (viewHolder as WishlistAddViewHolder).apply {
                    config(context)
                    didCreate = this@WishlistsAdapter.didCreate
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        data?.let {
            var viewType: ViewType = ViewType.WISHLIST_VIEW_TYPE

            when (it[position]) {
                is Wishlist -> {viewType = ViewType.WISHLIST_VIEW_TYPE}
                is String -> { viewType = ViewType.ADD_WISHLIST_VIEW_TYPE }
                else -> { viewType = ViewType.ADD_WISHLIST_VIEW_TYPE }
            }

            return viewType.ordinal
        }

        // Reached only when data is null, and getItemCount then reports zero rows.
        return ViewType.ADD_WISHLIST_VIEW_TYPE.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }
}

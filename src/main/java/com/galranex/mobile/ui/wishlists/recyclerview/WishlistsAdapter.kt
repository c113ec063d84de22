/*
 * Feeds a RecyclerView from a mixed list in which Wishlist entries become wishlist rows and every
 * other entry becomes a row for adding a wishlist. getItemViewType picks the row kind from each
 * entry's runtime type and returns an enum ordinal. onCreateViewHolder turns that ordinal back
 * into the enum to inflate the matching binding. onBindViewHolder then pushes the adapter's
 * current radio flag, selected wishlist and callbacks into each holder on every bind.
 */
package com.galranex.mobile.ui.wishlists.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemWishlistAddBinding
import com.galranex.mobile.databinding.ItemWishlistBinding
import com.galranex.mobile.models.marketplace.Wishlist

class WishlistsAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries that are Wishlist give wishlist rows, and any other entry, String or not, gives an
     * add row. Null counts as an empty list.
     */
    var data: List<Any>? = null
    /**
     * These two are read only while binding, so a change shows on rows already on screen only once
     * those rows are bound again.
     */
    var showRadio = false
    var selectedWishlist: Wishlist? = null
    /**
     * Both callbacks default to no-ops. Each bind copies the current lambda into the holder, so
     * replacing one after binding affects only rows bound later.
     */
    var didClick: (Wishlist) -> Unit = {}
    var didCreate: (Wishlist) -> Unit = {}

    private enum class ViewType {
        WISHLIST_VIEW_TYPE, ADD_WISHLIST_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is an ordinal produced by getItemViewType below, so indexing values() recovers
        // the same entry. Both sides rely on this one enum.
        return when(ViewType.values()[viewType]) {
            ViewType.WISHLIST_VIEW_TYPE -> {
                val binding = ItemWishlistBinding.inflate(layoutInflater, parent, false)
                WishlistViewHolder(binding)
            }
            ViewType.ADD_WISHLIST_VIEW_TYPE -> {
                val binding = ItemWishlistAddBinding.inflate(layoutInflater, parent, false)
                WishlistAddViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        this.data?.let {
            val itemAtIndex = it[position]

            // The cast below matches the holder made for the same view type in onCreateViewHolder,
            // since RecyclerView reuses holders only within a view type.
            if (getItemViewType(position) == ViewType.WISHLIST_VIEW_TYPE.ordinal) {
                val holder = viewHolder as WishlistViewHolder
                holder.config(context, itemAtIndex as Wishlist, showRadio, selectedWishlist)
                holder.didClick = didClick
            } else if (getItemViewType(position) == ViewType.ADD_WISHLIST_VIEW_TYPE.ordinal) {
                val holder = viewHolder as WishlistAddViewHolder
                holder.config(context)
                holder.didCreate = didCreate
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With null data this is null, which takes the else branch. getItemCount then reports 0,
        // so RecyclerView does not ask for any position.
        val itemAtIndex = this.data?.get(position)

        return when(itemAtIndex) {
            is Wishlist -> {
                ViewType.WISHLIST_VIEW_TYPE
            }
            is String -> {
                ViewType.ADD_WISHLIST_VIEW_TYPE
            }
            else -> ViewType.ADD_WISHLIST_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        return this.data?.size ?: 0
    }
}

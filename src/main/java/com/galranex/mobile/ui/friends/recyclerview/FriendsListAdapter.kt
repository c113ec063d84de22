/*
 * Shows a flat list of users as friend rows. setData replaces the backing list, selectedUsers
 * holds the ids drawn as followed, and didClick is handed to each holder on bind. Every position
 * maps to the one view type, whose ordinal is 0. onCreateViewHolder and onBindViewHolder turn that
 * ordinal back into the enum.
 */
package com.galranex.mobile.ui.friends.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemFriendBinding
import com.galranex.mobile.models.marketplace.GalranexUser

class FriendsListAdapter (private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //=====================================
    // Properties
    //=====================================

    private var data: List<Any>? = null
    /**
     * Holders only read this list inside config, so a change shows up only after the affected rows
     * are bound again.
     */
    var selectedUsers: ArrayList<String> = ArrayList()
    private enum class ViewType {
        FRIEND_VIEW_TYPE }

    var didClick: (user: GalranexUser) -> Unit = { }

    //=====================================
    // Adapter functions
    //=====================================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder : RecyclerView.ViewHolder

        // The viewType is used as an index into the enum values; getItemViewType only ever returns
        // 0, so the lookup stays in range.
        when (ViewType.values()[viewType]) {
            ViewType.FRIEND_VIEW_TYPE -> {
                val itemFriendBinding = ItemFriendBinding.inflate(layoutInflater, parent, false)
                viewHolder = FriendViewHolder(itemFriendBinding)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Copying the var to a local lets the null check and the indexing act on one read of the
        // list.
        val data = this.data

        data?.let { dataArray ->
            val item = dataArray[position]

            // getItemViewType maps every element to FRIEND_VIEW_TYPE, so a non-GalranexUser element
            // reaches this cast and throws ClassCastException.
            when (ViewType.values()[getItemViewType(position)]) {
                ViewType.FRIEND_VIEW_TYPE -> {
                    val viewHolderCur = viewHolder as FriendViewHolder
                    viewHolderCur.config(context, item as GalranexUser, selectedUsers)
                    // This runs after config, which is fine because the holder's click listener
                    // reads didClick only at tap time.
                    viewHolderCur.didClick = didClick
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (this.data?.get(position)) {
            is GalranexUser -> ViewType.FRIEND_VIEW_TYPE
            else -> ViewType.FRIEND_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int {
        // Before setData is called there are zero items, so no bind runs against null data.
        return this.data?.let { it.size } ?: 0
    }

    fun setData(data: List<Any>) {
        // The list reference is stored as given and not copied.
        this.data = data
    }
}

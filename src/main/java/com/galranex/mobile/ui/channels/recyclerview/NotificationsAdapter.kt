/*
 * Shows a RecyclerView list that mixes Notification rows with Loader rows, choosing each row's
 * layout from the runtime type of its item. getItemViewType turns the item at a position into a
 * ViewType ordinal, onCreateViewHolder maps that ordinal back to inflate the matching holder, and
 * onBindViewHolder fills only notification holders. setData swaps the whole backing list.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.R
import com.galranex.mobile.databinding.ItemLoaderBinding
import com.galranex.mobile.models.Loader
import com.galranex.mobile.models.getstream.Notification

class NotificationsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private enum class ViewType {
        NOTIFICATION_VIEW_TYPE,
        LOADER_VIEW_TYPE
    }
    /**
     * Stays null until setData is called, and while it is null the list reports zero rows.
     */
    private var data: List<Any>? = null
    var didClick: (Notification) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // The viewType arrives as the ordinal from getItemViewType, so the enum's declaration
        // order must match on both sides.
        when (ViewType.values()[viewType]) {
            ViewType.NOTIFICATION_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.item_notification, parent, false)
                viewHolder = NotificationViewHolder(view)
            }
            ViewType.LOADER_VIEW_TYPE -> {
                viewHolder = LoaderViewHolder(ItemLoaderBinding.inflate(inflater, parent, false))
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no data there is nothing to bind.
        val data = this.data ?: return
        val message = data[position]
        // Loader rows match no branch, so their holders are left as inflated.
        when(getItemViewType(position)) {
            ViewType.NOTIFICATION_VIEW_TYPE.ordinal -> {
                val notificationHolder = viewHolder as NotificationViewHolder
                notificationHolder.config(context, message as Notification)
                // The current callback is copied into the holder on each bind, so a later change
                // to didClick reaches a row only when it is bound again.
                notificationHolder.didClick = didClick
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val data = this.data
        // A null list or an item that is neither type falls back to the notification type.
        val viewType = when (data?.get(position)) {
            is Notification -> ViewType.NOTIFICATION_VIEW_TYPE
            is Loader -> ViewType.LOADER_VIEW_TYPE
            else -> ViewType.NOTIFICATION_VIEW_TYPE
        }
        return viewType.ordinal
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Only replaces the reference; it sends no change notification to RecyclerView by itself.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }

}

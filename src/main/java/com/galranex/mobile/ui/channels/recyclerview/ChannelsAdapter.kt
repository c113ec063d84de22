/*
 * Supplies the horizontal list of channel cells. setData stores an untyped list, each position
 * maps to the single view type, and onBindViewHolder hands the item to ChannelViewHolder.config
 * together with the adapter's context.
 */
package com.galranex.mobile.ui.channels.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.R
import com.galranex.mobile.models.contentful.Channel
import com.galranex.mobile.models.contentful.Tile

class ChannelsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any?>? = null

    private enum class ViewType {
        CHANNEL_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view type integer is an enum ordinal and is turned back into the enum through
        // values(). Only ordinal 0 exists.
        return when (ViewType.values()[viewType]) {
            ViewType.CHANNEL_VIEW_TYPE -> {
                val view = layoutInflater.inflate(R.layout.item_channel, parent, false)
                ChannelViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        this.data?.let { data ->
            val item = data[position]
            if (getItemViewType(position) == ViewType.CHANNEL_VIEW_TYPE.ordinal) {
                val channelCell: ChannelViewHolder = viewHolder as ChannelViewHolder
                // The item at this position must be a Channel. Any other object, or a null, makes
                // this cast throw.
                channelCell.config(context, (item as Channel))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item gets ordinal 0, whether it is a Tile or not.
        return when (this.data?.get(position)) {
            is Tile -> ViewType.CHANNEL_VIEW_TYPE.ordinal
            else -> ViewType.CHANNEL_VIEW_TYPE.ordinal
        }
    }

    override fun getItemCount(): Int {
        // Until setData is called this returns 0, so onBindViewHolder is not reached with a null
        // list.
        return this.data?.size ?: 0
    }

    /**
     * setData only replaces the list reference. It makes no notify call.
     */
    fun setData(data: List<Any?>) {
        this.data = data
    }
}

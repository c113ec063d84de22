/*
 * Shows a list of Kid items through KidViewHolder. setData stores the list, and getItemCount,
 * getItemViewType and onBindViewHolder all read that list. Each bind passes didClick on to the
 * holder.
 */
package com.galranex.mobile.ui.family.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemKidBinding
import com.galranex.mobile.models.marketplace.Attribute
import com.galranex.mobile.models.marketplace.Kid

class KidsListAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var didClick: (Kid) -> Unit = {}

    private var data: List<Any>? = null

    private enum class ViewType {
        KID_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType is the ordinal from getItemViewType, so the only value is 0, which maps to
        // KID_VIEW_TYPE.
        return when (ViewType.values()[viewType]) {
            ViewType.KID_VIEW_TYPE -> {
                val itemViewBinding = ItemKidBinding.inflate(inflater, parent, false)
                KidViewHolder(itemViewBinding)
            }
        }
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no list stored, getItemCount is 0, so this early return leaves the holder unbound.
        val data = data ?: return
        val itemData = data[position]
        when (getItemViewType(position)) {
            ViewType.KID_VIEW_TYPE.ordinal -> {
                (viewHolder as KidViewHolder).config(context, itemData as Kid)
                viewHolder.didClick = didClick
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both branches give KID_VIEW_TYPE, so every position, including a null entry, has ordinal
        // 0.
        return when (data?.get(position)) {
            is Attribute ->  ViewType.KID_VIEW_TYPE
            else -> ViewType.KID_VIEW_TYPE
        }.ordinal
    }

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * Stores the list by reference; later counts and binds read it as it is then.
     */
    fun setData(data: List<Any>) {
        this.data = data
    }
}

/*
 * Lists cards in a RecyclerView, building every row as a CardViewHolder and passing each bound row
 * the adapter's myCards mode and didClick handler. Items are typed Any, but every position maps to
 * the single card view type. setData stores the new list without notifying the RecyclerView.
 */
package com.galranex.mobile.ui.payment.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemCardBinding
import com.galranex.mobile.models.payment.Card

class CardsAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: List<Any>? = null
    var didClick: (Card) -> Unit = {}
    var myCards = false

    private enum class ViewType {
        CARD_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The int handed in is the enum ordinal that getItemViewType returns, so values() maps it
        // back to the enum.
        return when (ViewType.values()[viewType]) {
            ViewType.CARD_VIEW_TYPE -> {
                val binding = ItemCardBinding.inflate(inflater, parent, false)
                CardViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // With no list set nothing is bound, and getItemCount already reports 0 in that case.
        val items = data ?: return
        val item = items[position]

        if (getItemViewType(position) == ViewType.CARD_VIEW_TYPE.ordinal) {
            val holder = (viewHolder as CardViewHolder)
            // Each item must be a Card, because the view type check cannot tell other items apart.
            holder.config(context, item as Card, myCards)
            holder.didClick = didClick
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both branches give CARD_VIEW_TYPE, so every position, including one with no data,
        // reports ordinal 0.
        return when (data?.get(position)) {
            is Card -> {
                ViewType.CARD_VIEW_TYPE
            }
            else -> {
                ViewType.CARD_VIEW_TYPE
            }
        }.ordinal
    }

    override fun getItemCount(): Int {
        return data?.count() ?: 0
    }

    fun setData(data: List<Any>) {
        this.data = data
    }
}

/*
 * Sets the heading text; the context and position parameters are accepted but never read.
 */
package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemOrdersTitleBinding

/**
 * Shows a section heading of the orders list.
 */
class TitleOrdersViewHolder(val view: ItemOrdersTitleBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, title: String, position: Int) {
        view.title.text = title
    }
}

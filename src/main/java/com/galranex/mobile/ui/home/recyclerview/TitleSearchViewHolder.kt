package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemOffersTitleBinding

/**
 * Shows a section heading of the offers list.
 */
class TitleSearchViewHolder(val view: ItemOffersTitleBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, title: String) {
        view.title.text = title
    }
}

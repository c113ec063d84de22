/*
 * Writes the given string into the bound layout's title view; nothing else is set.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemSearchTitleBinding

class SearchTitleViewHolder(val view : ItemSearchTitleBinding) : RecyclerView.ViewHolder(view.root){


    fun config(context: Context?, title: String) {
        view.title.text = title
    }
}

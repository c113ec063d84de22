package com.galranex.mobile.ui.home.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.databinding.ItemHomeTitleBinding

/**
 * Shows a section heading of the home feed.
 */
class TitleHomeViewHolder(val view: ItemHomeTitleBinding) : RecyclerView.ViewHolder(view.root) {
    fun config(context: Context?, title: String) {
        view.title.text = title
    }
}

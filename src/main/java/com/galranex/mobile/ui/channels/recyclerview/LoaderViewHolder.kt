/*
 * Holds a loading-indicator row, and when configLayout is called, makes that row span every column
 * of a staggered grid at full width and content height.
 */
package com.galranex.mobile.ui.channels.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemLoaderBinding

class LoaderViewHolder(val view: ItemLoaderBinding) : RecyclerView.ViewHolder(view.root) {
    fun configLayout() {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(
            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT)
        layoutParams.isFullSpan = true
        itemView.layoutParams = layoutParams
    }
}

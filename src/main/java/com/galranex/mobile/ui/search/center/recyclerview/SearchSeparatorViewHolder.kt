/*
 * Bound through config, which gives the row StaggeredGridLayoutManager layout params with full
 * width and natural height.
 */
package com.galranex.mobile.ui.search.center.recyclerview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemSearchSeparatorBinding

class SearchSeparatorViewHolder(val view : ItemSearchSeparatorBinding) : RecyclerView.ViewHolder(view.root){

    fun config(context: Context?, title: String) {

        val params = StaggeredGridLayoutManager.LayoutParams(
            StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        )
        // Full span makes the separator cover every column of a staggered grid instead of sitting
        // in a single cell.
        params.isFullSpan = true

        itemView.layoutParams = params
    }

}

/*
 * Gives the see-all cell wrap-content width and match-parent height and spans every column; it
 * sets no click handler itself, since SmallProductsAdapter attaches one when binding.
 */
package com.galranex.mobile.ui.home.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemCarousselSeeAllBinding

class SearchesSeeAllViewHolder(val view: ItemCarousselSeeAllBinding) : RecyclerView.ViewHolder(view.root) {
    fun config() {
        val param = StaggeredGridLayoutManager.LayoutParams(-2, -1)
        param.isFullSpan = true
        view.root.layoutParams = param
    }
}

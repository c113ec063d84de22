/*
 * Makes the big see-all cell span every column of a staggered grid, with wrap-content width (-2)
 * and match-parent height (-1), the reverse of the banner rows.
 */
package com.galranex.mobile.ui.home.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemCarousselSeeAllBigBinding

class SearchesSeeAllBigViewHolder(val view: ItemCarousselSeeAllBigBinding) : RecyclerView.ViewHolder(view.root) {
    fun config() {
        val param = StaggeredGridLayoutManager.LayoutParams(-2, -1)
        param.isFullSpan = true
        view.root.layoutParams = param
    }
}

/*
 * Makes a title row stretch across every column when the list uses a StaggeredGridLayoutManager,
 * by replacing the root's layout params with match-parent width and wrap-content height.
 */
package com.galranex.mobile.ui.affiliate.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.databinding.ItemAffiliateTitleBinding

class AffiliateTitleViewHolder(val view: ItemAffiliateTitleBinding) : RecyclerView.ViewHolder(view.root) {

    fun config(context: Context) {
        val params =
            StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.isFullSpan = true
        view.root.layoutParams = params
    }
}

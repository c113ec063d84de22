/*
 * Sets up a "see more" cell that spans every column of a staggered grid and calls didClickSeeMore
 * when tapped.
 */
package com.galranex.mobile.ui.product.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galranex.mobile.utils.extensions.setSafeOnClickListener

class SeeMoreViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var didClickSeeMore: () -> Unit = {}

    fun config(fullHeight: Boolean = false) {
        // fullHeight makes the cell wrap its width and fill the parent's height; otherwise it
        // fills the width and wraps its height.
        if (fullHeight) {
            itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                isFullSpan = true
            }
        } else {
            itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isFullSpan = true
            }
        }

        // The callback is read at tap time, so it may be assigned after config.
        itemView.setSafeOnClickListener {
            didClickSeeMore()
        }
    }
}

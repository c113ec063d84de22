/*
 * Gives product cells in the home feed a 4dp horizontal inset, on the left or the right side in
 * turn. For each child, getItemOffsets takes its adapter position and asks the HomeAdapter for its
 * view type. The lowest product position seen so far, kept in firstProductPosition, decides which
 * side each product gets.
 */
package com.galranex.mobile.utils.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galranex.mobile.App
import com.galranex.mobile.ui.home.recyclerview.HomeAdapter
import com.galranex.mobile.utils.AndroidUtils

class MarginSmallItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * Starts high so the first product measured replaces it. It only ever decreases and is never
     * reset, so it carries over across layouts.
     */
    var firstProductPosition: Int = 10000000

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? HomeAdapter
        adapter?.getItemViewType(itemPosition)?.let {
            if (it == HomeAdapter.ViewType.PRODUCT_VIEW_TYPE.ordinal) {

                // If a lower product is measured later, the base moves and the side of every later
                // product flips.
                if (firstProductPosition > itemPosition) {
                    firstProductPosition = itemPosition
                }

                // Products alternate between the left and right column, starting from the first product
                if ((itemPosition - firstProductPosition) % 2 == 0) {
                    // With the first product at position 3, positions 3 and 5 get a 4dp left
                    // inset, and position 4 gets a 4dp right inset.
                    outRect.left = AndroidUtils.convertDpToPixel(
                        4.0f,
                        App.getInstance().applicationContext
                    ).toInt()
                    outRect.right = AndroidUtils.convertDpToPixel(
                        0.0f,
                        App.getInstance().applicationContext
                    ).toInt()
                } else {
                    outRect.left = AndroidUtils.convertDpToPixel(
                        0.0f,
                        App.getInstance().applicationContext
                    ).toInt()
                    outRect.right = AndroidUtils.convertDpToPixel(
                        4.0f,
                        App.getInstance().applicationContext
                    ).toInt()
                }
            }
        }
    }
}

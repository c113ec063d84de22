/*
 * Gives each deal cell in an AffiliateAdapter list alternating horizontal insets of 20dp on the
 * outer side and 10dp on the inner side, so neighbouring deals form pairs. Other view types get no
 * offsets from this decoration. The pairing is counted from the lowest deal position seen so far,
 * which is kept in firstProductPosition.
 */
package com.galranex.mobile.utils.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galranex.mobile.App
import com.galranex.mobile.ui.affiliate.recyclerview.AffiliateAdapter
import com.galranex.mobile.utils.AndroidUtils

class AffiliateMarginItemDecoration: RecyclerView.ItemDecoration() {

    /**
     * Starts far above any real adapter position and only ever decreases, to the smallest deal
     * position laid out so far.
     */
    var firstProductPosition: Int = 10000000

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as? AffiliateAdapter
        if (adapter?.getItemViewType(position) == AffiliateAdapter.ViewType.DEAL_VIEW_TYPE.ordinal) {
            if (firstProductPosition > position) {
                firstProductPosition = position
            }
            // Example: if the first deal is at 3, then position 3 gets left 20/right 10 and
            // position 4 gets left 10/right 20.
            if ((position - firstProductPosition) % 2 == 0) {
                outRect.left =
                    AndroidUtils.convertDpToPixel(20f, App.getInstance().applicationContext).toInt()
                outRect.right =
                    AndroidUtils.convertDpToPixel(10f, App.getInstance().applicationContext).toInt()
            }else {
                outRect.left =
                    AndroidUtils.convertDpToPixel(10f, App.getInstance().applicationContext).toInt()
                outRect.right =
                    AndroidUtils.convertDpToPixel(20f, App.getInstance().applicationContext).toInt()
            }
        }
    }
}
